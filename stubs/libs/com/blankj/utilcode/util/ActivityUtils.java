// Stand-in for utilcode (com.blankj:utilcode): the served 1.30.7 is built on androidx, which no registry
// here serves, so this small replacement keeps only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts from the top activity, or from the application in a new task when there is none. */
    public static void startActivity(Intent intent) {
        Context context = null;
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0 && context == null; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                context = activity;
            }
        }
        if (context == null) {
            context = Utils.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
