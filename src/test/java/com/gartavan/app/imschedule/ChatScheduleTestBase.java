package com.gartavan.app.imschedule;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;

import org.junit.After;

/**
 * Creating schedules in the chat screen: users and calendars are made on the server, one user
 * signs in on the app (the app caches the login result as after a WeChat sign-in) and works from
 * the main screen.
 */
public abstract class ChatScheduleTestBase extends AppTestBase {

    @After
    public void silence() {
        System.clearProperty("asr.text");
    }

    protected Store.User user(String phone, String nickname) {
        synchronized (server.store()) {
            return server.store().createUser(phone, nickname, "");
        }
    }

    protected Store.User signIn(Store.User me) {
        String token;
        synchronized (server.store()) {
            token = server.store().login(me);
        }
        AppCache.Companion.putUserCache(new Gson().fromJson(Views.login(me, token), PhoneRegSucBean.class));
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        app.settle();
        return me;
    }

    /** A shared calendar made by owner; the others join it with the given role (1 member, 2 admin). */
    protected Store.Plan plan(Store.User owner, String name, int role, Store.User... members) {
        synchronized (server.store()) {
            Store.Plan p = new Store.Plan();
            p.planid = server.store().nextId("plan");
            p.creatorUid = owner.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            server.store().plans.add(p);
            server.store().addPlanMember(p.planid, owner.uid, 3, owner.defaultcateid);
            for (Store.User m : members) {
                server.store().addPlanMember(p.planid, m.uid, role, m.defaultcateid);
            }
            return p;
        }
    }

    /** From the main screen: the left drawer's item 好友 opens the shared-calendar tab. */
    protected void openSharedTab() {
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        app.tap("好友");
        assertTrue(app.describe(), app.waitFor(() -> app.find("共享") != null, 3000));
    }

    /** Types a sentence and sends it; waits for the schedule card it becomes. */
    protected void send(String sentence) {
        assertTrue(app.describe(), app.waitForActivity(CreateScheduleIMActivity.class, 3000));
        app.type("edit_text", sentence);
        app.tap("emotion_send");
        assertTrue(app.describe(), app.waitFor(() -> app.find("save_tv") != null, 4000));
    }

    /** Presses the view, keeps it pressed a moment and lets go (hold-to-talk). */
    protected void hold(String id) {
        View v = app.require(id);
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.settle();
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle();
    }

    protected String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }
}
