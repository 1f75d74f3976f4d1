// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api:3dmap): the jar is on Maven Central, but its
// map view is a native (.so) renderer that does not load here. Only the members this app calls.
// A plain FrameLayout that holds the map's camera: a drag across it moves the camera's centre, and
// the camera is kept across onSaveInstanceState/onCreate. It draws no map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap();
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA)) {
            double[] saved = savedInstanceState.getDoubleArray(KEY_CAMERA);
            map.setCamera(new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]));
        }
    }

    public AMap getMap() {
        return map;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCamera();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    /** Nothing renders, so there is nothing to resume, pause or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    map.dragBy(dx, dy);
                    dragged = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    map.dragEnded();
                }
                dragged = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
