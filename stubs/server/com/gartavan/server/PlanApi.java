// Backend replacement for the app's server (see notes/backend.md §3.D, §3.E): the Plan area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plans (calendars): Plan/GetMyPlanList (the calendar picker when creating a schedule) and
 * Plan/GetPlanMember (the home screen's right drawer, which also asks for plan 0 on opening).
 */
public class PlanApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Plan/GetMyPlanList", this::getMyPlanList);
        table.put("Plan/GetPlanMember", this::getPlanMember);
    }

    /**
     * {planid}: the plans the user may publish schedules to, the personal plan (isdefault 1)
     * first, then plans where the user is admin or creator; ischecked 1 marks planid.
     */
    JsonObject getMyPlanList(Request r) {
        Store.User me = r.user();
        int checked = r.params.num("planid");
        List<Store.Plan> plans = new ArrayList<>();
        Store.Plan personal = r.store.plan(me.defaultplanid);
        if (personal != null) {
            plans.add(personal);
        }
        for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
            Store.Plan p = r.store.plan(m.planid);
            if (p != null && !p.personal && m.roletype >= 2) {
                plans.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Plan p : plans) {
            list.add(Json.obj(
                    "planid", p.planid,
                    "planname", p.planname,
                    "ischecked", p.planid == checked ? 1 : 2,
                    "isdefault", p.personal ? 1 : 2));
        }
        return Json.obj("planlist", list);
    }

    /**
     * {planid, page, q}: the members of a plan the user belongs to, filtered by nickname, the
     * creator and admins first; myrole and jointype for the drawer's buttons. Plan 0 (none chosen
     * yet) gives an empty list.
     */
    JsonObject getPlanMember(Request r) {
        Store.User me = r.user();
        int planid = r.params.num("planid");
        String q = r.params.str("q").trim();
        if (planid <= 0) {
            return Views.paging(Json.obj("planuserlist", new JsonArray(), "myrole", 0, "jointype", 0), 0);
        }
        Store.Plan plan = r.store.plan(planid);
        Store.PlanMember mine = r.store.planMember(planid, me.uid);
        if (plan == null || mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        List<Store.PlanMember> members = new ArrayList<>();
        for (int role = 3; role >= 1; role--) {
            for (Store.PlanMember m : r.store.membersOf(planid)) {
                Store.User u = r.store.user(m.uid);
                if (m.roletype == role && u != null && (q.isEmpty() || u.nickname.contains(q))) {
                    members.add(m);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Store.PlanMember m : Views.page(members, r.params.num("page"))) {
            Store.User u = r.store.user(m.uid);
            list.add(Json.obj(
                    "uid", u.uid,
                    "nickname", u.nickname,
                    "avatarurl", u.avatar,
                    "roletype", m.roletype,
                    "roletypetext", Views.roleText(m.roletype),
                    "isselect", false));
        }
        return Views.paging(Json.obj(
                "planuserlist", list,
                "myrole", mine.roletype,
                "jointype", plan.jointype), members.size());
    }
}
