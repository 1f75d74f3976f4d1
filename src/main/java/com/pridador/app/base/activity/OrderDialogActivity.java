/*
 * Shows order pop-ups while the activity is visible. It registers with the default EventBus in
 * onStart and unregisters in onStop, so an OrderMessage reaches this screen only between those
 * calls. Each event replaces any earlier dialog with a SelectDialog. Its positive button opens a
 * detail page whose class name comes from a string resource, passes the id from the message's
 * data, and cancels notification 0.
 */
package com.pridador.app.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.pridador.app.base.R;
import com.pridador.app.base.bean.OrderMessage;
import com.pridador.app.base.widget.dialog.SelectDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderDialogActivity extends BaseToolbarActivity {

    protected Dialog mDialogOrder=null;
    @Override
    protected void onStart() {
        super.onStart();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus相关代码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderMessage message) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the dialog is built there even
        // when the post came from a background thread.
        showOrderDialog(message);
    }

    private void showOrderDialog(OrderMessage message) {
        // Only one order dialog exists at a time: the old one is dismissed if it is still showing
        // and dropped before the new one is built.
        if(mDialogOrder!=null){
            if(mDialogOrder.isShowing()){
                mDialogOrder.dismiss();
            }
            mDialogOrder=null;
        }

        // Type 1 opens the order detail page with data.order.orderId, and type 2 opens the
        // replenishment page with replenishmentId. Any other type leaves mDialogOrder null and
        // shows nothing. message.data and data.order are read only when the button is clicked, and
        // they must be non-null then.
        switch (message.type) {
            case 1:
                mDialogOrder = new SelectDialog.Builder(mContext)
                        .setMessage(message.text)
                        .setTitle("订单")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The target page is resolved at runtime from a class name held in
                                // a string resource, not from a class reference.
                                intent.setClassName(mContext, getString(R.string.pageOrderDetail));
                                intent.putExtra(getString(R.string.extraId), message.data.order.orderId);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                                // Clears notification id 0 once the user has followed the order.
                                cancelNotification();
                            }
                        })
                        .create();
                mDialogOrder.show();
                break;
            case 2:
                mDialogOrder = new SelectDialog.Builder(mContext)
                        .setMessage(message.text)
                        .setTitle("补货")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, getString(R.string.pageReplenishmentDetail));
                                intent.putExtra(getString(R.string.extraId), message.data.order.replenishmentId);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                                cancelNotification();
                            }
                        })
                        .create();
                mDialogOrder.show();
                break;
        }
    }

    public void cancelNotification() {
        NotificationManagerCompat nm = NotificationManagerCompat.from(getApplicationContext());
        // Only notification id 0 is cancelled, through the application context.
        nm.cancel(0);
    }
}
