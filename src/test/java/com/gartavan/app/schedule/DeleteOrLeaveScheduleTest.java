/*
 * Checks the more menu on a schedule's detail. The creator's menu deletes the schedule, and a
 * plain participant's menu only offers leaving it. openMenuOf opens the detail from the home list,
 * waits for it to load and opens the menu. After each action the app must return to the main
 * screen, with the schedule gone from both the store and the home list.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** The creator deletes a schedule from its detail; a participant leaves one. */
public class DeleteOrLeaveScheduleTest extends ScheduleTestBase {

    /**
     * settle lets the detail finish loading before the menu is opened.
     */
    private void openMenuOf(String title) {
        app.tap(title);
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        app.tap("更多");
    }

    @Test
    public void creatorDeletesTheScheduleAndTheHomeListDropsIt() {
        Store.User me = user("13900000401", "小吴");
        Store.Schedule s = schedule(me, me.defaultplanid, "交水电费", "10:00", user("13900000402", "小郑"));
        signIn("13900000401");
        openMenuOf("交水电费");
        app.tap("删除日程");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        app.settle();
        String home = app.describe();
        // The home screen must not show the not-found text, which would mean the closed detail
        // reloaded the deleted schedule.
        assertFalse("the closed detail does not reload: " + home, home.contains("日程不存在"));
        assertNull(server.store().schedule(s.scheduleid));
        assertTrue(server.store().membersOfSchedule(s.scheduleid).isEmpty());
        assertNull(app.describe(), app.find("交水电费"));
    }

    @Test
    public void aParticipantOnlyMayLeaveAndTheScheduleIsGoneForThem() {
        Store.User me = user("13900000411", "小冯");
        Store.User owner = user("13900000412", "小陈");
        Store.Schedule s = schedule(owner, owner.defaultplanid, "爬山", "07:00", me);
        signIn("13900000411");
        openMenuOf("爬山");
        assertNull("no edit for a plain participant", app.find("编辑日程"));
        assertNull(app.find("删除日程"));
        app.tap("退出日程");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        app.settle();
        assertNull(server.store().scheduleMember(s.scheduleid, me.uid));
        // Leaving removes only the caller's membership, and the owner stays a member.
        assertTrue(server.store().scheduleMember(s.scheduleid, owner.uid) != null);
        assertNull(app.describe(), app.find("爬山"));
    }
}
