/*
 * Seeds a comment with replies, one of them nested, through the shared answer helper. It then
 * checks the preview on the schedule detail, the full thread on the comment detail, posting,
 * liking and deleting a reply there, who may delete, and paging of a long thread. The row helper
 * scrolls a RecyclerView so that the wanted position has a bound view holder before its child
 * views are read, because only some rows are laid out at a time.
 */
package com.gartavan.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;

import com.gartavan.app.ui.schedule.activity.CommentDetailActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Read a comment's whole thread, reply in it, like and delete a reply there. */
public class CommentThreadTest extends CommentTestBase {

    @Test
    public void theThreadShowsAllRepliesAndTakesANewOneThatTheDetailThenCounts() {
        Store.User me = user("13900000681", "小秦");
        Store.User a = user("13900000682", "小尤");
        Store.User b = user("13900000683", "小许");
        Store.Schedule s = schedule(a, a.defaultplanid, "搬家", "09:00", me, b);
        Store.Answer top = answer(a, s, null, "谁有空帮忙");
        // Three replies sit under top: two directly and one to r2. The helper gives the nested one
        // top as its root, and the thread counts it with the other two.
        answer(b, s, top, "我上午有空");
        Store.Answer r2 = answer(a, s, top, "太好了");
        answer(b, s, r2, "几点到");
        signIn("13900000681");
        openFromHome("搬家");
        assertEquals("小许:我上午有空", text("reply_man_content"));
        assertNull("only the first two replies under the comment", app.find("小许:几点到"));

        // The link text carries the reply count, 3, so tapping it also checks that the nested
        // reply is counted.
        app.tap("查看全部 3 条评论");
        assertTrue(app.describe(), app.waitForActivity(CommentDetailActivity.class, 3000));
        app.settle();
        assertEquals("谁有空帮忙", text("comment_content_tv"));
        assertEquals("(3条)", text("reply_num_tv"));
        RecyclerView replies = (RecyclerView) app.require("reply_detail_rv");
        // Position 2 holds the last reply created, so the thread runs oldest first.
        assertEquals("几点到", text(row(replies, 2), R.id.item_reply_content_tv));

        app.tap("回复评论…");
        write("我下午来");
        assertEquals("(4条)", text("reply_num_tv"));
        // Index 4 follows the four seeded answers. A reply typed in the thread is attached to the
        // top comment through parentId.
        Store.Answer mine = server.store().answers.get(4);
        assertEquals(me.uid, mine.uid);
        assertEquals(top.answerid, mine.parentId);
        // The new reply goes to position 3, the end of the list, and the count label rises to 4.
        assertEquals("我下午来", text(row(replies, 3), R.id.item_reply_content_tv));

        // Clicking the row's like icon stores a like by me, and the row's count reads 1.
        row(replies, 3).findViewById(R.id.item_img_like).performClick();
        app.settle();
        assertNotNull(server.store().answerLike(mine.answerid, me.uid));
        assertEquals("1", text(row(replies, 3), R.id.item_reply_like_num));

        // Tapping the replier's name on my own reply offers delete. Deleting removes the reply
        // from the store, and both the count label and the adapter drop back to 3.
        row(replies, 3).findViewById(R.id.item_comment_man).performClick();
        app.settle();
        app.tap("删除");
        assertNull(server.store().answer(mine.answerid));
        assertEquals("(3条)", text("reply_num_tv"));
        assertEquals(3, replies.getAdapter().getItemCount());

        // Back on the detail, the link must show the thread count after the delete.
        app.back();
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
        assertNotNull(app.describe(), app.find("查看全部 3 条评论"));
    }

    @Test
    public void aParticipantCannotDeleteSomeoneElsesReplyInTheThread() {
        Store.User me = user("13900000686", "小何");
        Store.User owner = user("13900000687", "小吕");
        Store.Schedule s = schedule(owner, owner.defaultplanid, "买菜", "08:00", me);
        Store.Answer top = answer(owner, s, null, "买什么");
        Store.Answer reply = answer(owner, s, top, "西红柿");
        signIn("13900000686");
        openFromHome("买菜");
        app.tap("买什么");
        assertTrue(app.describe(), app.waitForActivity(CommentDetailActivity.class, 3000));
        app.settle();

        // The #2 suffix picks the second view showing the owner's name, the reply row; the first
        // is the thread's top comment.
        app.tap("小吕#2");
        app.tap("删除");
        // The delete fails: the failure toast shows, the store keeps the reply and the row stays
        // on screen.
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store().answer(reply.answerid));
        assertNotNull(app.find("西红柿"));
    }

    @Test
    public void aLongThreadLoadsItsSecondPageWhenScrolledToTheEnd() {
        Store.User me = user("13900000688", "小金");
        Store.Schedule s = schedule(me, me.defaultplanid, "跑马拉松", "07:00");
        Store.Answer top = answer(me, s, null, "报名了");
        // 25 replies make a first page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            answer(me, s, top, "加油" + i);
        }
        signIn("13900000688");
        openFromHome("跑马拉松");
        app.tap("查看全部 25 条评论");
        assertTrue(app.describe(), app.waitForActivity(CommentDetailActivity.class, 3000));
        RecyclerView replies = (RecyclerView) app.require("reply_detail_rv");
        // The header already shows the full count, 25, while only the first 20 rows are loaded.
        assertTrue(app.waitFor(() -> replies.getAdapter().getItemCount() == 20, 3000));
        assertEquals("(25条)", text("reply_num_tv"));

        // Scrolling by a large amount reaches the end and loads the second page, bringing the
        // count to 25.
        replies.scrollBy(0, 100000);
        assertTrue(app.waitFor(() -> replies.getAdapter().getItemCount() == 25, 3000));
        // A second scroll past the end must not add rows; the app reports that there is no more
        // data with a toast.
        replies.scrollBy(0, 100000);
        app.settle();
        assertEquals(25, replies.getAdapter().getItemCount());
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
    }

    /** The row of a list at a position, scrolled into view (the screen shows few rows). */
    private View row(RecyclerView list, int position) {
        // Scrolling and then settling lays the row out, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        list.scrollToPosition(position);
        app.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a text view inside one row, whereas the inherited text(id) looks up the first match on
     * the whole screen.
     */
    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
