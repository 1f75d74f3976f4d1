/*
 * Seeds a comment with one like by its author, added straight to the store's like list. It then
 * taps like twice as the signed-in participant and checks both the shown count and the store's
 * per-user like records. The count goes 1, 2, 1, and the other user's like stays in place.
 */
package com.gartavan.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.gartavan.server.Store;

import org.junit.Test;

/** Like a comment and take the like back; everyone's likes count, the icon is mine. */
public class LikeCommentTest extends CommentTestBase {

    @Test
    public void myLikeAddsToOthersAndUnlikingTakesOnlyMineBack() {
        Store.User me = user("13900000671", "小杨");
        Store.User other = user("13900000672", "小朱");
        Store.Schedule s = schedule(other, other.defaultplanid, "爬山", "07:00", me);
        Store.Answer a = answer(other, s, null, "山顶见");
        // The like is added while holding the store's monitor, as the base helpers do.
        synchronized (server.store()) {
            Store.AnswerLike l = new Store.AnswerLike();
            l.answerid = a.answerid;
            l.uid = other.uid;
            server.store().answerLikes.add(l);
        }
        signIn("13900000671");
        openFromHome("爬山");
        assertEquals("1", text("comment_like_num"));

        app.tap("点赞");
        assertEquals("2", text("comment_like_num"));
        assertNotNull(server.store().answerLike(a.answerid, me.uid));

        // The second tap unlikes. It removes only my record, looked up by answer id and my uid.
        app.tap("点赞");
        assertEquals("1", text("comment_like_num"));
        assertNull(server.store().answerLike(a.answerid, me.uid));
        assertNotNull(server.store().answerLike(a.answerid, other.uid));
    }
}
