/*
 * Moves the intro pager to its last page, clicks that page, and expects the login screen to open.
 * It then expects the first-join flag in the app's system preferences to be false. A default of
 * true in the read means the assertion passes only if the flag was actually written.
 */
package com.gartavan.app.ui.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.R;
import com.gartavan.app.app.MyApp;

import org.junit.Test;

/** The intro pages; the last page leads to the login screen and marks the intro as seen. */
public class IntroPagesTest extends AppTestBase {

    @Test
    public void lastIntroPageOpensLoginAndMarksIntroSeen() {
        app.start(PageActivity.class);
        ViewPager pager = (ViewPager) app.require("viewPager");
        // Index 3 is taken as the last page; the pager must lay it out before its view can be
        // found.
        pager.setCurrentItem(3);
        app.settle();
        View lastPage = null;
        // Only the page meant to lead on carries a click listener; the loop keeps the last such
        // child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        lastPage.performClick();
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));
        MyApp context = MyApp.getInstance();
        assertFalse(context.getSharedPreferences(context.getString(R.string.spNameSystem), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.spFirstJoin), true));
    }
}
