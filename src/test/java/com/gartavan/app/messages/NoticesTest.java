/*
 * Exercises the notice list, the notice detail screen and the answer to an admin application
 * against an in-process server whose Store the test reads and writes directly. Each test creates
 * users and plans straight in the store. It then makes the server emit notices by calling plan
 * endpoints as another user through call(), which sends the app's own request format with a fresh
 * token. noticeOf() fetches the notice the server produced, and the UI is driven by tapping titles
 * and labels. Store reads and writes here run in synchronized blocks or through read(), holding
 * the store's monitor.
 */
package com.gartavan.app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.home.activity.MessageDetailActivity;
import com.gartavan.app.ui.home.activity.MessageIndexListActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.app.utils.RequestUtils;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridador.app.base.http.ApiCallHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The notice list (read, delete), answering an admin application, a notice's detail. */
public class NoticesTest extends AppTestBase {

    @Test
    public void marksOneReadThenDeletesAnotherFromTheMineTab() throws IOException {
        // The signed-in user belongs to both plans, so removing them from one and deleting the
        // other leaves two notices, of types 2 and 3, for the list to show.
        Store.User me = signIn("13800011001");
        Store.User owner = user("13800011010");
        Store.Plan family = plan(owner, "家庭", me);
        Store.Plan team = plan(owner, "球队", me);
        ok(call(owner, "Plan/DelMemberFromPlan", "planid", family.planid, "mid", me.uid));
        ok(call(owner, "Plan/DelPlan", "planid", team.planid));
        Store.Notice older = noticeOf(me, 2);
        Store.Notice newer = noticeOf(me, 3);
        app.tap("tab_mine");
        assertNotNull("red dot", app.find("red_msg_iv"));
        app.tap("item_rv10");
        assertTrue(app.describe(), app.waitForActivity(MessageIndexListActivity.class, 5000));
        assertTrue(app.describe(), app.waitFor(() -> app.find(older.noticetitle) != null, 5000));
        // A smaller top means higher on screen, so the later notice must sit above the older one.
        assertTrue("newest first", rowTop(newer) < rowTop(older));
        assertNotNull(unreadDot(older));

        app.tap("编辑");
        app.tap(older.noticetitle);
        // In edit mode, tapping a title toggles the row's checkbox instead of opening the detail.
        assertTrue("selected", ((CheckBox) row(older).findViewById(R.id.cb_select)).isChecked());
        app.tap("标为已读");
        assertTrue(app.waitFor(() -> read(() -> older.isread == 1), 5000));
        // Only the selected notice changes; the other keeps its isread value of 2.
        assertEquals(2, (int) read(() -> newer.isread));
        // The dots are waited for because the list redraws only after the server answers.
        assertTrue(app.describe(), app.waitFor(() -> unreadDot(older) == null && unreadDot(newer) != null, 5000));

        app.tap(newer.noticetitle);
        app.tap("删除");
        // Deletion is checked on the server first and then on screen; the unselected older notice
        // must survive both.
        assertTrue(app.waitFor(() -> read(() -> !server.store().notices.contains(newer)), 5000));
        assertTrue(read(() -> server.store().notices.contains(older)));
        assertTrue(app.describe(), app.waitFor(() -> app.find(newer.noticetitle) == null, 5000));
        assertNotNull(app.find(older.noticetitle));

        app.tap("完成");
        app.tap("left_iv");
        assertTrue(app.waitForActivity(MainActivity.class, 5000));
        assertTrue("opening the list clears the dot", app.waitFor(() -> app.find("red_msg_iv") == null, 5000));
    }

    @Test
    public void selectAllDeletesEveryOwnNoticeAndNoOneElses() throws IOException {
        Store.User me = signIn("13800011002");
        Store.User other = user("13800011003");
        Store.Plan family = plan(other, "家庭", me);
        Store.Plan team = plan(other, "球队", me);
        // Three notices arise: two for the signed-in user, from being removed and from the plan
        // deletion, and one for other, removed from the signed-in user's plan. Select-all must
        // delete only the first two.
        ok(call(other, "Plan/DelMemberFromPlan", "planid", family.planid, "mid", me.uid));
        Store.Plan neighbours = plan(me, "邻里", other);
        ok(call(me, "Plan/DelMemberFromPlan", "planid", neighbours.planid, "mid", other.uid));
        ok(call(other, "Plan/DelPlan", "planid", team.planid));
        Store.Notice theirs = noticeOf(other, 2);
        app.tap("left_msg_iv");
        assertTrue(app.describe(), app.waitForActivity(MessageIndexListActivity.class, 5000));
        app.tap("编辑");
        app.tap("全选");
        app.tap("删除");
        assertTrue(app.describe(), app.waitFor(() -> app.find("暂无消息") != null, 5000));
        // Exactly one notice survives, and it is the other user's, so select-all covered only the
        // signed-in user's notices.
        assertEquals(1, (int) read(() -> server.store().notices.size()));
        assertTrue(read(() -> server.store().notices.contains(theirs)));
    }

