/*
 * Opens a published package with two day groups from the discover tab and checks the detail
 * header, each group's number, offset and repeat labels, and one template row. It then taps share
 * and checks the newest card that ShareSDK recorded. The count is taken before the tap so the
 * check looks only at this test's share.
 */
package com.gartavan.app.timepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.server.Store;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/** A time package's detail (its day groups and templates) and sharing it as a mini-program card. */
public class ViewTimePackageTest extends TimePackageTestBase {

    @Test
    public void detailShowsDayGroupsInStepOrderAndSharesTheCard() {
        Store.TimePackage p = publishedPackage("健身周期", true, "07:00 热身");
        // Interval 2 in unit 2 with repeat option 3 is expected to show as "间隔2周" and "每周 重复".
        addDay(p, 2, 2, 3, "19:30 力量训练", "18:00 拉伸");
        signIn("13810000011");
        app.tap("tab_discover");
        app.tap("item_rv2");
        app.tap("健身周期");
        assertTrue(app.describe(), app.waitForActivity(TimePackageDetailActivity.class, 5000));
        // The schedule count adds up templates across groups: one in 01 plus two in 02 gives 3.
        assertTrue(app.describe(), shows("日程 3"));
        assertTrue(shows("分类：运动健身"));
        assertTrue(shows("公开"));
        assertTrue(shows("01"));
        assertTrue(shows("第1天"));
        // Passing -1 scrolls to the last row, so day group 02 is laid out before its labels are
        // checked.
        scrollTo("time_detail_day_rv", -1);
        assertTrue(shows("02"));
        assertTrue(shows("间隔2周"));
        assertTrue(shows("每周 重复"));
        // a day group's templates by time of day
        assertEquals("拉伸", ((android.widget.TextView) inRow("18:00", com.gartavan.app.R.id.day_schedule_title_tv)).getText().toString());

        // ShareSDK's list is static and keeps shares from earlier tests, so only growth from this
        // count is asserted.
        int before = ShareSDK.getShared().size();
        app.tap("分享");
        List<HashMap<String, Object>> shared = ShareSDK.getShared();
        assertEquals(before + 1, shared.size());
        HashMap<String, Object> card = shared.get(shared.size() - 1);
        // The trailing "&" stops a tpid of 1 from matching a path that carries tpid=12.
        assertTrue(String.valueOf(card), String.valueOf(card.get("wxPath")).contains("tpid=" + p.tpid + "&"));
        assertEquals("健身周期", card.get("text"));
    }
}
