/*
 * Checks route planning from a schedule's place. Tapping the place and choosing the map app gives
 * a not-installed toast at first. Once a package with that name is installed in the shadow package
 * manager, the last outside intent must be a VIEW aimed at that package.
 */
package com.gartavan.app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From a schedule's place, start route planning in a map app that is on the phone. */
public class NavigateToPlaceTest extends ScheduleTestBase {

    @Test
    public void aMissingMapAppIsReportedAndAnInstalledOneGetsTheRoute() {
        Store.User me = user("13900000801", "小高");
        Store.Schedule s = schedule(me, me.defaultplanid, "去机场接人", "21:00");
        // The place fields are set under the store's lock because the server thread works on the
        // same object.
        synchronized (server.store()) {
            s.position = "首都机场T3";
            s.latitude = "40.0799";
            s.longitude = "116.6031";
        }
        signIn("13900000801");
        app.tap("去机场接人");
        assertTrue(app.waitForActivity(ScheduleDetailActivity.class, 3000));
        app.settle();

        app.tap("首都机场T3");
        app.tap("高德地图");
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers the map package so that the second attempt finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        app.tap("首都机场T3");
        app.tap("高德地图");
        String route = app.outsideIntents().get(app.outsideIntents().size() - 1);
        assertTrue(route, route.contains("com.autonavi.minimap"));
        assertTrue(route, route.contains("act=android.intent.action.VIEW"));
    }
}
