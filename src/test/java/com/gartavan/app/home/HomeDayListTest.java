/*
 * Exercises the home day list. Schedules are put into the user's default plan, and the list shows
 * the picked day. Pulling down reloads the list and the message dot. Another day loads twenty rows
 * first and the rest on scrolling. The month pager jumps to the next month, and turn_today_iv
 * comes back to today. Two short tests check the plus popup's entries and the prompt on a day with
 * no schedules.
 */
package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.console.Swipe;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.time.LocalDate;

/** The home calendar shows the picked day's schedules; pull to refresh, load more, the message dot. */
public class HomeDayListTest extends HomeTestBase {

    @Test
    public void pickADayPullToRefreshAndLoadMore() {
        LocalDate today = LocalDate.now();
        // Picks a day of this month that is never today: day 3 when today is after the 14th,
        // otherwise day 20. For example, on the 10th the busy day is the 20th.
        LocalDate busy = today.withDayOfMonth(today.getDayOfMonth() > 14 ? 3 : 20);
        LocalDate nextMonth = today.plusMonths(1).withDayOfMonth(1);
        Store.User me = addUser("13900000101", "小林");
        addSchedule(me, me.defaultplanid, "晨跑", today, "07:00");
        for (int i = 1; i <= 25; i++) {
            // Times step by 15 minutes from 08:15: i=1 gives 08:15, i=4 gives 09:00 and i=25 gives
            // 14:15, so all 25 differ.
            addSchedule(me, me.defaultplanid, "会议" + i, busy, String.format("%02d:%02d", 8 + i / 4, i % 4 * 15));
        }
        addSchedule(me, me.defaultplanid, "月初例会", nextMonth, "09:00");
        signIn(me);
        assertNotNull(app.describe(), app.find("晨跑"));
        // The message dot is hidden while the user has no notice.
        assertEquals(View.GONE, app.current().findViewById(com.gartavan.app.R.id.left_msg_circle_iv).getVisibility());

        // a new schedule and a notice arrive; pulling the list down shows both
        addSchedule(me, me.defaultplanid, "补充训练", today, "09:00");
        // The notice is added straight into the store under its lock, with its id from
        // nextId("notice").
        synchronized (server.store()) {
            Store.Notice n = new Store.Notice();
            n.noticeid = server.store().nextId("notice");
            n.uid = me.uid;
            n.noticetitle = "你已被加入日历";
            n.createdAt = System.currentTimeMillis();
            server.store().notices.add(n);
        }
        pullDown("recyclerView");
        assertNotNull(app.describe(), app.find("补充训练"));
        assertEquals(View.VISIBLE, app.current().findViewById(com.gartavan.app.R.id.left_msg_circle_iv).getVisibility());

        // another day of this month: its first page, then the rest when scrolled to the end
        app.tap(String.valueOf(busy.getDayOfMonth()));
        assertNull(app.find("晨跑"));
        assertNotNull(app.describe(), app.find("会议1"));
        // Only the first page of 20 of the 25 rows is loaded at first.
        assertEquals(20, rows(com.gartavan.app.R.id.recyclerView));
        // Swipes up at most eight times and stops once all 25 rows are there, so a load that never
        // comes fails the assertion below instead of looping.
        for (int i = 0; i < 8 && rows(com.gartavan.app.R.id.recyclerView) < 25; i++) {
            Swipe.swipe(app, "recyclerView", "up");
        }
        assertEquals(25, rows(com.gartavan.app.R.id.recyclerView));

        // next month's page selects its first day
        app.tap("to_next_page");
        // The title has no zero padding; month 5 shows as 5月, not 05月.
        assertEquals(nextMonth.getYear() + "年" + nextMonth.getMonthValue() + "月",
                ((TextView) app.require("content_date")).getText().toString());
        assertNotNull(app.describe(), app.find("月初例会"));

        // back to today
        app.tap("turn_today_iv");
        assertNotNull(app.describe(), app.find("晨跑"));
        // to_create_tv is absent because today has schedules.
        assertNull(app.find("to_create_tv"));
    }

    @Test
    public void thePlusPopupOffersTheCreateScreens() {
        signIn("13900000103");
        app.tap("更多");
        assertEquals("[创建日程, 添加朋友, 群日历, 扫一扫]", popupItems());
        app.tap("群日历");
        assertTrue(app.describe(), app.waitForActivity(CreateShareCalendaActivity.class, 5000));
    }

    @Test
    public void aDayWithoutSchedulesShowsTheCreatePrompt() {
        signIn("13900000102");
        assertTrue(app.describe(), app.find("to_create_tv").isShown());
        assertEquals(0, rows(com.gartavan.app.R.id.recyclerView));
    }

    private String popupItems() {
        RecyclerView list = (RecyclerView) app.require("popup_list");
        StringBuilder sb = new StringBuilder("[");
        // Only bound child rows are read, so all four entries must fit in the popup.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(com.gartavan.app.R.id.text);
            sb.append(i == 0 ? "" : ", ").append(t.getText());
        }
        return sb.append("]").toString();
    }
}
