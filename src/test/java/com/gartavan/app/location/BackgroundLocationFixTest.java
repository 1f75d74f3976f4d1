/*
 * Starts LocationService twice under Robolectric, once with a position set and once without. Each
 * LocationEvent the service posts on the default EventBus is collected by a registered Listener.
 * With a position, exactly one event with the coordinates, address and area code arrives within
 * 2.5 s, and the service stops itself. Without one, a second event with a null location arrives,
 * and the service stops too.
 */
package com.gartavan.app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pridador.app.base.bean.LocationEvent;
import com.pridador.app.base.service.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-shot background fix. Nothing in the app starts LocationService or listens for its
 * LocationEvent, so the test starts the service itself and listens on the event bus.
 */
public class BackgroundLocationFixTest extends LocationTestBase {

    public static class Listener {
        final List<LocationEvent> events = new ArrayList<>();

        @Subscribe
        public void onLocation(LocationEvent event) {
            events.add(event);
        }
    }

    @Test
    public void oneFixIsPostedThenTheServiceStopsAndAFailedFixIsPostedEmpty() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            standAt("31.2397", "121.4997");
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
            // 2500 ms spans more than one 2 s repeat, so a second fix would have been seen.
            app.run(2500);
            assertEquals("one fix, though the option repeats every 2 s", 1, listener.events.size());
            LocationEvent fix = listener.events.get(0);
            assertEquals(31.2397, fix.location.getLatitude(), 1e-9);
            assertEquals(121.4997, fix.location.getLongitude(), 1e-9);
            assertEquals("上海市浦东新区世纪大道1号", fix.location.getAddress());
            assertEquals("310115", fix.location.getAdCode());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();

            // Clearing the position here, and not only after the test, makes the second start fail
            // its fix.
            forgetPosition();
            service = Robolectric.buildService(LocationService.class).create();
            app.run(500);
            assertEquals(2, listener.events.size());
            assertNull("a failed fix is posted without a location", listener.events.get(1).location);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // shared default bus.
            EventBus.getDefault().unregister(listener);
        }
    }
}
