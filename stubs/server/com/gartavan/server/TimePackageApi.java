// Backend replacement for the app's server: the time package areas.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Time packages: templates of schedules in day groups that a user builds in three steps (a draft
 * until finished), that finished public packages are recommended to everyone, and that anyone
 * can import into one of their calendars from a start day, which makes real schedules.
 */
public class TimePackageApi extends Api {

    /** The fixed catalog of package categories; cateid is the place in it, from 1. */
    static final String[] CATEGORIES = {"学习成长", "运动健身", "生活习惯", "工作效率", "旅行出游", "亲子育儿", "健康养生", "其他"};

    private static final String[] UNITS = {"天", "周", "月"};
    private static final String[] REPEATS = {"不重复", "每天", "每周", "每月", "每年", "法定工作日", "农历每月", "农历每年"};

    @Override
    public void register(Map<String, Action> table) {
        table.put("TimePackage/CheckUnFinishTimePackage", this::checkUnFinished);
        table.put("TimePackage/AddTimePackage", this::addTimePackage);
        table.put("TimePackage/GetTimePackageInfo", this::getTimePackageInfo);
        table.put("TimePackage/UpdateTimePackage", this::updateTimePackage);
        table.put("TimePackage/FinishTimePackage", this::finishTimePackage);
        table.put("TimePackage/GetTimePackage", this::getTimePackage);
        table.put("TimePackage/GetPackageCate", this::getPackageCate);
        table.put("TimePackage/DelTimePackage", this::delTimePackage);
        table.put("TimePackageDay/AddOrEditTimePackageDay", this::addOrEditDay);
        table.put("TimePackageDay/DelTimePackageDay", this::delDay);
        table.put("TimePackageDaySchedule/GetTimePackageDaySchedule", this::getDaySchedule);
        table.put("TimePackageDaySchedule/PublicTimePackageDaySchedule", this::publicDaySchedule);
        table.put("TimePackageDaySchedule/DelTimePackageDaySchedule", this::delDaySchedule);
        table.put("TimePackageDaySchedule/FinishImportTimePackageToPlan", this::importToPlan);
    }

    /** {}: my newest unfinished draft as TPId, 0 when there is none. */
    JsonObject checkUnFinished(Request r) {
        Store.User me = r.user();
        int tpid = 0;
        for (Store.TimePackage p : r.store.timePackages) {
            if (p.ownerUid == me.uid && !p.finished && !p.importRecord && p.tpid > tpid) {
                tpid = p.tpid;
            }
        }
        return Json.obj("TPId", tpid, "tpid", tpid);
    }

    /** {logo, packagename, intro, cateid, ispublic}: a new draft of mine with its first day group. */
    JsonObject addTimePackage(Request r) {
        Store.User me = r.user();
        String name = r.params.str("packagename").trim();
        int cateid = r.params.num("cateid");
        checkInfo(name, cateid);
        Store.TimePackage p = r.store.createTimePackage(me.uid, name, r.params.str("logo"),
                r.params.str("intro"), cateid, r.params.num("ispublic") == 1 ? 1 : 2);
        return Json.obj("TPId", p.tpid, "tpid", p.tpid);
    }

    /** {tpid}: the first step's fields of my package, for editing. */
    JsonObject getTimePackageInfo(Request r) {
        Store.TimePackage p = myPackage(r, r.params.num("tpid"));
        return Json.obj(
                "tpid", p.tpid,
                "logo", p.logo,
                "packagename", p.packagename,
                "cateid", p.cateid,
                "catename", catename(p.cateid),
                "intro", p.intro,
                "ispublic", p.ispublic);
    }

    /** {tpid, logo, packagename, intro, cateid, ispublic}: changes my package's first step. */
    JsonObject updateTimePackage(Request r) {
        Store.TimePackage p = myPackage(r, r.params.num("tpid"));
        String name = r.params.str("packagename").trim();
        int cateid = r.params.num("cateid");
        checkInfo(name, cateid);
        p.packagename = name;
        p.logo = r.params.str("logo");
        p.intro = r.params.str("intro");
        p.cateid = cateid;
        p.ispublic = r.params.num("ispublic") == 1 ? 1 : 2;
        return new JsonObject();
    }

    /** {tpid}: my package is done; it lists as mine, and as recommended when public. */
    JsonObject finishTimePackage(Request r) {
        Store.TimePackage p = myPackage(r, r.params.num("tpid"));
        p.finished = true;
        return new JsonObject();
    }

