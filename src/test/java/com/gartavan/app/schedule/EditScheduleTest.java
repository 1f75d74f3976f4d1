/*
 * Walks through editing a schedule from its detail screen. Each change must reach both the server
 * store and the reloaded detail. The tests assert on the Store.Schedule object the server holds,
 * so checks on s read what the save wrote. Times are compared with today(...) for the given time.
 * Contact and remark input are checked on the edit screen before saving.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gartavan.app.ui.schedule.activity.EditScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleUserPhoneActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Edit a schedule from its detail; add a contact, a remark and a link; call the contact. */
public class EditScheduleTest extends ScheduleTestBase {

    /**
     * require fails when the view is absent, so the helper also acts as a presence check.
     */
    private String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }

    @Test
    public void editedTitleTimeRemarkLinkAndContactShowOnTheDetailAndTheContactIsDialled() {
        Store.User me = user("13900000301", "小周");
        Store.Schedule s = schedule(me, me.defaultplanid, "看牙医", "15:00");
        signIn("13900000301");
        app.tap("看牙医");
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.tap("更多");
        app.tap("编辑日程");
        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
        assertEquals("看牙医", text("title_content"));
        assertEquals("个人日历", text("calendar_content"));

        app.type("title_content", "复查牙齿");
        app.tap("start_time_top_rl");
        app.tap("16时");
        app.tap("tv_finish");
        // Picking hour 16 must give a start that ends in 16:00; on failure the message shows the
        // actual text.
        assertTrue(text("start_time_content"), text("start_time_content").endsWith(" 16:00"));

        app.tap("添加备注");
        // The backslash in the remark checks that unusual characters survive editing and saving
        // unchanged.
        app.type("bottom_et", "带上病历 D:\\notes");
        app.tap("完成");
        assertEquals("带上病历 D:\\notes", text("remarks_content"));
        app.tap("添加链接");
        app.type("bottom_et", "http://example.com/clinic");
        app.tap("完成");
        assertEquals("http://example.com/clinic", text("links_content"));

        app.tap("添加联系人");
        assertTrue(app.waitForActivity(ScheduleUserPhoneActivity.class, 3000));
        // A five-digit number is refused with a format toast and the screen stays open. A full
        // mobile number then saves the contact and returns to the edit screen.
        app.type("user_name_tv", "诊所");
        app.type("user_phone_tv", "12345");
        app.tap("保存联系人");
        assertEquals("手机号码的格式错误", ShadowToast.getTextOfLatestToast());
        app.type("user_phone_tv", "13912345678");
        app.tap("保存联系人");
        assertTrue(app.waitForActivity(EditScheduleActivity.class, 3000));
        assertEquals("诊所", text("contact_name"));

        // right_tv saves the edit and returns to the detail.
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        assertEquals("复查牙齿", s.title);
        assertEquals(today("16:00"), s.starttime);
        assertEquals("复查牙齿", text("schedule_title"));
        assertEquals("带上病历 D:\\notes", text("schedule_remark"));
        assertEquals("http://example.com/clinic", text("schedule_link_url"));
        assertEquals("诊所", text("schedule_user_name"));

        app.tap("拨打");
        // Calling the contact leaves the app, so the last recorded outside intent must be a DIAL
        // with a tel: URI.
        String dial = app.outsideIntents().get(app.outsideIntents().size() - 1);
        assertTrue(dial, dial.contains("android.intent.action.DIAL") && dial.contains("dat=tel:"));
    }

    @Test
    public void aRemarkClearedInTheEditLeavesTheDetail() {
        Store.User me = user("13900000321", "小钱");
        Store.Schedule s = schedule(me, me.defaultplanid, "交房租", "09:00");
        // Set before sign-in, so the detail opens with the remark shown.
        s.remarks = "转账给房东";
        signIn("13900000321");
        app.tap("交房租");
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        app.require("schedule_remark");
        app.tap("更多");
        app.tap("编辑日程");
        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
        app.tap("remarks_top_rl");
        // Confirming an empty remark must leave an empty string in the store, not null, and must
        // hide the remark view on the detail.
        app.type("bottom_et", "");
        app.tap("tvNegative");
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        assertEquals("", s.remarks);
        assertNull(app.describe(), app.find("schedule_remark"));
    }

    @Test
    public void anEndIsAddedToAScheduleThatHadNoneAndMustComeAfterTheStart() {
        Store.User me = user("13900000311", "小郭");
        Store.Schedule s = schedule(me, me.defaultplanid, "打羽毛球", "15:00");
        signIn("13900000311");
        app.tap("打羽毛球");
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.tap("更多");
        app.tap("编辑日程");
        assertTrue(app.waitForActivity(EditScheduleActivity.class, 3000));

        app.tap("start_time_top_rl");
        // Switching to the end time changes the label. Hour 14 is before the 15:00 start, so it is
        // refused with a toast, and 16 is then accepted.
        app.tap("check_end_time");
        assertEquals("结束", text("startorend_set"));
        app.tap("14时");
        assertEquals("结束日期不能早于或等于开始日期", ShadowToast.getTextOfLatestToast());
        app.tap("16时");
        assertEquals("16:00", text("set_end_minute"));
        app.tap("tv_finish");
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        assertEquals(today("16:00"), s.endtime);
        // Adding an end must leave the start at 15:00.
        assertEquals(today("15:00"), s.starttime);
        assertEquals(today("16:00"), text("schedule_end_time"));
    }
}
