// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api:3dmap): the jar is on Maven Central, but its
// map view is a native (.so) renderer that does not load here. Only the members this app calls.
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
