// Backend replacement for the app's server: the Friend area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends: my QR card (Account/GetMyErCode, the action name chosen here for
 * UserData.getMyErCode), looking people up (by account number or phone, from a card's code, or
 * together with calendars and schedules), friend requests and their answers, my friends and the
 * schedules I share with one of them.
 * <p>
 * A friend request (Store.FriendRequest) is PENDING until the one asked agrees, then ACCEPTED; its
 * createdAt (set again when the request is sent again) raises the red dot of Account/GetRedRemindTj.
 * Friends are Store.friendships, one row for both directions.
 */
public class FriendApi extends Api {

    /** Store.FriendRequest.status: waiting for the answer. */
    public static final int PENDING = 2;
    /** Store.FriendRequest.status: agreed. */
    public static final int ACCEPTED = 1;

    /** How many of each kind Friend/SearchAll lists (the screen offers "more" beyond that). */
    static final int SEARCH_ALL_ROWS = 3;

    @Override
    public void register(Map<String, Action> table) {
        table.put("Account/GetMyErCode", this::getMyErCode);
        table.put("Friend/SearchMember", this::searchMember);
        table.put("Friend/MyFriendsInfoView", this::myFriendsInfoView);
        table.put("Friend/ApplyToBeFriends", this::applyToBeFriends);
        table.put("Friend/NewFriendsRecord", this::newFriendsRecord);
        table.put("Friend/AgreeToBeFriends", this::agreeToBeFriends);
        table.put("Friend/GetMyFriends", this::getMyFriends);
        table.put("Friend/DelMyFriends", this::delMyFriends);
        table.put("Friend/GetMyFriendsAndMySchedule", this::getMyFriendsAndMySchedule);
        table.put("Friend/SearchAll", this::searchAll);
    }

    /**
     * {type 0}: my card, {encurl, nickname, username, avatar}; encurl is my friend invitation,
     * which does not expire (the same code every time).
     */
    JsonObject getMyErCode(Request r) {
        Store.User me = r.user();
        Store.InviteToken mine = null;
        for (Store.InviteToken t : r.store.invites) {
            if (t.kind.equals("Friend") && t.targetId == me.uid) {
                mine = t;
            }
        }
        if (mine == null) {
            mine = new Store.InviteToken();
            mine.token = r.store.newToken();
            mine.kind = "Friend";
            mine.targetId = me.uid;
            mine.inviterUid = me.uid;
            mine.expiresAt = Long.MAX_VALUE;
            r.store.invites.add(mine);
        }
        return Json.obj(
                "encurl", r.inviteUrl("Friend", mine.token),
                "nickname", me.nickname,
                "username", me.username,
                "avatar", me.avatar);
    }

    /** {q}: the one user whose account number or phone is q: {total 0/1, friends {uid, ...}}. */
    JsonObject searchMember(Request r) {
        r.user();
        String q = r.params.str("q").trim();
        Store.User found = r.store.userByUsername(q);
        if (found == null) {
            found = r.store.userByMobile(q);
        }
        if (found == null) {
            return Json.obj("total", 0, "friends", new JsonObject());
        }
        return Json.obj("total", 1, "friends", Json.obj(
                "uid", found.uid, "nickname", found.nickname, "username", found.username, "avatarurl", found.avatar));
    }

    /**
     * {friendmemberid, encdata}: a person's card, found by the code of their QR card when encdata
     * is given, else by uid; ismyfriends 1 for my friends, 2 for anyone else (myself included).
     */
    JsonObject myFriendsInfoView(Request r) {
        Store.User me = r.user();
        Store.User u;
        String encdata = r.params.str("encdata").trim();
        if (!encdata.isEmpty()) {
            Store.InviteToken t = r.store.invite(encdata);
            if (t == null || !t.kind.equals("Friend") || t.expiresAt < System.currentTimeMillis()) {
                throw ApiException.fail("二维码已失效");
            }
            u = r.store.user(t.targetId);
        } else {
            u = r.store.user(r.params.num("friendmemberid"));
        }
        if (u == null) {
            throw ApiException.fail("用户不存在");
        }
        return Json.obj("friends", Json.obj(
                "uid", u.uid,
                "nickname", u.nickname,
                "username", u.username,
                "avatarurl", u.avatar,
                "ismyfriends", areFriends(r.store, me.uid, u.uid) ? 1 : 2));
    }

