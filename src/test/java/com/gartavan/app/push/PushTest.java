/*
 * Checks push handling against the in-process test server. The push SDK registers at start, and
 * the client id it reports must be stored on the user who signs in. Messages injected through
 * sendLocalMessage must become system notifications. A JSON message with a type and id, such as
 * scheduleinfo, must lead a tap to that schedule's detail. A message with content only must open
 * the start screen. The last test shows that a message given through the push.message property is
 * delivered once the app has started.
 */
package com.gartavan.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;
import com.igexin.sdk.PushManager;
import com.pridador.app.base.utils.SoundPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** Registering for push at start, a pushed message shown as a notification and opened. */
public class PushTest extends AppTestBase {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Signs up through the screens with a wechat.unionid property built from the phone (wx-push-
     * followed by the number), so each test gets its own identity. The finally block clears the
     * property even when sign-up fails, so it cannot leak into other tests.
     */
    private void bindNewIdentity(String phone) {
        System.setProperty("wechat.unionid", "wx-push-" + phone);
        try {
            signUpThroughScreens(phone);
        } finally {
            System.clearProperty("wechat.unionid");
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fails unless exactly one notification is active, then returns that one.
     */
    private StatusBarNotification onlyNotification() {
        StatusBarNotification[] active = notifications().getActiveNotifications();
        assertEquals(1, active.length);
        return active[0];
    }

    @Test
    public void registeredAtStartAndTheClientIdReachesTheBackendAtSignIn() {
        bindNewIdentity("13900140001");
        // The backend's record of the signed-in user must hold the same client id that the SDK
        // reports locally.
        Store.User me = server.store().user(AppCache.Companion.getUserId());
        assertEquals(PushManager.getInstance().getClientid(context), me.pushClientid);
        assertTrue(PushManager.getInstance().sendLocalMessage(context, "{\"content\":\"hi\"}"));
    }

    @Test
    public void schedulePushShowsANotificationWithSoundAndATapOpensThatSchedule() throws Exception {
        bindNewIdentity("13900140002");
        int uid = AppCache.Companion.getUserId();
        Store.Schedule s = new Store.Schedule();
        // The store object is shared with the server thread, so the schedule is filled and added
        // under its lock. nextId gives the schedule a fresh id before the server can see it.
        synchronized (server.store()) {
            s.scheduleid = server.store().nextId("schedule");
            s.planid = AppCache.Companion.getDefaultPlanID();
            s.creatorUid = uid;
            s.title = "推送的日程";
            s.starttime = "2030年05月01日 09:00";
            s.endtime = "2030年05月01日 10:00";
            server.store().schedules.add(s);
            server.store().addScheduleMember(s.scheduleid, uid, 3);
        }

        // The JSON carries type scheduleinfo and the schedule id, so the notification's content
        // intent must target that schedule.
        assertTrue(PushManager.getInstance().sendLocalMessage(context,
                "{\"content\":\"你有一个新日程\",\"type\":\"scheduleinfo\",\"id\":" + s.scheduleid + "}"));
        Notification n = onlyNotification().getNotification();
        assertEquals(context.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("你有一个新日程", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel's sound URI must end in the raw resource id of the di sound.
        assertTrue(notifications().getNotificationChannel(n.getChannelId()).getSound().toString().endsWith("/" + R.raw.di));
        // SoundPlayer keeps its player in a private field. The field is read by reflection to
        // check that the custom_notify sound was loaded and is playing.
        Field player = SoundPlayer.class.getDeclaredField("notifyPlayer");
        player.setAccessible(true);
        ShadowMediaPlayer sound = shadowOf((MediaPlayer) player.get(SoundPlayer.getInstance(context)));
        assertEquals(R.raw.custom_notify, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());

        // Sending the content intent does what a tap on the notification does.
        n.contentIntent.send();
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 5000));
        assertEquals(s.scheduleid, app.current().getIntent().getIntExtra("scheduleid", 0));
        assertTrue(app.describe(), app.waitFor(() -> app.find("推送的日程") != null, 5000));
    }

    @Test
    public void pushNamingNoScreenOpensTheAppAndClearingItOpensNothing() throws Exception {
        bindNewIdentity("13900140003");
        PushManager.getInstance().sendLocalMessage(context, "{\"content\":\"第一条\"}");
        PushManager.getInstance().sendLocalMessage(context, "{\"content\":\"第二条\"}");
        // Two content-only messages must give two separate notifications, not one replacing the
        // other.
        StatusBarNotification[] active = notifications().getActiveNotifications();
        assertEquals(2, active.length);

        // Clearing a notification fires its delete intent. After the main looper is idled, no
        // activity has been started.
        active[0].getNotification().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).peekNextStartedActivity());

        // peekNextStartedActivity leaves the intent queued, so the start screen still runs and
        // goes on to the main screen of the signed-in user.
        active[1].getNotification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), shadowOf(context).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
    }

    @Test
    public void theMessageOfTheSettingArrivesOnceTheAppHasStarted() {
        // The property is set only while the app starts and is cleared in finally, so the
        // notification must come from the app's start.
        System.setProperty("push.message", "{\"content\":\"设置里的消息\"}");
        try {
            app.start(StartActivity.class);
        } finally {
            System.clearProperty("push.message");
        }
        assertEquals("设置里的消息", onlyNotification().getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
