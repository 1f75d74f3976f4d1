package com.gartavan.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * Notch (display cutout) checks. Android 9 and later report the cutout themselves; older Huawei
 * and Xiaomi devices are asked through their own system classes and properties.
 */
public class NotchUtils {

    /**
     * Whether the screen has a notch. On Android 9 and later the window must already be attached,
     * as it is once the layout has run.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return true;
            }
        }
        return hasNotchAtHuawei(activity) || getInt("ro.miui.notch", activity) == 1;
    }

    /** Whether a Huawei device reports a notch; false on other devices. */
    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /** Width and height of a Huawei notch in px; {0, 0} on other devices. */
    public static int[] getNotchSize(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("getNotchSize");
            return (int[]) method.invoke(util);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    /** The system property key as an int (on Xiaomi "ro.miui.notch" is 1 with a notch); 0 if unset. */
    public static int getInt(String key, Context context) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = properties.getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(properties, key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Height of a Xiaomi notch in px, from the system's notch_height dimension; 0 if there is none. */
    public static int getMiuiHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
