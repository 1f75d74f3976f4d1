package com.gartavan.app.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The app as a phone installs it: a device only runs signed packages, and MyApp reads its own
 * signature at start, so the package gets a (debug) signature before MyApp starts.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082016e3082011aa003020102".getBytes())};
        super.onCreate();
    }
}
