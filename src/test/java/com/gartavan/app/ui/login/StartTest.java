/*
 * Checks how the start screen routes with no cached login, and whether it asks for coarse location
 * when that permission is denied. The second test builds the activity directly through Robolectric
 * with the permission denied. It then reads the last permission request from the activity's
 * shadow.
 */
package com.gartavan.app.ui.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gartavan.app.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void withoutCachedLoginTheLoginScreenOpens() {
        app.start(StartActivity.class);
        assertTrue(app.describe(), app.waitForActivity(LoginActivity.class, 5000));
        app.require("wxlogin");
    }

    @Test
    public void withoutLocationTheStartScreenAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() runs the activity through its start-up lifecycle, where the permission request
        // is made.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.toString(asked), Arrays.asList(asked).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
    }
}
