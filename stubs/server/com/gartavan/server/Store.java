// Backend replacement for the app's server: the data, kept in memory.
package com.gartavan.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, as plain objects in memory. Ids count up from 1. The server calls
 * into it one request at a time (it synchronizes on the store).
 */
public class Store {

    public static final long SMS_CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** A user; the profile payload (PhoneRegSucBean.userinfo) is a projection of it. */
    public static class User {
        public int uid;
        public String username = "";
        public String nickname = "";
        public String avatar = "";
        public String mobile = "";
        public String sex = "0";
        public String birthday = "";
        public int islunar = 2;
        public int provinceid;
        public int cityid;
        public String provincename = "";
        public String cityname = "";
        public String introduce = "";
        public String levelname = "";
        public String membernamemodifytimes = "0";
        public String schquanlogo = "";
        public int defaultplanid;
        public int defaultcateid;
        public String wxUnionid = "";
        public String wxOpenid = "";
        public String osName = "";
        public String deviceUuid = "";
        public String pushClientid = "";
        public String pushToken = "";
        public long seenFriendsAt;
        public long seenNoticesAt;
        public long createdAt;
    }

    public static class Session {
        public String token;
        public int uid;
        public long createdAt;
    }

    public static class SmsCode {
        public String mobile;
        public String purpose;
        public String code;
        public long expiresAt;
    }

    /** A user's own category; it groups plans in the left drawer. */
    public static class Category {
        public int cateid;
        public int uid;
        public String catename = "";
        public int iconcolor = 1;
        public int isdefault = 2;
    }

    /** A plan (calendar). Every user has one personal plan. */
    public static class Plan {
        public int planid;
        public int creatorUid;
        public String planname = "";
        public String intro = "";
        public String planlogo = "";
        public int jointype = 2;
        public int plantype;
        public boolean personal;
        public long createdAt;
    }

    /** A user in a plan: roletype 1 member, 2 admin, 3 creator; cateid is the member's category. */
    public static class PlanMember {
        public int planid;
        public int uid;
        public int roletype;
        public int cateid;
        public long joinedAt;
    }

    /** A schedule; the list fields hold the JSON text the client sent. */
    public static class Schedule {
        public int scheduleid;
        public int planid;
        public int creatorUid;
        public String title = "";
        public int islunar = 2;
        public String starttime = "";
        public String endtime = "";
        public int isfulldaysc = 2;
        public int repeatoption = 1;
        public String longitude = "";
        public String latitude = "";
        public String position = "";
        public String remarks = "";
        public String links = "";
        public int isremind = 2;
        public String remindtypelist = "[]";
        public String remindlist = "[]";
        public String piclist = "[]";
        public String contactlist = "[]";
        public long createdAt;
    }

    /** A participant of a schedule: isfinish 1 finished, 2 not. */
    public static class ScheduleMember {
        public int scheduleid;
        public int uid;
        public int roletype;
        public int isfinish = 2;
        public long joinedAt;
    }

    /** Two users who are friends (one row for both directions). */
    public static class Friendship {
        public int uidA;
        public int uidB;
        public long createdAt;
    }

    public static class FriendRequest {
        public int id;
        public int fromUid;
        public int toUid;
        public String note = "";
        public int status;
        public long createdAt;
    }

    public static class Notice {
        public int noticeid;
        public int uid;
        public int noticetype;
        public String noticetitle = "";
        public int isread = 2;
        public int handletype;
        public String handletypetext = "";
        public int refPlanid;
        public int refUid;
        public long createdAt;
    }

    /** The token behind an invite URL: kind "Friend" (target a uid) or "Plan" (target a planid). */
    public static class InviteToken {
        public String token;
        public String kind;
        public int targetId;
        public int inviterUid;
        public long expiresAt;
    }

    /**
     * A comment on a schedule (parentId 0) or a reply; a reply belongs to the thread of rootId,
     * the top-level comment it was written under.
     */
    public static class Answer {
        public int answerid;
        public int scheduleid;
        public int uid;
        public int parentId;
        public int rootId;
        public String qcontent = "";
        public long createdAt;
    }

    /** A user's like of a comment or reply. */
    public static class AnswerLike {
        public int answerid;
        public int uid;
    }

