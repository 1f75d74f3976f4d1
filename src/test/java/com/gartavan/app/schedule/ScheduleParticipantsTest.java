/*
 * Checks the participant list reached from a schedule's detail. The activity title counts the
 * participants, creator included. The creator can remove a participant and invite members of the
 * shared calendar. A plain participant sees the list without either control. Each change is
 * checked against the server store and the list on screen.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.ui.schedule.activity.AddScheduleJoinerActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleJoinerActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** See a schedule's participants, remove one, invite calendar members. */
public class ScheduleParticipantsTest extends ScheduleTestBase {

    private void openParticipants(String title) {
        app.tap(title);
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        app.tap("schedule_people_rl");
        assertTrue(app.describe(), app.waitForActivity(ScheduleJoinerActivity.class, 3000));
    }

    @Test
    public void creatorRemovesAParticipantAndInvitesCalendarMembers() {
        Store.User me = user("13900000601", "组长");
        Store.User amy = user("13900000602", "艾米");
        Store.User ben = user("13900000603", "本杰");
        Store.Plan team = sharedPlan(me, "研发组", 1, amy, ben);
        Store.Schedule s = schedule(me, team.planid, "代码评审", "14:00", amy);
        signIn("13900000601");
        openParticipants("代码评审");
        // Two: the creator plus the one added participant.
        assertEquals("参与者(2)", String.valueOf(app.current().getTitle()));
        assertNotNull(app.find("创建者"));
        assertNotNull(app.find("艾米"));

        // With only one removable participant, this tap removes that one.
        app.tap("移除");
        assertNull(server.store().scheduleMember(s.scheduleid, amy.uid));
        assertNull(app.describe(), app.find("艾米"));

        app.tap("邀请参与者");
        assertTrue(app.describe(), app.waitForActivity(AddScheduleJoinerActivity.class, 3000));
        app.settle();
        app.tap("本杰");
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(ScheduleJoinerActivity.class, 3000));
        app.settle();
        assertNotNull(server.store().scheduleMember(s.scheduleid, ben.uid));
        // The invite adds the picked member. The removed participant does not come back, and the
        // title stays as it was.
        assertNull("keep the current ones plus the picked", server.store().scheduleMember(s.scheduleid, amy.uid));
        assertEquals("代码评审", s.title);
        assertNotNull(app.describe(), app.find("本杰"));
    }

    @Test
    public void aPlainParticipantSeesTheListButCannotRemoveOrInvite() {
        Store.User owner = user("13900000611", "队长");
        Store.User me = user("13900000612", "队员甲");
        Store.User other = user("13900000613", "队员乙");
        Store.Plan team = sharedPlan(owner, "球队", 1, me, other);
        schedule(owner, team.planid, "周日训练", "08:00", me, other);
        signIn("13900000612");
        openParticipants("周日训练");
        // Three: the owner plus both participants.
        assertEquals("参与者(3)", String.valueOf(app.current().getTitle()));
        assertNotNull(app.find("队员乙"));
        assertNull(app.find("邀请参与者"));
        assertNull(app.find("移除"));
    }
}
