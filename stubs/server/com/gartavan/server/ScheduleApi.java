// Backend replacement for the app's server (see notes/backend.md §3.F): the Schedule area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schedules: Schedule/GetMyDateSchedule (the home screen's day list).
 */
public class ScheduleApi extends Api {

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    @Override
    public void register(Map<String, Action> table) {
        table.put("Schedule/GetMyDateSchedule", this::getMyDateSchedule);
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
}
