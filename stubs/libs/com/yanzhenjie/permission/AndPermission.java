// Stand-in for AndPermission with the 2.0.0-rc API (com.yanzhenjie:permission; the served 2.0.2 has a
// different API and needs androidx): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static Options with(android.support.v4.app.Fragment fragment) {
        return new Options(fragment.getActivity());
    }
}
