// Stand-in for ImmersionBar 2.x (not served by any registry here): only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Collects status-bar settings for an activity's window and applies them in init(): the content
 * is laid out under the status bar, which gets the chosen colour (transparent by default) and
 * dark or light icons; with fitsSystemWindows(true) the content is padded down by the status
 * bar's height. One instance is kept per activity or fragment until destroy() (held weakly, so a
 * screen that never calls destroy() is not kept alive by it).
 */
public class ImmersionBar {

    private static final Map<Object, ImmersionBar> sBars = new WeakHashMap<>();

    private final WeakReference<Object> mOwner;
    private final WeakReference<Activity> mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;
    private Integer mNavigationBarColor;
    private boolean mDarkFont;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Object owner, Activity activity) {
        mOwner = new WeakReference<>(owner);
        mActivity = new WeakReference<>(activity);
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity, activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Fragment fragment) {
        ImmersionBar bar = sBars.get(fragment);
        if (bar == null) {
            bar = new ImmersionBar(fragment, fragment.getActivity());
            sBars.put(fragment, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity.get(), statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar transparentBar() {
        mStatusBarColor = Color.TRANSPARENT;
        mNavigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        Window window = mActivity.get().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mStatusBarColor);
            if (mNavigationBarColor != null) {
                window.setNavigationBarColor(mNavigationBarColor);
            }
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mDarkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decorView.setSystemUiVisibility(flags);
        }
        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(0, mFitsSystemWindows ? statusBarHeight() : 0, 0, 0);
        }
    }

    public void destroy() {
        sBars.remove(mOwner.get());
    }

    private int statusBarHeight() {
        Activity activity = mActivity.get();
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
