// Backend replacement for the app's server: shared calendars.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shared (group) calendars: creating and editing a plan and its properties (name, intro, logo,
 * join rule, type), the list of my shared plans, invitations by QR code and joining through them,
 * and bringing people in from my friends or from my other plans.
 */
public class SharedPlanApi extends Api {

    /** The fixed catalog of plan types: typeid, typename. */
    static final String[][] PLAN_TYPES = {
            {"1", "工作"}, {"2", "学习"}, {"3", "生活"}, {"4", "家庭"}, {"5", "运动"}, {"6", "其他"}};

    /** How long a plan's invitation code is valid. */
    static final long INVITE_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;

    @Override
    public void register(Map<String, Action> table) {
        table.put("Plan/AddPlan", this::addPlan);
        table.put("Plan/UpdateMyPlan", this::updateMyPlan);
        table.put("Plan/UpdateMyPlanName", this::updateMyPlanName);
        table.put("Plan/UpdateMyPlanIntro", this::updateMyPlanIntro);
        table.put("Plan/UpdateMyPlanJoinType", this::updateMyPlanJoinType);
        table.put("Plan/GetPlanTypeList", this::getPlanTypeList);
        table.put("Plan/UpdateMyPlanType", this::updateMyPlanType);
        table.put("Plan/GetPlanInfo", this::getPlanInfo);
        table.put("Plan/GetSharedPlanList", this::getSharedPlanList);
        table.put("Plan/GetMyCreatePlan", this::getMyCreatePlan);
        table.put("Plan/CreateErCode", this::createErCode);
        table.put("Plan/InviteForPlan", this::inviteForPlan);
        table.put("Plan/JoinPlanFromFriendsInviting", this::joinPlanFromFriendsInviting);
        table.put("Friend/GetMyFriendAboutPlan", this::getMyFriendAboutPlan);
        table.put("Friend/FinishImportMemberFromMyFriends", this::finishImportMemberFromMyFriends);
        table.put("Friend/FinishImportFriendsFromPlan", this::finishImportFriendsFromPlan);
    }

    /**
     * {cateid, planname, intro, planlogo}: a new plan, open to join (jointype 2), with the caller
     * as creator filed in cateid (one of the caller's categories; 0 means the default one).
     */
    JsonObject addPlan(Request r) {
        Store.User me = r.user();
        String name = r.params.str("planname").trim();
        if (name.isEmpty()) {
            throw ApiException.fail("请填写日历名称");
        }
        Store.Category category = r.store.category(r.params.num("cateid"));
        if (category == null || category.uid != me.uid) {
            category = r.store.category(me.defaultcateid);
        }
        Store.Plan p = new Store.Plan();
        p.planid = r.store.nextId("plan");
        p.creatorUid = me.uid;
        p.planname = name;
        p.intro = r.params.str("intro");
        p.planlogo = r.params.str("planlogo");
        p.createdAt = System.currentTimeMillis();
        r.store.plans.add(p);
        r.store.addPlanMember(p.planid, me.uid, 3, category == null ? me.defaultcateid : category.cateid);
        return Json.obj("planid", p.planid);
    }

    /** {planid, planname, intro, planlogo}: an admin or the creator edits a plan; "" keeps the logo. */
    JsonObject updateMyPlan(Request r) {
        Store.Plan p = managedPlan(r, 2);
        String name = r.params.str("planname").trim();
        if (name.isEmpty()) {
            throw ApiException.fail("请填写日历名称");
        }
        p.planname = name;
        p.intro = r.params.str("intro");
        if (!r.params.str("planlogo").isEmpty()) {
            p.planlogo = r.params.str("planlogo");
        }
        return new JsonObject();
    }

    /** {planid, planname} */
    JsonObject updateMyPlanName(Request r) {
        Store.Plan p = managedPlan(r, 2);
        String name = r.params.str("planname").trim();
        if (name.isEmpty()) {
            throw ApiException.fail("日历名称不能为空");
        }
        p.planname = name;
        return new JsonObject();
    }

    /** {planid, intro} */
    JsonObject updateMyPlanIntro(Request r) {
        managedPlan(r, 2).intro = r.params.str("intro");
        return new JsonObject();
    }

    /** {planid, jointype "1" apply / "2" public}: the creator sets how people may join. */
    JsonObject updateMyPlanJoinType(Request r) {
        Store.Plan p = managedPlan(r, 3);
        int jointype = r.params.num("jointype");
        if (jointype != 1 && jointype != 2) {
            throw ApiException.fail("请选择加入方式");
        }
        p.jointype = jointype;
        return new JsonObject();
    }