    @Test
    public void creatorAgreesToAnAdminApplicationFromTheList() throws IOException {
        Store.User me = signIn("13800011004");
        Store.User applicant = user("13800011005");
        Store.Plan plan = plan(me, "读书会", applicant);
        ok(call(applicant, "Plan/ApplyToPlanAdmin", "planid", plan.planid));
        // The apply call makes the server send the creator a type 9 notice, which is the row
        // answered below.
        Store.Notice application = noticeOf(me, 9);

        app.tap("left_msg_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.find(application.noticetitle) != null, 5000));
        app.tap("同意");
        assertTrue(app.describe(), app.waitFor(() -> app.find("已同意") != null, 5000));
        // Agreeing raises the applicant's role in the plan from 1 to 2 and sends the applicant a
        // type 10 notice.
        assertEquals(2, (int) read(() -> server.store().planMember(plan.planid, applicant.uid).roletype));
        assertNotNull("the applicant hears the answer", noticeOf(applicant, 10));

        // The remaining checks call the endpoints directly. Answering the same notice twice,
        // reapplying after promotion and answering someone else's notice each return an error msg
        // instead of a change.
        JsonObject again = call(me, "Notice/AgreeOrIgnoreToPlanAdminFromNotice", "opertype", 1, "noticeid", application.noticeid);
        assertEquals("该申请已处理", again.get("msg").getAsString());
        JsonObject reapply = call(applicant, "Plan/ApplyToPlanAdmin", "planid", plan.planid);
        assertEquals("你已是该日历的管理员", reapply.get("msg").getAsString());
        JsonObject notMine = call(applicant, "Notice/AgreeOrIgnoreToPlanAdminFromNotice", "opertype", 2, "noticeid", application.noticeid);
        assertEquals("消息不存在", notMine.get("msg").getAsString());
    }

    @Test
    public void agreeingAfterTheApplicantLeftShowsTheRefusalAndKeepsItPending() throws IOException {
        Store.User me = signIn("13800011006");
        Store.User applicant = user("13800011007");
        Store.Plan plan = plan(me, "跑团", applicant);
        ok(call(applicant, "Plan/ApplyToPlanAdmin", "planid", plan.planid));
        // The applicant leaves after applying, so the pending application now refers to a
        // non-member.
        ok(call(applicant, "Plan/ExitPlan", "planid", plan.planid));
        app.tap("left_msg_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.find("同意") != null, 5000));
        app.tap("同意");
        assertEquals("对方已不是该日历的成员", ShadowToast.getTextOfLatestToast());
        // The refused answer leaves handletype at 2, and the 同意 button stays because the
        // application is still pending.
        assertEquals(2, (int) read(() -> noticeOf(me, 9).handletype));
        assertNotNull(app.find("同意"));
    }

    @Test
    public void openingNoticesShowsTheDetailMarksReadAndAnswersAnApplication() throws IOException {
        Store.User me = signIn("13800011008");
        Store.User applicant = user("13800011009");
        Store.Plan plan = plan(me, "合唱团", applicant);
        Store.Plan family = plan(applicant, "家庭", me);
        // Removing the signed-in user from the applicant's plan yields a type 2 notice with no
        // answer buttons; the apply call that follows yields a type 9 notice that has them.
        ok(call(applicant, "Plan/DelMemberFromPlan", "planid", family.planid, "mid", me.uid));
        Store.Notice added = noticeOf(me, 2);
        ok(call(applicant, "Plan/ApplyToPlanAdmin", "planid", plan.planid));
        Store.Notice application = noticeOf(me, 9);
        app.tap("left_msg_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.find(added.noticetitle) != null, 5000));

        app.tap(added.noticetitle);
        assertTrue(app.describe(), app.waitForActivity(MessageDetailActivity.class, 5000));
        assertEquals(added.noticetitle, text("detail_title_tv"));
        assertFalse(text("detail_time_tv").isEmpty());
        assertNull("no answer buttons", app.find("submit_one"));
        // Opening the detail marks the notice read on the server, and after going back its row
        // shows no unread dot.
        assertTrue(app.waitFor(() -> read(() -> added.isread == 1), 5000));
        app.tap("left_iv");
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MessageIndexListActivity
                && app.find(added.noticetitle) != null && unreadDot(added) == null, 5000));

        app.tap(application.noticetitle);
        assertTrue(app.describe(), app.waitForActivity(MessageDetailActivity.class, 5000));
        // Ignoring hides the answer buttons at once, records handletype 4 and leaves the
        // applicant's role at 1.
        app.tap("忽略");
        assertNull(app.find("submit_one"));
        assertEquals(4, (int) read(() -> application.handletype));
        assertEquals(1, (int) read(() -> server.store().planMember(plan.planid, applicant.uid).roletype));
        app.back();
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MessageIndexListActivity
                && app.find("已忽略") != null, 5000));
        app.tap(application.noticetitle);
        // Once answered, the application stays in the list when tapped instead of opening its
        // detail.
        assertTrue("an answered application opens no detail", app.current() instanceof MessageIndexListActivity);
    }

    // ---- helpers

    /** A new user on the server, signed in on the app (its login cached as after sign-in), on the main screen. */
    private Store.User signIn(String phone) {
        // Skips the login screens. A store session token and the server's own login JSON fill the
        // app's user cache, so StartActivity goes straight on to MainActivity.
        Store.User me = user(phone);
        String token;
        synchronized (server.store()) {
            token = server.store().login(me);
        }
        AppCache.Companion.putUserCache(new Gson().fromJson(Views.login(me, token), PhoneRegSucBean.class));
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        return me;
    }

    private Store.User user(String phone) {
        synchronized (server.store()) {
            return server.store().createUser(phone, "", "");
        }
    }

    /** The user's last notice of the type (made by the server for another call), or null. */
    private Store.Notice noticeOf(Store.User to, int type) {
        // Scans every notice and overwrites found on each match, so the last match in store order
        // wins; null when nothing matches.
        return read(() -> {
            Store.Notice found = null;
            for (Store.Notice n : server.store().notices) {
                if (n.uid == to.uid && n.noticetype == type) {
                    found = n;
                }
            }
            return found;
        });
    }

    private static void ok(JsonObject envelope) {
        // Fails unless the envelope's code is 1, using the whole envelope as the failure message
        // so the server's msg is visible.
        assertEquals(envelope.toString(), 1, envelope.get("code").getAsInt());
    }

    /** A plan created by creator with member as a plain member. */
    private Store.Plan plan(Store.User creator, String name, Store.User member) {
        synchronized (server.store()) {
            Store s = server.store();
            Store.Plan p = new Store.Plan();
            p.planid = s.nextId("plan");
            p.creatorUid = creator.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            s.plans.add(p);
            // The creator is added with role 3 and the member with role 1, each into their own
            // default category; the tests later compare the member's role against 1 and 2.
            s.addPlanMember(p.planid, creator.uid, 3, creator.defaultcateid);
            s.addPlanMember(p.planid, member.uid, 1, member.defaultcateid);
            return p;
        }
    }

    /** One call of the app's wire format as user u (another phone); answers the envelope. */
    private JsonObject call(Store.User u, String action, Object... keysAndValues) throws IOException {
        Map<String, Object> params = new HashMap<>();
        synchronized (server.store()) {
            // Each call gets a freshly issued login token, taken under the store's monitor.
            params.put("token", server.store().login(u));
        }
        params.put("uid", u.uid);
        // Reads keysAndValues as key, value pairs: ("planid", 5, "mid", 7) puts planid=5 and
        // mid=7. A trailing key without a value is dropped by the i + 1 bound, and a pair named
        // token or uid overrides the values put above.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Builds the request with the app's own RequestUtils and runs it synchronously on this
        // thread; the raw body is parsed so callers can inspect code and msg.
        String body = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest(action, params, null))
                .execute().body().string();
        return new Gson().fromJson(body, JsonObject.class);
    }

    private <T> T read(Supplier<T> what) {
        // Evaluates the supplier while holding the store's monitor, so fields such as isread and
        // handletype are read under the same lock as the writes.
        synchronized (server.store()) {
            return what.get();
        }
    }

    private String text(String id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) app.require(id)).getText());
    }

    /** The list row showing the notice. */
    private View row(Store.Notice n) {
        // The row is taken to be the title view's grandparent; a layout that nests the title
        // differently would return the wrong view.
        return (View) app.require(n.noticetitle).getParent().getParent();
    }

    private int rowTop(Store.Notice n) {
        return row(n).getTop();
    }

    /** The row's unread dot when shown, else null. */
    private View unreadDot(Store.Notice n) {
        View title = app.find(n.noticetitle);
        if (title == null) {
            return null;
        }
        // isShown() is false when the dot or any of its ancestors is not visible, so a hidden dot
        // counts as none, just as a title that is not on screen does.
        View dot = ((View) title.getParent().getParent()).findViewById(R.id.read_status_iv);
        return dot.isShown() ? dot : null;
    }
}
