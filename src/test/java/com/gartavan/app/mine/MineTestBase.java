package com.gartavan.app.mine;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gartavan.app.AppTestBase;
import com.gartavan.server.Store;

/** Profile and settings tests: a user signed in through the app's own screens, on the mine tab. */
public abstract class MineTestBase extends AppTestBase {

    /** Signs in with the WeChat stand-in, binds the phone, opens the mine tab; the server's user. */
    protected Store.User signInToMineTab(String phone) {
        signUpThroughScreens(phone);
        app.tap("tab_mine");
        return server.store().userByMobile(phone);
    }

    protected String text(String id) {
        return ((TextView) app.require(id)).getText().toString();
    }

    /** Waits until the view shows this text. */
    protected boolean shows(String id, String text) {
        return app.waitFor(() -> {
            View v = app.find(id);
            return v instanceof TextView && text.equals(((TextView) v).getText().toString());
        }, 5000);
    }
}
