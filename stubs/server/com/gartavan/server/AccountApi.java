// Backend replacement for the app's server: the Account area.
package com.gartavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in user's account: Account/SendMobileCode, Account/GetRedRemindTj and the profile
 * fetch Account/GetUserInfo (the action name chosen here for UserData.getUserInfo);
 * the profile edits (nickname, signature, account id, avatar, sex, birthday, area, phone) and
 * help and feedback.
 */
public class AccountApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Account/SendMobileCode", this::sendMobileCode);
        table.put("Account/GetRedRemindTj", this::getRedRemindTj);
        table.put("Account/ClickRedRemind", this::clickRedRemind);
        table.put("Account/GetUserInfo", this::getUserInfo);
        table.put("Account/UpdateNickname", this::updateNickname);
        table.put("Account/UpdateIntroduce", this::updateIntroduce);
        table.put("Account/UpdateUsername", this::updateUsername);
        table.put("Account/UpdateMemberAvatar", this::updateMemberAvatar);
        table.put("Account/UpdateMemberSex", this::updateMemberSex);
        table.put("Account/UpdateMemberBirthday", this::updateMemberBirthday);
        table.put("Account/UpdateRegion", this::updateRegion);
        table.put("Account/SetMemberAuthModifyMobile", this::setMemberAuthModifyMobile);
        table.put("Account/GetHelp", this::getHelp);
        table.put("Account/GetHelpInfo", this::getHelpInfo);
        table.put("Account/FeedBack", this::feedBack);
        table.put("Account/UpdateSchQuanLogo", this::updateSchQuanLogo);
        table.put("Account/GetMyComment", this::getMyComment);
    }

    /** {mobile, checkmodel}: a code for changing the phone number to mobile. */
    JsonObject sendMobileCode(Request r) {
        Store.User me = r.user();
        String mobile = r.params.str("mobile").trim();
        if (mobile.isEmpty()) {
            throw ApiException.fail("请输入手机号");
        }
        Store.User owner = r.store.userByMobile(mobile);
        if (owner != null && owner.uid != me.uid) {
            throw ApiException.fail("该手机号已被其他账号使用");
        }
        LoginApi.sendSms(mobile, r.store.newSmsCode(mobile, "change"));
        return new JsonObject();
    }

    /**
     * Red dots: isaddfriends 1 when a friend request came in after the friend records were last
     * opened, isaddnotices 1 when a notice came in after the notices were last opened.
     */
    JsonObject getRedRemindTj(Request r) {
        Store.User me = r.user();
        int friends = 0;
        for (Store.FriendRequest f : r.store.friendRequests) {
            if (f.toUid == me.uid && f.createdAt > me.seenFriendsAt) {
                friends = 1;
            }
        }
        int notices = 0;
        for (Store.Notice n : r.store.notices) {
            if (n.uid == me.uid && n.createdAt > me.seenNoticesAt) {
                notices = 1;
            }
        }
        return Json.obj("isaddfriends", friends, "isaddnotices", notices);
    }

    /** {redtype 1 friends / 2 notices}: the red dot of that kind is seen now. */
    JsonObject clickRedRemind(Request r) {
        Store.User me = r.user();
        if (r.params.num("redtype") == 1) {
            me.seenFriendsAt = System.currentTimeMillis();
        } else if (r.params.num("redtype") == 2) {
            me.seenNoticesAt = System.currentTimeMillis();
        }
        return new JsonObject();
    }

    /** The profile, in the login result's shape and with the current token (it replaces the cache). */
    JsonObject getUserInfo(Request r) {
        return Views.login(r.user(), r.params.str("token"));
    }

    /** {nickname}: the name shown for the user everywhere. */
    JsonObject updateNickname(Request r) {
        Store.User me = r.user();
        String nickname = r.params.str("nickname").trim();
        if (nickname.isEmpty()) {
            throw ApiException.fail("昵称不能为空");
        }
        me.nickname = nickname;
        return new JsonObject();
    }

    /** {introduce}: the signature. */
    JsonObject updateIntroduce(Request r) {
        r.user().introduce = r.params.str("introduce");
        return new JsonObject();
    }

    /** {username}: the public account number, which may be changed once and must be unique. */
    JsonObject updateUsername(Request r) {
        Store.User me = r.user();
        String username = r.params.str("username").trim();
        if (!"0".equals(me.membernamemodifytimes)) {
            throw ApiException.fail("秘书号只能修改一次");
        }
        if (username.isEmpty()) {
            throw ApiException.fail("秘书号不能为空");
        }
        Store.User owner = r.store.userByUsername(username);
        if (owner != null && owner.uid != me.uid) {
            throw ApiException.fail("该秘书号已被使用");
        }
        me.username = username;
        me.membernamemodifytimes = String.valueOf(Integer.parseInt(me.membernamemodifytimes) + 1);
        return new JsonObject();
    }

    /** The image in other becomes the avatar; answers {avatar: its URL}. */
    JsonObject updateMemberAvatar(Request r) {
        Store.User me = r.user();
        me.avatar = r.saveImage();
        return Json.obj("avatar", me.avatar);
    }

    /** {sex}: 1 male, 2 female, 0 not chosen. */
    JsonObject updateMemberSex(Request r) {
        Store.User me = r.user();
        int sex = r.params.num("sex");
        if (sex < 0 || sex > 2) {
            throw ApiException.fail("性别错误");
        }
        me.sex = String.valueOf(sex);
        return new JsonObject();
    }

    /** {islunar 1 lunar / 2 solar, birthday yyyy-MM-dd (the solar date)}. */
    JsonObject updateMemberBirthday(Request r) {
        Store.User me = r.user();
        String birthday = r.params.str("birthday").trim();
        try {
            java.time.LocalDate.parse(birthday);
        } catch (java.time.format.DateTimeParseException e) {
            throw ApiException.fail("请选择生日");
        }
        me.birthday = birthday;
        me.islunar = r.params.num("islunar") == 1 ? 1 : 2;
        return new JsonObject();
    }

    /** {cityid}: an area code; the province is its first two digits, the names come from Regions. */
    JsonObject updateRegion(Request r) {
        Store.User me = r.user();
        String code = r.params.str("cityid").trim();
        if (!code.matches("[1-9][0-9]{5}") || Regions.name(Regions.province(code)) == null) {
            throw ApiException.fail("请选择地区");
        }
        me.provinceid = Integer.parseInt(Regions.province(code));
        me.provincename = Regions.name(Regions.province(code));
        me.cityid = Integer.parseInt(code);
        me.cityname = Regions.cityName(code);
        return new JsonObject();
    }

    /** {newmobile, newcode}: the code sent by SendMobileCode to newmobile; newmobile becomes the user's. */
    JsonObject setMemberAuthModifyMobile(Request r) {
        Store.User me = r.user();
        String mobile = r.params.str("newmobile").trim();
        Store.User owner = r.store.userByMobile(mobile);
        if (owner != null && owner.uid != me.uid) {
            throw ApiException.fail("该手机号已被其他账号使用");
        }
        if (!r.store.takeSmsCode(mobile, "change", r.params.str("newcode"))) {
            throw ApiException.fail("验证码错误或已过期");
        }
        me.mobile = mobile;
        return new JsonObject();
    }

    /** {page}: the help topics, helplist [{helpid, title}]. */
    JsonObject getHelp(Request r) {
        JsonArray list = new JsonArray();
        for (Store.Help h : Views.page(r.store.helps, r.params.num("page"))) {
            list.add(Json.obj("helpid", h.helpid, "title", h.title));
        }
        return Views.paging(Json.obj("helplist", list), r.store.helps.size());
    }

    /** {helpid}: one topic, {title, contents}. */
    JsonObject getHelpInfo(Request r) {
        for (Store.Help h : r.store.helps) {
            if (h.helpid == r.params.num("helpid")) {
                return Json.obj("title", h.title, "contents", h.contents);
            }
        }
        throw ApiException.fail("该帮助不存在");
    }

    /** {schquanlogo}: the picture (an uploaded image's URL) shown over the user's schedule circle. */
    JsonObject updateSchQuanLogo(Request r) {
        Store.User me = r.user();
        String logo = r.params.str("schquanlogo").trim();
        if (logo.isEmpty()) {
            throw ApiException.fail("请选择封面图片");
        }
        me.schquanlogo = logo;
        return new JsonObject();
    }

    /**
     * {page}: the comments and replies the user wrote, newest first, each with the title and
     * remarks of its schedule (commentlist).
     */
    JsonObject getMyComment(Request r) {
        Store.User me = r.user();
        java.util.List<Store.Answer> mine = new java.util.ArrayList<>();
        for (Store.Answer a : r.store.answers) {
            if (a.uid == me.uid) {
                mine.add(0, a);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Answer a : Views.page(mine, r.params.num("page"))) {
            Store.Schedule s = r.store.schedule(a.scheduleid);
            list.add(Json.obj(
                    "scheduleanswerid", a.answerid,
                    "nickname", me.nickname,
                    "avatarurl", me.avatar,
                    "addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(a.createdAt)),
                    "qcontent", a.qcontent,
                    "title", s == null ? "" : s.title,
                    "remarks", s == null ? "" : s.remarks));
        }
        return Views.paging(Json.obj("commentlist", list), mine.size());
    }

    /** {note, email}: keeps the user's feedback. */
    JsonObject feedBack(Request r) {
        Store.User me = r.user();
        String note = r.params.str("note").trim();
        if (note.isEmpty()) {
            throw ApiException.fail("请填写您的问题或者建议");
        }
        Store.Feedback f = new Store.Feedback();
        f.id = r.store.nextId("feedback");
        f.uid = me.uid;
        f.note = note;
        f.email = r.params.str("email").trim();
        f.createdAt = System.currentTimeMillis();
        r.store.feedbacks.add(f);
        return new JsonObject();
    }
}
