/*
 * Checks what the app hands to ShareSDK when sharing, and how WXEntryActivity reacts to commands
 * sent in from WeChat. ShareSDK.getShared() is read as the list of recorded shares, with the
 * newest last. Sign-ups bind a fresh WeChat identity through system properties, which are removed
 * again once sign-up ends.
 */
package com.gartavan.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.LoginActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.wxapi.WXEntryActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/** Inviting friends to install the app, WeChat's calls into the app. */
public class ShareTest extends AppTestBase {

    /**
     * The application context is used both to start activities directly and to read string
     * resources.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The identity properties are cleared in finally, so even a failed sign-up cannot pass its
     * unionid on to the next test.
     */
    private void bindNewIdentity(String phone, String nickname) {
        System.setProperty("wechat.unionid", "wx-share-" + phone);
        System.setProperty("wechat.nickname", nickname);
        try {
            signUpThroughScreens(phone);
        } finally {
            System.clearProperty("wechat.unionid");
            System.clearProperty("wechat.nickname");
        }
    }

    /**
     * The newest recorded share; if nothing has been shared, size minus one is -1 and get throws.
     */
    private HashMap<String, Object> lastShare() {
        List<HashMap<String, Object>> shared = ShareSDK.getShared();
        return shared.get(shared.size() - 1);
    }

    @Test
    public void sharingAScheduleFromItsDetailSendsAMiniProgramCardOfThatSchedule() {
        bindNewIdentity("13900140102", "小红");
        int uid = AppCache.Companion.getUserId();
        // The schedule is put straight into the store in the signed-in user's default plan, with
        // that user as its role-3 member.
        Store.Schedule s = new Store.Schedule();
        synchronized (server.store()) {
            s.scheduleid = server.store().nextId("schedule");
            s.planid = AppCache.Companion.getDefaultPlanID();
            s.creatorUid = uid;
            s.title = "周末爬山";
            s.starttime = "2030年05月01日 09:00";
            s.endtime = "2030年05月01日 10:00";
            server.store().schedules.add(s);
            server.store().addScheduleMember(s.scheduleid, uid, 3);
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        context.startActivity(new Intent(context, ScheduleDetailActivity.class)
                .putExtra("scheduleid", s.scheduleid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof ScheduleDetailActivity
                && app.find("周末爬山") != null, 5000));

        app.tap("right_iv");
        app.tap("分享到微信");
        HashMap<String, Object> share = lastShare();
        assertEquals("Wechat", share.get("platform"));
        assertEquals(11, share.get("shareType"));
        // The mini-program path carries this schedule's id, while detailId is fixed at 1.
        assertEquals("/pages/sharescheduleDetails/sharescheduleDetails?scheduleId=" + s.scheduleid + "&detailId=1", share.get("wxPath"));
        // Only the prefix is checked: the inviter's nickname followed by the schedule title, with
        // anything after the title left free.
        assertTrue(String.valueOf(share.get("title")), String.valueOf(share.get("title")).startsWith("小红邀您一起参与日程【周末爬山"));
        assertEquals("周末爬山", share.get("text"));
    }

    @Test
    public void inviteFromMineSharesAWebpageTitledWithTheAppAndTheInviterInTheText() {
        bindNewIdentity("13900140101", "小明");
        // Counting first proves that the tap adds exactly one share.
        int before = ShareSDK.getShared().size();
        app.tap("tab_mine");
        app.tap("item_rv11");
        assertEquals(before + 1, ShareSDK.getShared().size());
        HashMap<String, Object> share = lastShare();
        assertEquals("Wechat", share.get("platform"));
        assertEquals(4, share.get("shareType"));
        assertEquals(context.getString(R.string.app_name), share.get("title"));
        assertEquals("小明:邀请您一起使用51秘书App", share.get("text"));
        assertEquals("https://www.app-download.example/activity/download/", share.get("url"));
    }

    @Test
    public void wechatAskingForAMessageOpensTheAppAndShowingOneToastsItsInfo() {
        // Starting while signed out lands on the login screen.
        app.start(StartActivity.class);
        assertTrue(app.waitForActivity(LoginActivity.class, 5000));

        // showmessage carries its text in wechat.extInfo; the app must toast that text and stay on
        // the login screen.
        Intent show = new Intent(context, WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra("wechat.command", "showmessage");
        show.putExtra("wechat.extInfo", "来自微信的消息");
        context.startActivity(show);
        app.settle();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LoginActivity);

        // The current instance is kept so the check can prove that getmessage opens a new
        // LoginActivity rather than leaving this one in front.
        Activity login = app.current();
        Intent get = new Intent(context, WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        get.putExtra("wechat.command", "getmessage");
        context.startActivity(get);
        app.settle();
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof LoginActivity && app.current() != login, 5000));
    }
}
