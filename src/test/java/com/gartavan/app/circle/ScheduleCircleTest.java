/*
 * Seeds the backend store with users, a shared plan and schedules, then walks the schedule circle
 * screens through the app driver. It checks which rows show on the one-off tab and on the
 * repeating tab, that thumbnails open the photo pager at the right picture, and that the list
 * loads in pages of 20 without duplicates. Fields changed after a schedule is created are written
 * while holding the store's monitor, as the shared base's helpers do.
 */
package com.gartavan.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartavan.app.schedule.ScheduleTestBase;
import com.gartavan.app.ui.schedule.activity.ScheduleCircleScrollingActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleFixCoordinatorLayoutActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import me.iwf.photopicker.PhotoPagerActivity;

/** My schedule circle, one-off and repeating schedules, from the discover tab and the home title bar. */
public class ScheduleCircleTest extends ScheduleTestBase {

    @Test
    public void theCircleFromDiscoverListsMyOneOffAndRepeatingSchedulesApart() {
        Store.User me = user("13900000601", "小周");
        Store.User other = user("13900000602", "小吴");
        Store.Plan club = sharedPlan(other, "跑步团", 1, me);
        // Only this club schedule names me as a participant; the third club schedule below has
        // none, so it must stay off my circle.
        Store.Schedule run = schedule(other, club.planid, "晨跑", "06:30", me);
        Store.Schedule yoga = schedule(me, me.defaultplanid, "瑜伽课", "19:00");
        schedule(other, club.planid, "没参加的比赛", "08:00");
        // Picture URLs point at the running test server's uploads path, so the pager can be
        // checked against the exact URL.
        String pic = "http://localhost:" + server.port() + "/uploads/";
        synchronized (server.store()) {
            run.position = "奥森公园";
            // piclist is a JSON array of objects with a pic field: one picture for the run and two
            // for the yoga class.
            run.piclist = "[{\"pic\":\"" + pic + "a.png\"}]";
            // Setting repeatoption makes the yoga class a repeating schedule for this test; the
            // label shown for it is asserted on the repeating tab.
            yoga.repeatoption = 3;
            yoga.piclist = "[{\"pic\":\"" + pic + "b.png\"},{\"pic\":\"" + pic + "c.png\"}]";
        }
        signIn("13900000601");
        app.tap("tab_discover");
        app.tap("item_rv1");
        assertTrue(app.describe(), app.waitForActivity(ScheduleCircleScrollingActivity.class, 3000));
        app.settle();

        assertNotNull(app.describe(), app.find("晨跑"));
        assertEquals("each row once", 1, ((RecyclerView) app.require("single_schedule_rv")).getAdapter().getItemCount());
        assertNotNull(app.find("奥森公园"));
        assertNotNull(app.find("跑步团"));
        assertNull("repeating ones are on the other tab", app.find("瑜伽课"));
        assertNull("only the ones I take part in", app.find("没参加的比赛"));

        // This is the run's only thumbnail, so the pager must open on picture a.
        app.tap("single_img_iv");
        assertTrue(app.describe(), app.waitForActivity(PhotoPagerActivity.class, 3000));
        assertNotNull(app.find(pic + "a.png"));
        app.back();
        assertTrue(app.waitForActivity(ScheduleCircleScrollingActivity.class, 3000));

        app.tap("重复日程");
        assertNotNull(app.describe(), app.find("瑜伽课"));
        assertNotNull(app.find("每周"));
        assertNull(app.find("晨跑"));
        // The #2 suffix picks the second view with this id, which is the yoga class's second
        // photo, so the pager must show c.png rather than b.png.
        app.tap("schedule_circle_photo#2");
        assertTrue(app.describe(), app.waitForActivity(PhotoPagerActivity.class, 3000));
        assertNotNull(app.find(pic + "c.png"));
        app.back();
        assertTrue(app.waitForActivity(ScheduleCircleScrollingActivity.class, 3000));

        app.tap("瑜伽课");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
    }

    @Test
    public void theCircleFromTheHomeTitleBarShowsAnEmptyTabAsEmpty() {
        Store.User me = user("13900000611", "小郑");
        schedule(me, me.defaultplanid, "看牙医", "15:00");
        signIn("13900000611");
        app.tap("right_schedule_iv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleFixCoordinatorLayoutActivity.class, 3000));
        // Gives the list load 2000 ms before the empty view's visibility is read.
        app.run(2000);
        assertNotNull(app.describe(), app.find("看牙医"));
        // With a one-off schedule present, the empty placeholder must be hidden.
        assertEquals(View.GONE, app.current().findViewById(com.gartavan.app.R.id.empty_rl).getVisibility());

        app.tap("重复日程");
        assertNull(app.describe(), app.find("看牙医"));
        // The repeating tab has no rows, so it shows its empty text instead of the one-off
        // schedule.
        assertNotNull(app.find("还没有日程"));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheListAndNoRowComesTwice() {
        Store.User me = user("13900000616", "小蔡");
        // 21 schedules at 01:00 through 21:00 make one full page of 20 plus one row left over for
        // the second page.
        for (int i = 1; i <= 21; i++) {
            schedule(me, me.defaultplanid, "打卡" + i, String.format("%02d:00", i));
        }
        signIn("13900000616");
        app.tap("right_schedule_iv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleFixCoordinatorLayoutActivity.class, 3000));
        RecyclerView list = (RecyclerView) app.require("recyclerView");
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 20, 4000));
        // The first row is number 21, the last one created, so the list runs newest first.
        assertEquals("latest first", "打卡21", ((android.widget.TextView) app.require("single_schedule_content_tv")).getText().toString());

        // Scrolling to the last loaded row (index 19) triggers the next page, which adds only the
        // 21st row.
        list.scrollToPosition(19);
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 21, 4000));
        // Reaching the end again must neither fetch the page twice nor duplicate rows: after 2500
        // ms the count is still 21.
        list.scrollToPosition(20);
        app.run(2500);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
