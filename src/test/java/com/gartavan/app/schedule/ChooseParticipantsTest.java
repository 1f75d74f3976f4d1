/*
 * Tests choosing the participants of a new schedule that is dictated from the home screen.
 * speakForm gives the title through the asr.text property, sets the time and opens the participant
 * picker. The tests then pick people, save, and check memberships and notices in the server store.
 * Friends made in either direction are offered, and neither a stranger nor calendar members appear
 * when starting from the home screen.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.schedule.activity.AddScheduleActivity;
import com.gartavan.app.ui.schedule.activity.AddScheduleJoinerDialogActivity;
import com.gartavan.server.Store;

import org.junit.After;
import org.junit.Test;

/** Choose the participants of a schedule being created (my friends, from the home screen). */
public class ChooseParticipantsTest extends ScheduleTestBase {

    /**
     * Clears the dictated text after every test, so a failing test cannot pass it on to the next
     * one.
     */
    @After
    public void silence() {
        System.clearProperty("asr.text");
    }

    /**
     * Holding the speak button stands for speaking the title held in asr.text. Each step depends
     * on the screen the previous one opened, ending with tv4 opening the participant dialog.
     */
    private void speakForm(String title) {
        app.tap("today_schedule");
        System.setProperty("asr.text", title);
        hold("speak_iv");
        assertTrue(app.waitForActivity(AddScheduleActivity.class, 3000));
        app.tap("notify_set_time");
        app.tap("tv_finish");
        app.tap("tv4");
        assertTrue(app.describe(), app.waitForActivity(AddScheduleJoinerDialogActivity.class, 3000));
    }

    @Test
    public void pickedFriendsTakePartAndGetANotice() {
        Store.User me = user("13900000501", "小何");
        Store.User ann = user("13900000502", "安安");
        Store.User bob = user("13900000503", "波波");
        Store.User stranger = user("13900000504", "路人");
        befriend(me, ann);
        // Here the friendship is made from the other side. The friend stays off the schedule only
        // because he is not ticked.
        befriend(bob, me);
        signIn("13900000501");
        speakForm("周末聚餐");
        assertNull("only friends are offered", app.find("路人"));
        assertNull("from the home screen: friends only", app.find("日历成员"));
        app.tap("安安");
        app.tap("tvNegative");
        assertTrue(app.waitForActivity(AddScheduleActivity.class, 3000));
        app.tap("save_tv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));

        Store.Schedule s = server.store().schedules.get(0);
        assertNotNull(server.store().scheduleMember(s.scheduleid, ann.uid));
        assertNull(server.store().scheduleMember(s.scheduleid, bob.uid));
        assertNull(server.store().scheduleMember(s.scheduleid, stranger.uid));
        // Exactly one notice of type 1 must reach the picked friend.
        assertEquals(1, server.store().notices.stream().filter(n -> n.uid == ann.uid && n.noticetype == 1).count());
    }

    @Test
    public void selectAllFriendsLeavesOutTheUnticked() {
        Store.User me = user("13900000511", "小罗");
        Store.User ann = user("13900000512", "阿宁");
        Store.User bob = user("13900000513", "阿博");
        befriend(me, ann);
        befriend(me, bob);
        signIn("13900000511");
        speakForm("年终总结");
        // Select-all ticks every friend, and tapping one name then unticks that friend.
        app.tap("全选好友");
        app.tap("阿博");
        app.tap("tvNegative");
        app.tap("save_tv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));

        Store.Schedule s = server.store().schedules.get(0);
        assertNotNull(server.store().scheduleMember(s.scheduleid, ann.uid));
        assertNull(server.store().scheduleMember(s.scheduleid, bob.uid));
    }
}