    public static class Image {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    /** A help topic (seed data: the app lists them under help and feedback). */
    public static class Help {
        public int helpid;
        public String title = "";
        public String contents = "";

        Help(int helpid, String title, String contents) {
            this.helpid = helpid;
            this.title = title;
            this.contents = contents;
        }
    }

    /** A note a user sent from the feedback screen. */
    public static class Feedback {
        public int id;
        public int uid;
        public String note = "";
        public String email = "";
        public long createdAt;
    }

    /**
     * A time package (a template of schedules), a draft until finished. With importRecord it is
     * a user's record of having imported the package fromtpid; otherwise fromtpid is its own tpid.
     */
    public static class TimePackage {
        public int tpid;
        public int ownerUid;
        public int fromtpid;
        public String logo = "";
        public String packagename = "";
        public String intro = "";
        public int cateid;
        public int ispublic = 2;
        public boolean finished;
        public boolean importRecord;
        public long createdAt;
    }

    /**
     * A day group of a time package; its step is its place among the package's groups. interval
     * counts intervalunit (1 day, 2 week, 3 month) from the group before.
     */
    public static class TimePackageDay {
        public int tpdayid;
        public int tpid;
        public int interval = 1;
        public int intervalunit = 1;
        public int repeatoption = 1;
    }

    /** A schedule template in a day group; starttime is the time of day as the client sent it. */
    public static class TimePackageSchedule {
        public int tpscheduleid;
        public int tpdayid;
        public String title = "";
        public String starttime = "";
        public int islunar = 2;
        public int repeatoption = 1;
        public int isremind = 2;
        public String longitude = "";
        public String latitude = "";
        public String position = "";
        public String remarks = "";
        public String links = "";
        public String remindtypelist = "[]";
        public String piclist = "[]";
    }

    public final List<User> users = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    public final List<SmsCode> smsCodes = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>();
    public final List<PlanMember> planMembers = new ArrayList<>();
    public final List<Schedule> schedules = new ArrayList<>();
    public final List<ScheduleMember> scheduleMembers = new ArrayList<>();
    public final List<FriendRequest> friendRequests = new ArrayList<>();
    public final List<Friendship> friendships = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<InviteToken> invites = new ArrayList<>();
    public final Map<String, Image> images = new LinkedHashMap<>();
    public final List<Help> helps = new ArrayList<>(java.util.Arrays.asList(
            new Help(1, "如何创建日程？", "在首页点击“创建日程”，填写标题和时间后保存即可。"),
            new Help(2, "如何共享日历？", "在共享页新建共享日历，再邀请好友或让好友扫描日历二维码加入。"),
            new Help(3, "如何设置提醒？", "编辑日程时打开提醒，选择提前提醒的时间和提醒方式。"),
            new Help(4, "如何更换绑定的手机号？", "在“我的”-“账号与安全”中点击手机号，输入新手机号和短信验证码。")));
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<TimePackage> timePackages = new ArrayList<>();
    public final List<TimePackageDay> timePackageDays = new ArrayList<>();
    public final List<TimePackageSchedule> timePackageSchedules = new ArrayList<>();
    public final List<Answer> answers = new ArrayList<>();
    public final List<AnswerLike> answerLikes = new ArrayList<>();

    private final transient SecureRandom random = new SecureRandom();
    private final Map<String, Integer> lastIds = new LinkedHashMap<>();

    /** The next id of a kind of record, starting at 1. */
    public int nextId(String kind) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        return id;
    }

    /** A random URL-safe token (hex). */
    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- users and sessions

    public User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The user bound to a WeChat unionid, else to the openid. */
    public User userByWeixin(String unionid, String openid) {
        for (User u : users) {
            if (!unionid.isEmpty() && unionid.equals(u.wxUnionid)) {
                return u;
            }
        }
        for (User u : users) {
            if (!openid.isEmpty() && openid.equals(u.wxOpenid)) {
                return u;
            }
        }
        return null;
    }