    /**
     * {page, menu}: 1 the finished public packages of anyone, 2 my finished packages, 3 my import
     * records (tpid the record, fromtpid the package imported); newest first.
     */
    JsonObject getTimePackage(Request r) {
        Store.User me = r.user();
        int menu = r.params.num("menu");
        if (menu < 1 || menu > 3) {
            throw ApiException.fail("参数错误");
        }
        List<Store.TimePackage> rows = new ArrayList<>();
        for (int i = r.store.timePackages.size() - 1; i >= 0; i--) {
            Store.TimePackage p = r.store.timePackages.get(i);
            boolean listed;
            if (menu == 1) {
                listed = !p.importRecord && p.finished && p.ispublic == 1;
            } else if (menu == 2) {
                listed = !p.importRecord && p.finished && p.ownerUid == me.uid;
            } else {
                listed = p.importRecord && p.ownerUid == me.uid;
            }
            if (listed) {
                rows.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.TimePackage p : Views.page(rows, r.params.num("page"))) {
            String addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(p.createdAt));
            list.add(Json.obj(
                    "tpid", p.tpid,
                    "fromtpid", p.fromtpid,
                    "logo", p.logo,
                    "packagename", p.packagename,
                    "intro", p.intro,
                    "catename", catename(p.cateid),
                    "schedulenum", scheduleCount(r.store, p.fromtpid),
                    "addtime", addtime,
                    "addTime", addtime));
        }
        return Views.paging(Json.obj("timepackagelist", list), rows.size());
    }

    /**
     * {tpid}: deletes my package with its day groups, their templates and everyone's imports of
     * it; for an import record of mine, only that record. Imported schedules stay.
     */
    JsonObject delTimePackage(Request r) {
        Store.User me = r.user();
        Store.TimePackage p = r.store.timePackage(r.params.num("tpid"));
        if (p == null) {
            throw ApiException.fail("时间包不存在");
        }
        if (p.ownerUid != me.uid) {
            throw ApiException.fail("没有权限删除该时间包");
        }
        if (!p.importRecord) {
            for (Store.TimePackageDay d : r.store.daysOf(p.tpid)) {
                r.store.deleteTimePackageDay(d.tpdayid);
            }
            r.store.timePackages.removeIf(t -> t.importRecord && t.fromtpid == p.tpid);
        }
        r.store.timePackages.remove(p);
        return new JsonObject();
    }

