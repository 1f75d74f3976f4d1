/*
 * Covers routing at start, sign-in followed by phone binding, a rejected SMS code, and signing
 * out. Each test drives the app through screens and then checks the login state cached in
 * AppCache. The boundIdentity test runs new AppDriver instances to act as fresh launches against
 * the same server account.
 */
package com.gartavan.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.AppDriver;
import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.cache.AppCache;

import org.junit.Test;

/** Routing at start, WeChat sign-in, binding a phone, signing out. */
public class SignInTest extends AppTestBase {
    private static final String PHONE = "13800000001";

    @Test
    public void newIdentityBindsPhoneThenLandsOnMainScreen() {
        signUpThroughScreens(PHONE);
        // After binding, the cache must hold a login and a positive default calendar id.
        assertTrue(AppCache.Companion.checkLogin());
        assertTrue(AppCache.Companion.getDefaultPlanID() > 0);
    }

    @Test
    public void wrongSmsCodeKeepsTheUserOnTheBindingScreen() {
        app.start(StartActivity.class);
        app.tap("wxlogin");
        app.type("etPhone", PHONE);
        app.tap("btnCode");
        // Requesting a code disables the button while the countdown runs.
        assertFalse("another code waits for the countdown", app.require("btnCode").isEnabled());
        // Picks a code certain to differ from the one the server issued: 111111 when the pending
        // code is 000000, otherwise 000000.
        app.type("etCode", "000000".equals(server.store().pendingSmsCode(PHONE)) ? "111111" : "000000");
        app.tap("btnSubmit");
        assertTrue(app.current() instanceof RegisterActivity);
        assertFalse(AppCache.Companion.checkLogin());
    }

    @Test
    public void boundIdentitySignsInStraightToMainAndCachedLoginSkipsLogin() {
        signUpThroughScreens(PHONE);
        // Clearing the cache makes the next launch route to the login screen.
        AppCache.Companion.putUserCache(null);
        AppDriver again = new AppDriver().start(StartActivity.class);
        assertTrue(again.describe(), again.waitForActivity(LoginActivity.class, 5000));
        again.tap("wxlogin");
        assertTrue(again.describe(), again.waitForActivity(MainActivity.class, 5000));

        // With the cache kept from the sign-in above, a fresh launch goes straight to the main
        // screen.
        AppDriver restart = new AppDriver().start(StartActivity.class);
        assertTrue(restart.describe(), restart.waitForActivity(MainActivity.class, 5000));
    }

    @Test
    public void signingOutFromMineTabReturnsToLoginSignedOut() {
        signUpThroughScreens(PHONE);
        app.tap("tab_mine");
        app.tap("exit_login_tv");
        app.tap("确定");
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));
        assertFalse(AppCache.Companion.checkLogin());
        // Signing out resets the cached user id to 0.
        assertEquals(0, AppCache.Companion.getUserId());
    }
}
