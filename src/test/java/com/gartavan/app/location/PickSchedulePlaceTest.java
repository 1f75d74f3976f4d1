/*
 * Drives the schedule editor's place picker from start to finish and checks what reaches the
 * server's store. The first test stands at a fixed position and checks the nearby list. It then
 * searches with the search key and with Enter, picks a result and saves, and reads the place and
 * coordinates off the same Store.Schedule object it created. The second test sets no position, so
 * the picker reports a failed fix, shows the schedule's earlier place and lists nothing.
 * Confirming there after a new search keeps the old place.
 */
package com.gartavan.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.gartavan.app.ui.location.LocationSearchAddressActivity;
import com.gartavan.app.ui.schedule.activity.EditScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Pick a schedule's place from the places nearby or by name, in the schedule editor. */
public class PickSchedulePlaceTest extends LocationTestBase {

    /**
     * Goes from the list to the schedule detail, then through the menu to the editor, by tapping
     * visible text; each wait allows 3000 ms, and the last one prints the screen on failure.
     */
    private void openEditor(String title) {
        app.tap(title);
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.tap("更多");
        app.tap("编辑日程");
        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
    }

    /** Types a name and presses the keyboard's search key. */
    private void search(String name) {
        app.type("etSearch", name);
        pressSearch("etSearch");
    }

    @Test
    public void aPlaceNearbyOrFoundByNameIsSavedOnTheSchedule() {
        Store.Schedule s = schedule("13900001301", "接站");
        standAt("39.9087", "116.3975");
        signIn("13900001301");
        openEditor("接站");

        app.tap("添加地点");
        assertTrue(app.waitForActivity(LocationSearchAddressActivity.class, 3000));
        // The order is checked as well as the contents: the list must be sorted by distance from
        // the position set above.
        assertEquals("within 1000 m, nearest first", Arrays.asList("天安门", "天安门广场", "故宫博物院"), places());
        search("北京站");
        assertEquals(Collections.singletonList("北京站"), places());
        app.type("etSearch", "");
        assertEquals("an empty box lists the places nearby again", "天安门", places().get(0));
        app.type("etSearch", "毛家湾");
        // Sends a bare Enter key-up straight to the field instead of the search action that
        // search() uses, and settle() then lets that search finish before the list is read.
        app.require("etSearch").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle();
        assertEquals("the Enter key searches too", Collections.singletonList("北京站"), places());
        app.tap("北京站");
        app.tap("完成");

        assertTrue(app.describe(), app.waitForActivity(EditScheduleActivity.class, 3000));
        assertEquals("北京站", text("position_content"));
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        // settle() lets the save finish before the schedule's fields are read directly from the
        // store.
        app.settle();
        // s is the object the store holds, so these checks see the server-side result of the save
        // and not a copy.
        assertEquals("北京站", s.position);
        assertEquals("39.902779", s.latitude);
        assertEquals("116.427287", s.longitude);
        assertTrue(app.describe(), app.find("北京站") != null);
    }

    @Test
    public void withoutAFixSearchingStillWorksAndConfirmingWithNoChoiceKeepsTheOldPlace() {
        Store.Schedule s = schedule("13900001311", "去机场");
        // The old place is written under the store's monitor before sign-in, so the editor loads
        // it as the schedule's current place.
        synchronized (server.store()) {
            s.position = "首都机场T3";
            s.latitude = "40.0799";
            s.longitude = "116.6031";
        }
        signIn("13900001311");
        openEditor("去机场");
        assertEquals("首都机场T3", text("position_content"));

        app.tap("position_top_rl");
        assertTrue(app.waitForActivity(LocationSearchAddressActivity.class, 3000));
        app.back();
        assertTrue("the back key closes the picker", app.waitForActivity(EditScheduleActivity.class, 3000));
        app.tap("position_top_rl");
        assertTrue(app.waitForActivity(LocationSearchAddressActivity.class, 3000));
        // This test never calls standAt, so the picker opens without a position: it toasts the
        // failure, shows the stored place as the last site and lists nothing.
        assertEquals("定位失败: no position available", ShadowToast.getTextOfLatestToast());
        assertEquals("位置：首都机场T3", text("last_site_tv"));
        assertTrue(places().isEmpty());

        search("天坛");
        assertEquals(Collections.singletonList("天坛公园"), places());
        app.tap("天坛公园");
        search("故宫");
        assertEquals("a new search drops the earlier choice", Collections.singletonList("故宫博物院"), places());
        // The second search dropped the selection, so this confirms with nothing chosen.
        app.tap("完成");

        assertTrue(app.waitForActivity(EditScheduleActivity.class, 3000));
        // With no choice confirmed, both the editor and, after saving, the store keep the old
        // place and latitude.
        assertEquals("首都机场T3", text("position_content"));
        app.tap("right_tv");
        assertTrue(app.describe(), app.waitForActivity(ScheduleDetailActivity.class, 3000));
        assertEquals("首都机场T3", s.position);
        assertEquals("40.0799", s.latitude);
    }
}
