/*
 * Drives the chat screen where a typed or spoken sentence becomes an unsaved schedule card. The
 * tests set the card's reminder and start time, save it, open its detail or editor, cancel it, and
 * check what reaches the server's store. pickDay rolls the time picker one day at a time.
 * reminderOf finds a given card's reminder text when several cards are on screen. Speech is fed
 * through the asr.text system property, which the base class clears after each test.
 */
package com.gartavan.app.imschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.activity.EditScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A typed or spoken sentence becomes a schedule card; set its time and reminder, save, open, edit. */
public class ChatScheduleTest extends ChatScheduleTestBase {

    /** In the open time picker: rolls the day wheel to the given day of this month. */
    private void pickDay(int day) {
        // Each pass moves the wheel by one day, so 31 passes reach any day of the month from any
        // start.
        for (int i = 0; i < 31; i++) {
            // The picker's header reads yyyy年MM月dd日, so characters 8 and 9 are the day.
            int current = Integer.parseInt(text("set_start_time").substring(8, 10));
            if (current == day) {
                return;
            }
            // Taps the neighbouring day label. For example, with 17 showing and 20 wanted, it taps
            // "18日".
            app.tap((current < day ? current + 1 : current - 1) + "日");
        }
    }

    @Test
    public void typedSentenceIsRemindedTimedSavedOpenedAndShownOnItsDay() {
        Store.User me = signIn(user("13900007001", "小七"));
        app.tap("right_iv");
        app.tap("创建日程");
        send("和老王打羽毛球");
        assertEquals("和老王打羽毛球", text("schedule_title_tv"));
        assertEquals("个人日程", text("schedule_bane_tv"));

        // reminder first, then the time: the card keeps the reminder's words
        app.tap("schedule_notice_type_tv");
        app.tap("ontime_tv");
        app.tap("remindsave_iv");
        assertEquals("正点，提前5分钟", text("schedule_notice_type_tv"));
        // Chooses the 20th, or the 21st when today is the 20th, so the chosen day always differs
        // from today's.
        int day = LocalDate.now().getDayOfMonth() == 20 ? 21 : 20;
        app.tap("schedule_time_tv");
        pickDay(day);
        app.tap("tv_finish");
        // Turns the ISO form yyyy-MM-dd into yyyy年MM月dd日. The first dash becomes 年, the second
        // becomes 月, and 日 is appended.
        String date = LocalDate.now().withDayOfMonth(day).toString().replaceFirst("-", "年").replace("-", "月") + "日";
        assertTrue(text("schedule_time_tv"), text("schedule_time_tv").startsWith(date));
        assertEquals("正点，提前5分钟", text("schedule_notice_type_tv"));

        app.tap("save_tv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("恭喜您日程创建成功!") != null, 3000));
        // A saved card loses its save button.
        assertNull(app.find("save_tv"));
        Store.Schedule s = server.store().schedules.get(0);
        assertEquals("和老王打羽毛球", s.title);
        assertEquals(me.defaultplanid, s.planid);
        assertTrue(s.starttime, s.starttime.startsWith(date));
        // remindlist stores the on-time choice as isontime 1 and the default reminder as m 5, the
        // same two the card shows in words.
        assertTrue(s.remindlist, s.remindlist.contains("\"isontime\":1") && s.remindlist.contains("\"m\":5"));

        app.tap("查看详情");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        assertEquals("和老王打羽毛球", text("schedule_title"));
        app.back();
        app.tap("left_iv");
        assertTrue(app.waitForActivity(MainActivity.class, 3000));
        // Tapping the day number on the main screen's calendar lists that day's schedules.
        app.tap(String.valueOf(day));
        assertTrue(app.describe(), app.waitFor(() -> app.find("和老王打羽毛球") != null, 3000));
    }

    @Test
    public void savedCardOpensTheEditorAndTheEditReplacesTheSchedule() {
        signIn(user("13900007011", "小八"));
        app.tap("add_schedule_iv");
        send("交水电费");
        app.tap("schedule_time_tv");
        app.tap("tv_finish");
        app.tap("save_tv");
        // edit_iv only appears on a card once it has been saved.
        assertTrue(app.describe(), app.waitFor(() -> app.find("edit_iv") != null, 3000));

        app.tap("edit_iv");
        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
        assertEquals("交水电费", text("title_content"));
        app.type("title_content", "交水电燃气费");
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        // Still one schedule: the edit replaces the saved one instead of adding another.
        assertEquals(1, server.store().schedules.size());
        assertEquals("交水电燃气费", server.store().schedules.get(0).title);
        assertTrue(app.describe(), app.waitFor(() -> app.find("交水电燃气费") != null, 3000));
    }

    @Test
    public void unheardSpeechAsksAgainSpeechFillsTheCardWhichNeedsATimeAndCanBeCancelled() {
        signIn(user("13900007021", "小九"));
        app.tap("to_create_tv");
        app.tap("emotion_voice");
        // With asr.text unset, recognition hears nothing. The app asks again and makes no card.
        hold("voice_text");
        assertTrue(app.describe(), app.waitFor(() -> app.find("没听清，请您再说一次。") != null, 3000));
        assertNull(app.find("save_tv"));

        System.setProperty("asr.text", "周五晚上吃火锅");
        hold("voice_text");
        assertTrue(app.describe(), app.waitFor(() -> app.find("save_tv") != null, 3000));
        assertEquals("周五晚上吃火锅", text("schedule_title_tv"));
        // speaking again while the card is pending rewrites that card
        System.setProperty("asr.text", "周六晚上吃火锅");
        // hold settles by itself, so the pending card's title can be read straight away.
        hold("voice_text");
        assertEquals("周六晚上吃火锅", text("schedule_title_tv"));
        assertNull("no detail for an unsaved card", app.find("查看详情"));

        app.tap("save_tv");
        // Saving without a start time only raises a toast. Nothing reaches the store.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().schedules.isEmpty());
        app.tap("cancel_tv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("您已取消该日程!") != null, 3000));
        // A cancelled card is marked 已取消 and loses both its save and detail entries.
        assertNotNull(app.find("已取消"));
        assertNull(app.find("save_tv"));
        assertNull(app.find("查看详情"));
    }

    /** The reminder words on the card whose title is given. */
    private String reminderOf(String title) {
        View card = app.require(title);
        // Walks up from the title's view to the nearest ancestor that holds a reminder view, which
        // is the card that carries this title.
        while (card.findViewById(R.id.schedule_notice_type_tv) == null) {
            card = (View) card.getParent();
        }
        return String.valueOf(((TextView) card.findViewById(R.id.schedule_notice_type_tv)).getText());
    }

    @Test
    public void aSecondCardStartsFromTheDefaultReminderAndOnlyItChanges() {
        signIn(user("13900007031", "小十"));
        app.tap("add_schedule_iv");
        send("早上跑步");
        app.tap("schedule_time_tv");
        app.tap("tv_finish");
        app.tap("schedule_notice_type_tv");
        app.tap("ontime_tv");
        app.tap("remindsave_iv");
        app.tap("save_tv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("恭喜您日程创建成功!") != null, 3000));

        send("晚上游泳");
        app.tap("schedule_time_tv");
        app.tap("tv_finish");
        // The second card starts from the default 5-minute reminder, not the first card's on-time
        // choice.
        assertEquals("提前5分钟", reminderOf("晚上游泳"));
        app.tap("schedule_notice_type_tv");
        app.tap("tenminuteago_rl");
        app.tap("remindsave_iv");
        // Adding 10 minutes appends to the words already there, so only the ending is checked.
        assertTrue(reminderOf("晚上游泳"), reminderOf("晚上游泳").endsWith("提前5分钟，提前10分钟"));
        app.tap("save_tv");
        assertTrue(app.waitFor(() -> server.store().schedules.size() == 2, 3000));
        // Index 1 is the second save.
        String remind = server.store().schedules.get(1).remindlist;
        assertTrue(remind, remind.contains("\"m\":10"));

        ((RecyclerView) app.require("chat_list")).scrollToPosition(0);
        app.settle();
        // Changing the second card's reminder left the first card's words as they were.
        assertEquals("正点，提前5分钟", reminderOf("早上跑步"));
    }
}
