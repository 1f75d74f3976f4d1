// Stand-in for the AMap (Gaode) location SDK (com.amap.api:location): the jar is on Maven Central, but
// locating needs a device (GPS, Wi-Fi and cell scans) and AMap's location servers, none of which
// exist here. Only the members this app calls.
// The position comes from the system properties location.lat/location.lng; the address fields from
// the nearest entry of the place list that the PoiSearch stand-in ships.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "";
    String locationDetail = "";
    int locationType;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    /** No satellites are seen here. */
    public int getSatellites() {
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }
}
