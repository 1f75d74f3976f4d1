/*
 * Drives creating a schedule from the home screen by voice. Each test sets the asr.text system
 * property to the words the speech screen should hear, holds the mic button, and then fills in the
 * AddScheduleActivity form before saving. Results are read back from the backend store's schedule
 * list. Speech and location properties are set inside each test and cleared after it, so every
 * test starts with nothing heard and no position.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavan.app.MainActivity;
import com.gartavan.app.baiduaudio.SpeakBaiduAudioActivity;
import com.gartavan.app.ui.schedule.activity.AddScheduleActivity;
import com.gartavan.server.Store;

import org.junit.After;
import org.junit.Test;

/** Speak a schedule on the home screen, then complete its form and save it. */
public class SpeakToCreateScheduleTest extends ScheduleTestBase {

    /**
     * System properties live for the whole JVM, so without clearing them a later test's hold on
     * the mic would hear this test's text.
     */
    @After
    public void silence() {
        System.clearProperty("asr.text");
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /**
     * Reads a TextView's current text by view id; String.valueOf turns a null text into the string
     * "null" rather than throwing.
     */
    private String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }

    @Test
    public void spokenTitleAndFormChoicesAreSavedToTheChosenCalendar() {
        // me is created before the plan so that sharedPlan can add me with role 2, while the owner
        // 老李 gets role 3 from the helper.
        Store.User me = user("13900000101", "小张");
        Store.Plan team = sharedPlan(user("13900000102", "老李"), "项目组", 2, me);
        signIn("13900000101");

        app.tap("today_schedule");
        assertTrue(app.waitForActivity(SpeakBaiduAudioActivity.class, 3000));
        // Set after the speech screen is open and before the hold, so that this press and release
        // is what yields the recognised text.
        System.setProperty("asr.text", "周五下午开评审会");
        hold("speak_iv");
        assertTrue(app.describe(), app.waitForActivity(AddScheduleActivity.class, 3000));
        assertEquals("周五下午开评审会", text("schedule_set_title"));

        app.tap("notify_set_time");
        app.tap("tv_finish");
        // The time field must show a four-digit year, two-digit month and day, then hours and
        // minutes, with no seconds.
        assertTrue(text("notify_set_time").matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
        app.tap("tv1");
        app.tap("ontime_tv");
        app.tap("remindsave_iv");
        // On-time plus five minutes early; these reappear in the saved remindlist as isontime 1
        // and m 5.
        assertEquals("正点，提前5分钟", text("notify_set_nums"));
        app.tap("tv2");
        app.tap("每天");
        app.tap("确定");
        app.tap("tv3");
        app.tap("项目组");
        app.tap("确定");
        app.tap("tv7");
        app.type("bottom_et", "带上样机");
        app.tap("完成");
        app.tap("tv8");
        app.type("bottom_et", "http://example.com/review");
        app.tap("完成");
        app.tap("save_tv");

        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        // No schedule was seeded in this test, so the one just saved is the store's first.
        Store.Schedule s = server.store().schedules.get(0);
        assertEquals("周五下午开评审会", s.title);
        assertEquals("the calendar chosen in the form", team.planid, s.planid);
        assertEquals(2, s.repeatoption);
        assertEquals("带上样机", s.remarks);
        assertEquals("http://example.com/review", s.links);
        assertEquals(1, s.isremind);
        assertTrue(s.remindlist, s.remindlist.contains("\"isontime\":1") && s.remindlist.contains("\"m\":5"));
        // The saving user becomes the schedule's member with role 3, the same role the schedule
        // helper gives a creator.
        assertEquals(3, server.store().scheduleMember(s.scheduleid, me.uid).roletype);
    }

    @Test
    public void unheardSpeechStaysThenFormMicAndKeyboardSetTheTitleAPlaceIsPickedAndATimeIsNeeded() {
        signIn("13900000111");
        app.tap("today_schedule");
        // asr.text was cleared after the last test, so this hold hears nothing and the form must
        // not open.
        hold("speak_iv");
        assertTrue("nothing heard: no form", app.current() instanceof SpeakBaiduAudioActivity);

        // The first hold opens the form with 买菜; the second hold, made inside the form, replaces
        // the title with the newer text.
        System.setProperty("asr.text", "买菜");
        hold("speak_iv");
        assertTrue(app.waitForActivity(AddScheduleActivity.class, 3000));
        System.setProperty("asr.text", "下班去买菜");
        hold("speak_iv");
        assertEquals("下班去买菜", text("schedule_set_title"));

        EditText input = (EditText) app.require("input_et");
        input.setText("周末大扫除");
        // Sending from the keyboard sets the title just as speech does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        app.settle();
        assertEquals("周末大扫除", text("schedule_set_title"));

        // With no start time the save is refused: the form stays open and the store keeps no
        // schedule.
        app.tap("save_tv");
        assertTrue("no start time: not saved", app.current() instanceof AddScheduleActivity);
        assertTrue(server.store().schedules.isEmpty());

        // These give the place picker a position; the saved latitude is then checked to begin with
        // 39.9.
        System.setProperty("location.lat", "39.9087");
        System.setProperty("location.lng", "116.3975");
        app.tap("tv6");
        app.tap("故宫博物院");
        app.tap("完成");
        app.tap("notify_set_time");
        app.tap("tv_finish");
        app.tap("save_tv");
        assertTrue(app.waitForActivity(MainActivity.class, 3000));
        Store.Schedule s = server.store().schedules.get(0);
        assertEquals("周末大扫除", s.title);
        assertEquals("故宫博物院", s.position);
        assertTrue(s.latitude, s.latitude.startsWith("39.9"));
        // Lets the main screen finish reloading before its list is searched for the new title.
        app.settle();
        assertTrue(app.describe(), app.find("周末大扫除") != null);
    }
}
