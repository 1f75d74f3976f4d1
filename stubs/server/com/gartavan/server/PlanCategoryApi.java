// Backend replacement for the app's server: the PlanCategory area.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user's own categories, which group plans in the home screen's left drawer:
 * PlanCategory/AddPlanCategory, EditPlanCategory and DelPlanCategory.
 */
public class PlanCategoryApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("PlanCategory/AddPlanCategory", this::addPlanCategory);
        table.put("PlanCategory/EditPlanCategory", this::editPlanCategory);
        table.put("PlanCategory/DelPlanCategory", this::delPlanCategory);
    }

    /** {catename, iconcolor 1..12}: a new category of the user (not the default); answers {cateid}. */
    JsonObject addPlanCategory(Request r) {
        Store.User me = r.user();
        Store.Category c = new Store.Category();
        c.cateid = r.store.nextId("category");
        c.uid = me.uid;
        c.catename = name(r);
        c.iconcolor = color(r);
        c.isdefault = 2;
        r.store.categories.add(c);
        return Json.obj("cateid", c.cateid);
    }

    /** {cateid, catename, iconcolor}: renames and recolours one of the user's categories. */
    JsonObject editPlanCategory(Request r) {
        Store.Category c = mine(r);
        c.catename = name(r);
        c.iconcolor = color(r);
        return new JsonObject();
    }

    /**
     * {cateid}: deletes one of the user's categories except the default one; the user's plans
     * filed there move to the default category.
     */
    JsonObject delPlanCategory(Request r) {
        Store.Category c = mine(r);
        if (c.isdefault == 1) {
            throw ApiException.fail("默认分类不能删除");
        }
        Store.User me = r.user();
        for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
            if (m.cateid == c.cateid) {
                m.cateid = me.defaultcateid;
            }
        }
        r.store.categories.remove(c);
        return new JsonObject();
    }

    /** The category of cateid, which must be the caller's. */
    private static Store.Category mine(Request r) {
        Store.User me = r.user();
        Store.Category c = r.store.category(r.params.num("cateid"));
        if (c == null || c.uid != me.uid) {
            throw ApiException.fail("分类不存在");
        }
        return c;
    }

    private static String name(Request r) {
        String catename = r.params.str("catename").trim();
        if (catename.isEmpty()) {
            throw ApiException.fail("请输入分类名称");
        }
        return catename;
    }

    private static int color(Request r) {
        int iconcolor = r.params.num("iconcolor");
        if (iconcolor < 1 || iconcolor > 12) {
            throw ApiException.fail("请选择分类颜色");
        }
        return iconcolor;
    }
}
