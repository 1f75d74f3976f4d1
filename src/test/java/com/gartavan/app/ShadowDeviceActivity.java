package com.gartavan.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The phone's answer to a permission request: what the user has granted (the host grants the
 * manifest's permissions at start) comes back on the next turn of the main loop, and an empty
 * request is answered at once with nothing, as on a device. A request that names permissions is kept as the last one asked.
 */
@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void requestPermissions(final String[] permissions, final int requestCode) {
        if (permissions.length > 0) {
            super.requestPermissions(permissions, requestCode);
        }
        final int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = realActivity.checkSelfPermission(permissions[i]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                realActivity.onRequestPermissionsResult(requestCode, permissions, results);
            }
        });
    }
}
