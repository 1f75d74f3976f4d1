// Backend replacement for the app's server: shared payload parts.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * Payload parts more than one area sends: the login/profile result and paging.
 */
public final class Views {

    /** Rows per page of every paged list. */
    public static final int PAGE_SIZE = 20;

    private Views() {
    }

    /** The profile as PhoneRegSucBean.userinfo reads it, with both spellings of uid, nickname, username. */
    public static JsonObject userinfo(Store.User u) {
        return Json.obj(
                "uid", u.uid, "uidX", u.uid,
                "username", u.username, "usernameX", u.username,
                "nickname", u.nickname, "nicknameX", u.nickname,
                "avatar", u.avatar,
                "mobile", u.mobile,
                "sex", u.sex,
                "birthday", u.birthday,
                "islunar", u.islunar,
                "provinceid", u.provinceid, "provincename", u.provincename,
                "cityid", u.cityid, "cityname", u.cityname,
                "introduce", u.introduce,
                "levelname", u.levelname,
                "membernamemodifytimes", u.membernamemodifytimes,
                "schquanlogo", u.schquanlogo,
                "defaultplanid", u.defaultplanid,
                "defaultcateid", u.defaultcateid);
    }

    /** PhoneRegSucBean: the login result, also the answer of the profile fetch. */
    public static JsonObject login(Store.User u, String token) {
        return Json.obj("token", token, "uid", u.uid, "userinfo", userinfo(u));
    }

    /** The rows of a page (pages start at 1; a page past the end is empty). */
    public static <T> List<T> page(List<T> rows, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return Collections.emptyList();
        }
        return rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    /** Adds totalpage, pagesize and total for a list of total rows. */
    public static JsonObject paging(JsonObject data, int total) {
        data.addProperty("totalpage", (total + PAGE_SIZE - 1) / PAGE_SIZE);
        data.addProperty("pagesize", PAGE_SIZE);
        data.addProperty("total", total);
        return data;
    }

    /** The display text of a plan or schedule role. */
    public static String roleText(int roletype) {
        switch (roletype) {
            case 3:
                return "创建者";
            case 2:
                return "管理员";
            default:
                return "成员";
        }
    }
}
