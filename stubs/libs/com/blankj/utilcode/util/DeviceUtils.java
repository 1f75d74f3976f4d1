// Stand-in for utilcode (com.blankj:utilcode): the served 1.30.7 is built on androidx, which no registry
// here serves, so this small replacement keeps only the members this app calls.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device's ANDROID_ID, or "" when there is none. */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
