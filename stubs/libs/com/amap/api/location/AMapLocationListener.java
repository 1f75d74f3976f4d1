// Stand-in for the AMap (Gaode) location SDK (com.amap.api:location): the jar is on Maven Central, but
// locating needs a device (GPS, Wi-Fi and cell scans) and AMap's location servers, none of which
// exist here. Only the members this app calls.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
