/*
 * Drives the app from a published time package on the discover tab to a chosen start day and a
 * saved import, then checks the success message and the schedules the server store now holds.
 * openImport walks the shared path to the import screen, and schedulesOf and day turn the store's
 * schedules into strings the expected values can match. Every read and write of the store is done
 * inside synchronized(server.store()).
 */
package com.gartavan.app.timepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.HomeTimerPackageActivity;
import com.gartavan.app.ui.home.activity.TimePackageDateActivity;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.app.ui.home.activity.TimePackageImportActivity;
import com.gartavan.app.ui.home.activity.TimePackageImportSucActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Importing a time package into one of my calendars from a start day. */
public class ImportTimePackageTest extends TimePackageTestBase {

    /** From the recommended list to the import screen, the start day picked on the calendar. */
    private void openImport(String name, LocalDate start) {
        app.tap("tab_discover");
        app.tap("item_rv2");
        app.tap(name);
        assertTrue(app.describe(), app.waitForActivity(TimePackageDetailActivity.class, 5000));
        app.tap("import_my_calendar");
        assertTrue(app.describe(), app.waitForActivity(TimePackageDateActivity.class, 5000));
        if (start != null) {
            // Taps the day number as text on the calendar, so the start day must fall in the month
            // the picker shows.
            app.tap(String.valueOf(start.getDayOfMonth()));
        } else {
            LocalDate today = LocalDate.now();
            // With no day tapped, the header shows the current year and month without padding,
            // such as "5月" and not "05月".
            assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text("content_date"));
        }
        app.tap("to_other_page");
        assertTrue(app.describe(), app.waitForActivity(TimePackageImportActivity.class, 5000));
    }

    /** The user's schedules as the server keeps them: "yyyy年MM月dd日 HH:mm:ss title @planid". */
    private List<String> schedulesOf(Store.User u) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Schedule s : server.store().schedulesVisibleTo(u.uid)) {
                // Each entry joins start time, title, " @" plan id and " r" repeat option, so one
                // contains check pins all four values.
                out.add(s.starttime + " " + s.title + " @" + s.planid + " r" + s.repeatoption);
            }
        }
        return out;
    }

    private static String day(LocalDate d) {
        // Month and day are zero-padded to match the server's start times, so the 7th of March
        // gives "03月07日" after the year.
        return String.format("%d年%02d月%02d日", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void importsIntoMyPersonalCalendarFromTheChosenDayAndShowsOnHome() {
        Store.TimePackage p = publishedPackage("减脂计划", true, "07:00 晨跑");
        addDay(p, 1, 2, 1, "20:00 复盘");
        // Interval 1 in unit 3 counts from the group before: today plus one week plus one month,
        // with repeat option 2 kept as r2.
        addDay(p, 1, 3, 2, "12:00 称体重");
        Store.User me = signIn("13810000021");
        LocalDate today = LocalDate.now();
        openImport("减脂计划", today);
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(TimePackageImportSucActivity.class, 5000));
        // The count covers the templates of all three day groups, one each.
        assertEquals("已成功导入 3 个日程到您的 个人日历 日历。", text("import_msg"));
        List<String> mine = schedulesOf(me);
        assertEquals(mine.toString(), 3, mine.size());
        assertTrue(mine.toString(), mine.contains(day(today) + " 07:00:00 晨跑 @" + me.defaultplanid + " r1"));
        assertTrue(mine.toString(), mine.contains(day(today.plusWeeks(1)) + " 20:00:00 复盘 @" + me.defaultplanid + " r1"));
        assertTrue(mine.toString(), mine.contains(day(today.plusWeeks(1).plusMonths(1)) + " 12:00:00 称体重 @" + me.defaultplanid + " r2"));
        synchronized (server.store()) {
            // The import is expected to append a new package record, so the last one in the store
            // must be owned by me and point back to the source through fromtpid.
            Store.TimePackage record = server.store().timePackages.get(server.store().timePackages.size() - 1);
            assertTrue(record.importRecord && record.ownerUid == me.uid && record.fromtpid == p.tpid);
        }

        // back: the success, import, date and detail screens close, the home page shows its time package tab
        app.tap("comeback_tv");
        assertTrue(app.describe(), app.waitForActivity(HomeTimerPackageActivity.class, 5000));
        app.tap("left_iv");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        app.tap("tab_home");
        assertTrue(app.describe(), shows("创建"));
        // 晨跑 was placed on today, so the day view opened from the drawer's 今天 item must list it.
        tapInLeftDrawer("今天");
        assertTrue(app.describe(), shows("晨跑"));
    }

    /** A shared calendar of another user that user joins with roletype (1 member, 2 admin). */
    private Store.Plan sharedPlan(String name, Store.User user, int roletype) {
        synchronized (server.store()) {
            Store.User owner = server.store().userByMobile("13700000000");
            Store.Plan plan = new Store.Plan();
            plan.planid = server.store().nextId("plan");
            plan.creatorUid = owner.uid;
            plan.planname = name;
            server.store().plans.add(plan);
            server.store().addPlanMember(plan.planid, owner.uid, 3, owner.defaultcateid);
            server.store().addPlanMember(plan.planid, user.uid, roletype, user.defaultcateid);
            return plan;
        }
    }

    /**
     * Only the calendar where this user has role 2 is offered as a target; the one with role 1
     * must not appear.
     */
    @Test
    public void importsIntoASharedCalendarIPublishToButNotOneIAmOnlyMemberOf() {
        publishedPackage("亲子阅读", true, "19:00 绘本");
        Store.User me = signIn("13810000022");
        Store.Plan family = sharedPlan("家庭日历", me, 2);
        sharedPlan("公司日历", me, 1);
        // a later day of the month the picker shows
        LocalDate start = LocalDate.now().plusDays(1).getMonthValue() == LocalDate.now().getMonthValue()
                ? LocalDate.now().plusDays(1) : LocalDate.now();
        openImport("亲子阅读", start);
        assertTrue(app.describe(), shows("家庭日历"));
        assertNull(app.find("公司日历"));
        // The checkbox is tapped in the family calendar's row, found through its text and not by
        // position.
        tap(inRow("家庭日历", R.id.my_calendar_cb));
        assertFalse(((CheckBox) app.require("my_calendar_cb")).isChecked());
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(TimePackageImportSucActivity.class, 5000));
        assertEquals("已成功导入 1 个日程到您的 家庭日历 日历。", text("import_msg"));
        // Exact list equality also proves that nothing went into the user's default calendar.
        assertEquals(Collections.singletonList(day(start) + " 19:00:00 绘本 @" + family.planid + " r1"), schedulesOf(me));
    }

    @Test
    public void withoutADayTappedTheDateScreenShowsThisMonthAndTheImportStartsToday() {
        publishedPackage("冥想计划", true, "22:00 冥想");
        Store.User me = signIn("13810000023");
        openImport("冥想计划", null);
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(TimePackageImportSucActivity.class, 5000));
        assertEquals(Collections.singletonList(day(LocalDate.now()) + " 22:00:00 冥想 @" + me.defaultplanid + " r1"), schedulesOf(me));
    }
}
