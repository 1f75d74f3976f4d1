package com.gartavan.app.schedule;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gartavan.app.AppTestBase;
import com.gartavan.server.Store;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Schedule jobs: users, calendars and schedules are put into the backend's store as other users
 * would have made them; the user under test signs in with a WeChat identity of their own, binds
 * their phone and works through the app's screens.
 */
public abstract class ScheduleTestBase extends AppTestBase {

    /** From the start screen with a new WeChat identity: bind the phone and reach the main screen. */
    protected Store.User signIn(String phone) {
        System.setProperty("wechat.unionid", "wx-" + phone);
        System.setProperty("wechat.nickname", "用户" + phone.substring(phone.length() - 4));
        signUpThroughScreens(phone);
        return server.store().userByMobile(phone);
    }

    /** A user who has signed up already (the one under test signs in with the same phone later). */
    protected Store.User user(String phone, String nickname) {
        synchronized (server.store()) {
            return server.store().createUser(phone, nickname, "");
        }
    }

    /** A shared calendar made by owner; the others join it with the given role (1 member, 2 admin). */
    protected Store.Plan sharedPlan(Store.User owner, String name, int role, Store.User... members) {
        Store store = server.store();
        synchronized (store) {
            Store.Plan p = new Store.Plan();
            p.planid = store.nextId("plan");
            p.creatorUid = owner.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            store.plans.add(p);
            store.addPlanMember(p.planid, owner.uid, 3, owner.defaultcateid);
            for (Store.User m : members) {
                store.addPlanMember(p.planid, m.uid, role, m.defaultcateid);
            }
            return p;
        }
    }

    /** A schedule made by creator in a plan, today at the given time, with the given partners. */
    protected Store.Schedule schedule(Store.User creator, int planid, String title, String time, Store.User... partners) {
        Store store = server.store();
        synchronized (store) {
            Store.Schedule s = new Store.Schedule();
            s.scheduleid = store.nextId("schedule");
            s.planid = planid;
            s.creatorUid = creator.uid;
            s.title = title;
            s.starttime = today(time);
            s.createdAt = System.currentTimeMillis();
            store.schedules.add(s);
            store.addScheduleMember(s.scheduleid, creator.uid, 3);
            for (Store.User p : partners) {
                store.addScheduleMember(s.scheduleid, p.uid, 1);
            }
            return s;
        }
    }

    protected void befriend(Store.User a, Store.User b) {
        synchronized (server.store()) {
            Store.Friendship f = new Store.Friendship();
            f.uidA = a.uid;
            f.uidB = b.uid;
            server.store().friendships.add(f);
        }
    }

    /** Today at "HH:mm" as the app writes schedule times (yyyy年MM月dd日 HH:mm:ss). */
    protected static String today(String time) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + " " + time + ":00";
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
}
