package com.gartavan.app.ui.login;

import static org.junit.Assert.assertTrue;

import com.gartavan.app.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withoutCachedLoginTheLoginScreenOpens() {
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));
        app.require("wxlogin");
    }
}
