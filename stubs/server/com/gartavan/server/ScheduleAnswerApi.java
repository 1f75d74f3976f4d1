// Backend replacement for the app's server: the ScheduleAnswer area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Comments on schedules, their replies and likes: ScheduleAnswer/AddAnswer, DelAnswer,
 * AddOrRemoveAnswerDigg and GetScheduleAnswerSub (a comment with a page of its replies). The
 * schedule detail (Schedule/ToSchduleInfo) lists the top-level comments through answerList.
 */
public class ScheduleAnswerApi extends Api {

    /** Replies shown under a comment in the schedule detail. */
    private static final int SUBLIST_SIZE = 2;

    @Override
    public void register(Map<String, Action> table) {
        table.put("ScheduleAnswer/AddAnswer", this::addAnswer);
        table.put("ScheduleAnswer/DelAnswer", this::delAnswer);
        table.put("ScheduleAnswer/AddOrRemoveAnswerDigg", this::addOrRemoveAnswerDigg);
        table.put("ScheduleAnswer/GetScheduleAnswerSub", this::getScheduleAnswerSub);
    }

    /**
     * {scheduleid, scheduleanswerId (0 = a comment on the schedule, else the comment or reply
     * answered), qcontent}: the user comments on a schedule they can see, or replies; a reply
     * joins the thread of the top-level comment it answers.
     */
    JsonObject addAnswer(Request r) {
        Store.User me = r.user();
        Store.Schedule s = schedule(r.store, r.params.num("scheduleid"), me);
        String qcontent = r.params.str("qcontent").trim();
        if (qcontent.isEmpty()) {
            throw ApiException.fail("请输入评论内容");
        }
        int parentId = r.params.num("scheduleanswerId");
        int rootId = 0;
        if (parentId > 0) {
            Store.Answer parent = r.store.answer(parentId);
            if (parent == null || parent.scheduleid != s.scheduleid) {
                throw ApiException.fail("该评论不存在");
            }
            rootId = parent.parentId == 0 ? parent.answerid : parent.rootId;
        }
        Store.Answer a = new Store.Answer();
        a.answerid = r.store.nextId("answer");
        a.scheduleid = s.scheduleid;
        a.uid = me.uid;
        a.parentId = parentId;
        a.rootId = rootId;
        a.qcontent = qcontent;
        a.createdAt = System.currentTimeMillis();
        r.store.answers.add(a);
        return new JsonObject();
    }

    /**
     * {scheduleanswerId}: its author, or the creator or an admin of the schedule, deletes a
     * comment (with its replies) or a reply.
     */
    JsonObject delAnswer(Request r) {
        Store.User me = r.user();
        Store.Answer a = answer(r, me);
        Store.Schedule s = r.store.schedule(a.scheduleid);
        if (a.uid != me.uid && ScheduleApi.role(r.store, s, me.uid) < 2) {
            throw ApiException.fail("没有权限删除该评论");
        }
        r.store.deleteAnswer(a);
        return new JsonObject();
    }

    /** {scheduleanswerId, opertype 1 like / 2 unlike}: the user's like of a comment or reply. */
    JsonObject addOrRemoveAnswerDigg(Request r) {
        Store.User me = r.user();
        Store.Answer a = answer(r, me);
        Store.AnswerLike mine = r.store.answerLike(a.answerid, me.uid);
        int opertype = r.params.num("opertype");
        if (opertype == 1) {
            if (mine == null) {
                Store.AnswerLike l = new Store.AnswerLike();
                l.answerid = a.answerid;
                l.uid = me.uid;
                r.store.answerLikes.add(l);
            }
        } else if (opertype == 2) {
            if (mine != null) {
                r.store.answerLikes.remove(mine);
            }
        } else {
            throw ApiException.fail("操作类型错误");
        }
        return new JsonObject();
    }

    /**
     * {scheduleanswerId, page}: the comment (answerlist, an object) and a page of the replies in
     * its thread, oldest first (toanswerlist).
     */
    JsonObject getScheduleAnswerSub(Request r) {
        Store.User me = r.user();
        Store.Answer a = answer(r, me);
        List<Store.Answer> replies = r.store.repliesTo(a.parentId == 0 ? a.answerid : a.rootId);
        JsonArray list = new JsonArray();
        for (Store.Answer reply : Views.page(replies, r.params.num("page"))) {
            list.add(row(r.store, reply, me.uid));
        }
        return Views.paging(Json.obj("answerlist", row(r.store, a, me.uid), "toanswerlist", list), replies.size());
    }

    /**
     * The top-level comments on a schedule for its detail, newest first, a page of them: each
     * with its like count, whether the user likes it and wrote it, its reply count and first
     * replies.
     */
    static JsonArray answerList(Store store, Store.Schedule s, int uid, int page) {
        List<Store.Answer> comments = new ArrayList<>();
        for (Store.Answer a : store.answers) {
            if (a.scheduleid == s.scheduleid && a.parentId == 0) {
                comments.add(0, a);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Answer a : Views.page(comments, page)) {
            List<Store.Answer> replies = store.repliesTo(a.answerid);
            JsonArray sublist = new JsonArray();
            for (Store.Answer reply : replies.subList(0, Math.min(SUBLIST_SIZE, replies.size()))) {
                Store.User u = store.user(reply.uid);
                sublist.add(Json.obj("nickname", u == null ? "" : u.nickname, "qcontent", reply.qcontent));
            }
            JsonObject row = row(store, a, uid);
            row.addProperty("addTime", row.get("addtime").getAsString());
            row.addProperty("childcount", replies.size());
            row.addProperty("isself", a.uid == uid ? 1 : 2);
            row.add("sublist", sublist);
            list.add(row);
        }
        return list;
    }

    /** A comment or reply as the lists show it. */
    private static JsonObject row(Store store, Store.Answer a, int uid) {
        Store.User u = store.user(a.uid);
        return Json.obj(
                "scheduleanswerid", a.answerid,
                "nickname", u == null ? "" : u.nickname,
                "avatarurl", u == null ? "" : u.avatar,
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.createdAt)),
                "qcontent", a.qcontent,
                "diggcount", store.likesOf(a.answerid),
                "isdigg", store.answerLike(a.answerid, uid) != null ? 1 : 2);
    }

    /** The answer of scheduleanswerId, on a schedule the user can see. */
    private static Store.Answer answer(Request r, Store.User me) {
        Store.Answer a = r.store.answer(r.params.num("scheduleanswerId"));
        if (a == null) {
            throw ApiException.fail("该评论不存在");
        }
        schedule(r.store, a.scheduleid, me);
        return a;
    }

    /** The schedule, which the user must be able to see (take part in, or belong to its plan). */
    private static Store.Schedule schedule(Store store, int scheduleid, Store.User me) {
        for (Store.Schedule s : store.schedulesVisibleTo(me.uid)) {
            if (s.scheduleid == scheduleid) {
                return s;
            }
        }
        throw ApiException.fail("日程不存在");
    }
}
