/*
 * Walks the three-step time-package creation screens and checks the packages on the server. Drafts
 * are seeded directly in the store to test resuming an unfinished package. In one test the store's
 * lock is held to stall the server while the home screen closes. The helpers make a picker photo,
 * open the create flow, read a row's text, and snapshot the store's package list under the lock.
 * The tests cover the full flow, the first step's required fields, resuming a draft, and deleting
 * a day group.
 */
package com.gartavan.app.timepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CreateTimePacageThirdActivity;
import com.gartavan.app.ui.home.activity.CreateTimePackageFirstActivity;
import com.gartavan.app.ui.home.activity.CreateTimePackageSecondActivity;
import com.gartavan.app.ui.home.activity.SelectTimePackageSortActivity;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

/** Creating a time package in three steps, and taking up an unfinished one again. */
public class CreateTimePackageTest extends TimePackageTestBase {

    /** A photo in the phone's Pictures folder, where the picker finds it. */
    private String photo(String name) throws IOException {
        // Unlike the base class's ImageIO version, this writes an 8×8 PNG through Android's Bitmap
        // and returns the path, which the picker rows display.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The home screen's time package tab, then its create button. */
    private void tapCreate() {
        tapInLeftDrawer("时间包");
        app.tap("创建");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageFirstActivity.class, 5000));
    }

    private String rowText(String step, int id) {
        // The row is found by its visible step number, such as 02, and the id picks the field
        // inside that row.
        return ((TextView) inRow(step, id)).getText().toString();
    }

    /** My own packages as the server keeps them. */
    private List<Store.TimePackage> packages() {
        synchronized (server.store()) {
            // The list is copied while the lock is held, so callers get a snapshot the server
            // cannot change under them.
            return new java.util.ArrayList<>(server.store().timePackages);
        }
    }

    @Test
    public void leavingHomeBeforeTheCreateButtonIsAnsweredOpensNothing() {
        signIn("13810000035");
        tapInLeftDrawer("时间包");
        View create = app.require("创建");
        Activity home = app.current();
        synchronized (server.store()) {                     // the backend answers once home is closed
            // While this block holds the store's lock, the server cannot answer the click. Home is
            // finished and destroyed first, and the null check below shows that the late answer
            // opens no screen.
            create.performClick();
            home.finish();
            assertTrue(app.describe(), app.waitFor(home::isDestroyed, 3000));
        }
        app.settle();
        assertNull(app.current());
    }

    @Test
    public void createsAPublicPackageInThreeSteps() throws IOException {
        String logo = photo("logo.png");
        Store.User me = signIn("13810000031");
        tapCreate();
        app.tap("head_img");
        assertTrue(app.describe(), app.waitForActivity(PhotoPickerActivity.class, 5000));
        app.tap(logo);
        app.tap("完成");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageFirstActivity.class, 5000));
        app.type("title_et", "晨型人养成");
        app.tap("sort_select_rl");
        assertTrue(app.describe(), app.waitForActivity(SelectTimePackageSortActivity.class, 5000));
        app.tap("生活习惯");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageFirstActivity.class, 5000));
        assertEquals("生活习惯", text("sort_select_tv"));
        app.type("content_et", "每天早起一点点");
        // This switch makes the package public, which the check of ispublic equal to 1 confirms at
        // the end.
        app.tap("publish_swith_iv");
        app.tap("下一步");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageSecondActivity.class, 5000));
        // Step 2 starts with a single day group numbered 01.
        assertTrue(app.describe(), shows("01"));
        // back to step 1 and on again: the same package is edited, no second one is made
        app.back();
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageFirstActivity.class, 5000));
        app.tap("下一步");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageSecondActivity.class, 5000));

        // step 2: a second day group, three weeks after the first, repeated daily
        app.tap("bottom_add_rl");
        // Adding a group numbers it 02.
        assertTrue(app.describe(), shows("02"));
        tap(inRow("02", R.id.interval_time_ll));
        app.tap("3");
        app.tap("周");
        app.tap("完成");
        // The row's label changes only after the picker closes, so the check waits for 3周 rather
        // than reading at once.
        assertTrue(app.describe(), app.waitFor(() -> rowText("02", R.id.interval_time_rv).equals("3周"), 5000));
        tap(inRow("02", R.id.repeat_package_rl));
        app.tap("每天");
        app.tap("完成");
        assertTrue(app.describe(), app.waitFor(() -> rowText("02", R.id.repeat_time_rv).equals("每天"), 5000));

        app.tap("下一步");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePacageThirdActivity.class, 5000));
        app.tap("open_package_tv");
        assertTrue(app.describe(), app.waitForActivity(TimePackageDetailActivity.class, 5000));
        // The detail page shows the name, the category and the public flag set in step 1.
        assertTrue(app.describe(), shows("晨型人养成"));
        assertTrue(shows("分类：生活习惯"));
        assertTrue(shows("公开"));
        scrollTo("time_detail_day_rv", -1);
        // The interval and repeat chosen for group 02 appear on the detail page.
        assertTrue(app.describe(), shows("间隔3周"));
        assertTrue(shows("每天 重复"));

        Store.TimePackage p = packages().get(0);
        // Going back to step 1 and on again created no second package.
        assertEquals(1, packages().size());
        assertEquals(me.uid, p.ownerUid);
        assertTrue(p.finished);
        assertEquals(1, p.ispublic);
        // The chosen logo was uploaded, so the server stores an http URL under /uploads/.
        assertTrue(p.logo, p.logo.startsWith("http://") && p.logo.contains("/uploads/"));
    }

    @Test
    public void firstStepAsksForTheLogoThenTheNameBeforeSavingAnything() throws IOException {
        String logo = photo("cover.png");
        signIn("13810000032");
        tapCreate();
        app.tap("下一步");
        // The logo is checked first: with neither field filled, only the logo message appears.
        assertTrue(app.describe().contains("toast: 请选择时间包的logo"));
        app.tap("head_img");
        app.tap(logo);
        app.tap("完成");
        app.tap("下一步");
        assertTrue(app.describe().contains("toast: 请输入时间包名称"));
        assertTrue(app.current() instanceof CreateTimePackageFirstActivity);
        // Neither rejected tap saved anything on the server.
        assertTrue(packages().isEmpty());
    }

    /** A draft of mine as step 1 leaves it: logo, name, category 5 (旅行出游), private. */
    private Store.TimePackage draft(Store.User me, String name) {
        synchronized (server.store()) {
            return server.store().createTimePackage(me.uid, name, "http://localhost/uploads/x.png", "慢慢走", 5, 2);
        }
    }

    @Test
    public void createTakesUpMyUnfinishedDraftForEditing() {
        Store.User me = signIn("13810000033");
        Store.TimePackage p = draft(me, "周末出游");
        tapCreate();
        // Opening create loads the unfinished draft into the form, so the fields must show its
        // saved values.
        assertTrue(app.describe(), app.waitFor(() -> text("title_et").equals("周末出游"), 5000));
        assertEquals("旅行出游", text("sort_select_tv"));
        assertEquals("慢慢走", text("content_et"));
        app.type("title_et", "周末短途游");
        app.tap("下一步");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageSecondActivity.class, 5000));
        assertEquals(1, packages().size());
        // The seeded object is read back directly, so the new name shows the draft was edited in
        // place and stays unfinished.
        assertEquals("周末短途游", p.packagename);
        assertEquals(5, p.cateid);
        assertEquals(false, p.finished);
    }

    @Test
    public void deletingADayGroupRenumbersTheOnesAfterIt() {
        Store.User me = signIn("13810000034");
        Store.TimePackage p = draft(me, "考研冲刺");
        // With the draft's own first group, the list shows 01, 02 with 08:00 and 03 with 20:00.
        Store.TimePackageDay second = addDay(p, 1, 1, 1, "08:00 背单词");
        addDay(p, 2, 1, 1, "20:00 模拟考");
        tapCreate();
        app.waitFor(() -> text("title_et").equals("考研冲刺"), 5000);
        app.tap("下一步");
        assertTrue(app.describe(), app.waitForActivity(CreateTimePackageSecondActivity.class, 5000));
        scrollTo("recyclerView", 1);
        tap(inRow("02", R.id.delete_package_tv));
        assertTrue(app.describe(), shows("您确认要删除02小包？"));
        app.tap("确定");
        // After 02 is deleted, two groups remain, so the next number offered for a new group is
        // 03.
        assertTrue(app.describe(), app.waitFor(() -> text("bottom_add_num_tv").equals("03"), 5000));
        scrollTo("recyclerView", 1);
        // The 20:00 group that was 03 is now numbered 02.
        assertEquals("20:00", rowText("02", R.id.time_tv));
        synchronized (server.store()) {
            assertEquals(2, server.store().daysOf(p.tpid).size());
            // The deleted group is gone from the store, and the other two remain.
            assertEquals(null, server.store().timePackageDay(second.tpdayid));
        }
    }
}
