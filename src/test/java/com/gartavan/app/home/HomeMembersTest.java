/*
 * Checks the right drawer that lists a chosen calendar's members and the actions each role gets.
 * openRightDrawerOf picks the calendar in the left drawer and flings the title to pull out the
 * members. Tapping a name then opens a menu that depends on the signed-in user's role. In the
 * store, roletype 1 is a member, 2 an admin and 3 the creator, as join and the transfer step show.
 * One test follows a creator who promotes, removes, hands over and quits; the other sees a
 * calendar as a plain member, searches members and abolishes a calendar of their own.
 */
package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.server.Store;

import org.junit.Test;

/** The chosen calendar's members in the right drawer: admin, transfer, remove, quit, abolish. */
public class HomeMembersTest extends HomeTestBase {

    @Test
    public void theCreatorManagesMembersHandsTheCalendarOverAndQuits() {
        Store.User me = addUser("13900000601", "老王");
        Store.User qiang = addUser("13900000602", "阿强");
        Store.User wei = addUser("13900000603", "阿伟");
        Store.User zhen = addUser("13900000604", "阿珍");
        Store.Plan team = addPlan(me, "球队");
        // 阿珍 joins as an admin (role 2), which matters when the new admin later tries to remove
        // her.
        join(team, qiang, 1);
        join(team, wei, 1);
        join(team, zhen, 2);
        signIn(me);
        openRightDrawerOf("球队");
        // Three joined members plus the creator make 4.
        assertEquals("日历成员（4人）", text("calendar_member_num_tv"));
        // For the creator the exit button abolishes the calendar instead of leaving it.
        assertEquals("废除该日历", text("exit_calendar"));
        assertTrue(app.find("edit_calendar_tv").isShown());

        // make 阿强 an admin, then a member again
        app.tap("阿强");
        app.tap("设为管理员");
        assertEquals(2, role(team, qiang));
        assertEquals("管理员", badge("阿强"));
        app.tap("阿强");
        app.tap("免除管理员");
        assertEquals(1, role(team, qiang));
        // A plain member's badge view is hidden, not left blank.
        assertEquals(View.GONE, badgeView("阿强").getVisibility());

        // remove 阿伟: he gets a notice
        app.tap("阿伟");
        app.tap("移除成员");
        assertNull(app.describe(), app.find("阿伟"));
        assertNull(server.store().planMember(team.planid, wei.uid));
        // Notice type 2 is sent to the removed member.
        assertTrue(server.store().notices.stream().anyMatch(n -> n.uid == wei.uid && n.noticetype == 2));
        assertEquals("日历成员（3人）", text("calendar_member_num_tv"));

        // hand the calendar to 阿强: I become an admin, who may only remove members
        app.tap("阿强");
        app.tap("日历管理权转让");
        assertEquals(3, role(team, qiang));
        assertEquals(2, role(team, me));
        assertEquals("创建者", badge("阿强"));
        assertEquals("退出该日历", text("exit_calendar"));
        // The new admin keeps the invite button but loses the edit button.
        assertFalse(app.find("invite_member_tv") == null);
        assertNull(app.find("edit_calendar_tv"));
        app.tap("阿珍");
        // An admin's menu on another admin has no 设为管理员, and 移除成员 leaves 阿珍 in the store.
        assertNull(app.find("设为管理员"));
        app.tap("移除成员");
        assertNotNull("an admin cannot remove another admin", server.store().planMember(team.planid, zhen.uid));

        // quit: back to all schedules, the calendar is gone from the left drawer
        app.tap("退出该日历");
        // Lets the drawer finish closing before its state is read.
        settleDrawing();
        assertFalse(drawers().isDrawerOpen(Gravity.RIGHT));
        // After leaving, home falls back to the all-schedules title 所有.
        assertEquals("所有", text("title_tv"));
        assertNull(server.store().planMember(team.planid, me.uid));
        openLeftDrawer();
        assertNull(app.describe(), app.find("球队"));
    }

    @Test
    public void theCreatorAbolishesACalendarAndAMemberOnlySeesTheList() {
        Store.User me = addUser("13900000611", "老李");
        Store.User other = addUser("13900000612", "小美");
        Store.Plan old = addPlan(me, "旧日历");
        Store.Plan club = addPlan(other, "舞蹈社");
        join(old, other, 1);
        join(club, me, 1);
        addSchedule(me, old.planid, "旧日程", java.time.LocalDate.now(), "10:00");
        signIn(me);

        // a plain member: no management buttons, tapping a member opens nothing
        openRightDrawerOf("舞蹈社");
        assertEquals("退出该日历", text("exit_calendar"));
        assertNull(app.find("edit_calendar_tv"));
        assertNull(app.find("invite_member_tv"));
        app.tap("小美");
        assertNull(app.find("移除成员"));
        // Closed explicitly, so the left drawer can be opened to choose the next calendar.
        drawers().closeDrawer(Gravity.RIGHT);
        settleDrawing();

        // search the members of my own calendar by name
        openRightDrawerOf("旧日历");
        app.type("input_et", "小美");
        View search = app.require("input_et");
        // Filtering waits for Enter, sent as a down and an up event; emptying the field below
        // restores the full list without Enter.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle();
        assertNotNull(app.find("小美"));
        assertNull(app.describe(), app.find("老李"));
        app.type("input_et", "");
        assertNotNull(app.describe(), app.find("老李"));

        // abolish it: plan and schedules gone, the member is told
        app.tap("废除该日历");
        settleDrawing();
        assertNull(server.store().plan(old.planid));
        // This holds because 旧日程 was the only schedule in the store.
        assertTrue(server.store().schedules.isEmpty());
        // Notice type 3 tells the remaining member that the calendar was abolished.
        assertTrue(server.store().notices.stream().anyMatch(n -> n.uid == other.uid && n.noticetype == 3));
        assertEquals("所有", text("title_tv"));
        assertNull(app.describe(), app.find("旧日程"));
        openLeftDrawer();
        assertNull(app.find("旧日历"));
        assertNotNull(app.find("舞蹈社"));
    }

    /** Chooses the calendar in the left drawer, then flings the home page left to pull out its members. */
    private void openRightDrawerOf(String calendar) {
        openLeftDrawer();
        tapAndSettle(calendar);
        // The home title confirms the calendar was chosen before the fling.
        assertEquals(calendar, text("title_tv"));
        flingTitle(false);
        assertTrue(app.describe(), drawers().isDrawerOpen(Gravity.RIGHT));
    }

    private int role(Store.Plan plan, Store.User user) {
        // planMember returns null for a non-member, as the removal asserts show, so this throws
        // for such a user.
        return server.store().planMember(plan.planid, user.uid).roletype;
    }

    private TextView badgeView(String nickname) {
        View name = app.require(nickname);
        // The badge sits beside the name in the same row and is found through the name's parent.
        return ((View) name.getParent()).findViewById(R.id.user_permisson_type_tv);
    }

    private String badge(String nickname) {
        return badgeView(nickname).getText().toString();
    }

    private String text(String id) {
        return ((TextView) app.require(id)).getText().toString();
    }
}
