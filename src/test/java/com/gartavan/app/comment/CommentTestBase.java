package com.gartavan.app.comment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gartavan.app.schedule.ScheduleTestBase;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

/** Comment jobs: comments put in the backend's store as others would have written them. */
public abstract class CommentTestBase extends ScheduleTestBase {

    /** A comment (parent 0) or a reply by author on a schedule, written now. */
    protected Store.Answer answer(Store.User author, Store.Schedule s, Store.Answer parent, String text) {
        Store store = server.store();
        synchronized (store) {
            Store.Answer a = new Store.Answer();
            a.answerid = store.nextId("answer");
            a.scheduleid = s.scheduleid;
            a.uid = author.uid;
            a.parentId = parent == null ? 0 : parent.answerid;
            a.rootId = parent == null ? 0 : parent.parentId == 0 ? parent.answerid : parent.rootId;
            a.qcontent = text;
            a.createdAt = System.currentTimeMillis();
            store.answers.add(a);
            return a;
        }
    }

    /** Opens a schedule of today from the home day list. */
    protected void openFromHome(String title) {
        app.tap(title);
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();
    }

    /** Types into the comment box that is open and publishes it. */
    protected void write(String text) {
        app.type("qcontent_et", text);
        app.tap("发布");
    }

    protected String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }
}
