/*
 * Checks the per-comment menu on a schedule's detail. The schedule's creator may reply to and
 * delete any comment, and deleting a comment removes its replies too. A participant may reply to
 * any comment but is offered delete only on their own.
 */
package com.gartavan.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavan.server.Store;

import org.junit.Test;

/** Reply to a comment, or delete it, from the schedule's detail. */
public class ReplyOrDeleteCommentTest extends CommentTestBase {

    @Test
    public void theCreatorRepliesToAParticipantsCommentThenDeletesItWithItsReplies() {
        Store.User me = user("13900000651", "小卫");
        Store.User other = user("13900000652", "小蒋");
        Store.Schedule s = schedule(me, me.defaultplanid, "部门例会", "10:00", other);
        Store.Answer question = answer(other, s, null, "要带电脑吗");
        signIn("13900000651");
        openFromHome("部门例会");

        // The first tap on reply opens a menu that offers delete to the creator; the second tap
        // picks reply from it and opens the comment box.
        app.tap("回复");
        assertNotNull("the creator may delete", app.find("删除"));
        app.tap("回复");
        write("带上");
        assertEquals("小卫:带上", text("reply_man_content"));
        // My reply is the second answer. Both its parent and its root are the question, because it
        // answers a top-level comment.
        Store.Answer reply = server.store().answers.get(1);
        assertEquals(question.answerid, reply.parentId);
        assertEquals(question.answerid, reply.rootId);

        app.tap("回复");
        app.tap("删除");
        // Deleting the question also deletes my reply to it.
        assertTrue("the comment and its reply are gone", server.store().answers.isEmpty());
        assertNull(app.describe(), app.find("要带电脑吗"));
    }

    @Test
    public void aParticipantRepliesStraightToOthersAndDeletesOnlyTheirOwn() {
        Store.User me = user("13900000661", "小沈");
        Store.User owner = user("13900000662", "小韩");
        Store.Schedule s = schedule(owner, owner.defaultplanid, "读书会", "20:00", me);
        answer(owner, s, null, "这次读三体");
        Store.Answer mine = answer(me, s, null, "已读完");
        signIn("13900000661");
        openFromHome("读书会");

        // rows are newest first: my own comment, then the owner's
        app.tap("回复#2");
        // Without delete rights, the tap goes straight to the comment box.
        assertNull("no delete on someone else's comment", app.find("删除"));
        assertNotNull(app.find("qcontent_et"));
        write("好的");
        assertEquals("小沈:好的", text("reply_man_content"));

        // Row 1 is my own comment, so delete is offered; only mine leaves the store and the
        // screen.
        app.tap("回复#1");
        app.tap("删除");
        assertNull(server.store().answer(mine.answerid));
        assertNull(app.find("已读完"));
        assertNotNull(app.find("这次读三体"));
    }
}
