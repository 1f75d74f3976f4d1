// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api:3dmap): the jar is on Maven Central, but its
// map view is a native (.so) renderer that does not load here. Only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update is applied to current. */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        if (target != null) {
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        }
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
