/*
 * Application subclass that sets up global libraries at startup and turns pass-through push
 * messages into system notifications. onCreate stores the singleton and installs a global
 * refresh-header factory. It then starts the share and analytics SDKs, logs the signing
 * certificate fingerprint through sHA1, and registers the push activity by reflection. sendMessage
 * updates burst counters under the instance lock, then decodes what-0 messages as JSON into a
 * CustomPushMessage and passes its content to sendNotification, whose tap and dismiss broadcasts
 * both go to PushReceiver. messageCount is shared by the two methods and serves as both
 * notification id and PendingIntent request code.
 */
package com.gartavan.app.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppConstant;
import com.gartavan.app.push.CustomPushMessage;
import com.gartavan.app.push.GetuiOVActivity;
import com.gartavan.app.push.PushReceiver;
import com.mob.MobSDK;
import com.pridador.app.base.core.BaseApplication;
import com.pridador.app.base.utils.SoundPlayer;
import com.pridador.app.base.widget.CoolRefreshHeader;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeaderFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MyApp extends BaseApplication {

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApp instance;

    /**
     * Raised at the start of every sendMessage call and then read by sendNotification as
     * notification id and request code; since it starts at 1, the first notification gets id 2.
     */
    private int messageCount = 1;
    /**
     * msgCount, msgTime, noNotifyTime and sendCount hold the burst tracking of sendMessage and are
     * read and written only inside that synchronized method.
     */
    private int msgCount;
    private long noNotifyTime;
    private int sendCount;
    private long msgTime;
    public static StringBuilder payloadData = new StringBuilder();
    public static MainActivity mainActivity;

    public static synchronized MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Process-wide static setting: every CoolRefreshView gets a fresh CoolRefreshHeader from
        // this factory.
        CoolRefreshView.setPullHeaderFactory(new PullHeaderFactory() {
            @Override
            public CoolRefreshHeader made(Context context) {
                return new CoolRefreshHeader();
            }

            @Override
            public boolean isPinContent() {
                return false;
            }
        });

        /**
         * 分享SDK
         */
        //初始化SDK
        MobSDK.init(this);
        //Debug获得签名
        sHA1(this);
        /**
         * 友盟统计
         */
        LogUtils.e("false 正式环境开始采集");
        // Initializes analytics for phone devices with no channel and no push secret; the next two
        // lines turn on automatic page tracking and uncaught-exception reporting.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);
        /**
         * 个推SDK
         */
        try {
            // The method is looked up with getDeclaredMethod and made accessible, so it can be
            // invoked whatever its visibility; the call registers GetuiOVActivity with the push
            // SDK.
            Method method = PushManager.class.getDeclaredMethod("registerPushActivity", new Class[]{Context.class, Class.class});
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), new Object[]{getApplicationContext(), GetuiOVActivity.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理透传消息
     */
    public synchronized void sendMessage(Message msg) {
        // Counter trace: calls one to three each stamp msgTime and raise msgCount to 3, and the
        // fourth call stamps noNotifyTime. Any later call more than 20000 ms after that stamp
        // zeroes msgCount, noNotifyTime and sendCount, which opens a new window. sendCount grows
        // only for calls within 5000 ms of the last msgTime.
        messageCount++;
        if ((System.currentTimeMillis() - msgTime) < 5000) {
            sendCount++;
        }
        if (msgCount < 3) {
            msgTime = System.currentTimeMillis();
            msgCount++;
        } else {
            if (noNotifyTime == 0) {
                noNotifyTime = System.currentTimeMillis();
            }
        }
        // While noNotifyTime is 0 the difference is the full epoch time and always exceeds 20000,
        // so the inner check limits the reset to windows that were actually started.
        if ((System.currentTimeMillis() - noNotifyTime) > 20000) {
            if (noNotifyTime != 0) {
                msgCount = 0;
                noNotifyTime = 0;
                sendCount = 0;
            }
        }
        // Only what == 0 is handled, and msg.obj must hold the JSON text of a CustomPushMessage;
        // any other what value posts no notification, although the counters above still change.
        switch (msg.what) {
            case 0:
                CustomPushMessage customPushMessage = new Gson().fromJson(msg.obj.toString(), CustomPushMessage.class);
                Intent clickIntent = new Intent(this, PushReceiver.class);
                clickIntent.putExtra(AppConstant.NOTIFY_MESSAGE_CONTENT, customPushMessage);
                sendNotification(customPushMessage.getContent(), R.mipmap.logo, clickIntent);
                break;
        }
    }

    /**
     * 发送通知信息
     */
    private void sendNotification(String msg, int icon, Intent intent) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }

        int notifyId = messageCount;

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it is missing, so its sound, lights and importance
            // are fixed at first creation, and later changes to these lines do not reach a channel
            // that already exists on the device.
            if (nm.getNotificationChannel(AppConstant.NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(AppConstant.NOTIFICATION_CHANNEL_ID, AppConstant.NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(AppConstant.NOTIFICATION_CHANNEL_DESCRIPTION);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.di), null);
                channel.setShowBadge(true);
                channel.setLightColor(Color.GREEN);
                nm.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(this, AppConstant.NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
            // 设置优先级，悬浮显示（适用8.0以下系统）
            builder.setPriority(Notification.PRIORITY_HIGH);

            // Before Android 8.0 the builder's own sound is cleared, and the audible cue comes
            // from SoundPlayer after notify.
            builder.setSound(null);
        }

        if (intent == null) {
            intent = new Intent(this, PushReceiver.class);
        }
        intent.setAction(AppConstant.NOTIFY_MESSAGE_ACTION_CLICK);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);// 设置指定顯示方式 这里无声音显示
        builder.setDefaults(Notification.DEFAULT_VIBRATE); // 设置指定顯示方式 这里无声音显示
        builder.setSound(null);
        // A request code that changes per message keeps each notification's PendingIntent
        // separate, and FLAG_UPDATE_CURRENT replaces the extras of a matching one, so each tap
        // carries its own CustomPushMessage.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, messageCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.push_small)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(getResources().getColor(R.color.colorPrimary));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Every notification is posted as a group summary in the same group.
            builder.setGroupSummary(true);
            builder.setGroup(AppConstant.NOTIFY_GROUP); // 把所有消息放入一个分组里
        }
        Intent deleteIntent = new Intent(this, PushReceiver.class);
        deleteIntent.setAction(AppConstant.NOTIFY_MESSAGE_ACTION_CANCEL);
        // 创建一个广播 延迟意图
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, messageCount, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        builder.setDeleteIntent(deletePendingIntent);
        nm.notify(notifyId, builder.build());
        SoundPlayer.getInstance(getApplicationContext()).playSound(0);
    }

    /**
     * 取消通知
     */
    public void cleanNotify(int notificationId) {
        //取消通知使用NotificationManager来实现。
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted under that id; sendNotification uses messageCount values
        // as ids.
        if (nm != null)
            nm.cancel(notificationId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate loads classes that may live in them.
        MultiDex.install(this);
    }

    //Debug获得签名
    public static String sHA1(Context mcontext) {
        try {
            // Only the first signing certificate is hashed.
            PackageInfo info = mcontext.getPackageManager().getPackageInfo(
                    mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0–255 and written as uppercase hex, with a leading 0 for
                // single digits, then a colon: byte 0x0A gives "A", padded to "0A:".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            // A 20-byte SHA-1 digest yields 60 characters ending in a colon, and the substring
            // drops that last colon, leaving 59.
            String result = hexString.toString();
            LogUtils.e("Sha1-" + "   " + result.substring(0, result.length() - 1));
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup or the digest algorithm fails.
        return null;
    }
}
