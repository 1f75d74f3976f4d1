package com.gartavan.app.timepackage;

import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.AppTestBase;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Store;
import com.gartavan.server.Views;
import com.google.gson.Gson;

/**
 * Time package tests: a user made on the server is signed in on the app (the login result cached as
 * after a WeChat sign-in) and starts on the main screen; packages of other users are put in the
 * server's store as they are after the three creation steps.
 */
public abstract class TimePackageTestBase extends AppTestBase {

    /** A new user, signed in on the app, on the main screen. */
    protected Store.User signIn(String phone) {
        Store.User me;
        String token;
        synchronized (server.store()) {
            me = server.store().createUser(phone, "", "");
            token = server.store().login(me);
        }
        AppCache.Companion.putUserCache(new Gson().fromJson(Views.login(me, token), PhoneRegSucBean.class));
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        return me;
    }

    /**
     * A finished package of another user: day group 01 holds the templates ("HH:mm title" each);
     * addDay adds more groups.
     */
    protected Store.TimePackage publishedPackage(String name, boolean isPublic, String... templates) {
        Store store = server.store();
        synchronized (store) {
            Store.User author = store.userByMobile("13700000000");
            if (author == null) {
                author = store.createUser("13700000000", "作者", "");
            }
            Store.TimePackage p = store.createTimePackage(author.uid, name, "", name + "的简介", 2, isPublic ? 1 : 2);
            addTemplates(store.daysOf(p.tpid).get(0), templates);
            p.finished = true;
            return p;
        }
    }

    /** A further day group of the package, interval units after the one before, with templates. */
    protected Store.TimePackageDay addDay(Store.TimePackage p, int interval, int intervalunit, int repeatoption,
                                          String... templates) {
        synchronized (server.store()) {
            Store.TimePackageDay d = server.store().addTimePackageDay(p.tpid);
            d.interval = interval;
            d.intervalunit = intervalunit;
            d.repeatoption = repeatoption;
            addTemplates(d, templates);
            return d;
        }
    }

    private void addTemplates(Store.TimePackageDay d, String... templates) {
        for (String t : templates) {
            server.store().addTimePackageSchedule(d.tpdayid, t.substring(6), t.substring(0, 5));
        }
    }

    /** Opens the home screen's left drawer, as the fling on the home page does, and taps an item. */
    protected void tapInLeftDrawer(String item) {
        DrawerLayout dl = app.current().findViewById(R.id.dl);
        dl.openDrawer(Gravity.LEFT, false);
        app.settle();
        app.tap(item);
    }

    /** Whether a shown view has exactly this text, within a few seconds. */
    protected boolean shows(String text) {
        return app.waitFor(() -> {
            View v = app.find(text);
            return v instanceof TextView && text.equals(((TextView) v).getText().toString());
        }, 5000);
    }

    /** The view with this id in the list row (an item of a RecyclerView) that shows the given text. */
    protected View inRow(String rowText, int id) {
        View v = app.require(rowText);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Scrolls a list until its row at position shows, as a user's swipe does; -1 is the last row. */
    protected void scrollTo(String listId, int position) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) app.require(listId);
        list.scrollToPosition(position < 0 ? list.getAdapter().getItemCount() - 1 : position);
        app.settle();
    }

    /** Taps a view as the driver would. */
    protected void tap(View v) {
        v.performClick();
        app.settle();
    }

    protected String text(String id) {
        return ((TextView) app.require(id)).getText().toString();
    }
}
