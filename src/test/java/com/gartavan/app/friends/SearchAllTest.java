/*
 * Checks the combined search screen opened from the shared tab. An empty word lists every friend,
 * calendar and schedule, and typing in etSearch filters all three sections. Tapping a hit opens
 * its friend, calendar or schedule screen. Data is put into the server store through user,
 * befriend, plan and schedule before signIn. The counts show the section limit: with four matches
 * a section lists three rows and shows its more link, and with one match the link stays hidden.
 */
package com.gartavan.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CalendarDetailActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.SearchAllActivity;
import com.gartavan.app.ui.home.activity.SearchAllCalendarActivity;
import com.gartavan.app.ui.home.activity.SearchAllFriendListActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.SearchAllScheduleListActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** One search over friends, calendars and schedules; each section's "more" list. */
public class SearchAllTest extends FriendsTestBase {

    private void openSearch() {
        openSharedTab();
        app.tap("search_rl");
        assertTrue(app.describe(), app.waitForActivity(SearchAllActivity.class, 3000));
        // Lets pending work finish, so the first lists are loaded before the tests look for rows.
        app.settle();
    }

    private boolean shown(int id) {
        // The id must exist on the current activity, or findViewById returns null and this throws.
        return app.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aWordFindsMatchingFriendsCalendarsAndSchedulesWhichOpenTheirScreens() {
        Store.User me = user("13900196001", "阿明");
        Store.User zhang = user("13900196002", "张三");
        befriend(me, zhang);
        befriend(me, user("13900196003", "李雷"));
        user("13900196004", "张七");                          // not a friend
        Store.Plan club = plan(me, "张家读书会");
        plan(me, "跑步群");
        // Schedule times are given as yyyy年MM月dd日 HH:mm:ss strings.
        Store.Schedule dinner = schedule(me, "张罗聚餐", "2030年05月01日 18:00:00");
        schedule(me, "开会", "2030年05月02日 09:00:00");
        signIn(me);
        openSearch();
        // the empty word at first: everything
        assertTrue(app.describe(), app.waitFor(() -> app.find("李雷") != null, 3000));
        app.require("跑步群");
        app.require("开会");

        search("etSearch", "张");
        // Waiting for 李雷 to vanish proves the filter has run before rows are counted.
        assertTrue(app.describe(), app.waitFor(() -> app.find("李雷") == null, 3000));
        assertEquals(1, rows(R.id.friend_rv));
        app.require("张三");
        // 张七 contains 张 but is not a friend, so friend hits come only from the user's friends.
        assertNull(app.find("张七"));
        assertEquals(1, rows(R.id.calendar_rv));
        app.require("张家读书会");
        assertEquals(1, rows(R.id.schedule_rv));
        app.require("张罗聚餐");
        // One match per section leaves nothing over, so none of the three more links shows.
        assertTrue(!shown(R.id.friend_more_tv) && !shown(R.id.calendar_more_tv) && !shown(R.id.schedule_more_tv));

        app.tap("张三");
        assertTrue(app.describe(), app.waitForActivity(FriendInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> "张三".equals(text("user_name_tv")), 3000));
        // Back returns to the search screen with 张 still applied, so the calendar hit can be
        // tapped next.
        app.back();
        app.tap("张家读书会");
        assertTrue(app.describe(), app.waitForActivity(CalendarDetailActivity.class, 3000));
        // The calendar screen gets the plan id under EXTRA_PLAN_ID; the default 0 makes a missing
        // extra fail the comparison.
        assertEquals(club.planid, app.current().getIntent().getIntExtra(com.gartavan.app.comment.AppExtrats.EXTRA_PLAN_ID, 0));
        app.back();
        app.tap("张罗聚餐");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        // Schedules use the plain extra key scheduleid.
        assertEquals(dinner.scheduleid, app.current().getIntent().getIntExtra("scheduleid", 0));
    }

    @Test
    public void wordsThatMatchNothingHideEverySectionAndTheClearIconBringsAllBack() {
        Store.User me = user("13900196011", "阿明");
        befriend(me, user("13900196012", "李雷"));
        signIn(me);
        openSearch();
        assertTrue(app.describe(), app.waitFor(() -> app.find("李雷") != null, 3000));
        search("etSearch", "没有这个词");
        // Waits on the friend section, since results appear after typing, then checks the other
        // two sections at once.
        assertTrue(app.describe(), app.waitFor(() -> !shown(R.id.friend_ll), 3000));
        assertTrue(!shown(R.id.calendar_ll) && !shown(R.id.schedule_ll));
        // The clear icon empties the field and brings back the unfiltered lists.
        app.tap("delete_et_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("李雷") != null, 3000));
        assertEquals("", text("etSearch"));
    }

    @Test
    public void moreListsShowEveryMatchOfTheWordAndNothingElse() {
        Store.User me = user("13900196021", "阿明");
        for (int i = 1; i <= 4; i++) {
            // For i from 1 to 4 this creates friends 张1..张4 (phones ending 31..34), plans 读书1..读书4
            // and schedules 聚餐1..聚餐4 on days 01..04; the single digit keeps the 0 prefix valid.
            befriend(me, user("1390019603" + i, "张" + i));
            plan(me, "读书" + i);
            schedule(me, "聚餐" + i, "2030年05月0" + i + "日 18:00:00");
        }
        // One non-matching item per kind shows that the more lists filter rather than list
        // everything.
        befriend(me, user("13900196039", "李雷"));
        plan(me, "跑步群");
        schedule(me, "开会", "2030年05月09日 09:00:00");
        signIn(me);
        openSearch();

        search("etSearch", "张");
        assertTrue(app.describe(), app.waitFor(() -> shown(R.id.friend_more_tv), 3000));
        // Four friends match 张, yet the section lists only three rows and shows its more link.
        assertEquals(3, rows(R.id.friend_rv));
        app.tap("friend_more_tv");
        assertTrue(app.describe(), app.waitForActivity(SearchAllFriendListActivity.class, 3000));
        // The more list uses the same friend_rv id, so rows now counts the new screen's list.
        assertTrue(app.describe(), app.waitFor(() -> rows(R.id.friend_rv) == 4, 3000));
        assertNull(app.find("李雷"));
        app.back();

        // The next search replaces the word on the search screen after coming back.
        search("etSearch", "读书");
        assertTrue(app.describe(), app.waitFor(() -> shown(R.id.calendar_more_tv), 3000));
        app.tap("calendar_more_tv");
        assertTrue(app.describe(), app.waitForActivity(SearchAllCalendarActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> rows(R.id.calendar_rv) == 4, 3000));
        assertNull(app.find("跑步群"));
        app.back();

        search("etSearch", "聚餐");
        assertTrue(app.describe(), app.waitFor(() -> shown(R.id.schedule_more_tv), 3000));
        app.tap("schedule_more_tv");
        assertTrue(app.describe(), app.waitForActivity(SearchAllScheduleListActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> rows(R.id.schedule_rv) == 4, 3000));
        // The fourth match is in the more list, beyond the three rows a section shows.
        assertNotNull(app.find("聚餐4"));
        assertNull(app.find("开会"));
    }
}
