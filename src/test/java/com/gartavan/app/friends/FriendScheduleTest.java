/*
 * Checks the friend schedule screen reached from a friend's profile: openProfile goes through the
 * contacts list to FriendInfoActivity, and schedule() from the base class stores each schedule
 * with its creator and any other members. Only schedules that both users take part in may appear,
 * listed under day headers in date order.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.FriendListActivity;
import com.gartavan.app.ui.home.activity.FriendScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** A friend's profile, the schedules I share with that friend. */
public class FriendScheduleTest extends FriendsTestBase {

    /** From the contacts list, the friend's profile. */
    private void openProfile(String name) {
        openSharedTab();
        app.tap("通讯录");
        assertTrue(app.describe(), app.waitForActivity(FriendListActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find(name) != null, 3000));
        app.tap(name);
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> name.equals(text("user_name_tv")), 3000));
    }

    @Test
    public void aFriendsProfileLeadsToTheSchedulesWeBothTakePartInByDay() {
        Store.User me = user("13900195001", "阿明");
        Store.User fang = user("13900195002", "小芳");
        befriend(me, fang);
        schedule(me, "周末爬山", "2030年05月01日 09:00:00", fang);
        schedule(fang, "读书会", "2030年05月01日 19:30:00", me);
        schedule(fang, "加班", "2030年04月20日 20:00:00", me);
        schedule(me, "我的私事", "2030年04月21日 08:00:00");
        schedule(fang, "小芳的私事", "2030年04月22日 08:00:00");
        signIn(me);
        openProfile("小芳");
        assertEquals("为Ta创建共享日程", text("create_schedule_tv"));

        app.tap("see_friend_schedule_rl");
        assertTrue(app.describe(), app.waitForActivity(FriendScheduleActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("周末爬山") != null, 3000));
        View april = app.require("2030年04月20日");
        View may = app.require("2030年05月01日");
        int[] a = new int[2];
        int[] m = new int[2];
        // On-screen positions compare the two day headers: the earlier day's smaller y means it is
        // listed higher.
        april.getLocationOnScreen(a);
        may.getLocationOnScreen(m);
        assertTrue(a[1] < m[1]);
        app.require("读书会");
        app.require("加班");
        assertNull(app.find("我的私事"));
        assertNull(app.find("小芳的私事"));
        assertEquals("小芳", text("user_name_tv"));

        // Tapping a listed schedule must open its detail screen showing the same title.
        app.tap("周末爬山");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("周末爬山") != null, 3000));
    }

    @Test
    public void withNothingSharedTheScreenSaysSoUnderTheFriendsName() {
        Store.User me = user("13900195003", "阿明");
        Store.User fang = user("13900195004", "小芳");
        befriend(fang, me);
        schedule(fang, "小芳的私事", "2030年04月22日 08:00:00");
        signIn(me);
        openProfile("小芳");
        app.tap("see_friend_schedule_rl");
        assertTrue(app.describe(), app.waitForActivity(FriendScheduleActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("你们还没有共同的日程") != null, 3000));
        assertEquals("小芳", text("user_name_tv"));
        assertEquals(fang.username, text("user_gartavan_name"));
        assertNull(app.find("小芳的私事"));
    }
}
