/*
 * Tests the shared tab and a calendar's schedule list. Users, calendars and schedules are seeded
 * in the store before signing in. The screens are then checked for what they list, and the store
 * is checked after each join, leave or delete.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.ui.home.activity.CalendarDetailActivity;
import com.gartavan.app.ui.home.activity.CalendarScheduleListActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** The shared tab's calendars and red dot; a calendar's schedule list (join, leave, delete). */
public class BrowseSharedCalendarsTest extends SharedCalendarTestBase {

    @Test
    public void sharedTabListsMyCalendarsOnlyAndShowsTheFriendDot() {
        // Only calendars that include me may be listed: 乙的私事 has no me and must be absent, and so
        // must the personal calendar.
        Store.User me = user("13700000201", "甲");
        Store.User other = user("13700000202", "乙");
        plan(me, "家庭群");
        plan(other, "公司群", me);
        plan(other, "乙的私事");
        // A friend request from other to me is what the 新的朋友 row's red dot is checked against.
        synchronized (server.store()) {
            Store.FriendRequest f = new Store.FriendRequest();
            f.fromUid = other.uid;
            f.toUid = me.uid;
            f.status = 3;
            f.createdAt = System.currentTimeMillis();
            server.store().friendRequests.add(f);
        }
        signIn(me);
        openSharedTab();
        assertNotNull(app.describe(), app.find("家庭群"));
        assertNotNull(app.find("公司群"));
        assertNull(app.find("乙的私事"));
        assertNull(app.find("个人日历"));
        assertEquals(View.VISIBLE, inRow("新的朋友", "red_msg_iv").getVisibility());

        // a member (role 1) sees the schedules without the create button
        app.tap("公司群");
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        // Seen as a plain member, the list offers no create button.
        assertNull(app.find("create_schedule_tv"));
    }

    @Test
    public void scheduleListJoinsLeavesAndDeletes() {
        Store.User me = user("13700000211", "甲");
        Store.User other = user("13700000212", "乙");
        Store.Plan plan = plan(me, "读书会", other);
        // Each of the two schedules is created by a different user, so me starts outside 周二读书, as
        // not_join_tv shows.
        Store.Schedule mine = schedule(plan, me, "周一读书", "2030年01月07日 19:00:00");
        Store.Schedule theirs = schedule(plan, other, "周二读书", "2030年01月08日 19:00:00");
        signIn(me);
        openSharedTab();
        app.tap("读书会");
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        assertNotNull(app.describe(), app.find("周一读书"));
        assertNotNull(app.find("create_schedule_tv"));
        assertEquals(View.VISIBLE, inRow("周二读书", "not_join_tv").getVisibility());

        tapInRow("周二读书", "exit_schedule_tv");   // 加入日程
        // After the tap, me's membership in the other user's schedule exists in the store and the
        // not-joined marker hides.
        assertNotNull(server.store().scheduleMember(theirs.scheduleid, me.uid));
        assertEquals(View.GONE, inRow("周二读书", "not_join_tv").getVisibility());

        tapInRow("周二读书", "exit_schedule_tv");   // 退出日程
        // The same button now leaves the schedule, and the membership is gone.
        assertNull(server.store().scheduleMember(theirs.scheduleid, me.uid));

        // Deleting my own schedule removes it from the store; the list then refreshes without it.
        tapInRow("周一读书", "delete_schedule_tv");
        assertNull(server.store().schedule(mine.scheduleid));
        assertTrue(app.describe(), app.waitFor(() -> app.find("周一读书") == null, 3000));
    }

    @Test
    public void deletingAScheduleInItsDetailKeepsTheCalendarListOpen() {
        Store.User me = user("13700000221", "甲");
        Store.Plan plan = plan(me, "读书会");
        Store.Schedule s = schedule(plan, me, "周三读书", "2030年01月09日 19:00:00");
        signIn(me);
        openSharedTab();
        app.tap("读书会");
        app.tap("周三读书");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.tap("right_iv");
        app.tap("删除日程");
        // Deleting from the detail screen returns to the calendar's list rather than the main
        // screen.
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        assertNull(server.store().schedule(s.scheduleid));
        // With its only schedule gone, the list shows the 暂无日程 placeholder.
        assertTrue(app.describe(), app.waitFor(() -> app.find("周三读书") == null && app.find("暂无日程") != null, 3000));
    }
}
