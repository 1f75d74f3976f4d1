/*
 * Checks the two ways of leaving a calendar from its detail page, with the store and the shared
 * tab inspected afterwards. The owner's delete removes the plan and its schedules and adds a
 * notice. A member's exit removes only that member's plan and schedule memberships and keeps the
 * plan.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.MainActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** The owner deletes a calendar, a member leaves one; both land back on the shared tab. */
public class LeaveOrDeleteCalendarTest extends SharedCalendarTestBase {

    @Test
    public void ownerDeletesTheCalendarWithItsSchedules() {
        Store.User me = user("13700000501", "甲");
        Store.User other = user("13700000502", "乙");
        Store.Plan plan = plan(me, "读书会", other);
        // A second calendar keeps the tab non-empty, so the later wait can tell the deleted row is
        // gone while the list still shows.
        plan(me, "跑步群");
        // Another user takes part in the schedule, and deleting the plan must still remove it.
        Store.Schedule s = schedule(plan, me, "周一读书", "2030年01月07日 19:00:00", other);
        signIn(me);
        openDetail("读书会");
        app.tap("废除群日历");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        assertNull(server.store().plan(plan.planid));
        assertNull(server.store().schedule(s.scheduleid));
        assertTrue(app.describe(), app.waitFor(() -> app.find("读书会") == null && app.find("跑步群") != null, 3000));
        // The newest notice must have type 3.
        assertEquals(3, server.store().notices.get(server.store().notices.size() - 1).noticetype);
    }

    @Test
    public void memberLeavesTheCalendarAndItsSchedules() {
        Store.User owner = user("13700000511", "甲");
        Store.User me = user("13700000512", "乙");
        Store.Plan plan = plan(owner, "读书会", me);
        // The leaving member takes part in this schedule, so their schedule membership must go as
        // well.
        Store.Schedule s = schedule(plan, owner, "周一读书", "2030年01月07日 19:00:00", me);
        signIn(me);
        openDetail("读书会");
        app.tap("退出群日历");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        assertNull(server.store().planMember(plan.planid, me.uid));
        assertNull(server.store().scheduleMember(s.scheduleid, me.uid));
        // The plan survives, because only the owner's action deletes it.
        assertNotNull(server.store().plan(plan.planid));
        // with no calendar left the tab shows its menu and the empty hint
        assertTrue(app.describe(), app.waitFor(() -> app.find("还没有群日历，点右上角创建一个") != null, 3000));
    }
}
