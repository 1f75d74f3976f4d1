// Backend replacement for the app's server: the Plan area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plans (calendars): Plan/GetMyPlanList (the calendar picker when creating a schedule) and
 * Plan/GetPlanMember (the home screen's right drawer, which also asks for plan 0 on opening).
 * The home screen's drawers also move a plan to another category, manage its members (admin,
 * transfer, remove), leave it and delete it.
 */
public class PlanApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Plan/GetMyPlanList", this::getMyPlanList);
        table.put("Plan/GetMyCateAndPlanList", this::getMyCateAndPlanList);
        table.put("Plan/GetPlanMember", this::getPlanMember);
        table.put("Plan/MovePlanToOtherCategory", this::movePlanToOtherCategory);
        table.put("Plan/SetAsAdminFromPlan", this::setAsAdminFromPlan);
        table.put("Plan/TransferPlanSuperManage", this::transferPlanSuperManage);
        table.put("Plan/DelMemberFromPlan", this::delMemberFromPlan);
        table.put("Plan/ExitPlan", this::exitPlan);
        table.put("Plan/DelPlan", this::delPlan);
        table.put("Plan/ApplyToPlanAdmin", this::applyToPlanAdmin);
    }

    /**
     * {planid}: where a time package can be imported: the personal plan (defaultplan*, checked),
     * then the user's categories, each with its plans the user is admin or creator of (those
     * without any are left out); ischecked 1 marks planid, iconcolor is the category's.
     */
    JsonObject getMyCateAndPlanList(Request r) {
        Store.User me = r.user();
        int checked = r.params.num("planid");
        Store.Plan personal = r.store.plan(me.defaultplanid);
        Store.Category defaultCategory = r.store.category(me.defaultcateid);
        JsonArray cates = new JsonArray();
        for (Store.Category c : r.store.categoriesOf(me.uid)) {
            JsonArray plans = new JsonArray();
            for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
                Store.Plan p = r.store.plan(m.planid);
                if (p != null && !p.personal && m.roletype >= 2 && m.cateid == c.cateid) {
                    plans.add(Json.obj(
                            "planid", p.planid,
                            "planname", p.planname,
                            "iconcolor", c.iconcolor,
                            "ischecked", p.planid == checked ? 1 : 2));
                }
            }
            if (plans.size() > 0) {
                cates.add(Json.obj("cateid", c.cateid, "catename", c.catename, "iconcolor", c.iconcolor,
                        "planlist", plans));
            }
        }
        return Json.obj(
                "defaultplanname", personal == null ? "" : personal.planname,
                "defaultplanId", me.defaultplanid,
                "defaultplanischecked", 1,
                "defaultplaniconcolor", defaultCategory == null ? 1 : defaultCategory.iconcolor,
                "cateplanlist", cates);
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

    /**
     * {planid}: a member asks the plan's creator to be made admin; the creator gets a type-9
     * notice to agree or ignore (Notice/AgreeOrIgnoreToPlanAdminFromNotice).
     */
    JsonObject applyToPlanAdmin(Request r) {
        Store.User me = r.user();
        Store.Plan plan = r.store.plan(r.params.num("planid"));
        Store.PlanMember mine = plan == null ? null : r.store.planMember(plan.planid, me.uid);
        if (mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        if (mine.roletype >= 2) {
            throw ApiException.fail("你已是该日历的管理员");
        }
        r.store.addNotice(plan.creatorUid, 9, me.nickname + " 申请成为日历「" + plan.planname + "」的管理员",
                plan.planid, me.uid);
        return new JsonObject();
    }

    /** {planid, oldcateid, newcateid}: files the user's membership of a plan in another own category. */
    JsonObject movePlanToOtherCategory(Request r) {
        Store.User me = r.user();
        Store.PlanMember mine = r.store.planMember(r.params.num("planid"), me.uid);
        Store.Category target = r.store.category(r.params.num("newcateid"));
        if (mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        if (target == null || target.uid != me.uid) {
            throw ApiException.fail("分类不存在");
        }
        mine.cateid = target.cateid;
        return new JsonObject();
    }

    /** {planid, mid, opertype 1 set / 2 revoke}: the creator makes a member admin or a member again. */
    JsonObject setAsAdminFromPlan(Request r) {
        Store.PlanMember member = otherMember(r, 3);
        int opertype = r.params.num("opertype");
        if (opertype != 1 && opertype != 2) {
            throw ApiException.fail("操作类型错误");
        }
        member.roletype = opertype == 1 ? 2 : 1;
        return new JsonObject();
    }

    /** {planid, mid}: the creator hands the plan to a member and becomes an admin. */
    JsonObject transferPlanSuperManage(Request r) {
        Store.PlanMember member = otherMember(r, 3);
        Store.PlanMember mine = r.store.planMember(member.planid, r.user().uid);
        member.roletype = 3;
        mine.roletype = 2;
        r.store.plan(member.planid).creatorUid = member.uid;
        return new JsonObject();
    }

    /**
     * {planid, mid}: an admin removes a member, the creator anyone but themself; the removed user
     * leaves the plan's schedules too and gets a notice.
     */
    JsonObject delMemberFromPlan(Request r) {
        Store.PlanMember member = otherMember(r, 2);
        Store.PlanMember mine = r.store.planMember(member.planid, r.user().uid);
        if (member.roletype >= mine.roletype) {
            throw ApiException.fail("没有权限移除该成员");
        }
        Store.Plan plan = r.store.plan(member.planid);
        leave(r.store, member);
        r.store.addNotice(member.uid, 2, "你已被移出日历「" + plan.planname + "」", plan.planid, mine.uid);
        return new JsonObject();
    }

    /** {planid}: a member other than the creator leaves the plan and its schedules. */
    JsonObject exitPlan(Request r) {
        Store.User me = r.user();
        Store.PlanMember mine = r.store.planMember(r.params.num("planid"), me.uid);
        if (mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        if (mine.roletype == 3) {
            throw ApiException.fail("创建者不能退出日历，请先转让或废除");
        }
        leave(r.store, mine);
        return new JsonObject();
    }

    /**
     * {planid}: the creator deletes a plan (not the personal one) with its memberships and
     * schedules; the other members get a notice.
     */
    JsonObject delPlan(Request r) {
        Store.User me = r.user();
        Store.Plan plan = r.store.plan(r.params.num("planid"));
        Store.PlanMember mine = plan == null ? null : r.store.planMember(plan.planid, me.uid);
        if (mine == null || mine.roletype != 3) {
            throw ApiException.fail("只有创建者可以废除日历");
        }
        if (plan.personal) {
            throw ApiException.fail("个人日历不能删除");
        }
        for (Store.PlanMember m : r.store.membersOf(plan.planid)) {
            if (m.uid != me.uid) {
                r.store.addNotice(m.uid, 3, "日历「" + plan.planname + "」已被废除", plan.planid, me.uid);
            }
        }
        List<Integer> gone = new ArrayList<>();
        for (Store.Schedule s : r.store.schedules) {
            if (s.planid == plan.planid) {
                gone.add(s.scheduleid);
            }
        }
        r.store.scheduleMembers.removeIf(m -> gone.contains(m.scheduleid));
        r.store.schedules.removeIf(s -> s.planid == plan.planid);
        r.store.planMembers.removeIf(m -> m.planid == plan.planid);
        r.store.plans.remove(plan);
        return new JsonObject();
    }

    /**
     * The membership of mid in planid, someone other than the caller, where the caller's role is
     * at least minRole.
     */
    private static Store.PlanMember otherMember(Request r, int minRole) {
        Store.User me = r.user();
        int planid = r.params.num("planid");
        Store.PlanMember mine = r.store.planMember(planid, me.uid);
        if (mine == null || mine.roletype < minRole) {
            throw ApiException.fail("没有权限管理该日历的成员");
        }
        Store.PlanMember member = r.store.planMember(planid, r.params.num("mid"));
        if (member == null || member.uid == me.uid) {
            throw ApiException.fail("该成员不在日历中");
        }
        return member;
    }

    /** Drops a membership and the member's part in the plan's schedules. */
    private static void leave(Store store, Store.PlanMember member) {
        for (Store.Schedule s : store.schedules) {
            if (s.planid == member.planid) {
                store.scheduleMembers.removeIf(m -> m.scheduleid == s.scheduleid && m.uid == member.uid);
            }
        }
        store.planMembers.remove(member);
    }
}
