// Stand-in for AndPermission with the 2.0.0-rc API (com.yanzhenjie:permission; the served 2.0.2 has a
// different API and needs androidx): only the members this app calls.
package com.yanzhenjie.permission;

import android.content.Context;

public class Options {

    private final Context context;

    Options(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }
}
