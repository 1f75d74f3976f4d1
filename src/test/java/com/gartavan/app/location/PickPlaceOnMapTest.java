/*
 * Opens LocationMapActivity directly and checks what it lists in sear_lv as the map moves or a
 * name is searched. It also checks what pressing 完成 does in each mode. Without isEditRule, the
 * chosen place is kept in the LocationUtils singleton and wins over a new fix on the next visit.
 * With isEditRule, the place goes back as a RESULT_OK PoiItem and nothing is kept, while back_tv
 * gives RESULT_CANCELED. Positions come from standAt.
 */
package com.gartavan.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.gartavan.app.ui.location.LocationMapActivity;
import com.gartavan.app.utils.LocationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Pick a place on the map. Nothing in the app starts this screen, so it is opened directly,
 * in either of its modes: the place is kept in LocationUtils, or (isEditRule) handed back as the
 * screen's result.
 */
public class PickPlaceOnMapTest extends LocationTestBase {

    private Activity open(boolean isEditRule) {
        // The screen is started from the application context, not an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationMapActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isEditRule) {
            // The extra is only added for result mode. Without it the screen keeps the place.
            intent.putExtra("isEditRule", true);
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
        assertTrue(app.waitForActivity(LocationMapActivity.class, 3000));
        app.settle();
        // The activity is returned so its result can still be read through shadowOf after it
        // finishes.
        return app.current();
    }

    /** A finger drags the map by dx, dy pixels. */
    private void drag(float dx, float dy) {
        View map = app.require("map");
        long t = SystemClock.uptimeMillis();
        // Down at the origin, two moves reaching halfway and then the full offset 50 ms apart, and
        // the lift at the offset: a steady drag of dx, dy.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, dx / 2, dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, dx, dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, dx, dy, 0));
        app.settle();
    }

    @Test
    public void draggingTheMapListsThePlaceThereAndDoneKeepsItForTheNextVisit() {
        standAt("39.9087", "116.3975");
        open(false);
        assertEquals("places at the located address", Arrays.asList("天安门", "天安门广场"), places());

        // at zoom 18 this moves the centre about 1.2 km east and 0.6 km north, onto 王府井
        drag(-2559, 1389);
        assertEquals(Collections.singletonList("王府井步行街"), places());
        app.tap("完成");
        // Once the screen finishes, there is no current activity.
        assertNull("done closes the map", app.current());
        LocationUtils kept = LocationUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("北京市", kept.getCity());
        assertEquals(39.91454, kept.getLatitude(), 1e-9);
        assertEquals(116.4112, kept.getLongitude(), 1e-9);
        assertEquals("北京市东城区王府井大街", kept.getAddress());

        open(false);
        assertEquals("the kept place wins over the new fix", Collections.singletonList("王府井步行街"), places());
        // locationBtn drops the kept place and lists the places at the device's fix again.
        app.tap("locationBtn");
        assertEquals("back to the located address", Arrays.asList("天安门", "天安门广场"), places());
        app.back();
        assertNull("the back key closes the map", app.current());
    }

    @Test
    public void withoutAFixAPlaceFoundByNameIsHandedBackAsTheResult() {
        Activity map = open(true);
        // No position is set in this test, so the fix fails with a toast and the list starts
        // empty.
        assertEquals("定位失败: no position available", ShadowToast.getTextOfLatestToast());
        assertTrue(places().isEmpty());
        app.tap("完成");
        // With nothing listed, 完成 does nothing and the same activity stays.
        assertTrue("nothing to choose yet: the map stays", app.current() == map);

        app.type("addressEdit", "西湖");
        // pressSearch gives the field focus first, since the search key acts on the focused field.
        pressSearch("addressEdit");
        assertEquals(Collections.singletonList("西湖"), places());
        app.tap("完成");
        assertNull(app.current());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiItem chosen = shadowOf(map).getResultIntent().getParcelableExtra("poiItem");
        assertEquals("西湖", chosen.getTitle());
        assertEquals(30.242489, chosen.getLatLonPoint().getLatitude(), 1e-9);
        // Latitude still 0 shows that result mode did not store the place in LocationUtils.
        assertEquals("the result mode keeps nothing", 0D,
                LocationUtils.getInstance(RuntimeEnvironment.getApplication()).getLatitude(), 0);

        map = open(true);
        // Leaving through back_tv returns RESULT_CANCELED and no place.
        app.tap("back_tv");
        assertNull(app.current());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
    }
}
