// Backend replacement for the app's server: the AppHome area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * AppHome/HomeLeftMenuCategory: the left drawer of the home screen.
 */
public class AppHomeApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("AppHome/HomeLeftMenuCategory", this::homeLeftMenuCategory);
    }

    /**
     * The user's categories, each with the plans the user filed there. The personal plan is left
     * out (it cannot be deleted or moved). A plan takes its category's colour; ismyplan is 1 for
     * the plan's creator, 2 otherwise.
     */
    JsonObject homeLeftMenuCategory(Request r) {
        Store.User me = r.user();
        JsonArray categories = new JsonArray();
        for (Store.Category c : r.store.categoriesOf(me.uid)) {
            JsonArray plans = new JsonArray();
            for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
                Store.Plan p = r.store.plan(m.planid);
                if (m.cateid != c.cateid || p == null || p.personal) {
                    continue;
                }
                plans.add(Json.obj(
                        "planid", p.planid,
                        "planname", p.planname,
                        "iconcolor", c.iconcolor,
                        "intro", p.intro,
                        "ismyplan", m.roletype == 3 ? 1 : 2,
                        "roletype", m.roletype));
            }
            categories.add(Json.obj(
                    "cateid", c.cateid,
                    "catename", c.catename,
                    "isdefault", c.isdefault,
                    "iconcolor", c.iconcolor,
                    "planlist", plans));
        }
        return Json.obj("plancategorylist", categories);
    }
}
