/*
 * Covers the security center's phone change, the settings screen, ringtone selection, help topics
 * and feedback, checking each against the server's Store. openChangePhone serves both phone tests.
 * It checks the masked and the full number on the way and ends on the registration screen in
 * change-phone mode. The phone tests read the server's generated SMS code from the store, and the
 * mobile number changes only for a free number with the matching code. The other tests check the
 * verify toggle, sign-out clearing both the app cache and the user's server sessions, and feedback
 * validation before anything is stored.
 */
package com.gartavan.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.LoginActivity;
import com.gartavan.app.ui.login.RegisterActivity;
import com.gartavan.app.ui.mine.activity.HelpDetailActivity;
import com.gartavan.app.ui.setting.activity.ChangePhoneActivity;
import com.gartavan.app.ui.setting.activity.FeedBackActivity;
import com.gartavan.app.ui.setting.activity.HelpAndFeedBackActivity;
import com.gartavan.app.ui.setting.activity.MySaveCenterActivity;
import com.gartavan.app.ui.setting.activity.MySettingActivity;
import com.gartavan.app.ui.setting.activity.SetRingtoneActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone, the settings screen, the ringtone list, help and feedback. */
public class SettingsTest extends MineTestBase {

    private void openChangePhone(String phone) {
        app.tap("item_rv4");
        assertTrue(app.waitForActivity(MySaveCenterActivity.class, 5000));
        // Masks the middle of the number: for 13900000301, substring(0, 3) gives 139 and
        // substring(7) gives 0301, so the row reads 139****0301.
        assertTrue(app.describe(), shows("phone_tv", phone.substring(0, 3) + "****" + phone.substring(7)));
        app.tap("phone_rl");
        assertTrue(app.waitForActivity(ChangePhoneActivity.class, 5000));
        assertEquals(phone, text("phone_tv"));
        app.tap("submit_tv");
        assertTrue(app.waitForActivity(RegisterActivity.class, 5000));
        // The registration screen is reused here, with the change-phone tip shown.
        assertTrue(app.require("change_phone_tips").isShown());
    }

    @Test
    public void newPhoneIsBoundBySmsCodeAndShownInTheSecurityCenter() {
        Store.User me = signInToMineTab("13900000301");
        openChangePhone("13900000301");
        app.type("etPhone", "13900000399");
        app.tap("btnCode");
        // After a send, the timer text must not offer a resend, and the code button is disabled.
        assertNotEquals("the resend lock holds after sending", "可重新获取验证码", text("time_tips_tv"));
        assertFalse(app.require("btnCode").isEnabled());
        // The correct code is read from the store's pending SMS codes for the new number.
        app.type("etCode", server.store().pendingSmsCode("13900000399"));
        app.tap("btnSubmit");
        assertTrue(app.describe(), app.waitForActivity(MySaveCenterActivity.class, 5000));
        assertTrue(app.describe(), shows("phone_tv", "139****0399"));
        assertEquals("13900000399", me.mobile);
    }

    @Test
    public void phoneOfAnotherAccountOrAWrongCodeChangesNothing() {
        server.store().createUser("13900000398", "别人", "");
        Store.User me = signInToMineTab("13900000302");
        openChangePhone("13900000302");
        app.type("etPhone", "13900000398");
        app.tap("btnCode");
        assertEquals("该手机号已被其他账号使用", ShadowToast.getTextOfLatestToast());
        // A number already held by another account gets no pending code at all.
        assertNull(server.store().pendingSmsCode("13900000398"));

        app.type("etPhone", "13900000397");
        app.tap("btnCode");
        String code = server.store().pendingSmsCode("13900000397");
        assertNotNull(code);
        // Picks a code that always differs from the pending one: if the server chose 000000, the
        // test types 111111.
        app.type("etCode", "000000".equals(code) ? "111111" : "000000");
        app.tap("btnSubmit");
        assertTrue(app.current() instanceof RegisterActivity);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000302", me.mobile);
    }

    @Test
    public void settingsShowPhoneToggleVerifyAndSignOut() {
        Store.User me = signInToMineTab("13900000303");
        app.tap("item_rv3");
        assertTrue(app.waitForActivity(MySettingActivity.class, 5000));
        assertTrue(app.describe(), shows("user_phone_tv", "13900000303"));
        ImageView verify = (ImageView) app.require("set_verify_iv");
        app.tap("item_rv2");
        // Each tap on the verify row swaps the icon. The drawable's source resource id tells which
        // icon is shown: guan after the first tap, dakai after the second.
        assertEquals(R.mipmap.guan, shadowOf(verify.getDrawable()).getCreatedFromResId());
        app.tap("item_rv2");
        assertEquals(R.mipmap.dakai, shadowOf(verify.getDrawable()).getCreatedFromResId());

        app.tap("exit_login_tv");
        app.tap("确定");
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));
        assertFalse(AppCache.Companion.checkLogin());
        // No session of the signed-in user may remain on the server after sign-out.
        for (Store.Session s : server.store().sessions) {
            assertNotEquals(me.uid, s.uid);
        }
    }

    @Test
    public void ringtoneRowsSelectOneAtATime() {
        signInToMineTab("13900000304");
        app.tap("item_rv5");
        assertTrue(app.waitForActivity(SetRingtoneActivity.class, 5000));
        assertNull(app.find("ring_select_tv"));
        app.tap("默认");
        // Tapping the same row again deselects it, so ring_select_tv goes away.
        assertTrue(app.require("ring_select_tv").isShown());
        app.tap("默认");
        assertNull(app.find("ring_select_tv"));
    }

    @Test
    public void helpTopicsOpenAndFeedbackIsSentOnlyWhenComplete() {
        Store.User me = signInToMineTab("13900000305");
        app.tap("item_rv7");
        assertTrue(app.waitForActivity(HelpAndFeedBackActivity.class, 5000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("如何设置提醒？") != null, 5000));
        app.tap("如何设置提醒？");
        assertTrue(app.waitForActivity(HelpDetailActivity.class, 5000));
        assertTrue(app.describe(), shows("help_title_tv", "如何设置提醒？"));
        assertTrue(text("help_content_tv").contains("提醒"));
        app.back();

        app.tap("feedback_tv");
        assertTrue(app.waitForActivity(FeedBackActivity.class, 5000));
        app.tap("send_tv");
        assertEquals("请填写您的问题或者建议", ShadowToast.getTextOfLatestToast());
        app.type("feedback_et", "希望能导出日程");
        app.type("email_et", "me-at-example");
        app.tap("send_tv");
        // A filled-in question with a malformed email is refused, and nothing reaches the store.
        assertEquals("请核对您的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().feedbacks.isEmpty());
        app.type("email_et", "me@example.com");
        app.tap("send_tv");
        assertTrue(app.describe(), app.waitForActivity(HelpAndFeedBackActivity.class, 5000));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().feedbacks.size());
        // The single stored feedback carries the signed-in user's uid and the typed text.
        assertEquals(me.uid, server.store().feedbacks.get(0).uid);
        assertEquals("希望能导出日程", server.store().feedbacks.get(0).note);
    }
}
