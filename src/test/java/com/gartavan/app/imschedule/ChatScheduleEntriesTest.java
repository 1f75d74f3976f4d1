/*
 * Covers two ways into schedule creation that start from a shared calendar: the "+" in its row on
 * the shared tab, and the create button on its schedule list. The first test checks that a plain
 * member is refused and that a manager's save lands in the chosen calendar. The second removes the
 * calendar on the server while the card is open, so the save is refused and nothing is stored.
 */
package com.gartavan.app.imschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CalendarScheduleListActivity;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** From a shared calendar: the shared tab's row "+" and the calendar's schedule list. */
public class ChatScheduleEntriesTest extends ChatScheduleTestBase {

    /** Taps the "+" (添加日程) in the shared tab's row of the calendar. */
    private void tapPlus(String planname) {
        ((View) app.require(planname).getParent()).findViewById(R.id.add_schedule_rl).performClick();
        // The settle lets the refusal toast or the chat screen appear before the caller checks.
        app.settle();
    }

    @Test
    public void sharedTabRowCreatesInThatCalendarOnlyForItsManagers() {
        Store.User me = user("13900007101", "阿青");
        Store.User boss = user("13900007102", "老板");
        // No members are passed, so only the owner, me, is in 羽毛球队, with role 3.
        Store.Plan team = plan(me, "羽毛球队", 2);
        // me joins the boss's 公司通知 with role 1, a plain member, which is why its "+" is refused.
        plan(boss, "公司通知", 1, me);
        signIn(me);
        openSharedTab();

        tapPlus("公司通知");
        assertEquals("您暂无权限创建日程", ShadowToast.getTextOfLatestToast());
        // After a refusal the app stays on the main screen.
        assertTrue(app.current() instanceof MainActivity);

        tapPlus("羽毛球队");
        send("周六训练");
        assertEquals("共享日程", text("schedule_bane_tv"));
        // Opening the time picker and pressing tv_finish accepts the time it shows, because a card
        // with no start time cannot be saved.
        app.tap("schedule_time_tv");
        app.tap("tv_finish");
        app.tap("save_tv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("恭喜您日程创建成功!") != null, 3000));
        // The store held no schedules before this save, so index 0 is the new one.
        Store.Schedule s = server.store().schedules.get(0);
        assertEquals(team.planid, s.planid);
        assertEquals("周六训练", s.title);

        app.tap("left_iv");
        app.tap("羽毛球队");
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("周六训练") != null, 3000));
    }

    @Test
    public void calendarListCreateButtonOpensTheChatAndAFailedSaveKeepsTheCard() {
        Store.User me = user("13900007111", "阿红");
        // me joins 读书会 with role 2, an admin, so the list's create button lets them in.
        Store.Plan club = plan(user("13900007112", "会长"), "读书会", 2, me);
        signIn(me);
        openSharedTab();
        app.tap("读书会");
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        app.tap("create_schedule_tv");
        assertTrue(app.describe(), app.waitForActivity(CreateScheduleIMActivity.class, 3000));
        send("读《活着》");
        app.tap("schedule_time_tv");
        app.tap("tv_finish");

        // meanwhile the owner dissolves the calendar
        synchronized (server.store()) {
            // The memberships and the plan are removed under the store's lock, so the save finds
            // no calendar to post in.
            server.store().planMembers.removeIf(m -> m.planid == club.planid);
            server.store().plans.remove(club);
        }
        app.tap("save_tv");
        assertEquals("没有权限在该日历中发布日程", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the card unsaved, and the save button is still shown.
        assertNotNull(app.find("save_tv"));
        assertTrue(server.store().schedules.isEmpty());
    }
}
