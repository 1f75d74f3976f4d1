// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api:3dmap): the jar is on Maven Central, but its
// map view is a native (.so) renderer that does not load here. Only the members this app calls.
// The map keeps its camera; a change of the camera's centre, by moveCamera or by a drag on the
// MapView, reaches the OnCameraChangeListener on the main thread (onCameraChange for each step,
// onCameraChangeFinish when it has settled). Nothing is drawn.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // Until the camera is moved the map shows the centre of Beijing.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap() {
    }

    /** Removes the overlays; this map has none besides the location it was last given. */
    public void clear() {
        myLocation = null;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /** Turning it on activates the location source, which then hands in the positions to show. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.applyTo(camera);
        boolean centreChanged = moved.target.latitude != camera.target.latitude
                || moved.target.longitude != camera.target.longitude;
        camera = moved;
        if (centreChanged) {
            report(moved, false);
            report(moved, true);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    CameraPosition getCamera() {
        return camera;
    }

    /** Restores a saved camera without reporting it. */
    void setCamera(CameraPosition camera) {
        this.camera = camera;
    }

    /**
     * Moves the centre as a finger dragging the map by dx, dy pixels would: the map is a Web Mercator
     * world 256 * 2^zoom pixels wide.
     */
    void dragBy(float dx, float dy) {
        double world = 256 * Math.pow(2, camera.zoom);
        double lat = Math.toRadians(camera.target.latitude);
        double x = (camera.target.longitude + 180) / 360 * world - dx;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world - dy;
        double longitude = ((x / world * 360) % 360 + 360) % 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        camera = new CameraPosition(new LatLng(latitude, longitude), camera.zoom, camera.tilt, camera.bearing);
        report(camera, false);
    }

    void dragEnded() {
        report(camera, true);
    }

    private void report(final CameraPosition position, final boolean finished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener == null) {
                    return;
                }
                if (finished) {
                    cameraChangeListener.onCameraChangeFinish(position);
                } else {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
