/*
 * Edits a calendar reached through the home drawer and checks that the change lands on the
 * existing plan record. Before the edit, an extra category for another user is inserted so that
 * the new plan's id equals the signed-in user's default category id. The test then checks that
 * saving updates that plan in place and adds no plan.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** Edit a calendar's name and intro from the home screen's drawer. */
public class EditCalendarFromDrawerTest extends SharedCalendarTestBase {

    @Test
    public void editUpdatesTheCalendarEvenWhenItsIdEqualsMyCategoryId() {
        Store.User other = user("13700000301", "乙");
        synchronized (server.store()) {
            // This category belongs to another user and only moves the category ids, so that the
            // assertion below holds.
            Store.Category extra = new Store.Category();
            extra.cateid = server.store().nextId("category");
            extra.uid = other.uid;
            extra.catename = "工作";
            server.store().categories.add(extra);
        }
        Store.User me = user("13700000302", "甲");
        Store.Plan plan = plan(me, "读书会");
        assertEquals(me.defaultcateid, plan.planid);   // the ids that sent edits to Plan/AddPlan
        int plans = server.store().plans.size();
        signIn(me);

        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        tapInRow("读书会", "btnTop");
        app.tap("编辑");
        assertTrue(app.describe(), app.waitForActivity(CreateShareCalendaActivity.class, 3000));
        assertEquals("读书会", ((EditText) app.require("edit_name")).getText().toString());
        app.type("edit_name", "读书俱乐部");
        app.type("edit_conent", "每月一次");
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));

        // The plan count is unchanged, so the save edited the plan and did not create a second
        // one.
        assertEquals(plans, server.store().plans.size());
        // These fields are read on the plan object seeded above, so they pass only if the edit
        // updated that same store record.
        assertEquals("读书俱乐部", plan.planname);
        assertEquals("每月一次", plan.intro);
    }
}