    /** {cateid}: the catalog of categories, ischecked 1 on the one given. */
    JsonObject getPackageCate(Request r) {
        r.user();
        int checked = r.params.num("cateid");
        JsonArray list = new JsonArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            list.add(Json.obj("cateid", i + 1, "catename", CATEGORIES[i], "ischecked", i + 1 == checked ? 1 : 2));
        }
        return Json.obj("timepackagecatelist", list);
    }

    /**
     * {tpid, tpdayid, intervalunit, interval, repeatoption, cateid, ispublic}: tpdayid 0 adds a
     * day group after the last one, else changes that group of my package.
     */
    JsonObject addOrEditDay(Request r) {
        Store.TimePackage p = myPackage(r, r.params.num("tpid"));
        int unit = r.params.num("intervalunit");
        int interval = r.params.num("interval");
        int repeat = r.params.num("repeatoption");
        if (unit < 1 || unit > UNITS.length || interval < 1 || repeat < 1 || repeat > REPEATS.length) {
            throw ApiException.fail("参数错误");
        }
        int tpdayid = r.params.num("tpdayid");
        Store.TimePackageDay d;
        if (tpdayid == 0) {
            d = r.store.addTimePackageDay(p.tpid);
        } else {
            d = r.store.timePackageDay(tpdayid);
            if (d == null || d.tpid != p.tpid) {
                throw ApiException.fail("时间不存在");
            }
        }
        d.intervalunit = unit;
        d.interval = interval;
        d.repeatoption = repeat;
        return Json.obj("tpdayid", d.tpdayid);
    }

    /** {tpdayid}: deletes a day group of my package with its templates; later steps move up. */
    JsonObject delDay(Request r) {
        Store.TimePackageDay d = myDay(r, r.params.num("tpdayid"));
        r.store.deleteTimePackageDay(d.tpdayid);
        return new JsonObject();
    }

    /**
     * {tpid}: a package with its day groups and their templates. Its owner sees a draft; anyone
     * sees a finished one. An import record shows the package imported.
     */
    JsonObject getDaySchedule(Request r) {
        Store.User me = r.user();
        Store.TimePackage p = r.store.timePackage(r.params.num("tpid"));
        if (p != null && p.importRecord) {
            p = r.store.timePackage(p.fromtpid);
        }
        if (p == null || (p.ownerUid != me.uid && !p.finished)) {
            throw ApiException.fail("时间包不存在");
        }
        JsonArray days = new JsonArray();
        List<Store.TimePackageDay> groups = r.store.daysOf(p.tpid);
        for (int i = 0; i < groups.size(); i++) {
            Store.TimePackageDay d = groups.get(i);
            JsonArray templates = new JsonArray();
            for (Store.TimePackageSchedule s : r.store.schedulesOfDay(d.tpdayid)) {
                templates.add(Json.obj(
                        "tpscheduleid", s.tpscheduleid,
                        "title", s.title,
                        "starttime", s.starttime,
                        "remarks", s.remarks,
                        "links", s.links,
                        "position", s.position,
                        "piclist", Wire.asArray(Wire.parse(s.piclist))));
            }
            days.add(Json.obj(
                    "tpdayid", d.tpdayid,
                    "step", String.format("%02d", i + 1),
                    "interval", d.interval,
                    "intervalunit", UNITS[d.intervalunit - 1],
                    "repeatoption", d.repeatoption,
                    "repeatoptiontext", REPEATS[d.repeatoption - 1],
                    "timepackagedaylist", templates));
        }
        return Json.obj(
                "tpid", p.tpid,
                "TPId", p.tpid,
                "cateid", p.cateid,
                "catename", catename(p.cateid),
                "logo", p.logo,
                "packagename", p.packagename,
                "intro", p.intro,
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(p.createdAt)),
                "ispublic", p.ispublic,
                "schedulenum", scheduleCount(r.store, p.tpid),
                "timepackageschedulelist", days);
    }

    /**
     * {tpdayid, tpscheduleid, title, islunar, starttime, repeatoption, longitude, latitude,
     * position, remarks, links, remindtypelist, isremind, piclist}: tpscheduleid 0 adds a
     * template to a day group of my package, else changes that template.
     */
    JsonObject publicDaySchedule(Request r) {
        Store.TimePackageDay d = myDay(r, r.params.num("tpdayid"));
        String title = r.params.str("title").trim();
        if (title.isEmpty()) {
            throw ApiException.fail("任务标题不能为空");
        }
        int tpscheduleid = r.params.num("tpscheduleid");
        Store.TimePackageSchedule s;
        if (tpscheduleid == 0) {
            s = r.store.addTimePackageSchedule(d.tpdayid, title, r.params.str("starttime"));
        } else {
            s = r.store.timePackageSchedule(tpscheduleid);
            Store.TimePackageDay old = s == null ? null : r.store.timePackageDay(s.tpdayid);
            if (old == null || old.tpid != d.tpid) {
                throw ApiException.fail("任务不存在");
            }
            s.tpdayid = d.tpdayid;
            s.title = title;
            s.starttime = r.params.str("starttime");
        }
        s.islunar = r.params.num("islunar") == 1 ? 1 : 2;
        s.repeatoption = Math.max(1, r.params.num("repeatoption"));
        s.isremind = r.params.num("isremind") == 1 ? 1 : 2;
        s.longitude = r.params.str("longitude");
        s.latitude = r.params.str("latitude");
        s.position = r.params.str("position");
        s.remarks = r.params.str("remarks");
        s.links = r.params.str("links");
        s.remindtypelist = r.params.list("remindtypelist").toString();
        s.piclist = r.params.list("piclist").toString();
        return Json.obj("tpscheduleid", s.tpscheduleid);
    }

    /** {tpscheduleid}: deletes a template of my package. */
    JsonObject delDaySchedule(Request r) {
        Store.TimePackageSchedule s = r.store.timePackageSchedule(r.params.num("tpscheduleid"));
        if (s == null) {
            throw ApiException.fail("任务不存在");
        }
        myDay(r, s.tpdayid);
        r.store.timePackageSchedules.remove(s);
        return new JsonObject();
    }

    /**
     * {tpid, planid, starttime yyyy年MM月dd日}: makes a schedule in the plan for every template of a
     * finished package. Step 01 falls on the start day; each later group falls its interval
     * (days, weeks or months) after the one before. A template's own repeat wins over its
     * group's. I become the creator of the schedules; my import is recorded (menu 3).
     */
    JsonObject importToPlan(Request r) {
        Store.User me = r.user();
        Store.TimePackage p = r.store.timePackage(r.params.num("tpid"));
        if (p != null && p.importRecord) {
            p = r.store.timePackage(p.fromtpid);
        }
        if (p == null || !p.finished) {
            throw ApiException.fail("时间包不存在");
        }
        Store.Plan plan = r.store.plan(r.params.num("planid"));
        Store.PlanMember member = plan == null ? null : r.store.planMember(plan.planid, me.uid);
        if (member == null || member.roletype < 2) {
            throw ApiException.fail("没有该日历的发布权限");
        }
        LocalDate day = ScheduleApi.date(r.params.str("starttime"));
        if (day == null) {
            throw ApiException.fail("请选择导入日期");
        }
        long now = System.currentTimeMillis();
        List<Store.TimePackageDay> groups = r.store.daysOf(p.tpid);
        for (int i = 0; i < groups.size(); i++) {
            Store.TimePackageDay d = groups.get(i);
            if (i > 0) {
                day = d.intervalunit == 3 ? day.plusMonths(d.interval)
                        : d.intervalunit == 2 ? day.plusWeeks(d.interval) : day.plusDays(d.interval);
            }
            for (Store.TimePackageSchedule t : r.store.schedulesOfDay(d.tpdayid)) {
                String time = timeOfDay(t.starttime);
                Store.Schedule s = new Store.Schedule();
                s.scheduleid = r.store.nextId("schedule");
                s.planid = plan.planid;
                s.creatorUid = me.uid;
                s.title = t.title;
                s.islunar = t.islunar;
                s.starttime = String.format("%d年%02d月%02d日 %s", day.getYear(), day.getMonthValue(),
                        day.getDayOfMonth(), time == null ? "00:00:00" : time);
                s.isfulldaysc = time == null ? 1 : 2;
                s.repeatoption = t.repeatoption > 1 ? t.repeatoption : d.repeatoption;
                s.longitude = t.longitude;
                s.latitude = t.latitude;
                s.position = t.position;
                s.remarks = t.remarks;
                s.links = t.links;
                s.isremind = t.isremind;
                s.remindtypelist = t.remindtypelist;
                s.piclist = t.piclist;
                s.createdAt = now;
                r.store.schedules.add(s);
                r.store.addScheduleMember(s.scheduleid, me.uid, 3);
            }
        }
        Store.TimePackage record = new Store.TimePackage();
        record.tpid = r.store.nextId("timePackage");
        record.ownerUid = me.uid;
        record.fromtpid = p.tpid;
        record.logo = p.logo;
        record.packagename = p.packagename;
        record.intro = p.intro;
        record.cateid = p.cateid;
        record.ispublic = p.ispublic;
        record.finished = true;
        record.importRecord = true;
        record.createdAt = now;
        r.store.timePackages.add(record);
        return new JsonObject();
    }

    /** My own package (not an import record), or a failure. */
    private static Store.TimePackage myPackage(Request r, int tpid) {
        Store.User me = r.user();
        Store.TimePackage p = r.store.timePackage(tpid);
        if (p == null || p.importRecord) {
            throw ApiException.fail("时间包不存在");
        }
        if (p.ownerUid != me.uid) {
            throw ApiException.fail("没有权限修改该时间包");
        }
        return p;
    }

    /** A day group of my own package, or a failure. */
    private static Store.TimePackageDay myDay(Request r, int tpdayid) {
        Store.TimePackageDay d = r.store.timePackageDay(tpdayid);
        if (d == null) {
            throw ApiException.fail("时间不存在");
        }
        myPackage(r, d.tpid);
        return d;
    }

    private static void checkInfo(String name, int cateid) {
        if (name.isEmpty()) {
            throw ApiException.fail("请输入时间包名称");
        }
        if (cateid < 1 || cateid > CATEGORIES.length) {
            throw ApiException.fail("请选择时间包的分类");
        }
    }

    static String catename(int cateid) {
        return cateid >= 1 && cateid <= CATEGORIES.length ? CATEGORIES[cateid - 1] : "";
    }

    /** The number of templates in the package (0 when it is gone). */
    private static int scheduleCount(Store store, int tpid) {
        int n = 0;
        for (Store.TimePackageDay d : store.daysOf(tpid)) {
            n += store.schedulesOfDay(d.tpdayid).size();
        }
        return n;
    }

    /** "HH:mm:ss" of a time of day given as H:m or H:m:s, or null when there is none. */
    private static String timeOfDay(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split(":");
        try {
            if (parts.length < 2) {
                return null;
            }
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            int s = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
            if (h < 0 || h > 23 || m < 0 || m > 59 || s < 0 || s > 59) {
                return null;
            }
            return String.format("%02d:%02d:%02d", h, m, s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
