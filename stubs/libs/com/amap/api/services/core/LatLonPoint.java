// Stand-in for the AMap (Gaode) search SDK (com.amap.api:search): the jar is on Maven Central, but its
// searches and geocoding are answered by AMap's servers, which cannot be reached here. Only the
// members this app calls.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
