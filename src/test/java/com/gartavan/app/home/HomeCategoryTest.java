/*
 * Takes one calendar category through its life in the home screen's left drawer. It is created on
 * CreateSortActivity with a name and a colour, then renamed; the default category is folded and
 * unfolded, and then the new category is deleted. After each step both the drawer and the server
 * store are checked. A second test shows that saving without a name keeps the form open with a
 * toast. The category helper finds the owner's category by name in the store, so it only works
 * after the save has reached the server.
 */
package com.gartavan.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CreateSortActivity;
import com.gartavan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Create, edit, collapse and delete a calendar category from the left drawer. */
public class HomeCategoryTest extends HomeTestBase {

    @Test
    public void createEditCollapseAndDeleteACategory() {
        Store.User me = addUser("13900000401", "小郑");
        Store.Plan family = addPlan(me, "家庭");
        signIn(me);
        openLeftDrawer();

        // create "工作" in the third colour
        app.tap("main_left_add");
        app.tap("新建分类");
        assertTrue(app.describe(), app.waitForActivity(CreateSortActivity.class, 5000));
        app.type("edit_name", "工作");
        RecyclerView colours = app.current().findViewById(R.id.sortcolor_rv);
        // Clicks the third swatch (index 2); the store then holds iconcolor 3, so the saved
        // colours count from 1.
        colours.getChildAt(2).performClick();
        app.settle();
        app.tap("保存");
        assertTrue(app.describe(), app.waitForActivity(MainActivity.class, 5000));
        assertNotNull(app.describe(), app.find("您已成功添加分类"));
        app.tap("我知道啦");
        Store.Category work = category(me, "工作");
        assertEquals(3, work.iconcolor);
        assertNotNull(app.describe(), app.find("工作"));

        // rename it
        app.tap("工作");
        app.tap("编辑");
        assertTrue(app.waitForActivity(CreateSortActivity.class, 5000));
        assertEquals("工作", ((EditText) app.require("edit_name")).getText().toString());
        app.type("edit_name", "学习");
        app.tap("保存");
        assertTrue(app.waitForActivity(MainActivity.class, 5000));
        app.tap("我知道啦");
        // work is the object the store returned, so this assertion relies on the store renaming
        // that object in place.
        assertEquals("学习", work.catename);
        assertNotNull(app.describe(), app.find("学习"));
        assertNull(app.find("工作"));

        // fold and unfold the default category, which offers neither edit nor delete
        app.tap("默认分类");
        // The default category's menu has no 编辑 entry, unlike a user-made one.
        assertNull(app.find("编辑"));
        app.tap("折叠默认分类");
        assertNull(app.describe(), app.find("家庭"));
        app.tap("默认分类");
        app.tap("展开默认分类");
        assertNotNull(app.describe(), app.find("家庭"));

        // delete it: a calendar filed there goes back to the default category
        synchronized (server.store()) {
            // Files the calendar under the new category directly in the store, under its lock, so
            // the delete has a calendar to move back.
            server.store().planMember(family.planid, me.uid).cateid = work.cateid;
        }
        app.tap("学习");
        app.tap("删除分类");
        assertNull(app.describe(), app.find("学习"));
        assertNull(server.store().category(work.cateid));
        // The calendar falls back to the user's defaultcateid, not to an empty category id.
        assertEquals(me.defaultcateid, server.store().planMember(family.planid, me.uid).cateid);
        assertNotNull(app.find("家庭"));
    }

    @Test
    public void aCategoryNeedsAName() {
        signIn("13900000402");
        openLeftDrawer();
        app.tap("main_left_add");
        app.tap("新建分类");
        app.tap("保存");
        // Without a name, the save keeps the form open.
        assertTrue(app.current() instanceof CreateSortActivity);
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        app.tap("取消");
        assertTrue(app.waitForActivity(MainActivity.class, 5000));
    }

    private Store.Category category(Store.User owner, String name) {
        for (Store.Category c : server.store().categoriesOf(owner.uid)) {
            if (c.catename.equals(name)) {
                return c;
            }
        }
        // Fails the test outright rather than returning null when no category has exactly that
        // name.
        throw new AssertionError("no category " + name);
    }
}
