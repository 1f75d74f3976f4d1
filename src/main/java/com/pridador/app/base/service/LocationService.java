/*
 * Gets one device location through the AMap location client, logs a readable summary and posts it
 * as a LocationEvent on the default EventBus, then shuts itself down. onCreate builds the client
 * and its options and attaches a listener before starting updates. The first callback, whether it
 * succeeds or fails, posts the event, stops the client and calls stopSelf. onDestroy then releases
 * the client. formatTime keeps one SimpleDateFormat in a field and reuses it for every timestamp
 * in the log text.
 */
package com.pridador.app.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.pridador.app.base.bean.LocationEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service {

    /**
     * Created in initLocation and set back to null in releaseClient, so the stop and start helpers
     * only work between onCreate and onDestroy.
     */
    private AMapLocationClient locationClient = null;
    /**
     * The same option object is filled by buildLocationOption and changed again by
     * applyLocationOption before each start.
     */
    private AMapLocationClientOption locationOption = null;
    private AMapLocationListener locationListener = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is meant to be started, and it
        // ends itself after one result.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initLocation must run first, because startLocation dereferences both locationClient and
        // locationOption.
        initLocation();
        startLocation();
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        LogUtils.e("定位开始");
        // 初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // 获取option属性
        locationOption = buildLocationOption();
        // 配置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // A null result skips the log text, but the code still reaches the post below, so
                // subscribers get a LocationEvent wrapping null.
                if (null != loc) {
                    // 解析定位结果
                    String result;
                    StringBuilder sb = null;
                    // In AMap, error code 0 marks a successful fix; any other value is a failure
                    // whose cause is given by getErrorInfo and getLocationDetail.
                    if (loc.getErrorCode() == 0) {
                        sb = new StringBuilder();
                        sb.append("定位成功" + "\n");
                        sb.append("定位类型: " + loc.getLocationType() + "\n");
                        sb.append("经    度    : " + loc.getLongitude() + "\n");
                        sb.append("纬    度    : " + loc.getLatitude() + "\n");
                        sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                        sb.append("提供者    : " + loc.getProvider() + "\n");
                        sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                        sb.append("角    度    : " + loc.getBearing() + "\n");
                        // 获取当前提供定位服务的卫星个数
                        sb.append("星    数    : " + loc.getSatellites() + "\n");
                        sb.append("国    家    : " + loc.getCountry() + "\n");
                        sb.append("省            : " + loc.getProvince() + "\n");
                        sb.append("市            : " + loc.getCity() + "\n");
                        sb.append("城市编码 : " + loc.getCityCode() + "\n");
                        sb.append("区            : " + loc.getDistrict() + "\n");
                        sb.append("区域 码   : " + loc.getAdCode() + "\n");
                        sb.append("地    址    : " + loc.getAddress() + "\n");
                        sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                        // 定位完成的时间
                        sb.append("定位时间: " + formatTime(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                    } else {
                        // 定位失败
                        sb = new StringBuilder();
                        sb.append("定位失败" + "\n");
                        sb.append("错误码:" + loc.getErrorCode() + "\n");
                        sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                        sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                        // Clearing loc makes a failed fix reach subscribers the same way as a null
                        // callback: a LocationEvent holding null. The error code and message only
                        // appear in the log.
                        loc = null;
                    }
                    sb.append("回调时间: " + formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
                    result = sb.toString();
                    LogUtils.e("定位结果:" + result);
                } else {
                    LogUtils.e("定位失败，loc is null");
                }
                // Reached in all three cases (success, failure and null), so exactly one event is
                // posted for each callback.
                EventBus.getDefault().post(new LocationEvent(loc));
                LogUtils.e("定位结束");

                // Stopping here ends the work after the first callback, even though the options
                // ask for continuous updates every 2000 ms. onDestroy, triggered by stopSelf, then
                // frees the client.
                stopLocation();
                stopSelf();
            }
        };
        // 设置定位回调监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Uses the low-power mode with GPS not given priority. It allows a 30 000 ms network timeout
     * and a 2000 ms interval, asks for address fields and enables WiFi scanning and the location
     * cache.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否gps优先
        locationOption.setGpsFirst(false);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
        //定位间隔时长
        locationOption.setInterval(2000);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        //设置网络请求的定位协议为HTTP（全局配置）
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否开启设备传感器
        locationOption.setSensorEnable(false);
        //设置是否开启WIFI扫描
        locationOption.setWifiScan(true);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(true);

        return locationOption;
    }

    /**
     * Reapplies six settings to the shared option object; each value equals the one
     * buildLocationOption already set. It is called from startLocation just before the options are
     * handed to the client.
     */
    private void applyLocationOption() {
        locationOption.setNeedAddress(true);    //是否返回地址信息
        locationOption.setGpsFirst(false);  //设置是否gps优先
        locationOption.setLocationCacheEnable(true);    //设置是否开启缓存
        locationOption.setOnceLocation(false);  //设置是否单次定位
        locationOption.setOnceLocationLatest(false);
        locationOption.setSensorEnable(false);  //设置是否使用传感器
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        applyLocationOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // Dereferences locationClient without a null check, so it must run before releaseClient
        // clears the field.
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void releaseClient() {
        // The null check and the reset make a second call do nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseClient();
        LogUtils.e("自杀");
    }

    /**
     * Created lazily by the first formatTime call and reused afterwards, with only its pattern
     * changed.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * 日期转字符串
     */
    private String formatTime(long time, String pattern) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (null == this.dateFormat) {
            try {
                // Any failure to build the formatter is swallowed, which leaves the field null, so
                // the method returns the literal "NULL" instead of a time.
                this.dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            // Reusing the cached instance means each call can switch its pattern; the result
            // reflects the pattern of the current call.
            this.dateFormat.applyPattern(pattern);
        }
        if (null != this.dateFormat) {
            return this.dateFormat.format(time);
        }
        return "NULL";
    }
}
