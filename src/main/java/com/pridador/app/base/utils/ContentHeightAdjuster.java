/*
 * Keeps a view's layout height equal to the bottom of the window's visible display frame, so the
 * view shrinks when the lower part of the window is covered, for example by the soft keyboard.
 * attach registers a global layout listener on the view's tree observer, and the listener stays
 * registered. On each layout pass the height is recomputed, and a new layout is requested only
 * when the value changed. A separate static check reports whether the device shows a navigation
 * bar.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class ContentHeightAdjuster {
    private View contentView;
    private ViewGroup.LayoutParams contentParams;
    private int lastVisibleHeight;

    public static void attach(View contentView) {
        new ContentHeightAdjuster(contentView);
    }

    private ContentHeightAdjuster(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = this.contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // Comparing with the last applied value stops requestLayout from retriggering this
        // listener without end; lastVisibleHeight starts at 0, so the first pass applies whenever
        // the frame bottom is non-zero.
        if (visibleHeight != lastVisibleHeight) {
            contentParams.height = visibleHeight;
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // rect.bottom is a window-frame coordinate, so it equals the visible height only when the
        // frame starts at the top of the screen.
        return rect.bottom;
    }

    public static boolean hasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        // The framework's boolean resource gives the default answer; if the resource is not found,
        // the default stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // qemu.hw.mainkeys overrides the resource setting
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces no bar and "0" forces a bar; any other value, or any exception from the
            // reflective call, leaves the resource value in place.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
}
