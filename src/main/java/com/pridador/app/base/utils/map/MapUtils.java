/*
 * Checks whether AMap, Baidu Map or Tencent Map is installed and starts a driving route in one of
 * them. Each open method builds that app's URI scheme string, percent-encoding the names and the
 * package name. open() then sends the string as an ACTION_VIEW intent pinned to the app's package.
 * Without the app installed, startActivity throws ActivityNotFoundException, so callers check with
 * the matching is...Installed method first.
 */
package com.pridador.app.base.utils.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pridador.app.base.utils.common.AppUtils;

/**
 * Opens route planning in an installed map app. Coordinates are GCJ-02 (as AMap gives them). A
 * start of 0, 0 means "from where I am": only the destination is passed.
 */
public class MapUtils {
    /**
     * Each package name serves both the install check and the intent's target package.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isAmapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Only the NameNotFoundException raised for an absent package is caught. The
            // application context is used, so no Context argument is needed.
            AppUtils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Driving route in AMap. */
    public static void openAmap(Activity activity, double slat, double slon, String sname,
                                double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(activity.getPackageName()));
        // Only slat is tested: slat 0 with slon 116.4 still drops the whole start.
        if (slat != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(encode(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(encode(dname)).append("&dev=0&t=0");
        open(activity, PN_GAODE_MAP, uri.toString());
    }

    /** Driving route in Baidu Map. */
    public static void openBaiduMap(Activity activity, double slat, double slon, String sname,
                                    double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (slat != 0) {
            // The whole latlng:...|name:... value is encoded at once, so its colons, comma and bar
            // become %3A, %2C and %7C.
            uri.append("origin=").append(Uri.encode("latlng:" + slat + "," + slon + "|name:" + nonNull(sname))).append("&");
        }
        // coord_type=gcj02 declares the GCJ-02 input to Baidu.
        uri.append("destination=").append(Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + nonNull(dname)))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(activity.getPackageName()));
        open(activity, PN_BAIDU_MAP, uri.toString());
    }

    /** Driving route in Tencent Map. */
    public static void openTencentMap(Activity activity, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0) {
            uri.append("&from=").append(encode(sname)).append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            // Tencent takes the literal CurrentLocation here, where the other two apps just omit
            // the start.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(Uri.encode(activity.getPackageName()));
        open(activity, PN_TENCENT_MAP, uri.toString());
    }

    private static void open(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Pinning the package stops another app that handles the same scheme from opening the
        // route.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    private static String encode(String text) {
        // A null name becomes "", so the text null never lands in the URI.
        return Uri.encode(nonNull(text));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
