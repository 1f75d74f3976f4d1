package com.gartavan.app.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartavan.app.AppTestBase;
import com.gartavan.app.ui.location.MyPoiItem;
import com.gartavan.server.Store;

import org.junit.After;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Location jobs: the phone's position comes from the settings location.lat/location.lng (AMap
 * coordinates); places are searched over the place list the AMap stand-in ships.
 */
public abstract class LocationTestBase extends AppTestBase {

    @After
    public void forgetPosition() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** The phone stands at this position. */
    protected static void standAt(String lat, String lng) {
        System.setProperty("location.lat", lat);
        System.setProperty("location.lng", lng);
    }

    /** From the start screen with a new WeChat identity: bind the phone and reach the main screen. */
    protected void signIn(String phone) {
        System.setProperty("wechat.unionid", "wx-" + phone);
        System.setProperty("wechat.nickname", "用户" + phone.substring(phone.length() - 4));
        signUpThroughScreens(phone);
    }

    /** A schedule today at 15:00 in the personal calendar of a user who has signed up already. */
    protected Store.Schedule schedule(String phone, String title) {
        Store store = server.store();
        synchronized (store) {
            Store.User u = store.createUser(phone, "用户" + phone.substring(phone.length() - 4), "");
            Store.Schedule s = new Store.Schedule();
            s.scheduleid = store.nextId("schedule");
            s.planid = u.defaultplanid;
            s.creatorUid = u.uid;
            s.title = title;
            s.starttime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + " 15:00:00";
            s.createdAt = System.currentTimeMillis();
            store.schedules.add(s);
            store.addScheduleMember(s.scheduleid, u.uid, 3);
            return s;
        }
    }

    /** The names in the place list (sear_lv) of the current screen, top first (also rows scrolled off). */
    protected List<String> places() {
        RecyclerView list = (RecyclerView) app.require("sear_lv");
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            PoiItem place = row instanceof MyPoiItem ? ((MyPoiItem) row).mPoiItem : (PoiItem) row;
            names.add(place.getTitle());
        }
        return names;
    }

    /**
     * The keyboard's search key in a text field that has the focus (Robolectric's activity reports
     * a current focus only when told).
     */
    protected void pressSearch(String id) {
        EditText field = (EditText) app.require(id);
        field.requestFocus();
        shadowOf(app.current()).setCurrentFocus(field);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    protected String text(String id) {
        return String.valueOf(((TextView) app.require(id)).getText());
    }
}
