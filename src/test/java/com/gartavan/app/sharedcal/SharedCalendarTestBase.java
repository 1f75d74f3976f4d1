package com.gartavan.app.sharedcal;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The shared-calendar tests: users made on the server, one signed in on the app (the app caches the
 * login result as after a WeChat sign-in), calendars seeded on the server where a test needs them.
 */
public abstract class SharedCalendarTestBase extends AppTestBase {

    /** A new user on the server (not signed in on the app). */
    protected Store.User user(String phone, String nickname) {
        synchronized (server.store()) {
            return server.store().createUser(phone, nickname, "");
        }
    }

    /** Signs the user in on the app and opens the main screen. */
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

    /** From the main screen: the left drawer's item 好友 opens the shared-calendar tab. */
    protected void openSharedTab() {
        DrawerLayout dl = ((MainActivity) app.current()).getDL();
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        app.tap("好友");
        assertTrue(app.describe(), app.waitFor(() -> app.find("共享") != null, 3000));
    }

    /** A schedule in the plan made by creator, who takes part; the others take part too. */
    protected Store.Schedule schedule(Store.Plan plan, Store.User creator, String title, String starttime, Store.User... others) {
        synchronized (server.store()) {
            Store store = server.store();
            Store.Schedule s = new Store.Schedule();
            s.scheduleid = store.nextId("schedule");
            s.planid = plan.planid;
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

    /** Makes a and b friends on the server. */
    protected void befriend(Store.User a, Store.User b) {
        synchronized (server.store()) {
            Store.Friendship f = new Store.Friendship();
            f.uidA = a.uid;
            f.uidB = b.uid;
            f.createdAt = System.currentTimeMillis();
            server.store().friendships.add(f);
        }
    }

    /** The view whose id is idName inside the list row that shows text. */
    protected android.view.View inRow(String text, String idName) {
        android.view.View v = app.require(text);
        int id = v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName());
        for (android.view.ViewParent p = v.getParent(); p instanceof android.view.View; p = p.getParent()) {
            android.view.View found = ((android.view.View) p).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + idName + " near '" + text + "' on " + app.describe());
    }

    /** Taps the view whose id is idName inside the list row that shows text. */
    protected void tapInRow(String text, String idName) {
        app.tap(inRow(text, idName));
    }

    /** A small PNG in the phone's Pictures folder, where the photo picker finds it. */
    protected File photo(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff3366);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** In the photo picker: ticks the file and confirms. */
    protected void pick(File file) {
        app.tap(file.getAbsolutePath());
        app.tap("完成");
    }

    /** From the main screen: the shared tab, the calendar's schedule list, then its details. */
    protected void openDetail(String planname) {
        openSharedTab();
        app.tap(planname);
        assertTrue(app.describe(), app.waitForActivity(com.gartavan.app.ui.home.activity.CalendarScheduleListActivity.class, 3000));
        app.tap("circle_more_iv");
        assertTrue(app.describe(), app.waitForActivity(com.gartavan.app.ui.home.activity.CalendarDetailActivity.class, 3000));
    }

    /** The text of the TextView with this id on the current screen. */
    protected String text(String id) {
        return String.valueOf(((android.widget.TextView) app.require(id)).getText());
    }

    /** A shared calendar on the server, created by creator, with the others as plain members. */
    protected Store.Plan plan(Store.User creator, String name, Store.User... members) {
        synchronized (server.store()) {
            Store store = server.store();
            Store.Plan p = new Store.Plan();
            p.planid = store.nextId("plan");
            p.creatorUid = creator.uid;
            p.planname = name;
            p.createdAt = System.currentTimeMillis();
            store.plans.add(p);
            store.addPlanMember(p.planid, creator.uid, 3, creator.defaultcateid);
            for (Store.User m : members) {
                store.addPlanMember(p.planid, m.uid, 1, m.defaultcateid);
            }
            return p;
        }
    }
}
