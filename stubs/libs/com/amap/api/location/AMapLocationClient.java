// Stand-in for the AMap (Gaode) location SDK (com.amap.api:location): the jar is on Maven Central, but
// locating needs a device (GPS, Wi-Fi and cell scans) and AMap's location servers, none of which
// exist here. Only the members this app calls.
// A fix is the position in the system properties location.lat and location.lng (AMap coordinates);
// with setNeedAddress(true) the address, city, province and district are those of the nearest entry
// of the place list shipped with the PoiSearch stand-in. Fixes reach the listener on the main thread,
// after startLocation has returned, once or every interval as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locateTask);
        mainHandler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        boolean lbs = option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        final AMapLocation location = new AMapLocation(lbs ? "lbs" : "gps");
        location.setTime(System.currentTimeMillis());
        String lat = System.getProperty("location.lat");
        String lng = System.getProperty("location.lng");
        if (lat == null || lng == null) {
            // 13: no position could be had from any source.
            location.errorCode = 13;
            location.errorInfo = "no position available";
            location.locationDetail = "the system properties location.lat and location.lng are not set";
            deliver(location);
            return;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        // 5: a network (Wi-Fi) fix, 1: a satellite fix.
        location.locationType = lbs ? 5 : 1;
        if (!option.needAddress) {
            deliver(location);
            return;
        }
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query("", "", ""));
        search.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), Integer.MAX_VALUE, true));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                PoiItem nearest = result.getPois().get(0);
                location.country = "中国";
                location.province = nearest.getProvinceName();
                location.city = nearest.getCityName();
                location.cityCode = nearest.getCityCode();
                location.district = nearest.getAdName();
                location.adCode = nearest.getAdCode();
                location.address = nearest.getSnippet();
                location.poiName = nearest.getTitle();
                deliver(location);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        } else {
            mainHandler.postDelayed(locateTask, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