    public User userByUsername(String username) {
        for (User u : users) {
            if (username.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    /**
     * A new user with a unique public number, a default category and a personal plan (the user
     * is its creator, filed in the default category).
     */
    public User createUser(String mobile, String nickname, String avatar) {
        User u = new User();
        u.uid = nextId("user");
        int number = 100000 + u.uid;
        while (userByUsername(String.valueOf(number)) != null) {
            number++;
        }
        u.username = String.valueOf(number);
        u.mobile = mobile;
        u.nickname = nickname.isEmpty() ? "用户" + u.username : nickname;
        u.avatar = avatar;
        u.createdAt = System.currentTimeMillis();
        users.add(u);

        Category c = new Category();
        c.cateid = nextId("category");
        c.uid = u.uid;
        c.catename = "默认分类";
        c.iconcolor = 1;
        c.isdefault = 1;
        categories.add(c);
        u.defaultcateid = c.cateid;

        Plan p = new Plan();
        p.planid = nextId("plan");
        p.creatorUid = u.uid;
        p.planname = "个人日历";
        p.personal = true;
        p.createdAt = u.createdAt;
        plans.add(p);
        addPlanMember(p.planid, u.uid, 3, c.cateid);
        u.defaultplanid = p.planid;
        return u;
    }

    /** A new session token for the user. */
    public String login(User u) {
        Session s = new Session();
        s.token = newToken();
        s.uid = u.uid;
        s.createdAt = System.currentTimeMillis();
        sessions.add(s);
        return s.token;
    }

    public Session session(String token) {
        for (Session s : sessions) {
            if (s.token.equals(token)) {
                return s;
            }
        }
        return null;
    }

    public void logout(String token) {
        sessions.removeIf(s -> s.token.equals(token));
    }

    // ---- SMS codes

    /** A new random 6-digit code for mobile and purpose; it replaces an earlier one. */
    public String newSmsCode(String mobile, String purpose) {
        smsCodes.removeIf(c -> c.mobile.equals(mobile) && c.purpose.equals(purpose));
        SmsCode c = new SmsCode();
        c.mobile = mobile;
        c.purpose = purpose;
        c.code = String.valueOf(100000 + random.nextInt(900000));
        c.expiresAt = System.currentTimeMillis() + SMS_CODE_LIFETIME_MS;
        smsCodes.add(c);
        return c.code;
    }

    /** Whether code is the live code of mobile and purpose; a matching code is used up. */
    public boolean takeSmsCode(String mobile, String purpose, String code) {
        long now = System.currentTimeMillis();
        for (SmsCode c : smsCodes) {
            if (c.mobile.equals(mobile) && c.purpose.equals(purpose) && c.code.equals(code.trim())
                    && c.expiresAt >= now) {
                smsCodes.remove(c);
                return true;
            }
        }
        return false;
    }

    /** The live code last sent to mobile, or null (what the SMS would have shown the user). */
    public String pendingSmsCode(String mobile) {
        String code = null;
        long now = System.currentTimeMillis();
        for (SmsCode c : smsCodes) {
            if (c.mobile.equals(mobile) && c.expiresAt >= now) {
                code = c.code;
            }
        }
        return code;
    }

    // ---- categories and plans

    public Category category(int cateid) {
        for (Category c : categories) {
            if (c.cateid == cateid) {
                return c;
            }
        }
        return null;
    }

    /** The user's categories, the default one first. */
    public List<Category> categoriesOf(int uid) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories) {
            if (c.uid == uid && c.isdefault == 1) {
                out.add(c);
            }
        }
        for (Category c : categories) {
            if (c.uid == uid && c.isdefault != 1) {
                out.add(c);
            }
        }
        return out;
    }

    public Plan plan(int planid) {
        for (Plan p : plans) {
            if (p.planid == planid) {
                return p;
            }
        }
        return null;
    }

    public PlanMember planMember(int planid, int uid) {
        for (PlanMember m : planMembers) {
            if (m.planid == planid && m.uid == uid) {
                return m;
            }
        }
        return null;
    }

    public PlanMember addPlanMember(int planid, int uid, int roletype, int cateid) {
        PlanMember m = new PlanMember();
        m.planid = planid;
        m.uid = uid;
        m.roletype = roletype;
        m.cateid = cateid;
        m.joinedAt = System.currentTimeMillis();
        planMembers.add(m);
        return m;
    }

    /** The memberships of a user, in joining order. */
    public List<PlanMember> membershipsOf(int uid) {
        List<PlanMember> out = new ArrayList<>();
        for (PlanMember m : planMembers) {
            if (m.uid == uid) {
                out.add(m);
            }
        }
        return out;
    }

    /** The members of a plan, in joining order. */
    public List<PlanMember> membersOf(int planid) {
        List<PlanMember> out = new ArrayList<>();
        for (PlanMember m : planMembers) {
            if (m.planid == planid) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- schedules

    public Schedule schedule(int scheduleid) {
        for (Schedule s : schedules) {
            if (s.scheduleid == scheduleid) {
                return s;
            }
        }
        return null;
    }

    /** The participants of a schedule, in joining order. */
    public List<ScheduleMember> membersOfSchedule(int scheduleid) {
        List<ScheduleMember> out = new ArrayList<>();
        for (ScheduleMember m : scheduleMembers) {
            if (m.scheduleid == scheduleid) {
                out.add(m);
            }
        }
        return out;
    }

    public ScheduleMember addScheduleMember(int scheduleid, int uid, int roletype) {
        ScheduleMember m = new ScheduleMember();
        m.scheduleid = scheduleid;
        m.uid = uid;
        m.roletype = roletype;
        m.joinedAt = System.currentTimeMillis();
        scheduleMembers.add(m);
        return m;
    }

    /** The uids of the user's friends, in the order the friendships were made. */
    public List<Integer> friendsOf(int uid) {
        List<Integer> out = new ArrayList<>();
        for (Friendship f : friendships) {
            if (f.uidA == uid) {
                out.add(f.uidB);
            } else if (f.uidB == uid) {
                out.add(f.uidA);
            }
        }
        return out;
    }

    public ScheduleMember scheduleMember(int scheduleid, int uid) {
        for (ScheduleMember m : scheduleMembers) {
            if (m.scheduleid == scheduleid && m.uid == uid) {
                return m;
            }
        }
        return null;
    }

    /** Schedules the user takes part in or that belong to one of the user's plans. */
    public List<Schedule> schedulesVisibleTo(int uid) {
        List<Schedule> out = new ArrayList<>();
        for (Schedule s : schedules) {
            if (scheduleMember(s.scheduleid, uid) != null || planMember(s.planid, uid) != null) {
                out.add(s);
            }
        }
        return out;
    }

    // ---- comments

    public Answer answer(int answerid) {
        for (Answer a : answers) {
            if (a.answerid == answerid) {
                return a;
            }
        }
        return null;
    }

    /** The replies in the thread of a top-level comment, oldest first. */
    public List<Answer> repliesTo(int rootId) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : answers) {
            if (a.rootId == rootId && a.parentId != 0) {
                out.add(a);
            }
        }
        return out;
    }

    /** Deletes a comment or reply with its likes; a top-level comment takes its replies along. */
    public void deleteAnswer(Answer answer) {
        List<Answer> gone = new ArrayList<>();
        gone.add(answer);
        if (answer.parentId == 0) {
            gone.addAll(repliesTo(answer.answerid));
        }
        for (Answer a : gone) {
            answerLikes.removeIf(l -> l.answerid == a.answerid);
            answers.remove(a);
        }
    }

    public AnswerLike answerLike(int answerid, int uid) {
        for (AnswerLike l : answerLikes) {
            if (l.answerid == answerid && l.uid == uid) {
                return l;
            }
        }
        return null;
    }

    public int likesOf(int answerid) {
        int n = 0;
        for (AnswerLike l : answerLikes) {
            if (l.answerid == answerid) {
                n++;
            }
        }
        return n;
    }

    // ---- notices

    /**
     * Sends uid a new unread notice; the endpoints whose calls imply one (a friend request, an
     * invitation, a calendar change) call this. noticetype: 1 added, 2 removed, 3 deleted,
     * 8 cleared, 9 refUid applies to be admin of refPlanid (waits for an answer: handletype 2),
     * 10 the answer to such an application.
     */
    public Notice addNotice(int uid, int noticetype, String noticetitle, int refPlanid, int refUid) {
        Notice n = new Notice();
        n.noticeid = nextId("notice");
        n.uid = uid;
        n.noticetype = noticetype;
        n.noticetitle = noticetitle;
        n.handletype = noticetype == 9 ? 2 : 1;
        n.refPlanid = refPlanid;
        n.refUid = refUid;
        n.createdAt = System.currentTimeMillis();
        notices.add(n);
        return n;
    }

    public Notice notice(int noticeid) {
        for (Notice n : notices) {
            if (n.noticeid == noticeid) {
                return n;
            }
        }
        return null;
    }

    // ---- invites and images

    public InviteToken invite(String token) {
        for (InviteToken t : invites) {
            if (t.token.equals(token)) {
                return t;
            }
        }
        return null;
    }

    /** Keeps an image under a new name with the given extension and returns the name. */
    public String saveImage(byte[] bytes, String extension, String contentType) {
        Image image = new Image();
        image.name = newToken() + "." + extension;
        image.contentType = contentType;
        image.bytes = bytes;
        images.put(image.name, image);
        return image.name;
    }

    // ---- time packages

    public TimePackage timePackage(int tpid) {
        for (TimePackage p : timePackages) {
            if (p.tpid == tpid) {
                return p;
            }
        }
        return null;
    }

    /** A new draft package of the user with its first day group (step 01: day 1, no repeat). */
    public TimePackage createTimePackage(int ownerUid, String packagename, String logo, String intro, int cateid,
                                         int ispublic) {
        TimePackage p = new TimePackage();
        p.tpid = nextId("timePackage");
        p.fromtpid = p.tpid;
        p.ownerUid = ownerUid;
        p.packagename = packagename;
        p.logo = logo;
        p.intro = intro;
        p.cateid = cateid;
        p.ispublic = ispublic;
        p.createdAt = System.currentTimeMillis();
        timePackages.add(p);
        addTimePackageDay(p.tpid);
        return p;
    }

    public TimePackageDay timePackageDay(int tpdayid) {
        for (TimePackageDay d : timePackageDays) {
            if (d.tpdayid == tpdayid) {
                return d;
            }
        }
        return null;
    }

    /** A new last day group of the package: one day after the one before, no repeat. */
    public TimePackageDay addTimePackageDay(int tpid) {
        TimePackageDay d = new TimePackageDay();
        d.tpdayid = nextId("timePackageDay");
        d.tpid = tpid;
        timePackageDays.add(d);
        return d;
    }

    /** The day groups of a package in step order. */
    public List<TimePackageDay> daysOf(int tpid) {
        List<TimePackageDay> out = new ArrayList<>();
        for (TimePackageDay d : timePackageDays) {
            if (d.tpid == tpid) {
                out.add(d);
            }
        }
        return out;
    }

    public TimePackageSchedule timePackageSchedule(int tpscheduleid) {
        for (TimePackageSchedule s : timePackageSchedules) {
            if (s.tpscheduleid == tpscheduleid) {
                return s;
            }
        }
        return null;
    }

    /** A new schedule template in the day group at a time of day (HH:mm). */
    public TimePackageSchedule addTimePackageSchedule(int tpdayid, String title, String starttime) {
        TimePackageSchedule s = new TimePackageSchedule();
        s.tpscheduleid = nextId("timePackageSchedule");
        s.tpdayid = tpdayid;
        s.title = title;
        s.starttime = starttime;
        timePackageSchedules.add(s);
        return s;
    }

    /** The schedule templates of a day group, by time of day. */
    public List<TimePackageSchedule> schedulesOfDay(int tpdayid) {
        List<TimePackageSchedule> out = new ArrayList<>();
        for (TimePackageSchedule s : timePackageSchedules) {
            if (s.tpdayid == tpdayid) {
                out.add(s);
            }
        }
        out.sort((a, b) -> a.starttime.compareTo(b.starttime));
        return out;
    }

    /** Deletes a day group with its templates. */
    public void deleteTimePackageDay(int tpdayid) {
        timePackageSchedules.removeIf(s -> s.tpdayid == tpdayid);
        timePackageDays.removeIf(d -> d.tpdayid == tpdayid);
    }
}
