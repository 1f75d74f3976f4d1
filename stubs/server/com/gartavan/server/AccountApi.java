// Backend replacement for the app's server (see notes/backend.md §3.A, §3.B, §4): the Account area.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in user's account: Account/SendMobileCode, Account/GetRedRemindTj and the profile
 * fetch Account/GetUserInfo (the action name backend.md §4 proposes for UserData.getUserInfo).
 */
public class AccountApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Account/SendMobileCode", this::sendMobileCode);
        table.put("Account/GetRedRemindTj", this::getRedRemindTj);
        table.put("Account/GetUserInfo", this::getUserInfo);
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

    /** The profile, in the login result's shape and with the current token (it replaces the cache). */
    JsonObject getUserInfo(Request r) {
        return Views.login(r.user(), r.params.str("token"));
    }
}
