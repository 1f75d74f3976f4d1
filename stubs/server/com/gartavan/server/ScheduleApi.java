// Backend replacement for the app's server: the Schedule area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schedules: Schedule/GetMyDateSchedule (the home screen's day list), Schedule/GetAllMySchedule
 * (all of them, or one plan's), and the home list's row actions Schedule/DelSchedule and
 * Schedule/ExitOrJoinSchedule; creating and editing a schedule (Schedule/PublicSchdule), its detail
 * (Schedule/ToSchduleInfo), marking it finished, its participants (GetSchedulePartner,
 * GetScheduleMember, DelMemberFromSchedule).
 */
public class ScheduleApi extends Api {

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    @Override
    public void register(Map<String, Action> table) {
        table.put("Schedule/GetMyDateSchedule", this::getMyDateSchedule);
        table.put("Schedule/PublicSchdule", this::publicSchdule);
        table.put("Schedule/ToSchduleInfo", this::toSchduleInfo);
        table.put("Schedule/SetFinishSchedule", this::setFinishSchedule);
        table.put("Schedule/GetSchedulePartner", this::getSchedulePartner);
        table.put("Schedule/GetScheduleMember", this::getScheduleMember);
        table.put("Schedule/DelMemberFromSchedule", this::delMemberFromSchedule);
        table.put("Schedule/GetAllMySchedule", this::getAllMySchedule);
        table.put("Schedule/DelSchedule", this::delSchedule);
        table.put("Schedule/ExitOrJoinSchedule", this::exitOrJoinSchedule);
        table.put("Schedule/GetMyScheduleQuan", this::getMyScheduleQuan);
    }

    /**
     * {daytime yyyy-M-d, page, key}: the schedules on that day that the user takes part in
     * (isjoin 1) or that belong to the user's plans (isjoin 2), repeats included, by time of day.
     * A repeated row shows that day's date with the schedule's time.
     */
    JsonObject getMyDateSchedule(Request r) {
        Store.User me = r.user();
        LocalDate day = date(r.params.str("daytime"));
        if (day == null) {
            throw ApiException.fail("日期格式错误");
        }
        String key = r.params.str("key").trim();
        List<Store.Schedule> found = new ArrayList<>();
        for (Store.Schedule s : r.store.schedulesVisibleTo(me.uid)) {
            if (occursOn(s, day) && (key.isEmpty() || s.title.contains(key))) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingInt((Store.Schedule s) -> minuteOfDay(s.starttime))
                .thenComparingInt(s -> s.scheduleid));
        JsonArray list = new JsonArray();
        for (Store.Schedule s : Views.page(found, r.params.num("page"))) {
            Store.Plan plan = r.store.plan(s.planid);
            list.add(Json.obj(
                    "scheduleId", s.scheduleid,
                    "scheduleid", s.scheduleid,
                    "planid", s.planid,
                    "planname", plan == null ? "" : plan.planname,
                    "title", s.title,
                    "starttime", String.format("%d年%02d月%02d日", day.getYear(), day.getMonthValue(),
                            day.getDayOfMonth()) + timePart(s.starttime),
                    "isjoin", r.store.scheduleMember(s.scheduleid, me.uid) != null ? 1 : 2,
                    "isremind", s.isremind,
                    "roletype", String.valueOf(role(r.store, s, me.uid))));
        }
        return Views.paging(Json.obj("schedulelist", list), found.size());
    }

    /**
     * {planid (0 = all), page, key}: the schedules of one plan the user belongs to, or every
     * schedule the user can see, latest start first.
     */
    JsonObject getAllMySchedule(Request r) {
        Store.User me = r.user();
        int planid = r.params.num("planid");
        if (planid > 0 && r.store.planMember(planid, me.uid) == null) {
            throw ApiException.fail("你不是该日历的成员");
        }
        String key = r.params.str("key").trim();
        List<Store.Schedule> found = new ArrayList<>();
        for (Store.Schedule s : r.store.schedulesVisibleTo(me.uid)) {
            if ((planid <= 0 || s.planid == planid) && (key.isEmpty() || s.title.contains(key))) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparing((Store.Schedule s) -> date(s.starttime), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingInt(s -> minuteOfDay(s.starttime))
                .thenComparingInt(s -> s.scheduleid).reversed());
        JsonArray list = new JsonArray();
        for (Store.Schedule s : Views.page(found, r.params.num("page"))) {
            Store.Plan plan = r.store.plan(s.planid);
            Store.ScheduleMember mine = r.store.scheduleMember(s.scheduleid, me.uid);
            list.add(Json.obj(
                    "scheduleId", s.scheduleid,
                    "scheduleid", s.scheduleid,
                    "planid", s.planid,
                    "planname", plan == null ? "" : plan.planname,
                    "title", s.title,
                    "starttime", s.starttime,
                    "isjoin", mine != null ? 1 : 2,
                    "isremind", s.isremind,
                    "isfinish", mine != null ? mine.isfinish : 2,
                    "roletype", String.valueOf(role(r.store, s, me.uid))));
        }
        return Views.paging(Json.obj("schedulelist", list), found.size());
    }

    /** {scheduleid}: its creator, or an admin of it or of its plan, deletes a schedule and its participants. */
    JsonObject delSchedule(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        if (role(r.store, s, me.uid) < 2) {
            throw ApiException.fail("没有权限删除该日程");
        }
        r.store.scheduleMembers.removeIf(m -> m.scheduleid == s.scheduleid);
        for (Store.Answer a : new ArrayList<>(r.store.answers)) {
            if (a.scheduleid == s.scheduleid && a.parentId == 0) {
                r.store.deleteAnswer(a);
            }
        }
        r.store.schedules.remove(s);
        return new JsonObject();
    }

    /**
     * {scheduleid, opertype 1 exit / 2 join}: the user leaves a schedule (not its creator) or
     * joins one of a plan they belong to.
     */
    JsonObject exitOrJoinSchedule(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        Store.ScheduleMember mine = r.store.scheduleMember(s.scheduleid, me.uid);
        int opertype = r.params.num("opertype");
        if (opertype == 1) {
            if (s.creatorUid == me.uid) {
                throw ApiException.fail("创建者不能退出日程");
            }
            if (mine == null) {
                throw ApiException.fail("你未加入该日程");
            }
            r.store.scheduleMembers.remove(mine);
        } else if (opertype == 2) {
            if (mine == null) {
                Store.ScheduleMember m = new Store.ScheduleMember();
                m.scheduleid = s.scheduleid;
                m.uid = me.uid;
                m.roletype = 1;
                m.joinedAt = System.currentTimeMillis();
                r.store.scheduleMembers.add(m);
            }
        } else {
            throw ApiException.fail("操作类型错误");
        }
        return new JsonObject();
    }

    /**
     * {page, sctype 1 one-off / 2 repeating}: the schedule circle, the schedules the user takes
     * part in of that kind, latest start first; repeatoptiontext is "" for one-off ones.
     */
    JsonObject getMyScheduleQuan(Request r) {
        Store.User me = r.user();
        boolean repeating = r.params.num("sctype") == 2;
        List<Store.Schedule> found = new ArrayList<>();
        for (Store.Schedule s : r.store.schedules) {
            if (r.store.scheduleMember(s.scheduleid, me.uid) != null && (s.repeatoption != 1) == repeating) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparing((Store.Schedule s) -> date(s.starttime), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingInt(s -> minuteOfDay(s.starttime))
                .thenComparingInt(s -> s.scheduleid).reversed());
        JsonArray list = new JsonArray();
        for (Store.Schedule s : Views.page(found, r.params.num("page"))) {
            Store.Plan plan = r.store.plan(s.planid);
            list.add(Json.obj(
                    "scheduleId", s.scheduleid,
                    "scheduleid", s.scheduleid,
                    "planname", plan == null ? "" : plan.planname,
                    "title", s.title,
                    "starttime", s.starttime,
                    "position", s.position,
                    "repeatoptiontext", s.repeatoption == 1 ? "" : REPEATS[s.repeatoption - 1],
                    "piclist", Wire.asArray(Wire.parse(s.piclist))));
        }
        return Views.paging(Json.obj("schedulelist", list), found.size());
    }

    /** The schedule of scheduleid, which the user must be able to see. */
    private static Store.Schedule visible(Request r, Store.User me) {
        int scheduleid = r.params.num("scheduleid");
        for (Store.Schedule s : r.store.schedulesVisibleTo(me.uid)) {
            if (s.scheduleid == scheduleid) {
                return s;
            }
        }
        throw ApiException.fail("日程不存在");
    }

    /**
     * The user's role on a schedule: 3 its creator, 2 an admin or creator of its plan or a
     * partner on it, else 1.
     */
    static int role(Store store, Store.Schedule s, int uid) {
        if (s.creatorUid == uid) {
            return 3;
        }
        Store.PlanMember pm = store.planMember(s.planid, uid);
        Store.ScheduleMember sm = store.scheduleMember(s.scheduleid, uid);
        if ((pm != null && pm.roletype >= 2) || (sm != null && sm.roletype == 2)) {
            return 2;
        }
        return 1;
    }

    /**
     * Whether the schedule falls on day: repeatoption 2 daily, 3 weekly, 4 monthly, 5 yearly,
     * 6 Monday to Friday, all from the start date on; otherwise (1, and the lunar 7 and 8) the
     * days from the start date to the end date.
     */
    static boolean occursOn(Store.Schedule s, LocalDate day) {
        LocalDate start = date(s.starttime);
        if (start == null || day.isBefore(start)) {
            return false;
        }
        switch (s.repeatoption) {
            case 2:
                return true;
            case 3:
                return day.getDayOfWeek() == start.getDayOfWeek();
            case 4:
                return day.getDayOfMonth() == start.getDayOfMonth();
            case 5:
                return day.getMonthValue() == start.getMonthValue() && day.getDayOfMonth() == start.getDayOfMonth();
            case 6:
                return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
            default:
                LocalDate end = date(s.endtime);
                return !day.isAfter(end == null || end.isBefore(start) ? start : end);
        }
    }

    /** The date at the start of text (yyyy年MM月dd日 ..., yyyy-M-d, ...), or null. */
    static LocalDate date(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        if (!m.lookingAt()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** " HH:mm:ss" (the text after the last space), or "" when there is no time. */
    private static String timePart(String starttime) {
        int space = starttime.trim().lastIndexOf(' ');
        return space < 0 ? "" : starttime.trim().substring(space);
    }

    private static int minuteOfDay(String starttime) {
        String[] parts = timePart(starttime).trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * {planid, scheduleid (0 = new), the schedule's fields and lists, the participant lists}:
     * creates a schedule (the user becomes its creator and first participant) in a plan the
     * user may publish to (planid 0 = the personal plan), or updates one the user may manage.
     * Participants from the plan and from the user's friends follow isplanucheckall and
     * ismyfriendcheckall: 1 all of them minus the reduce list, 2 just the add list, 0 or 3 the
     * current ones plus the add list. Friends newly added get a notice.
     */
    JsonObject publicSchdule(Request r) {
        Store.User me = r.user();
        int scheduleid = r.params.num("scheduleid");
        Store.Schedule s;
        if (scheduleid > 0) {
            s = visible(r, me);
            if (role(r.store, s, me.uid) < 2) {
                throw ApiException.fail("没有权限修改该日程");
            }
        } else {
            s = new Store.Schedule();
        }
        int planid = r.params.num("planid") > 0 ? r.params.num("planid") : me.defaultplanid;
        Store.Plan plan = r.store.plan(planid);
        Store.PlanMember pm = plan == null ? null : r.store.planMember(planid, me.uid);
        if (planid != s.planid && (pm == null || (!plan.personal && pm.roletype < 2))) {
            throw ApiException.fail("没有权限在该日历中发布日程");
        }
        String title = r.params.str("title").trim();
        if (title.isEmpty()) {
            throw ApiException.fail("日程标题不能为空");
        }
        if (date(r.params.str("starttime")) == null) {
            throw ApiException.fail("请设置日程开始时间");
        }
        s.planid = planid;
        s.title = title;
        s.islunar = r.params.num("islunar") == 1 ? 1 : 2;
        s.starttime = r.params.str("starttime");
        s.endtime = r.params.str("endtime");
        s.isfulldaysc = r.params.num("isfulldaysc") == 1 ? 1 : 2;
        s.repeatoption = r.params.num("repeatoption") >= 1 && r.params.num("repeatoption") <= 8 ? r.params.num("repeatoption") : 1;
        s.longitude = r.params.str("longitude");
        s.latitude = r.params.str("latitude");
        s.position = r.params.str("position");
        s.remarks = r.params.str("remarks");
        s.links = r.params.str("links");
        s.isremind = r.params.num("isremind") == 1 ? 1 : 2;
        s.remindtypelist = r.params.list("remindtypelist").toString();
        s.remindlist = r.params.list("remindlist").toString();
        s.piclist = r.params.list("piclist").toString();
        s.contactlist = r.params.list("contactlist").toString();
        if (scheduleid <= 0) {
            s.scheduleid = r.store.nextId("schedule");
            s.creatorUid = me.uid;
            s.createdAt = System.currentTimeMillis();
            r.store.schedules.add(s);
            r.store.addScheduleMember(s.scheduleid, me.uid, 3);
        }
        List<Integer> planUsers = new ArrayList<>();
        for (Store.PlanMember m : r.store.membersOf(planid)) {
            planUsers.add(m.uid);
        }
        setPartners(r, s, planUsers, r.params.num("isplanucheckall"), "addplanuserlist", "reduceplanuserlist");
        List<Integer> added = setPartners(r, s, r.store.friendsOf(me.uid), r.params.num("ismyfriendcheckall"),
                "addfriendlist", "reducefriendlist");
        for (int uid : added) {
            r.store.addNotice(uid, 1, me.nickname + " 邀请你参与日程「" + s.title + "」", s.planid, me.uid);
        }
        return Json.obj("scheduleid", s.scheduleid, "scheduleId", s.scheduleid);
    }

    /**
     * Sets which of the candidates take part in the schedule (never touching its creator) and
     * answers the uids newly added.
     */
    private static List<Integer> setPartners(Request r, Store.Schedule s, List<Integer> candidates, int checkall,
                                             String addKey, String reduceKey) {
        List<Integer> add = uids(r.params.list(addKey));
        List<Integer> reduce = uids(r.params.list(reduceKey));
        List<Integer> wanted = new ArrayList<>();
        for (int uid : candidates) {
            Store.ScheduleMember m = r.store.scheduleMember(s.scheduleid, uid);
            boolean keep = checkall == 1 ? !reduce.contains(uid)
                    : checkall == 2 ? add.contains(uid)
                    : m != null || add.contains(uid);
            if (keep && uid != s.creatorUid) {
                wanted.add(uid);
            }
        }
        List<Integer> added = new ArrayList<>();
        for (int uid : candidates) {
            Store.ScheduleMember m = r.store.scheduleMember(s.scheduleid, uid);
            if (uid == s.creatorUid) {
                continue;
            }
            if (m == null && wanted.contains(uid)) {
                r.store.addScheduleMember(s.scheduleid, uid, 1);
                added.add(uid);
            } else if (m != null && !wanted.contains(uid)) {
                r.store.scheduleMembers.remove(m);
            }
        }
        return added;
    }

    private static List<Integer> uids(JsonArray list) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (e.isJsonObject() && e.getAsJsonObject().has("uid")) {
                out.add(e.getAsJsonObject().get("uid").getAsInt());
            }
        }
        return out;
    }

    /**
     * {scheduleid, page}: the schedule as the detail screen shows it (ScheduleBean): its fields,
     * its creator, the user's role, whether the user takes part and has finished, the computed
     * remind times, the first participants and their count.
     */
    JsonObject toSchduleInfo(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        Store.Plan plan = r.store.plan(s.planid);
        Store.User creator = r.store.user(s.creatorUid);
        Store.ScheduleMember mine = r.store.scheduleMember(s.scheduleid, me.uid);
        JsonObject remind = firstObject(s.remindlist);
        for (String key : new String[]{"minute", "hour", "day"}) {
            if (!remind.has(key) || !remind.get(key).isJsonArray()) {
                remind.add(key, new JsonArray());
            }
        }
        if (!remind.has("isontime")) {
            remind.addProperty("isontime", 2);
        }
        List<Store.ScheduleMember> members = r.store.membersOfSchedule(s.scheduleid);
        JsonArray topusers = new JsonArray();
        for (Store.ScheduleMember m : members.subList(0, Math.min(TOP_USERS, members.size()))) {
            Store.User u = r.store.user(m.uid);
            topusers.add(Json.obj("uid", m.uid, "avatarurl", u == null ? "" : u.avatar));
        }
        return Json.obj(
                "scheduleid", s.scheduleid,
                "scheduleId", s.scheduleid,
                "planid", s.planid,
                "planname", plan == null ? "" : plan.planname,
                "ispersonalplan", plan != null && plan.personal ? 1 : 2,
                "title", s.title,
                "islunar", s.islunar,
                "starttime", s.starttime,
                "endtime", s.endtime,
                "isfulldaysc", s.isfulldaysc,
                "repeatoption", s.repeatoption,
                "repeatoptiontext", REPEATS[s.repeatoption - 1],
                "longitude", s.longitude,
                "latitude", s.latitude,
                "position", s.position,
                "remarks", s.remarks,
                "links", s.links,
                "isremind", s.isremind,
                "remindtypelist", Wire.asArray(Wire.parse(s.remindtypelist)),
                "remindlist", remind,
                "remindtimelist", remindTimes(s, remind),
                "piclist", Wire.asArray(Wire.parse(s.piclist)),
                "contactlist", Wire.asArray(Wire.parse(s.contactlist)),
                "myrole", role(r.store, s, me.uid),
                "isjoin", mine != null ? 1 : 2,
                "isfinish", mine != null ? mine.isfinish : 2,
                "nickname", creator == null ? "" : creator.nickname,
                "avatarurl", creator == null ? "" : creator.avatar,
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.createdAt)),
                "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.createdAt)),
                "scheduleanswerlist", ScheduleAnswerApi.answerList(r.store, s, me.uid, r.params.num("page")),
                "topusers", topusers,
                "topuserscount", members.size());
    }

    private static final int TOP_USERS = 4;
    private static final String[] REPEATS = {"不重复", "每天", "每周", "每月", "每年", "法定工作日", "农历每月", "农历每年"};
    private static final String[] REMIND_TYPES = {"APP", "短信", "电话", "公众号"};

    /** The first object of a JSON list text (the edit screens may send [null]), else {}. */
    private static JsonObject firstObject(String listText) {
        for (JsonElement e : Wire.asArray(Wire.parse(listText))) {
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    /**
     * The moments the schedule reminds at (on time, minutes, hours and days before its start),
     * at most 3, each {typetext: the ways joined + "提醒", time: yyyy年MM月dd日 HH:mm}.
     */
    private static JsonArray remindTimes(Store.Schedule s, JsonObject remind) {
        JsonArray out = new JsonArray();
        Date start = parseTime(s.starttime);
        if (s.isremind != 1 || start == null) {
            return out;
        }
        StringBuilder ways = new StringBuilder();
        for (JsonElement e : Wire.asArray(Wire.parse(s.remindtypelist))) {
            int rtype = e.isJsonObject() && e.getAsJsonObject().has("rtype") ? e.getAsJsonObject().get("rtype").getAsInt() : 0;
            if (rtype >= 1 && rtype <= 4) {
                ways.append(ways.length() == 0 ? "" : "、").append(REMIND_TYPES[rtype - 1]);
            }
        }
        String typetext = (ways.length() == 0 ? "APP" : ways.toString()) + "提醒";
        List<Long> before = new ArrayList<>();
        if (remind.get("isontime").getAsInt() == 1) {
            before.add(0L);
        }
        String[][] units = {{"minute", "m", "60000"}, {"hour", "h", "3600000"}, {"day", "d", "86400000"}};
        for (String[] unit : units) {
            for (JsonElement e : remind.getAsJsonArray(unit[0])) {
                if (e.isJsonObject() && e.getAsJsonObject().has(unit[1])) {
                    before.add(e.getAsJsonObject().get(unit[1]).getAsLong() * Long.parseLong(unit[2]));
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        for (long ms : before.subList(0, Math.min(3, before.size()))) {
            out.add(Json.obj("typetext", typetext, "time", format.format(new Date(start.getTime() - ms))));
        }
        return out;
    }

    /** A start time yyyy年M月d日 H:m[:s], or null. */
    private static Date parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy年M月d日 H:m").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** {scheduleid, isfinish}: a participant marks the schedule finished (1) or not (2) for themself. */
    JsonObject setFinishSchedule(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        Store.ScheduleMember mine = r.store.scheduleMember(s.scheduleid, me.uid);
        if (mine == null) {
            throw ApiException.fail("你未加入该日程");
        }
        mine.isfinish = r.params.num("isfinish") == 1 ? 1 : 2;
        return new JsonObject();
    }

    /**
     * {scheduleid (0 = a new one), planid, partnertype 1 plan members / 2 my friends, page}: the
     * users who may be invited, others than the user; isjoin 1 for those taking part already.
     */
    JsonObject getSchedulePartner(Request r) {
        Store.User me = r.user();
        int scheduleid = r.params.num("scheduleid");
        if (scheduleid > 0) {
            visible(r, me);
        }
        List<Integer> candidates = new ArrayList<>();
        if (r.params.num("partnertype") == 2) {
            candidates.addAll(r.store.friendsOf(me.uid));
        } else {
            int planid = r.params.num("planid") > 0 ? r.params.num("planid") : me.defaultplanid;
            if (r.store.planMember(planid, me.uid) == null) {
                throw ApiException.fail("你不是该日历的成员");
            }
            for (Store.PlanMember m : r.store.membersOf(planid)) {
                candidates.add(m.uid);
            }
        }
        candidates.remove(Integer.valueOf(me.uid));
        JsonArray list = new JsonArray();
        for (int uid : Views.page(candidates, r.params.num("page"))) {
            Store.User u = r.store.user(uid);
            list.add(Json.obj(
                    "uid", uid,
                    "nickname", u == null ? "" : u.nickname,
                    "avatarurl", u == null ? "" : u.avatar,
                    "isjoin", r.store.scheduleMember(scheduleid, uid) != null ? 1 : 2,
                    "isselect", false));
        }
        return Views.paging(Json.obj("userlist", list), candidates.size());
    }

    /** {scheduleid, q}: the participants whose nickname contains q, creator first, and the user's role. */
    JsonObject getScheduleMember(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        String q = r.params.str("q").trim();
        List<Store.ScheduleMember> members = new ArrayList<>();
        for (Store.ScheduleMember m : r.store.membersOfSchedule(s.scheduleid)) {
            Store.User u = r.store.user(m.uid);
            if (u != null && (q.isEmpty() || u.nickname.contains(q))) {
                members.add(m);
            }
        }
        members.sort(Comparator.comparingInt((Store.ScheduleMember m) -> -m.roletype));
        JsonArray list = new JsonArray();
        for (Store.ScheduleMember m : members) {
            Store.User u = r.store.user(m.uid);
            list.add(Json.obj(
                    "uid", u.uid,
                    "nickname", u.nickname,
                    "avatarurl", u.avatar,
                    "roletype", m.roletype,
                    "roletypetext", Views.roleText(m.roletype)));
        }
        // no page is sent: all of them on the one page
        return Json.obj("scheduleuserlist", list, "myrole", role(r.store, s, me.uid),
                "total", members.size(), "totalpage", 1, "pagesize", members.size());
    }

    /** {scheduleid, mid}: the creator or an admin removes a participant other than the creator. */
    JsonObject delMemberFromSchedule(Request r) {
        Store.User me = r.user();
        Store.Schedule s = visible(r, me);
        if (role(r.store, s, me.uid) < 2) {
            throw ApiException.fail("没有权限移除参与人");
        }
        Store.ScheduleMember m = r.store.scheduleMember(s.scheduleid, r.params.num("mid"));
        if (m == null) {
            throw ApiException.fail("该用户未参与日程");
        }
        if (m.uid == s.creatorUid) {
            throw ApiException.fail("不能移除日程的创建者");
        }
        r.store.scheduleMembers.remove(m);
        return new JsonObject();
    }
}