    /**
     * {friendmemberid, note}: asks someone to be my friend. Asking again renews the request (its
     * note and time); the one asked sees the red dot.
     */
    JsonObject applyToBeFriends(Request r) {
        Store.User me = r.user();
        Store.User u = r.store.user(r.params.num("friendmemberid"));
        if (u == null) {
            throw ApiException.fail("用户不存在");
        }
        if (u.uid == me.uid) {
            throw ApiException.fail("不能添加自己为好友");
        }
        if (areFriends(r.store, me.uid, u.uid)) {
            throw ApiException.fail("你们已经是好友了");
        }
        Store.FriendRequest f = pending(r.store, me.uid, u.uid);
        if (f == null) {
            f = new Store.FriendRequest();
            f.id = r.store.nextId("friendRequest");
            f.fromUid = me.uid;
            f.toUid = u.uid;
            f.status = PENDING;
            r.store.friendRequests.add(f);
        }
        f.note = r.params.str("note");
        f.createdAt = System.currentTimeMillis();
        return new JsonObject();
    }

    /**
     * {page}: the requests to me and from me, newest first; uid is the other one. status 3 is a
     * request to me still waiting for my answer, 2 mine waiting for theirs, 1 agreed.
     */
    JsonObject newFriendsRecord(Request r) {
        Store.User me = r.user();
        List<Store.FriendRequest> mine = new ArrayList<>();
        for (Store.FriendRequest f : r.store.friendRequests) {
            if (f.toUid == me.uid || f.fromUid == me.uid) {
                mine.add(f);
            }
        }
        mine.sort(Comparator.comparingLong((Store.FriendRequest f) -> f.createdAt).thenComparingInt(f -> f.id).reversed());
        JsonArray list = new JsonArray();
        for (Store.FriendRequest f : Views.page(mine, r.params.num("page"))) {
            Store.User other = r.store.user(f.fromUid == me.uid ? f.toUid : f.fromUid);
            int status;
            String text;
            if (f.status == ACCEPTED) {
                status = 1;
                text = "已添加";
            } else if (f.toUid == me.uid) {
                status = 3;
                text = "同意";
            } else {
                status = 2;
                text = "等待验证";
            }
            list.add(Json.obj(
                    "uid", other == null ? 0 : other.uid,
                    "nickname", other == null ? "" : other.nickname,
                    "avatarurl", other == null ? "" : other.avatar,
                    "note", f.note,
                    "status", status,
                    "statustext", text));
        }
        return Views.paging(Json.obj("inviterecordlist", list), mine.size());
    }

    /** {friendmemberid (who asked)}: agrees to their request; we are friends both ways. */
    JsonObject agreeToBeFriends(Request r) {
        Store.User me = r.user();
        int applicant = r.params.num("friendmemberid");
        Store.FriendRequest f = pending(r.store, applicant, me.uid);
        if (f == null) {
            throw ApiException.fail("好友申请不存在或已处理");
        }
        f.status = ACCEPTED;
        Store.FriendRequest mine = pending(r.store, me.uid, applicant);
        if (mine != null) {
            mine.status = ACCEPTED;
        }
        if (!areFriends(r.store, me.uid, applicant)) {
            Store.Friendship fs = new Store.Friendship();
            fs.uidA = applicant;
            fs.uidB = me.uid;
            fs.createdAt = System.currentTimeMillis();
            r.store.friendships.add(fs);
        }
        return new JsonObject();
    }

