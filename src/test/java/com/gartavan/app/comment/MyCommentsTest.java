/*
 * Seeds comments and replies by two users on two schedules and checks the comment list on the mine
 * tab. The list shows only what the signed-in user wrote, each with its schedule's title and
 * remarks, newest first. Each entry can be deleted there, comments of a deleted schedule drop out,
 * and the list pages at 20. The private find searches the view found by id, itself included, depth
 * first for the first view of a given type.
 */
package com.gartavan.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartavan.app.MainActivity;
import com.gartavan.app.ui.home.activity.MyEvaluationListActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** The comments and replies I wrote, from the mine tab; deleting them there. */
public class MyCommentsTest extends CommentTestBase {

    @Test
    public void myCommentsListShowsWhatIWroteWithItsScheduleAndDeletesThem() {
        Store.User me = user("13900000691", "小吕");
        Store.User other = user("13900000692", "小施");
        Store.Schedule trip = schedule(other, other.defaultplanid, "周末露营", "09:00", me);
        Store.Schedule talk = schedule(other, other.defaultplanid, "技术分享", "14:00", me);
        synchronized (server.store()) {
            trip.remarks = "自带帐篷";
        }
        Store.Answer question = answer(other, trip, null, "谁开车");
        // My reply to the other user's question counts as mine, so it is listed with the trip's
        // details.
        answer(me, trip, question, "我开车");
        answer(me, talk, null, "期待");
        answer(other, talk, null, "不是我写的");
        signIn("13900000691");
        app.tap("tab_mine");
        app.tap("我的评论");
        assertTrue(app.describe(), app.waitForActivity(MyEvaluationListActivity.class, 3000));
        app.settle();

        // Row 1 is the newest, the talk comment; row 2 is the older reply, shown with the trip's
        // title and remarks.
        assertEquals("期待", text("content_tv#1"));
        assertEquals("技术分享", text("reply_title_tv#1"));
        assertEquals("我开车", text("content_tv#2"));
        assertEquals("周末露营", text("reply_title_tv#2"));
        assertEquals("自带帐篷", text("reply_content_tv#2"));
        assertEquals("小吕", text("reply_user_name#1"));
        assertNull(app.find("不是我写的"));

        app.tap("期待");
        app.tap("删除");
        assertNull(app.find("期待"));
        assertNotNull(app.find("我开车"));
        app.tap("我开车");
        app.tap("删除");
        // After both of mine are deleted, the store keeps only the other user's two comments and
        // the list shows its empty text.
        assertEquals(2, server.store().answers.size());
        assertNotNull(app.describe(), app.find("还没有评论"));
    }

    @Test
    public void deletingAScheduleTakesItsCommentsOutOfMyList() {
        Store.User me = user("13900000696", "小张");
        Store.User other = user("13900000697", "小孔");
        Store.Schedule s = schedule(me, me.defaultplanid, "取快递", "12:00", other);
        Store.Answer mine = answer(me, s, null, "放前台");
        answer(other, s, mine, "好的");
        signIn("13900000696");
        openFromHome("取快递");
        app.tap("更多");
        // Deleting the schedule also deletes its comment and the reply to it, so the store is
        // empty before my list is opened.
        app.tap("删除日程");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 3000));
        assertTrue(server.store().answers.isEmpty());

        app.tap("tab_mine");
        app.tap("我的评论");
        assertTrue(app.waitForActivity(MyEvaluationListActivity.class, 3000));
        app.settle();
        assertNull(app.find("放前台"));
        assertNotNull(app.find("还没有评论"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceAndNoCommentComesTwice() {
        Store.User me = user("13900000698", "小曹");
        Store.Schedule s = schedule(me, me.defaultplanid, "背单词", "21:00");
        // 21 of my comments make one page of 20 plus one.
        for (int i = 1; i <= 21; i++) {
            answer(me, s, null, "第" + i + "天");
        }
        signIn("13900000698");
        app.tap("tab_mine");
        app.tap("我的评论");
        assertTrue(app.waitForActivity(MyEvaluationListActivity.class, 3000));
        RecyclerView list = find(RecyclerView.class, app.require("recyclerView"));
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 20, 3000));
        // The first row is the last one written, day 21.
        assertEquals("newest first", "第21天", text("content_tv#1"));

        // Three settled scrolls to the end check that repeated end-of-list triggers load the
        // second page only once: the count ends at 21.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            app.settle();
        }
        assertEquals(21, list.getAdapter().getItemCount());
    }

    private static <T extends View> T find(Class<T> type, View v) {
        // Returns v when it has the type, otherwise searches the children in order, depth first,
        // and returns null when nothing in the subtree matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
