// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Base of the app's push intent service: the SDK calls these methods with what arrives. In the
 * stand-in, PushManager creates the subclass itself (public no-argument constructor), attached to
 * the application context, and calls onReceiveClientId and onReceiveMessageData.
 */
public class GTIntentService extends Service {

    void attach(Context context) {
        if (getBaseContext() == null) {
            attachBaseContext(context);
            onCreate();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    /** A pass-through message; its payload is the bytes the server sent. */
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
