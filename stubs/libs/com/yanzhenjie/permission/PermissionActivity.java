// Stand-in for AndPermission with the 2.0.0-rc API (com.yanzhenjie:permission; the served 2.0.2 has a
// different API and needs androidx): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Invisible activity that asks the system for the missing permissions, then reports to the
 * request that started it and closes. Declare it in the manifest with a translucent theme.
 */
public class PermissionActivity extends Activity {

    static final String KEY_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final int REQUEST_CODE = 1;

    static PermissionRequest pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pending;
        pending = null;
        finish();
        if (request != null) {
            request.finish(request.deniedOf(this));
        }
    }
}
