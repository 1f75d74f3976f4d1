package com.gartavan.app;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartavan.app.app.TestMyApp;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.login.RegisterActivity;
import com.gartavan.app.ui.login.RegisterSucActivity;
import com.gartavan.app.ui.login.StartActivity;
import com.gartavan.server.Server;
import com.pridador.app.base.http.ApiCallHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A job's test: the backend replacement runs in-process on a free loopback port, the app's base URL
 * points at it, and the app is driven from its launcher activity with permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class, shadows = ShadowDeviceActivity.class)
public abstract class AppTestBase {
    protected Server server;
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("api.base.url", "http://localhost:" + server.port());
        // the application started before this server; point it at this one
        ApiCallHelper.init(RuntimeEnvironment.getApplication());
        AppDriver.grantManifestPermissions();
        // a fresh install: the app's statics outlive one test in the same class
        AppCache.Companion.putUserCache(null);
        app = new AppDriver();
    }

    /** A new WeChat identity binds this phone with the SMS code, through the app's screens, to the main screen. */
    protected void signUpThroughScreens(String phone) {
        app.start(StartActivity.class);
        app.tap("wxlogin");
        assertTrue(app.describe(), app.waitForActivity(RegisterActivity.class, 5000));
        app.type("etPhone", phone);
        app.tap("btnCode");
        app.type("etCode", server.store().pendingSmsCode(phone));
        app.tap("btnSubmit");
        assertTrue(app.describe(), app.waitForActivity(RegisterSucActivity.class, 5000));
        app.tap("btnSubmit");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
    }

    /** The rows of the list with this id (a RecyclerView, or one inside a pull-to-refresh list). */
    protected int rows(int id) {
        return recycler(app.current().findViewById(id)).getAdapter().getItemCount();
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = recycler(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @After
    public void stopServer() {
        // answers still on their way land in this test, not in the next one
        app.run(300);
        server.stop();
        app.run(100);
    }
}
