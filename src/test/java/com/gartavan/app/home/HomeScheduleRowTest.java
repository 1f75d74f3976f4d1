package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.junit.Test;

import java.time.LocalDate;

/** A home schedule row's swipe menu joins, leaves and deletes; a tap opens the detail. */
public class HomeScheduleRowTest extends HomeTestBase {

    @Test
    public void swipeMenuJoinsLeavesAndDeletesAndATapOpensTheDetail() {
        Store.User me = addUser("13900000201", "小陈");
        Store.User captain = addUser("13900000202", "队长");
        Store.Plan team = addPlan(captain, "球队");
        join(team, me, 1);
        Store.Schedule match = addSchedule(captain, team.planid, "周赛", LocalDate.now(), "15:00");
        Store.Schedule checkup = addSchedule(me, me.defaultplanid, "体检", LocalDate.now(), "08:00");
        signIn(me);

        // a schedule of my calendar that I am not in: it can be joined, not deleted
        View row = row("周赛");
        assertTrue(row.findViewById(R.id.not_join_tv).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.delete_schedule_tv).getVisibility());
        tapInMenu("周赛", R.id.exit_schedule_tv, "加入日程");
        assertNotNull(server.store().scheduleMember(match.scheduleid, me.uid));
        assertEquals(View.GONE, row("周赛").findViewById(R.id.not_join_tv).getVisibility());

        tapInMenu("周赛", R.id.exit_schedule_tv, "退出日程");
        assertNull(server.store().scheduleMember(match.scheduleid, me.uid));
        assertTrue(row("周赛").findViewById(R.id.not_join_tv).isShown());

        // my own schedule can be deleted
        tapInMenu("体检", R.id.delete_schedule_tv, "删除日程");
        assertNull(app.describe(), app.find("体检"));
        assertTrue(server.store().schedulesVisibleTo(me.uid).stream().noneMatch(s -> s.scheduleid == checkup.scheduleid));

        app.tap("周赛");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 5000));
        assertEquals(match.scheduleid, app.current().getIntent().getIntExtra("scheduleid", 0));
    }

    @Test
    public void theCreatorCannotLeaveTheirOwnSchedule() {
        Store.User me = addUser("13900000203", "小吴");
        Store.Plan club = addPlan(me, "书友会");
        Store.Schedule reading = addSchedule(me, club.planid, "读书会", LocalDate.now(), "20:00");
        signIn(me);
        tapInMenu("读书会", R.id.exit_schedule_tv, "退出日程");
        // the server refuses; the row stays mine
        pullDown("recyclerView");
        assertEquals(View.GONE, row("读书会").findViewById(R.id.not_join_tv).getVisibility());
        assertNotNull(server.store().scheduleMember(reading.scheduleid, me.uid));
    }

    /** The swipe-menu row of the day list that shows this schedule title. */
    private SwipeMenuLayout row(String title) {
        View v = app.require(title);
        while (!(v instanceof SwipeMenuLayout)) {
            v = (View) v.getParent();
        }
        return (SwipeMenuLayout) v;
    }

    /** Swipes the row open and taps one of its menu buttons, checking the button's label. */
    private void tapInMenu(String title, int button, String label) {
        swipeRowOpen(title);
        TextView b = row(title).findViewById(button);
        assertEquals(label, b.getText().toString());
        assertTrue(b.isShown());
        b.performClick();
        app.settle();
    }
}
