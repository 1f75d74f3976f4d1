package com.gartavan.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartavan.app.comment.AppConstant;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;

/**
 * The actions of the app's push notifications: a tap opens the screen the message names (a
 * schedule's detail, else the app from its launcher); a notification cleared by the user needs
 * nothing more.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppConstant.NOTIFY_MESSAGE_ACTION_CLICK.equals(intent.getAction())) {
            return;
        }
        CustomPushMessage message = (CustomPushMessage) intent.getSerializableExtra(AppConstant.NOTIFY_MESSAGE_CONTENT);
        Intent open;
        if (message != null && AppConstant.NOTIFY_MESSAGE_SCHEDULEINFO.equals(message.getType())) {
            open = new Intent(context, ScheduleDetailActivity.class);
            open.putExtra("scheduleid", message.getId());
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