    /** {typeid}: the catalog of plan types, typeid marked as checked. */
    JsonObject getPlanTypeList(Request r) {
        r.user();
        String checked = r.params.str("typeid");
        JsonArray list = new JsonArray();
        for (String[] type : PLAN_TYPES) {
            list.add(Json.obj("typeid", type[0], "typename", type[1], "ischecked", type[0].equals(checked) ? "1" : "2"));
        }
        return Json.obj("plantypelist", list);
    }

    /** {planid, typeid}: the creator sets the plan's type, one of the catalog. */
    JsonObject updateMyPlanType(Request r) {
        Store.Plan p = managedPlan(r, 3);
        int typeid = r.params.num("typeid");
        if (typeName(typeid).isEmpty()) {
            throw ApiException.fail("请选择日历类型");
        }
        p.plantype = typeid;
        return new JsonObject();
    }

    /** {planid}: a plan I belong to, with its members (creator and admins first). */
    JsonObject getPlanInfo(Request r) {
        Store.User me = r.user();
        Store.Plan p = r.store.plan(r.params.num("planid"));
        Store.PlanMember mine = p == null ? null : r.store.planMember(p.planid, me.uid);
        if (mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        List<Store.PlanMember> members = r.store.membersOf(p.planid);
        JsonArray list = new JsonArray();
        for (int role = 3; role >= 1; role--) {
            for (Store.PlanMember m : members) {
                Store.User u = r.store.user(m.uid);
                if (m.roletype == role && u != null) {
                    list.add(Json.obj("planmemberId", u.uid, "nickname", u.nickname, "avatarurl", u.avatar));
                }
            }
        }
        JsonObject info = Json.obj(
                "planid", p.planid,
                "planname", p.planname,
                "planlogo", p.planlogo,
                "joinnum", members.size(),
                "intro", p.intro,
                "jointype", p.jointype,
                "plantype", p.plantype,
                "plantypename", typeName(p.plantype),
                "ismyplan", mine.roletype == 3 ? 1 : 2);
        return Json.obj("planinfo", info, "planmember", list);
    }

    /** {page, q}: the shared plans I belong to (not my personal one) whose name contains q. */
    JsonObject getSharedPlanList(Request r) {
        Store.User me = r.user();
        String q = r.params.str("q").trim();
        List<Store.PlanMember> mine = new ArrayList<>();
        for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
            Store.Plan p = r.store.plan(m.planid);
            if (p != null && !p.personal && p.planname.contains(q)) {
                mine.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.PlanMember m : Views.page(mine, r.params.num("page"))) {
            Store.Plan p = r.store.plan(m.planid);
            list.add(Json.obj("planid", p.planid, "planname", p.planname, "planlogo", p.planlogo, "roletype", m.roletype));
        }
        return Views.paging(Json.obj("planlist", list), mine.size());
    }

    /** The shared plans I created, with their member counts and my category's colour. */
    JsonObject getMyCreatePlan(Request r) {
        Store.User me = r.user();
        JsonArray list = new JsonArray();
        for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
            Store.Plan p = r.store.plan(m.planid);
            if (p != null && !p.personal && m.roletype == 3) {
                Store.Category c = r.store.category(m.cateid);
                list.add(Json.obj(
                        "planid", p.planid,
                        "planname", p.planname,
                        "joinnum", r.store.membersOf(p.planid).size(),
                        "iconcolor", c == null ? 1 : c.iconcolor));
            }
        }
        return Json.obj("planlist", list);
    }

