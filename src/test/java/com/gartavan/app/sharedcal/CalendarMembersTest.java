/*
 * Tests changing who belongs to a calendar: adding friends and removing members through the detail
 * screen's grid tiles, importing the members of another calendar through the invitation screens,
 * and setting the join rule from the home screen's drawers. Each test seeds users, friendships and
 * calendars in the store before signing in, works through the screens, and then checks plan
 * membership and the newest notice in the store.
 */
package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CalendarDetailActivity;
import com.gartavan.app.ui.home.activity.InsertCalendarMemberActivity;
import com.gartavan.app.ui.home.activity.InsertFriendPeopleActivity;
import com.gartavan.app.ui.home.activity.InsertPeopleActivity;
import com.gartavan.app.ui.home.activity.InvalitePeoPleActivity;
import com.gartavan.app.ui.home.activity.ReduceCalendarMemberActivity;
import com.gartavan.app.ui.home.activity.SetCalendarPermissonActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/**
 * Add friends, remove members (the detail's add and remove tiles), the invitation hub
 * with importing the members of another calendar, and the join rule from the home drawer.
 */
public class CalendarMembersTest extends SharedCalendarTestBase {

    /** Taps a tile of the detail's member grid, counted from the end (1 = remove, 2 = add). */
    private void tapTileFromEnd(int fromEnd) {
        // Tiles are found by position from the end; getChildAt only counts children laid out on
        // screen, so the grid's last tiles must be visible.
        RecyclerView grid = (RecyclerView) app.require("member_rv");
        grid.getChildAt(grid.getChildCount() - fromEnd).findViewById(R.id.schedule_detail_photo).performClick();
        app.settle();
    }

    @Test
    public void ownerAddsFriendsNotYetInTheCalendar() {
        Store.User me = user("13700000601", "甲");
        Store.User joined = user("13700000602", "乙");
        Store.User friend = user("13700000603", "丙");
        Store.User stranger = user("13700000604", "丁");
        // joined is already a member and a friend, friend is a friend but not a member, and
        // stranger is neither, so stranger must not be listed.
        Store.Plan plan = plan(me, "读书会", joined);
        befriend(me, joined);
        befriend(me, friend);
        signIn(me);
        openDetail("读书会");
        tapTileFromEnd(2);
        assertTrue(app.describe(), app.waitForActivity(InsertFriendPeopleActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("丙") != null, 3000));
        assertNull(app.find("丁"));
        app.tap("乙");                                   // already in: the row stays locked
        assertFalse(((android.widget.CheckBox) inRow("乙", "cb_friend")).isChecked());
        app.tap("丙");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        assertNotNull(server.store().planMember(plan.planid, friend.uid));
        assertNull(server.store().planMember(plan.planid, stranger.uid));
        // The count of three is me, joined and friend.
        assertTrue(app.describe(), app.waitFor(() -> "3人".equals(text("member_num_tv")), 3000));
        // The newest notice goes to the added friend and has noticetype 1.
        Store.Notice n = server.store().notices.get(server.store().notices.size() - 1);
        assertEquals(friend.uid, n.uid);
        assertEquals(1, n.noticetype);
    }

    @Test
    public void aFriendFoundByTheSearchInATickedRowStartsUnticked() {
        Store.User me = user("13700000631", "甲");
        Store.User first = user("13700000632", "丙");
        Store.User found = user("13700000633", "戊");
        Store.Plan plan = plan(me, "读书会");
        befriend(me, first);
        befriend(me, found);
        signIn(me);
        openDetail("读书会");
        tapTileFromEnd(2);
        assertTrue(app.describe(), app.waitForActivity(InsertFriendPeopleActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("丙") != null, 3000));
        // The first row, 丙's, is ticked before searching; after the search 戊 takes that row and
        // must not inherit the tick.
        app.tap(((RecyclerView) app.require("friend_rv")).getChildAt(0));
        app.type("etSearch", "戊");
        app.enter("etSearch");
        assertTrue(app.describe(), app.waitFor(() -> app.find("丙") == null, 3000));
        assertFalse(((android.widget.CheckBox) inRow("戊", "cb_friend")).isChecked());
        // Ticking now adds only 戊, the one person chosen after the search.
        app.tap(((RecyclerView) app.require("friend_rv")).getChildAt(0));
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        assertNotNull(server.store().planMember(plan.planid, found.uid));
    }

