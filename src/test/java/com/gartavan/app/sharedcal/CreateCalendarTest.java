/*
 * Drives the shared-calendar creation screen end to end and checks the result on the server's
 * in-memory store. The first test fills in the name, intro and logo, saves, and reads back the
 * newest plan and its owner's membership. It then checks the WeChat invite card against the newest
 * invite token, opens the calendar, and returns to the drawer. The second test saves with no name
 * and expects to stay on the form.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.home.activity.CalendarScheduleListActivity;
import com.gartavan.app.ui.home.activity.CreateCalendarSucActivity;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** Create a shared calendar with name, intro and logo from the shared tab; invite from there. */
public class CreateCalendarTest extends SharedCalendarTestBase {

    @Test
    public void createsCalendarWithLogoThenEntersIt() throws Exception {
        Store.User me = signIn(user("13700000101", "甲"));
        File logo = photo("logo");
        openSharedTab();
        app.tap("创建群日历");
        assertTrue(app.describe(), app.waitForActivity(CreateShareCalendaActivity.class, 3000));
        app.type("edit_name", "读书会");
        app.type("edit_conent", "每周读一本书");
        app.tap("upload_img");
        pick(logo);
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(CreateCalendarSucActivity.class, 5000));

        // The store appends plans, so the last entry is the one this save created.
        Store.Plan plan = server.store().plans.get(server.store().plans.size() - 1);
        assertEquals("读书会", plan.planname);
        assertEquals("每周读一本书", plan.intro);
        assertTrue(plan.planlogo, plan.planlogo.startsWith("http://") && plan.planlogo.contains("/uploads/"));
        // The creator's role is 3, the same value the base class's plan helper gives a creator,
        // and the creator is filed under their default category.
        assertEquals(3, server.store().planMember(plan.planid, me.uid).roletype);
        assertEquals(me.defaultcateid, server.store().planMember(plan.planid, me.uid).cateid);

        app.tap("邀请微信好友");
        // ShareSDK keeps a list of what was shared, so its last entry is the card from the tap
        // above.
        java.util.HashMap<String, Object> card = cn.sharesdk.framework.ShareSDK.getShared()
                .get(cn.sharesdk.framework.ShareSDK.getShared().size() - 1);
        Store.InviteToken invite = server.store().invites.get(server.store().invites.size() - 1);
        assertEquals(plan.planid, invite.targetId);
        // The mini-program path carries the invite token after encdata=, so the card and the
        // server record must name the same token.
        assertEquals("/pages/addcalendar/addcalendar?encdata=" + invite.token + "&detailId=4", card.get("wxPath"));

        app.tap("进入日历");
        assertTrue(app.describe(), app.waitForActivity(CalendarScheduleListActivity.class, 3000));
        assertTrue(app.describe(), app.find("create_schedule_tv") != null);

        app.back();
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        // Passing false opens the drawer without animation, and settle lets the layout finish
        // before the search below.
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        ArrayList<View> inDrawer = new ArrayList<>();
        // Only the drawer panel tagged LEFT is searched, so a match proves the drawer lists the
        // new calendar, not some other screen.
        dl.findViewWithTag("LEFT").findViewsWithText(inDrawer, "读书会", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("the new calendar is in the left drawer at once", inDrawer.isEmpty());
    }

    @Test
    public void nameIsRequired() {
        signIn(user("13700000102", "甲"));
        openSharedTab();
        app.tap("创建群日历");
        app.type("edit_conent", "没有名字");
        app.tap("保存");
        assertTrue(app.current() instanceof CreateShareCalendaActivity);
        // A count of one is expected when the rejected save adds nothing.
        assertEquals(1, server.store().plans.size());
    }
}
