package com.gartavan.app.friends;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.gartavan.app.AppDriver;
import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;

/**
 * The friends and search tests: users are made on the server, one signs in on the app (the app
 * caches the login result as after a WeChat sign-in) and the app opens on the main screen.
 */
public abstract class FriendsTestBase extends AppTestBase {

    /** A new user on the server (not signed in on the app). */
    protected Store.User user(String phone, String nickname) {
        synchronized (server.store()) {
            return server.store().createUser(phone, nickname, "");
        }
    }

    /** The user signs in on the app and lands on the main screen. */
    protected void signIn(Store.User me) {
        String token;
        synchronized (server.store()) {
            token = server.store().login(me);
        }
        AppCache.Companion.putUserCache(new Gson().fromJson(Views.login(me, token), PhoneRegSucBean.class));
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        app.settle();
    }

    /** Another user signs in on a fresh start of the app (the first one's screens close). */
    protected void switchTo(Store.User u) {
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        AppCache.Companion.putUserCache(null);
        app = new AppDriver();
        signIn(u);
    }

    /** From the main screen: the left drawer's item 好友 opens the shared tab. */
    protected void openSharedTab() {
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        app.tap("好友");
        assertTrue(app.describe(), app.waitFor(() -> app.find("共享") != null, 3000));
    }

    /** Types into a search field and presses the Enter key. */
    protected void search(String id, String text) {
        app.type(id, text);
        View field = app.require(id);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle();
    }

    /** a and b are friends on the server. */
    protected void befriend(Store.User a, Store.User b) {
        synchronized (server.store()) {
            Store.Friendship f = new Store.Friendship();
            f.uidA = a.uid;
            f.uidB = b.uid;
            f.createdAt = System.currentTimeMillis();
            server.store().friendships.add(f);
        }
    }

    protected boolean areFriends(Store.User a, Store.User b) {
        synchronized (server.store()) {
            return server.store().friendsOf(a.uid).contains(b.uid);
        }
    }

    /** A schedule in the creator's personal calendar; the others take part too. */
    protected Store.Schedule schedule(Store.User creator, String title, String starttime, Store.User... others) {
        synchronized (server.store()) {
            Store store = server.store();
            Store.Schedule s = new Store.Schedule();
            s.scheduleid = store.nextId("schedule");
            s.planid = creator.defaultplanid;
            s.creatorUid = creator.uid;
            s.title = title;
            s.starttime = starttime;
            s.createdAt = System.currentTimeMillis();
            store.schedules.add(s);
            store.addScheduleMember(s.scheduleid, creator.uid, 3);
            for (Store.User u : others) {
                store.addScheduleMember(s.scheduleid, u.uid, 1);
            }
            return s;
        }
    }

    /** A shared calendar created by creator. */
    protected Store.Plan plan(Store.User creator, String name) {
        synchronized (server.store()) {
            Store store = server.store();
            Store.Plan p = new Store.Plan();
            p.planid = store.nextId("plan");
            p.creatorUid = creator.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            store.plans.add(p);
            store.addPlanMember(p.planid, creator.uid, 3, creator.defaultcateid);
            return p;
        }
    }

    /** The text of the TextView with this id on the current screen. */
    protected String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }

    /** The view whose id is idName inside the list row that shows text. */
    protected View inRow(String text, String idName) {
        View v = app.require(text);
        int id = v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName());
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View found = ((View) p).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + idName + " near '" + text + "' on " + app.describe());
    }
}