    /** {planid, ismust}: a new invitation code of a plan I belong to, valid seven days. */
    JsonObject createErCode(Request r) {
        Store.User me = r.user();
        Store.Plan p = r.store.plan(r.params.num("planid"));
        if (p == null || p.personal || r.store.planMember(p.planid, me.uid) == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        Store.InviteToken t = new Store.InviteToken();
        t.token = r.store.newToken();
        t.kind = "Plan";
        t.targetId = p.planid;
        t.inviterUid = me.uid;
        t.expiresAt = System.currentTimeMillis() + INVITE_LIFETIME_MS;
        r.store.invites.add(t);
        return Json.obj(
                "encurl", r.inviteUrl("Plan", t.token),
                "planname", p.planname,
                "planlogo", p.planlogo,
                "endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.expiresAt)));
    }

    /** {encdata}: what an invitation code offers, and whether I am in that plan already. */
    JsonObject inviteForPlan(Request r) {
        Store.User me = r.user();
        Store.Plan p = invitedPlan(r);
        return Json.obj(
                "planname", p.planname,
                "planlogo", p.planlogo,
                "joinnum", r.store.membersOf(p.planid).size(),
                "isjoin", r.store.planMember(p.planid, me.uid) != null ? 1 : 2);
    }

    /** {encdata}: joins the plan of an invitation code as a member, filed in my default category. */
    JsonObject joinPlanFromFriendsInviting(Request r) {
        Store.User me = r.user();
        Store.Plan p = invitedPlan(r);
        if (r.store.planMember(p.planid, me.uid) != null) {
            throw ApiException.fail("您已加入该日历");
        }
        r.store.addPlanMember(p.planid, me.uid, 1, me.defaultcateid);
        return new JsonObject();
    }

    /**
     * {planid, page, q}: my friends whose nickname contains q, isjoin 1 for those already in the
     * plan; all on one page (the screen replaces its list with every page).
     */
    JsonObject getMyFriendAboutPlan(Request r) {
        Store.User me = r.user();
        Store.Plan p = r.store.plan(r.params.num("planid"));
        if (p == null || r.store.planMember(p.planid, me.uid) == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        String q = r.params.str("q").trim();
        JsonArray list = new JsonArray();
        for (int uid : r.store.friendsOf(me.uid)) {
            Store.User u = r.store.user(uid);
            if (u != null && u.nickname.contains(q)) {
                list.add(Json.obj(
                        "uid", u.uid,
                        "friendid", u.uid,
                        "nickname", u.nickname,
                        "avatarurl", u.avatar,
                        "isjoin", r.store.planMember(p.planid, u.uid) != null ? 1 : 2,
                        "isselect", false));
            }
        }
        return Views.paging(Json.obj("friendslist", list), list.size() == 0 ? 0 : 1);
    }

    /** {planid, friendslist [{uid}]}: an admin or the creator adds friends of theirs as members. */
    JsonObject finishImportMemberFromMyFriends(Request r) {
        Store.Plan p = managedPlan(r, 2);
        Store.User me = r.user();
        List<Integer> friends = r.store.friendsOf(me.uid);
        for (JsonElement e : r.params.list("friendslist")) {
            int uid = e.isJsonObject() && e.getAsJsonObject().has("uid") ? e.getAsJsonObject().get("uid").getAsInt() : 0;
            if (!friends.contains(uid)) {
                throw ApiException.fail("只能添加你的好友");
            }
            join(r.store, p, uid, me);
        }
        return new JsonObject();
    }

    /**
     * {planid, planlist [{planid}]}: an admin or the creator adds the members of other plans they
     * created; people already in the plan are skipped.
     */
    JsonObject finishImportFriendsFromPlan(Request r) {
        Store.Plan p = managedPlan(r, 2);
        Store.User me = r.user();
        for (JsonElement e : r.params.list("planlist")) {
            int from = e.isJsonObject() && e.getAsJsonObject().has("planid") ? e.getAsJsonObject().get("planid").getAsInt() : 0;
            Store.PlanMember owner = r.store.planMember(from, me.uid);
            if (owner == null || owner.roletype != 3 || r.store.plan(from).personal) {
                throw ApiException.fail("只能从你创建的日历导入成员");
            }
            for (Store.PlanMember m : r.store.membersOf(from)) {
                join(r.store, p, m.uid, me);
            }
        }
        return new JsonObject();
    }

    /** Adds uid to the plan as a member (filed in their default category) and tells them. */
    private static void join(Store store, Store.Plan p, int uid, Store.User by) {
        Store.User u = store.user(uid);
        if (u == null || store.planMember(p.planid, uid) != null) {
            return;
        }
        store.addPlanMember(p.planid, uid, 1, u.defaultcateid);
        store.addNotice(uid, 1, by.nickname + " 把你加入了日历「" + p.planname + "」", p.planid, by.uid);
    }

    /** The shared plan of {planid} where the caller's role is at least minRole. */
    private static Store.Plan managedPlan(Request r, int minRole) {
        Store.User me = r.user();
        Store.Plan p = r.store.plan(r.params.num("planid"));
        Store.PlanMember mine = p == null ? null : r.store.planMember(p.planid, me.uid);
        if (mine == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        if (mine.roletype < minRole || p.personal) {
            throw ApiException.fail("没有权限修改该日历");
        }
        return p;
    }

    /** The plan of a live invitation code {encdata}. */
    private static Store.Plan invitedPlan(Request r) {
        Store.InviteToken t = r.store.invite(r.params.str("encdata"));
        Store.Plan p = t == null || !t.kind.equals("Plan") ? null : r.store.plan(t.targetId);
        if (p == null || t.expiresAt < System.currentTimeMillis()) {
            throw ApiException.fail("二维码已失效");
        }
        return p;
    }

    /** The name of a plan type, "" for none. */
    static String typeName(int typeid) {
        for (String[] type : PLAN_TYPES) {
            if (type[0].equals(String.valueOf(typeid))) {
                return type[1];
            }
        }
        return "";
    }
}
