// Backend replacement for the app's server: the Notice area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user's notices (made by Store.addNotice when another call implies one):
 * Notice/GetNotice, Notice/UpdateNoticeIsRead, Notice/DelNotice and
 * Notice/AgreeOrIgnoreToPlanAdminFromNotice.
 */
public class NoticeApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Notice/GetNotice", this::getNotice);
        table.put("Notice/UpdateNoticeIsRead", this::updateNoticeIsRead);
        table.put("Notice/DelNotice", this::delNotice);
        table.put("Notice/AgreeOrIgnoreToPlanAdminFromNotice", this::agreeOrIgnoreToPlanAdminFromNotice);
    }

    /** {page}: my notices, newest first. */
    JsonObject getNotice(Request r) {
        Store.User me = r.user();
        List<Store.Notice> mine = new ArrayList<>();
        for (int i = r.store.notices.size() - 1; i >= 0; i--) {
            Store.Notice n = r.store.notices.get(i);
            if (n.uid == me.uid) {
                mine.add(n);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (Store.Notice n : Views.page(mine, r.params.num("page"))) {
            String addtime = format.format(new Date(n.createdAt));
            list.add(Json.obj(
                    "noticeid", n.noticeid,
                    "noticetype", n.noticetype,
                    "noticetitle", n.noticetitle,
                    "addtime", addtime,
                    "addTime", addtime,
                    "isread", n.isread,
                    "handletype", n.handletype,
                    "handletypetext", n.handletypetext));
        }
        return Views.paging(Json.obj("noticelist", list), mine.size());
    }

    /** {ischeckall 1 all of mine / 2 the listed ones, noticeidlist [{noticeid}]}: marks them read. */
    JsonObject updateNoticeIsRead(Request r) {
        for (Store.Notice n : chosen(r, r.user())) {
            n.isread = 1;
        }
        return new JsonObject();
    }

    /** Same keys as Notice/UpdateNoticeIsRead: deletes them. */
    JsonObject delNotice(Request r) {
        r.store.notices.removeAll(chosen(r, r.user()));
        return new JsonObject();
    }

    /** My notices that ischeckall and noticeidlist name. */
    private static List<Store.Notice> chosen(Request r, Store.User me) {
        boolean all = r.params.num("ischeckall") == 1;
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : r.params.list("noticeidlist")) {
            if (e.isJsonObject() && e.getAsJsonObject().has("noticeid")) {
                ids.add(e.getAsJsonObject().get("noticeid").getAsInt());
            }
        }
        List<Store.Notice> out = new ArrayList<>();
        for (Store.Notice n : r.store.notices) {
            if (n.uid == me.uid && (all || ids.contains(n.noticeid))) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * {opertype 1 agree / 2 ignore, noticeid}: answers an application to be admin of a plan I
     * created (a type-9 notice). Agreeing makes the applicant an admin. The notice shows the answer
     * (handletype 3 or 4) and the applicant gets a type-10 notice.
     */
    JsonObject agreeOrIgnoreToPlanAdminFromNotice(Request r) {
        Store.User me = r.user();
        int opertype = r.params.num("opertype");
        Store.Notice n = r.store.notice(r.params.num("noticeid"));
        if (n == null || n.uid != me.uid || n.noticetype != 9) {
            throw ApiException.fail("消息不存在");
        }
        if (n.handletype != 2) {
            throw ApiException.fail("该申请已处理");
        }
        if (opertype != 1 && opertype != 2) {
            throw ApiException.fail("操作类型错误");
        }
        Store.Plan plan = r.store.plan(n.refPlanid);
        if (plan == null || plan.creatorUid != me.uid) {
            throw ApiException.fail("日历不存在");
        }
        Store.PlanMember applicant = r.store.planMember(plan.planid, n.refUid);
        if (opertype == 1) {
            if (applicant == null) {
                throw ApiException.fail("对方已不是该日历的成员");
            }
            if (applicant.roletype < 2) {
                applicant.roletype = 2;
            }
            n.handletype = 3;
            n.handletypetext = "已同意";
        } else {
            n.handletype = 4;
            n.handletypetext = "已忽略";
        }
        r.store.addNotice(n.refUid, 10, "你申请成为日历「" + plan.planname + "」的管理员"
                + (opertype == 1 ? "已通过" : "未通过"), plan.planid, me.uid);
        return new JsonObject();
    }
}
