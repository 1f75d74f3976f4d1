package com.gartavan.app.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.console.Swipe;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;

import org.robolectric.annotation.Config;

import java.time.LocalDate;

/**
 * The home screen's tests: users, calendars and schedules are made on the server, a user signs in
 * (the app caches the login result as after a WeChat sign-in) and the app opens on the main screen;
 * swipes go in as the console's swipe command sends them, on a phone-sized screen.
 */
@Config(qualifiers = "w360dp-h740dp")
public abstract class HomeTestBase extends AppTestBase {

    /** A new user on the server, with its default category and personal calendar. */
    protected Store.User addUser(String phone, String nickname) {
        synchronized (server.store()) {
            return server.store().createUser(phone, nickname, "");
        }
    }

    /** A new user, signed in on the app, on the main screen. */
    protected Store.User signIn(String phone) {
        return signIn(addUser(phone, ""));
    }

    /** The user signs in on the app and lands on the main screen. */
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

    protected Store.Category addCategory(Store.User owner, String name, int iconcolor) {
        synchronized (server.store()) {
            Store.Category c = new Store.Category();
            c.cateid = server.store().nextId("category");
            c.uid = owner.uid;
            c.catename = name;
            c.iconcolor = iconcolor;
            server.store().categories.add(c);
            return c;
        }
    }

    /** A shared calendar created by owner, filed in the owner's default category. */
    protected Store.Plan addPlan(Store.User owner, String name) {
        synchronized (server.store()) {
            Store.Plan p = new Store.Plan();
            p.planid = server.store().nextId("plan");
            p.creatorUid = owner.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            server.store().plans.add(p);
            server.store().addPlanMember(p.planid, owner.uid, 3, owner.defaultcateid);
            return p;
        }
    }

    /** user joins plan with roletype (1 member, 2 admin), filed in the user's default category. */
    protected void join(Store.Plan plan, Store.User user, int roletype) {
        synchronized (server.store()) {
            server.store().addPlanMember(plan.planid, user.uid, roletype, user.defaultcateid);
        }
    }

    /** A one-off schedule of plan on day at time (HH:mm), its creator taking part. */
    protected Store.Schedule addSchedule(Store.User creator, int planid, String title, LocalDate day, String time) {
        synchronized (server.store()) {
            Store.Schedule s = new Store.Schedule();
            s.scheduleid = server.store().nextId("schedule");
            s.planid = planid;
            s.creatorUid = creator.uid;
            s.title = title;
            s.starttime = String.format("%d年%02d月%02d日 %s:00", day.getYear(), day.getMonthValue(), day.getDayOfMonth(), time);
            s.createdAt = System.currentTimeMillis();
            server.store().schedules.add(s);
            Store.ScheduleMember m = new Store.ScheduleMember();
            m.scheduleid = s.scheduleid;
            m.uid = creator.uid;
            m.roletype = 3;
            server.store().scheduleMembers.add(m);
            return s;
        }
    }

    protected DrawerLayout drawers() {
        return app.current().findViewById(com.gartavan.app.R.id.dl);
    }

    /** A swipe across the home page's title: to the right pulls out the left drawer, to the left the right one. */
    protected void flingTitle(boolean toRight) {
        Swipe.swipe(app, "title_tv", toRight ? "right" : "left");
    }

    protected void openLeftDrawer() {
        flingTitle(true);
        assertTrue(app.describe(), drawers().isDrawerOpen(Gravity.LEFT));
    }

    /** A drag from the screen's left edge: the drawer layout itself pulls the left drawer out. */
    protected void edgeOpenLeftDrawer() {
        Swipe.swipe(app, "dl", "right");
        assertTrue(app.describe(), drawers().isDrawerOpen(Gravity.LEFT));
    }

    /** Lets the app run for a while, drawing its windows (drawers slide in their draw pass). */
    protected void settleDrawing() {
        Swipe.frames(app, 800);
    }

    /** Pulls a list down from its top as far as a thumb goes; it refreshes. */
    protected void pullDown(String idOrText) {
        Swipe.swipe(app, idOrText, "down");
    }

    /** Drags a swipe-menu row (found by a text or id inside it) to the left, opening its menu. */
    protected void swipeRowOpen(String textInRow) {
        Swipe.swipe(app, textInRow, "left");
    }

    /** Taps like AppDriver.tap, then lets drawers that the tap opened or closed finish sliding. */
    protected void tapAndSettle(String idOrText) {
        app.tap(idOrText);
        settleDrawing();
    }
}
