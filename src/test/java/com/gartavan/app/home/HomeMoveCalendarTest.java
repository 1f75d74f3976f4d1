/*
 * Drives the swipe menu on a calendar row in the home screen's left drawer. swipeRowOpen reveals
 * the row's menu, btnTop opens its actions, and each result is checked in both the server store
 * and the drawer's list. Moving files the calendar under another category. The creator's delete
 * abolishes the calendar, while a member's delete only removes their membership. rows reads the
 * drawer's names in order for these checks.
 */
package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.server.Store;

import org.junit.Test;

/** A calendar's swipe menu in the left drawer moves it into another category (or deletes or leaves it). */
public class HomeMoveCalendarTest extends HomeTestBase {

    @Test
    public void moveACalendarIntoAnotherCategory() {
        Store.User me = addUser("13900000501", "小冯");
        Store.Plan family = addPlan(me, "家庭");
        Store.Category work = addCategory(me, "工作", 5);
        signIn(me);
        openLeftDrawer();
        // Categories are listed with their calendars below them, the default one first.
        assertEquals("[默认分类, 家庭, 工作]", rows());

        swipeRowOpen("家庭");
        app.tap("btnTop");
        app.tap("移动到分类");
        assertNotNull(app.describe(), app.find("将家庭添加到："));
        app.tap("工作");
        assertEquals(work.cateid, server.store().planMember(family.planid, me.uid).cateid);
        assertEquals(app.describe(), "[默认分类, 工作, 家庭]", rows());
    }

    @Test
    public void aCalendarsMenuAbolishesMyOwnAndLeavesAnothers() {
        Store.User me = addUser("13900000502", "小褚");
        Store.User other = addUser("13900000503", "小卫");
        Store.Plan mine = addPlan(me, "家庭");
        Store.Plan theirs = addPlan(other, "舞蹈社");
        join(theirs, me, 1);
        signIn(me);
        openLeftDrawer();

        swipeRowOpen("家庭");
        app.tap("btnTop");
        // The action's label is the verb followed by the calendar's name.
        app.tap("废除日历家庭");
        assertNull(server.store().plan(mine.planid));
        assertEquals("[默认分类, 舞蹈社]", rows());

        swipeRowOpen("舞蹈社");
        app.tap("btnTop");
        app.tap("删除日历舞蹈社");
        assertNotNull("only its creator deletes a calendar; a member leaves it", server.store().plan(theirs.planid));
        assertNull(server.store().planMember(theirs.planid, me.uid));
        assertEquals("[默认分类]", rows());
    }

    /** The names in the drawer's category list, top to bottom. */
    private String rows() {
        // The second child of the drawer layout is the left panel; searching only inside it avoids
        // the home day list, which uses the same recyclerView id.
        RecyclerView list = drawers().getChildAt(1).findViewById(R.id.recyclerView);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only bound rows are read, so every category and calendar must fit on screen.
            TextView name = ((ViewGroup) list.getChildAt(i)).findViewById(R.id.center_name);
            sb.append(i == 0 ? "" : ", ").append(name.getText());
        }
        return sb.append("]").toString();
    }
}
