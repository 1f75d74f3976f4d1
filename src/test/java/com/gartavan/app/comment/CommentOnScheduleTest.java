/*
 * Checks commenting from a schedule's detail screen. A comment seeded in the store shows there. A
 * new one typed into the comment box is posted as a top-level comment by the signed-in user and is
 * listed first. A blank one is not posted.
 */
package com.gartavan.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.server.Store;

import org.junit.Test;

/** Comment on a schedule from its detail. */
public class CommentOnScheduleTest extends CommentTestBase {

    @Test
    public void aParticipantsCommentShowsUnderTheScheduleNewestFirst() {
        Store.User me = user("13900000631", "小冯");
        Store.User other = user("13900000632", "小陈");
        Store.Schedule s = schedule(other, other.defaultplanid, "团建聚餐", "18:30", me);
        answer(other, s, null, "大家准时到");
        signIn("13900000631");
        openFromHome("团建聚餐");
        assertEquals("大家准时到", text("comment_content"));

        app.tap("写评论…");
        write("我带饮料");
        System.out.println(app.describe());
        // After publishing, the first comment row holds my text and my name, so the newest comment
        // comes first.
        assertEquals("我带饮料", text("comment_content"));
        assertEquals("小冯", text("comment_username"));
        assertEquals(2, server.store().answers.size());
        // Index 1 is mine because the seeded comment was stored first; parentId 0 marks a
        // top-level comment.
        Store.Answer mine = server.store().answers.get(1);
        assertEquals(me.uid, mine.uid);
        assertEquals(0, mine.parentId);
    }

    @Test
    public void anEmptyCommentIsRefused() {
        Store.User me = user("13900000641", "小褚");
        schedule(me, me.defaultplanid, "写周报", "17:00");
        signIn("13900000641");
        openFromHome("写周报");
        app.tap("写评论…");
        // A text of spaces only counts as empty: nothing reaches the store and no comment row
        // appears.
        write("   ");
        assertTrue(server.store().answers.isEmpty());
        assertNull(app.find("comment_content"));
    }
}
