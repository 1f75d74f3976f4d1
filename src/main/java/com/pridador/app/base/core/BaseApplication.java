/*
 * Application base that sets up the utility library and ApiCallHelper and installs
 * CoolRefreshHeader as the global pull-to-refresh header. A lifecycle callback counts started
 * activities, starts the shared TickTimer on each activity start and stops it when the count drops
 * to zero. The timer exists only after getTimer has been called. The class also builds
 * PendingIntents that open an activity by class name with one extra, cancels notification 0, and
 * lazily opens a named SPUtils store.
 */
package com.pridador.app.base.core;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.pridador.app.base.R;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.widget.CoolRefreshHeader;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeaderFactory;

public abstract class BaseApplication extends Application {
    protected Context mContext;
    protected long    notificationTime;
    protected Handler mHandler;
    protected TickTimer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // Both initialisers run inside onCreate, so subclass code after super.onCreate can use
        // them.
        Utils.init(this);
        ApiCallHelper.init(this);

        mHandler=new Handler();

        CoolRefreshView.setPullHeaderFactory(new PullHeaderFactory() {
            @Override
            public boolean isPinContent() {
                return false;
            }

            @Override
            public CoolRefreshHeader made(Context context) {
                return new CoolRefreshHeader();
            }
        });

        // Start the timer when the app comes to the foreground, stop it when no activity is visible
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Number of activities that have started but not yet stopped; for example, A starts
            // (1), B starts (2), A stops (1), B stops (0), and only that last step stops the
            // timer.
            private int count;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            public void onActivityStarted(Activity activity) {
                count++;
                // mTimer stays null until getTimer is called, so visibility changes before that
                // are ignored. Calling onStart on a timer that is already running keeps its
                // existing thread.
                if (mTimer != null) {
                    mTimer.onStart();
                }
            }

            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0) {
                    if (mTimer != null) {
                        mTimer.onStop();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Lazily creates the single timer on first call, making a Handler first if none exists; later
     * calls return the same instance.
     */
    public TickTimer getTimer() {
        if (mTimer == null) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mTimer = new TickTimer(mHandler);
        }
        return mTimer;
    }

    protected PendingIntent responseActivityIntent(Context context, String className, String key, int value) {
        Intent intent3 = new Intent();
        intent3.setClassName(context, className);
        intent3.putExtra(key, value);
        // Each value gets its own action because PendingIntents with request code 0 are matched by
        // intent filter fields, not extras. Without it, FLAG_UPDATE_CURRENT would overwrite the
        // extra of an earlier pending intent. For example, value 7 gives the action
        // Activity_Intent_Action_7.
        intent3.setAction("Activity_Intent_Action_" + value);
        // NEW_TASK lets the activity be started from a non-activity context, such as this
        // application.
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    protected PendingIntent responseActivityIntent(Context context, String className, String key, String value) {
        Intent intent3 = new Intent();
        intent3.setClassName(context, className);
        intent3.putExtra(key, value);
        // Same as the int overload, with the string value used as both the extra and the action
        // suffix.
        intent3.setAction("Activity_Intent_Action_" + value);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    public void cancelNotification() {
        NotificationManagerCompat nm = NotificationManagerCompat.from(mContext);
        nm.cancel(0);
    }

    private SPUtils mSPSystem;

    /**
     * Fetches the SPUtils store named by the spNameSystem string on first use and caches it for
     * later calls.
     */
    public SPUtils getSPsystem() {
        if (mSPSystem == null) {
            mSPSystem = SPUtils.getInstance(getString(R.string.spNameSystem));
        }
        return mSPSystem;
    }

}
