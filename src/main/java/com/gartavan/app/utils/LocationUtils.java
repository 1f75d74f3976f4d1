/*
 * Singleton that wraps the AMap location client and map-camera setup, keeps the last known city,
 * latitude, longitude and address in the "location" SharedPreferences file, and measures distances
 * between coordinates. getInstance stores the given context in a static field on every call, and
 * the preference getters and setters use whichever context was stored last. activate builds a new
 * client for a single high-accuracy fix that is delivered to the caller's listener, and
 * stopLocation releases that client. The location getters and setters read and write the
 * preferences file, not the instance fields.
 */
package com.gartavan.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.gartavan.app.R;

/**
 * 高德地图定位位置管理类
 */
public class LocationUtils {

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;//定位参数设置
    /**
     * Lazily created single instance, returned by every getInstance call.
     */
    private static LocationUtils locationUtils;
    /**
     * Overwritten by each getInstance call. All preference access goes through the most recent
     * context.
     */
    private static Context mContext;

    private String address; //地址
    private String city;    //城市
    private double latitude = 0.0D;   //纬度
    private double longitude = 0.0D;  //经度

    private LocationUtils() {
    }

    public static LocationUtils getInstance(Context context) {
        // The context is replaced even when the instance already exists, so a later caller's
        // context is the one that gets used.
        mContext = context;
        if (locationUtils == null) {
            synchronized (LocationUtils.class) {
                if (locationUtils == null) {
                    locationUtils = new LocationUtils();
                }
            }
        }
        return locationUtils;
    }

    /**
     * 位置定位--激活定位
     */
    public void activate(Context context, AMapLocationListener amapLocationListener) {
        //定位初始化
        mLocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(amapLocationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //启用wifi扫描
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 取消定位
     */
    public void stopLocation() {
        // The null check lets stopLocation be called before activate or twice in a row.
        // stopLocation acts only on the client that activate most recently created.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the reference makes a second call do nothing until activate creates a new
        // client.
        mLocationClient = null;
    }

    /**
     * 初始化定位
     *
     * @param aMap
     */
    public void initMapLocation(AMap aMap, LocationSource mLocationSource) {
        // Every marker and overlay drawn earlier is removed before the location layer is set up.
        aMap.clear();//清空地图上的所有覆盖物

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.z_inform));//设置定位标志图标
        myLocationStyle.strokeColor(Color.BLACK);//设置定位蓝点精度圆圈的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置定位蓝点精度圆圈的填充颜色
        myLocationStyle.strokeWidth(1.0f);//设置定位蓝点精度圆圈的边框宽度
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位资源
        aMap.setLocationSource(mLocationSource);
        //显示定位蓝点并进行定位
        aMap.setMyLocationEnabled(true);
        //实例化 UiSettings 类对象
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);//设置Logo位置
        //缩放按钮
        uiSettings.setZoomControlsEnabled(false);//禁止缩放按钮
        //定位按钮
        uiSettings.setMyLocationButtonEnabled(true);//显示定位按钮
        //设置地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
    }

    /**
     * 定位重置
     *
     * @param aMap
     */
    public void resetMapLocation(AMap aMap, LatLng desLatLng) {
        // Overlays are cleared here as well, and the my-location button is hidden, unlike in
        // initMapLocation.
        aMap.clear();//清空地图上的所有覆盖物
        //实例化 UiSettings 类对象
        UiSettings uiSettings = aMap.getUiSettings();

        uiSettings.setLogoPosition(2);//设置Logo位置
        //缩放按钮
        uiSettings.setZoomControlsEnabled(false);//禁止缩放按钮
        //定位按钮
        uiSettings.setMyLocationButtonEnabled(false);//禁止定位按钮

        //以18级缩放、30度倾角移动到目标位置
        CameraPosition cameraPosition = new CameraPosition(desLatLng, 18, 0, 30);
        // moveCamera jumps straight to the target position without animating.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * 地图移动定位
     *
     * @param aMap
     * @param desLatLng 目的坐标-终点
     */
    public void moveMapLocation(AMap aMap, LatLng desLatLng) {
        // Every overlay is removed first, and then only the centre moves, leaving the current zoom
        // unchanged.
        aMap.clear();//清空地图上的所有覆盖物
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(desLatLng));//中心点移动
    }

    public String getCity() {
        // Returns an empty string until setCity has stored a value. This needs getInstance to have
        // been called so that mContext is set.
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        return sp.getString("city", "");
    }

    public void setCity(String city) {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public double getLatitude() {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Coordinates are stored as strings. A missing or empty value reads as 0, and otherwise
        // the text is parsed, so "31.23" gives 31.23. A stored 0 and an unset value therefore look
        // the same.
        return TextUtils.isEmpty(sp.getString("latitude", "")) ? 0D : Double.parseDouble(sp.getString("latitude", ""));
    }

    public void setLatitude(double latitude) {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Concatenating with "" turns the double into text, so 31.23 is stored as "31.23". commit
        // writes synchronously, and its result is not checked.
        editor.putString("latitude", latitude + "");
        editor.commit();
    }

    public double getLongitude() {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Same rule as for latitude: an empty or missing value reads as 0.
        return TextUtils.isEmpty(sp.getString("longitude", "")) ? 0D : Double.parseDouble(sp.getString("longitude", ""));
    }

    public void setLongitude(double longitude) {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as text in the same way as latitude, for example 121.47 becomes "121.47".
        editor.putString("longitude", longitude + "");
        editor.commit();
    }

    public String getAddress() {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Returns an empty string when no address has been saved.
        return sp.getString("address", "");
    }

    public void setAddress(String address) {
        SharedPreferences sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("address", address);
        editor.commit();
    }

    public void clearData() {
        // Resets only the in-memory fields. The city field and the values stored in preferences
        // stay as they are.
        this.latitude = 0D;
        this.longitude = 0D;
        this.address = "";
    }

    /**
     * 计算两点之间的距离，单位：米
     * 地球半径为6371，单位: 千米
     *
     * @param startLatLng 起点
     * @param endLatLng   终点
     * @return 返回距离
     */
    public double getDistance(LatLng startLatLng, LatLng endLatLng) {
        // The spherical law of cosines is applied on radians, with an Earth radius of 6371 km.
        double radLon1 = startLatLng.longitude * (Math.PI / 180); //角度转换成弧度
        double radLon2 = endLatLng.longitude * (Math.PI / 180);
        double radLat1 = startLatLng.latitude * (Math.PI / 180);
        double radLat2 = endLatLng.latitude * (Math.PI / 180);
        // Rounding can push the cosine slightly past ±1, and acos would then return NaN, so the
        // value is clamped first. Example: from (0,0) to (0,1) the value is cos 1° ≈ 0.99985, acos
        // gives 0.017453 rad, and times 6371 that is about 111.19 km. Identical points give 0.
        double s = Math.acos(Math.max(-1D, Math.min(1D, Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) *
                Math.cos(radLon2 - radLon1)))) * 6371;
        // Converts kilometres to metres, so the example above returns about 111195.
        return s * 1000;
    }
}
