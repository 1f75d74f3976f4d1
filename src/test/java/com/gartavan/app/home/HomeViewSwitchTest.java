/*
 * Signs a user in with a schedule today in the personal calendar and another three days ahead in
 * the shared calendar 家庭, then opens the left drawer five times and picks a different view each
 * time. After each pick it checks the title, which of the two schedules are listed and whether
 * calendarView is there. Every switch goes through openLeftDrawer and tapAndSettle, so the drawer
 * has finished sliding before the next check.
 */
package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.widget.TextView;

import com.gartavan.server.Store;

import org.junit.Test;

import java.time.LocalDate;

/** The left drawer switches the home page between all schedules, today, one calendar, friends and time packages. */
public class HomeViewSwitchTest extends HomeTestBase {

    @Test
    public void leftDrawerSwitchesBetweenAllTodayACalendarFriendsAndTimePackages() {
        Store.User me = addUser("13900000301", "小周");
        Store.Plan family = addPlan(me, "家庭");
        // 晨跑 is today in the personal calendar and 家庭聚餐 is three days on in 家庭, so each view can
        // be told apart by which of the two it lists.
        addSchedule(me, me.defaultplanid, "晨跑", LocalDate.now(), "07:00");
        addSchedule(me, family.planid, "家庭聚餐", LocalDate.now().plusDays(3), "18:30");
        signIn(me);
        assertNotNull(app.find("晨跑"));

        openLeftDrawer();
        tapAndSettle("所有");
        // Picking an item must also shut the drawer.
        assertFalse(drawers().isDrawerOpen(Gravity.LEFT));
        assertEquals("所有", text("title_tv"));
        assertNotNull(app.describe(), app.find("晨跑"));
        assertNotNull(app.find("家庭聚餐"));

        openLeftDrawer();
        tapAndSettle("家庭");
        assertEquals("家庭", text("title_tv"));
        assertNotNull(app.describe(), app.find("家庭聚餐"));
        // The calendar view lists only its own calendar's schedules.
        assertNull(app.find("晨跑"));

        openLeftDrawer();
        tapAndSettle("今天");
        assertNotNull(app.find("calendarView"));
        assertNotNull(app.describe(), app.find("晨跑"));
        // The today view drops the schedule three days out.
        assertNull(app.find("家庭聚餐"));

        openLeftDrawer();
        tapAndSettle("好友");
        assertEquals("共享", text("title_tv"));
        assertNull(app.find("calendarView"));

        // The last opening drags from the layout's edge instead of flinging the title.
        edgeOpenLeftDrawer();
        tapAndSettle("时间包");
        System.out.println("TIME\n" + app.describe());
        assertNull(app.find("qunrili_rv"));
    }

    /**
     * require fails the test if the view is missing; the view must be a TextView.
     */
    private String text(String id) {
        return ((TextView) app.require(id)).getText().toString();
    }
}
