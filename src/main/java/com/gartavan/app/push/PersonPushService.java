/*
 * Hands the service lifecycle to the push SDK's GTServiceManager singleton. Four callbacks are
 * forwarded: onCreate, onStartCommand, onBind and onDestroy.
 */
package com.gartavan.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

/** The push SDK's service, run in the app's own process: everything is handed to the SDK. */
public class PersonPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is dropped; the SDK's return value decides the restart behaviour.
        super.onStartCommand(intent, flags, startId);
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }
}
