/*
 * Shows an order or restock prompt on top of the lock screen for a pushed OrderMessage. initView
 * sets window flags so the activity appears over the keyguard and turns the screen on. It then
 * reads the message from the "umengMessageEvent" extra and builds a SelectDialog. Type 1 opens an
 * order detail page and type 2 opens a replenishment detail page. Either page is found by class
 * name from a string resource and receives the id as an extra. Confirming also finishes the
 * activity and cancels the notification; declining only dismisses and finishes. onNewIntent wakes
 * the screen on devices older than API 19.
 */
package com.pridador.app.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.pridador.app.base.R;
import com.pridador.app.base.activity.OrderDialogActivity;
import com.pridador.app.base.bean.OrderMessage;
import com.pridador.app.base.widget.dialog.SelectDialog;

public class NotificationLockActivity extends OrderDialogActivity {
    @Override
    protected int getContentLayout() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(false).init();
        setTitle("");
        // Together these flags let the window show while locked, dismiss a non-secure keyguard and
        // switch the display on when the activity appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Precondition: the launching Intent must carry extras, and "umengMessageEvent" must hold
        // a serialized OrderMessage. Otherwise getExtras() or message.type below fails.
        OrderMessage message = (OrderMessage) getIntent().getExtras().getSerializable("umengMessageEvent");
        showOrderDialog(message);
    }

    private void showOrderDialog(final OrderMessage message) {
        // Any dialog still held is dismissed and dropped first, so at most one order dialog stays
        // on screen.
        if (null != mDialogOrder) {
            if (mDialogOrder.isShowing()) {
                mDialogOrder.dismiss();
            }
            mDialogOrder = null;
        }
        // Only types 1 and 2 build a dialog; any other type shows nothing and leaves this activity
        // open.
        switch (message.type) {
            case 1: {
                mDialogOrder = new SelectDialog.Builder(mContext)
                        .setMessage(message.text)
                        .setTitle("订单")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The target activity is resolved by a class name stored in
                                // resources, so this module does not reference that class
                                // directly.
                                intent.setClassName(mContext, getString(R.string.pageOrderDetail));
                                // Reads message.data.order.orderId, so for type 1 both data and
                                // order must be non-null.
                                intent.putExtra(getString(R.string.extraId), message.data.order.orderId);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                                NotificationLockActivity.this.finish();
                                // The notification is cleared only after confirming; the negative
                                // button leaves it in place.
                                cancelNotification();
                            }
                        })
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NotificationLockActivity.this.finish();
                            }
                        })
                        .create();
                mDialogOrder.show();
            }
            break;

            case 2: {
                mDialogOrder = new SelectDialog.Builder(mContext)
                        .setMessage(message.text)
                        .setTitle("补货")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, getString(R.string.pageReplenishmentDetail));
                                // Same flow as type 1, except the detail page is the replenishment
                                // page and the id comes from replenishmentId.
                                intent.putExtra(getString(R.string.extraId), message.data.order.replenishmentId);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                                NotificationLockActivity.this.finish();
                                cancelNotification();
                            }
                        })
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NotificationLockActivity.this.finish();
                            }
                        })
                        .create();
                mDialogOrder.show();
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Below API 19, if the screen is off, a wake lock created with ACQUIRE_CAUSES_WAKEUP is
        // acquired and released at once to switch the display on. The new Intent's message is not
        // read here, so no new dialog is built.
        if (Build.VERSION.SDK_INT < 19 && !pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();
            wl.release();
        }
    }

}
