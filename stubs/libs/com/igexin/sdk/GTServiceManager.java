// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * What the app's own push service (the class given to PushManager.initialize) forwards its
 * lifecycle to. The stand-in runs no push connection, so there is nothing to start or stop.
 */
public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
