package com.gartavan.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartavan.app.comment.AppConstant;

/** The click and cancel actions of the app's push notifications. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConstant.NOTIFY_MESSAGE_ACTION_CLICK.equals(intent.getAction())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
