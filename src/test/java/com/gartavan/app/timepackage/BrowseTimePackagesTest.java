/*
 * Checks the recommended time-package list, reached from the discover tab and from the home
 * drawer, against packages seeded on the server. The first test seeds a mix of packages, expects
 * only one of them listed, and opens its detail page. The second covers the drawer tab and
 * returning to it. The third seeds 21 packages to check that the list loads pages.
 */
package com.gartavan.app.timepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.HomeTimerPackageActivity;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

/** The recommended time packages, from the discover tab and from the home screen's drawer. */
public class BrowseTimePackagesTest extends TimePackageTestBase {

    @Test
    public void discoverTabListsOnlyFinishedPublicPackagesAndOpensOne() {
        Store.TimePackage shown = publishedPackage("早起计划", true, "06:30 起床", "07:00 晨跑");
        // The package made with false is expected absent from the list, as is the one marked
        // unfinished below.
        publishedPackage("私房计划", false, "08:00 读书");
        Store.TimePackage draft = publishedPackage("半成品", true, "09:00 草稿");
        // The flag is changed on the store's own object after seeding, so the server sees this
        // package as unfinished.
        draft.finished = false;
        signIn("13810000001");
        app.tap("tab_discover");
        app.tap("item_rv2");
        assertTrue(app.describe(), app.waitForActivity(HomeTimerPackageActivity.class, 5000));
        assertTrue(app.describe(), shows("早起计划"));
        // The row reads 2个 because the package was seeded with two entries.
        assertEquals("2个", ((TextView) inRow("早起计划", R.id.day_tv)).getText().toString());
        assertNull(app.find("私房计划"));
        assertNull(app.find("半成品"));

        app.tap("早起计划");
        assertTrue(app.describe(), app.waitForActivity(TimePackageDetailActivity.class, 5000));
        // The detail screen gets the package id through the intent extra, and it must match the
        // package that was tapped.
        assertEquals(shown.tpid, app.current().getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0));
        assertTrue(app.describe(), shows("起床"));
        assertTrue(app.find("import_my_calendar").isShown());
    }

    @Test
    public void homeDrawerOpensTheTimePackageTabWithTheSameList() {
        publishedPackage("读书计划", true, "21:00 读书");
        signIn("13810000002");
        tapInLeftDrawer("时间包");
        assertTrue(app.describe(), shows("读书计划"));
        View create = app.require("创建");
        assertTrue(create.isShown());
        app.tap("读书计划");
        assertTrue(app.describe(), app.waitForActivity(TimePackageDetailActivity.class, 5000));
        app.tap("left_iv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        assertTrue(app.describe(), shows("读书计划"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceAndNothingPastTheLast() {
        for (int i = 1; i <= 21; i++) {
            publishedPackage("计划" + i, true, "08:00 任务");
        }
        signIn("13810000003");
        app.tap("tab_discover");
        app.tap("item_rv2");
        assertTrue(app.describe(), shows("计划21"));
        // The RecyclerView sits two levels inside suggest_time_rv, at the first child of its first
        // child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) app.require("suggest_time_rv")).getChildAt(0)).getChildAt(0);
        // Only the first page of 20 is loaded out of the 21 packages.
        assertEquals(20, list.getAdapter().getItemCount());
        // Three large scrolls reach the end repeatedly. The count of 21 below shows the second
        // page was added once and later scrolls added nothing.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            app.settle();
        }
        assertEquals(21, list.getAdapter().getItemCount());
        // 计划21 showed on the first page and 计划1 only after paging, so the list runs from newest to
        // oldest.
        assertTrue(app.describe(), shows("计划1"));
    }
}
