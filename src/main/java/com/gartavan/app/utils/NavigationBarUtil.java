package com.gartavan.app.utils;

import android.content.Context;
import android.view.View;

import com.pridador.app.base.utils.ContentHeightAdjuster;

/**
 * Navigation bar helpers for screens that draw under the system bars.
 */
public class NavigationBarUtil {

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        return ContentHeightAdjuster.hasNavigationBar(context);
    }

    /**
     * With adjust, keeps the content view's height to the visible part of the window, so the
     * navigation bar does not cover the bottom of the screen.
     */
    public static void initActivity(View content, boolean adjust) {
        if (adjust) {
            ContentHeightAdjuster.attach(content);
        }
    }
}
