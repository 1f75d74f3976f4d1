// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api:3dmap): the jar is on Maven Central, but its
// map view is a native (.so) renderer that does not load here. Only the members this app calls.
// Kept as set; this map view draws no logo or buttons.
package com.amap.api.maps;

public class UiSettings {

    private int logoPosition;
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setLogoPosition(int position) {
        this.logoPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