    /** {page, q}: my friends whose nickname contains q, in the order we became friends. */
    JsonObject getMyFriends(Request r) {
        Store.User me = r.user();
        String q = r.params.str("q").trim();
        List<Store.User> found = new ArrayList<>();
        for (int uid : r.store.friendsOf(me.uid)) {
            Store.User u = r.store.user(uid);
            if (u != null && u.nickname.contains(q)) {
                found.add(u);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.User u : Views.page(found, r.params.num("page"))) {
            list.add(Json.obj("uid", u.uid, "friendid", u.uid, "nickname", u.nickname, "avatarurl", u.avatar));
        }
        return Views.paging(Json.obj("friendslist", list), found.size());
    }

    /**
     * {friendid}: we are no longer friends, either way; the requests between us go too, so either
     * may ask again.
     */
    JsonObject delMyFriends(Request r) {
        Store.User me = r.user();
        int friendid = r.params.num("friendid");
        if (!areFriends(r.store, me.uid, friendid)) {
            throw ApiException.fail("对方不是你的好友");
        }
        r.store.friendships.removeIf(f -> f.uidA == me.uid && f.uidB == friendid || f.uidA == friendid && f.uidB == me.uid);
        r.store.friendRequests.removeIf(f -> f.fromUid == me.uid && f.toUid == friendid || f.fromUid == friendid && f.toUid == me.uid);
        return new JsonObject();
    }

    /**
     * {frommemberid}: the person's name and avatar and the schedules both of us take part in, by
     * start time, grouped by day; all on one page (the app sends no page).
     */
    JsonObject getMyFriendsAndMySchedule(Request r) {
        Store.User me = r.user();
        Store.User friend = r.store.user(r.params.num("frommemberid"));
        if (friend == null) {
            throw ApiException.fail("用户不存在");
        }
        List<Store.Schedule> shared = new ArrayList<>();
        for (Store.Schedule s : r.store.schedules) {
            if (r.store.scheduleMember(s.scheduleid, me.uid) != null && r.store.scheduleMember(s.scheduleid, friend.uid) != null) {
                shared.add(s);
            }
        }
        shared.sort(Comparator.comparing((Store.Schedule s) -> ScheduleApi.date(s.starttime), Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(s -> s.starttime).thenComparingInt(s -> s.scheduleid));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (Store.Schedule s : shared) {
            LocalDate day = ScheduleApi.date(s.starttime);
            String label = day == null ? "" : String.format("%d年%02d月%02d日", day.getYear(), day.getMonthValue(), day.getDayOfMonth());
            Store.Plan plan = r.store.plan(s.planid);
            days.computeIfAbsent(label, k -> new JsonArray()).add(Json.obj(
                    "scheduleId", s.scheduleid,
                    "scheduleid", s.scheduleid,
                    "planname", plan == null ? "" : plan.planname,
                    "title", s.title,
                    "starttime", s.starttime));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            list.add(Json.obj("day", day.getKey(), "schedulelist", day.getValue()));
        }
        return Json.obj(
                "avatarurl", friend.avatar,
                "nickname", friend.nickname,
                "username", friend.username,
                "totalpage", 1,
                "planandschedulelist", list);
    }

    /**
     * {q, page 1}: my friends whose nickname, my shared calendars whose name and the schedules I
     * can see whose title contains q (the same rows as Friend/GetMyFriends, Plan/GetSharedPlanList
     * and Schedule/GetAllMySchedule with that q), the first few of each with the counts.
     */
    JsonObject searchAll(Request r) {
        Store.User me = r.user();
        String q = r.params.str("q").trim();

        JsonArray friends = new JsonArray();
        int friendcount = 0;
        for (int uid : r.store.friendsOf(me.uid)) {
            Store.User u = r.store.user(uid);
            if (u != null && u.nickname.contains(q) && friendcount++ < SEARCH_ALL_ROWS) {
                friends.add(Json.obj("uid", u.uid, "nickname", u.nickname, "avatarurl", u.avatar));
            }
        }

        JsonArray plans = new JsonArray();
        int plancount = 0;
        for (Store.PlanMember m : r.store.membershipsOf(me.uid)) {
            Store.Plan p = r.store.plan(m.planid);
            if (p != null && !p.personal && p.planname.contains(q) && plancount++ < SEARCH_ALL_ROWS) {
                plans.add(Json.obj("planid", p.planid, "planname", p.planname, "planlogo", p.planlogo));
            }
        }

        List<Store.Schedule> found = new ArrayList<>();
        for (Store.Schedule s : r.store.schedulesVisibleTo(me.uid)) {
            if (s.title.contains(q)) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparing((Store.Schedule s) -> ScheduleApi.date(s.starttime), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(s -> s.starttime).thenComparingInt(s -> s.scheduleid).reversed());
        JsonArray schedules = new JsonArray();
        for (Store.Schedule s : found.subList(0, Math.min(SEARCH_ALL_ROWS, found.size()))) {
            schedules.add(Json.obj(
                    "scheduleid", s.scheduleid,
                    "scheduleId", s.scheduleid,
                    "planid", s.planid,
                    "title", s.title,
                    "starttime", s.starttime,
                    "isjoin", r.store.scheduleMember(s.scheduleid, me.uid) != null ? 1 : 2,
                    "isremind", s.isremind));
        }
        return Json.obj(
                "friendslist", friends, "planlist", plans, "schedulelist", schedules,
                "friendcount", friendcount, "plancount", plancount, "schedulecount", found.size());
    }

    static boolean areFriends(Store store, int a, int b) {
        return store.friendsOf(a).contains(b);
    }

    /** The request from one user to another still waiting for an answer, or null. */
    private static Store.FriendRequest pending(Store store, int fromUid, int toUid) {
        for (Store.FriendRequest f : store.friendRequests) {
            if (f.fromUid == fromUid && f.toUid == toUid && f.status == PENDING) {
                return f;
            }
        }
        return null;
    }
}