    @Test
    public void ownerRemovesAMember() {
        Store.User me = user("13700000611", "甲");
        Store.User other = user("13700000612", "乙");
        Store.User third = user("13700000613", "丙丁");
        Store.Plan plan = plan(me, "读书会", other, third);
        signIn(me);
        openDetail("读书会");
        tapTileFromEnd(1);
        assertTrue(app.describe(), app.waitForActivity(ReduceCalendarMemberActivity.class, 3000));
        app.tap("完成");                                   // nothing chosen: nothing sent
        assertTrue(app.current() instanceof ReduceCalendarMemberActivity);
        app.type("etSearch", "丙");                         // found by the search, in the owner's old row
        app.enter("etSearch");
        // Waits until the search has narrowed the list before ticking a row.
        assertTrue(app.describe(), app.waitFor(() -> app.find("乙") == null, 3000));
        tapInRow("丙丁", "cb_friend");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // Only the ticked member leaves the calendar; the other keeps their place and the count
        // falls to two.
        assertNull(server.store().planMember(plan.planid, third.uid));
        assertNotNull(server.store().planMember(plan.planid, other.uid));
        assertTrue(app.describe(), app.waitFor(() -> "2人".equals(text("member_num_tv")), 3000));
        // A removal leaves its newest notice with noticetype 2.
        assertEquals(2, server.store().notices.get(server.store().notices.size() - 1).noticetype);
    }

    @Test
    public void invitationHubImportsTheMembersOfAnotherOfMyCalendars() {
        Store.User me = user("13700000621", "甲");
        Store.User a = user("13700000622", "乙");
        Store.User b = user("13700000623", "丙");
        // target already holds a, so importing 跑步群 must add b once, leave a's role at 1, and end
        // with three members in all.
        Store.Plan target = plan(me, "读书会", a);
        plan(me, "跑步群", a, b);
        signIn(me);
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        // Passing false opens the drawer without animation, so a single settle is enough before
        // tapping inside it.
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        tapInRow("读书会", "btnTop");
        app.tap("邀请成员");
        assertTrue(app.describe(), app.waitForActivity(InvalitePeoPleActivity.class, 3000));
        app.tap("从App内添加");
        assertTrue(app.describe(), app.waitForActivity(InsertPeopleActivity.class, 3000));
        app.tap("从我的群日历导入成员");
        assertTrue(app.describe(), app.waitForActivity(InsertCalendarMemberActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.find("跑步群") != null, 3000));
        // 跑步群's member count of three includes me as well as a and b.
        assertEquals("(3)", String.valueOf(((android.widget.TextView) inRow("跑步群", "calendar_member_tv")).getText()));
        app.tap("跑步群");
        app.tap("完成");
        assertNotNull(server.store().planMember(target.planid, b.uid));
        assertEquals(1, server.store().planMember(target.planid, a.uid).roletype);
        assertEquals(3, server.store().membersOf(target.planid).size());
        // tvleftbtn closes the success prompt and returns to the invitation screen.
        app.tap("tvleftbtn");                              // the success prompt: done adding
        assertTrue(app.describe(), app.waitForActivity(InvalitePeoPleActivity.class, 3000));
    }

    @Test
    public void joinRuleFromTheHomeDrawerIsSetOnTheChosenCalendar() {
        Store.User me = user("13700000631", "甲");
        Store.Plan plan = plan(me, "读书会");
        signIn(me);
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        // Tapping the calendar in the left drawer makes it the current one, which the right
        // drawer's 加入权限 entry then applies to.
        app.tap("读书会");
        dl.closeDrawer(Gravity.LEFT, false);
        dl.openDrawer(Gravity.RIGHT, false);
        app.settle();
        app.tap("加入权限");
        assertTrue(app.describe(), app.waitForActivity(SetCalendarPermissonActivity.class, 3000));
        app.tap("申请加入");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        // Choosing 申请加入 from the drawer path stores jointype 1 on the calendar picked in the left
        // drawer.
        assertEquals(1, plan.jointype);
    }
}
