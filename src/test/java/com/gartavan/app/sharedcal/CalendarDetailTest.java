/*
 * Exercises a calendar's detail screen as owner and as member. Each edit opens its own screen, is
 * saved with 完成 and returns to CalendarDetailActivity, where the new value is waited for on
 * screen. Checks read the Plan and member objects kept from seeding, so they see what the backend
 * changed in its store.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.ui.home.activity.CalendarDetailActivity;
import com.gartavan.app.ui.home.activity.CalendarMemberListActivity;
import com.gartavan.app.ui.home.activity.CalendarSetManagerActivity;
import com.gartavan.app.ui.home.activity.CalendarSortActivity;
import com.gartavan.app.ui.home.activity.EditCalendarIntroActivity;
import com.gartavan.app.ui.home.activity.EditCalendarNameActivity;
import com.gartavan.app.ui.home.activity.SetCalendarPermissonActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.io.File;

/** Details, name, intro, logo; join rule; admins; type; member list. */
public class CalendarDetailTest extends SharedCalendarTestBase {

    @Test
    public void ownerRenamesDescribesAndChangesTheLogo() throws Exception {
        Store.User me = user("13700000401", "甲");
        Store.Plan plan = plan(me, "读书会", user("13700000402", "乙"));
        // The picture file is prepared before sign-in so the logo picker has something to choose.
        File logo = photo("newlogo");
        signIn(me);
        openDetail("读书会");
        // The count of 2 is the owner plus the one member.
        assertEquals("读书会(2)", text("title_tv"));
        assertEquals("2人", text("member_num_tv"));
        // The owner is offered dissolving the calendar, while a member is offered leaving it.
        assertEquals("废除群日历", text("press_tv"));

        app.tap("calendar_name_rl");
        assertTrue(app.waitForActivity(EditCalendarNameActivity.class, 3000));
        app.type("input_et", "");
        app.tap("完成");                      // an empty name is refused on the spot
        assertTrue(app.current() instanceof EditCalendarNameActivity);
        app.type("input_et", "读书俱乐部");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // The detail reloads asynchronously, so the new name is waited for instead of read at
        // once.
        assertTrue(app.describe(), app.waitFor(() -> "读书俱乐部".equals(text("calendar_name_tv")), 3000));
        assertEquals("读书俱乐部", plan.planname);

        app.tap("calendar_intro_rl");
        assertTrue(app.waitForActivity(EditCalendarIntroActivity.class, 3000));
        app.type("input_et", "每周一本书，每月一次线下聚会，欢迎大家一起来");
        assertEquals(18, text("input_et").length());  // the intro is capped at 18 characters
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // The intro shown must equal the one saved, which is the 18-character cut of the typed
        // text.
        assertTrue(app.describe(), app.waitFor(() -> text("calendar_intro_tv").equals(plan.intro), 3000));
        assertEquals(18, plan.intro.length());

        app.tap("logo_iv");
        pick(logo);
        // The logo counts as changed once its address points under /uploads/; the name is checked
        // again to show the upload left it alone.
        assertTrue(app.describe(), app.waitFor(() -> plan.planlogo.contains("/uploads/"), 5000));
        assertEquals("读书俱乐部", plan.planname);
    }

    @Test
    public void ownerSetsTheJoinRuleAndTheType() {
        Store.User me = user("13700000411", "甲");
        Store.Plan plan = plan(me, "读书会");
        signIn(me);
        openDetail("读书会");
        // A new calendar shows the public join rule.
        assertEquals("公开", text("calendar_join_tv"));

        app.tap("join_type_rl");
        assertTrue(app.waitForActivity(SetCalendarPermissonActivity.class, 3000));
        app.tap("申请加入");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // Choosing 申请加入 is stored as jointype 1.
        assertEquals(1, plan.jointype);
        assertTrue(app.describe(), app.waitFor(() -> "申请加入".equals(text("calendar_join_tv")), 3000));

        app.tap("calendar_sort_rl");
        assertTrue(app.waitForActivity(CalendarSortActivity.class, 3000));
        app.tap("学习");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // Choosing 学习 is stored as plantype 2.
        assertEquals(2, plan.plantype);
        assertTrue(app.describe(), app.waitFor(() -> "学习".equals(text("calendar_sort_tv")), 3000));

        // the type screen opens with the current type ticked
        app.tap("calendar_sort_rl");
        assertTrue(app.waitForActivity(CalendarSortActivity.class, 3000));
        // Only the row of the type in force shows its tick; other rows keep theirs hidden.
        assertEquals(android.view.View.VISIBLE, inRow("学习", "select_iv").getVisibility());
        assertEquals(android.view.View.GONE, inRow("工作", "select_iv").getVisibility());
    }

    @Test
    public void ownerAppointsAndRemovesAnAdmin() {
        Store.User me = user("13700000421", "甲");
        Store.User other = user("13700000422", "乙");
        Store.Plan plan = plan(me, "读书会", other);
        signIn(me);
        openDetail("读书会");
        app.tap("manage_rl");
        assertTrue(app.waitForActivity(CalendarSetManagerActivity.class, 3000));
        // Ticking 乙 and finishing raises 乙 to role 2 in the store.
        tapInRow("乙", "cb_manager");
        app.tap("完成");
        assertEquals(2, server.store().planMember(plan.planid, other.uid).roletype);
        assertTrue(app.describe(), app.waitFor(() -> inRow("乙", "manager_tips_tv").isShown(), 3000));

        tapInRow("乙", "set_manger_tv");      // 取消管理员
        // Removing the admin drops 乙 back to role 1.
        assertEquals(1, server.store().planMember(plan.planid, other.uid).roletype);
        assertTrue(app.describe(), app.waitFor(() -> !inRow("乙", "manager_tips_tv").isShown(), 3000));
    }

    @Test
    public void memberSeesDetailsWithoutOwnerRowsAndTheMemberList() {
        Store.User owner = user("13700000431", "甲");
        Store.User me = user("13700000432", "乙");
        // Three people belong: the owner, me and 丙.
        plan(owner, "读书会", me, user("13700000433", "丙"));
        signIn(me);
        openDetail("读书会");
        assertEquals("退出群日历", text("press_tv"));
        // Rows only the owner can use are not shown to a member.
        assertNull(app.find("manage_rl"));
        assertNull(app.find("join_type_rl"));
        app.tap("calendar_name_rl");                 // no editing for members
        assertTrue(app.current() instanceof CalendarDetailActivity);

        app.tap("more_member_tv");
        assertTrue(app.waitForActivity(CalendarMemberListActivity.class, 3000));
        // The member list's title counts everyone in the calendar, here three.
        assertTrue(app.describe(), app.waitFor(() -> "读书会(3)".equals(text("title_tv")), 3000));
        assertNotNull(app.find("甲"));
        assertNotNull(app.find("丙"));
    }
}
