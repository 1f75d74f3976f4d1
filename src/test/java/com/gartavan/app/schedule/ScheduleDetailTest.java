/*
 * Checks a schedule's detail screen. Every field stored on the server must appear in its view, and
 * the creator can mark the schedule finished. A member of a shared calendar can join and then
 * leave a schedule they were not part of. Data is arranged in the store before sign-in, and the
 * schedule is then opened from the home list and given time to load.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** A schedule's detail; marking it finished; joining one of a calendar I belong to. */
public class ScheduleDetailTest extends ScheduleTestBase {

    private String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }

    private void openFromHome(String title) {
        app.tap(title);
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
    }

    @Test
    public void detailShowsTheScheduleAndItsCreatorMarksItFinished() {
        Store.User me = user("13900000201", "小王");
        Store.User other = user("13900000202", "小赵");
        Store.Schedule s = schedule(me, me.defaultplanid, "项目周会", "09:30", other);
        // The fields are filled under the store lock. The JSON strings describe two reminder
        // types, one on-time reminder plus one 10 minutes before, and one contact.
        synchronized (server.store()) {
            s.remarks = "讨论上线计划";
            s.links = "http://example.com/doc";
            s.position = "三楼会议室";
            s.repeatoption = 3;
            s.isremind = 1;
            s.remindtypelist = "[{\"rtype\":1},{\"rtype\":2}]";
            s.remindlist = "[{\"isontime\":1,\"minute\":[{\"m\":10}],\"hour\":[],\"day\":[]}]";
            s.contactlist = "[{\"name\":\"前台\",\"mobile\":\"13800138000\"}]";
        }
        signIn("13900000201");
        openFromHome("项目周会");

        assertEquals("项目周会", text("schedule_title"));
        assertEquals("小王", text("release_man"));
        assertEquals("个人日历", text("plan_name"));
        assertEquals("讨论上线计划", text("schedule_remark"));
        assertEquals("http://example.com/doc", text("schedule_link_url"));
        assertEquals("三楼会议室", text("schedule_position_con"));
        assertEquals(today("09:30"), text("schedule_start_time"));
        // Repeat option 3 must show as weekly, and the two reminder types must be joined into one
        // label.
        assertEquals("每周", text("schedule_repeat_remind"));
        assertEquals("2", text("schedule_remind_num"));
        assertEquals("APP、短信提醒", text("schedule_remind_con_one"));
        // Reminder times are compared on their first 17 characters. The second one is the start
        // minus 10 minutes, so 09:30 becomes 09:20.
        assertEquals(today("09:30").substring(0, 17), text("schedule_remind_time_one"));
        assertEquals(today("09:20").substring(0, 17), text("schedule_remind_time_two"));
        assertEquals("前台", text("schedule_user_name"));
        // The count covers the creator and the other participant.
        assertEquals("2", text("schedule_people_num_tv"));

        app.tap("标记完成");
        // Marking finished sets the creator's own membership to 1, while the other participant's
        // stays at 2.
        assertEquals(1, server.store().scheduleMember(s.scheduleid, me.uid).isfinish);
        assertEquals(2, server.store().scheduleMember(s.scheduleid, other.uid).isfinish);
    }

    @Test
    public void aCalendarMemberJoinsAScheduleAndSeesItsParticipantsInTheDrawer() {
        Store.User me = user("13900000211", "小孙");
        Store.User owner = user("13900000212", "小钱");
        Store.Plan team = sharedPlan(owner, "读书会", 1, me);
        Store.Schedule s = schedule(owner, team.planid, "读书分享", "19:00");
        signIn("13900000211");
        openFromHome("读书分享");

        // Before joining, the state button offers to join and no menu is shown. After joining, it
        // reads mark finished and the comment box appears.
        assertEquals("我要参加日程", text("schedule_state_set"));
        assertNull("no menu before joining", app.find("更多"));
        app.tap("我要参加日程");
        assertNotNull(server.store().scheduleMember(s.scheduleid, me.uid));
        assertEquals("标记完成", text("schedule_state_set"));
        assertNotNull(app.find("写评论…"));

        // the right drawer lists the participants; a swipe from the edge opens it
        ((DrawerLayout) app.require("dl")).openDrawer(GravityCompat.END, false);
        app.settle();
        // Two participants: the owner and the member who just joined.
        assertEquals("参与人(2)", text("calendar_member_num_tv"));
        assertNotNull(app.find("小钱"));
        assertNull("a plain participant cannot invite", app.find("邀请新成员"));
        // exit_schedule in the drawer removes the membership, and the state button goes back to
        // join.
        app.tap("exit_schedule");
        assertNull(server.store().scheduleMember(s.scheduleid, me.uid));
        assertEquals("我要参加日程", text("schedule_state_set"));
    }
}
