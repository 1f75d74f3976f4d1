// Backend replacement for the app's server: the Login area.
package com.gartavan.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Login/MobileSendCode, Login/AuthLoginByUId (WeChat step 1 and phone binding step 2) and
 * Login/Logout. The SMS gateway is a stand-in: the code goes to standard output.
 */
public class LoginApi extends Api {

    @Override
    public void register(Map<String, Action> table) {
        table.put("Login/MobileSendCode", this::mobileSendCode);
        table.put("Login/AuthLoginByUId", this::authLoginByUId);
        table.put("Login/Logout", this::logout);
    }

    /** {mobile, ischeckmobile}: a code for binding the phone at WeChat sign-in. */
    JsonObject mobileSendCode(Request r) {
        String mobile = r.params.str("mobile").trim();
        if (mobile.isEmpty()) {
            throw ApiException.fail("请输入手机号");
        }
        sendSms(mobile, r.store.newSmsCode(mobile, "bind"));
        return new JsonObject();
    }

    /** Prints what the SMS would have said. */
    static void sendSms(String mobile, String code) {
        System.out.println("SMS to " + mobile + ": " + code);
        System.out.flush();
    }

    /**
     * Step 1 {unionid, openId, ..., step=1}: the user bound to the WeChat identity, else -2.
     * Step 2 {..., mobile, code, step=2}: checks the SMS code, finds the user by mobile or
     * creates one, binds the WeChat identity. Both answer the login result with a new token.
     */
    JsonObject authLoginByUId(Request r) {
        String unionid = r.params.str("unionid");
        String openid = r.params.str("openId");
        Store.User u;
        if (r.params.num("step") == 2) {
            String mobile = r.params.str("mobile").trim();
            if (mobile.isEmpty()) {
                throw ApiException.fail("请输入手机号");
            }
            if (!r.store.takeSmsCode(mobile, "bind", r.params.str("code"))) {
                throw ApiException.fail("验证码错误或已过期");
            }
            u = r.store.userByMobile(mobile);
            if (u == null) {
                u = r.store.createUser(mobile, r.params.str("nickname"), r.params.str("headimgurl"));
            }
            u.wxUnionid = unionid;
            u.wxOpenid = openid;
        } else {
            u = r.store.userByWeixin(unionid, openid);
            if (u == null) {
                throw new ApiException(ApiException.NOT_BOUND, "微信未绑定手机号");
            }
        }
        u.osName = r.params.str("os_name");
        u.deviceUuid = r.params.str("device_uuid");
        u.pushClientid = r.params.str("push_clientid");
        u.pushToken = r.params.str("push_token");
        return Views.login(u, r.store.login(u));
    }

    /** Revokes the token sent. The client clears its cache whatever the answer. */
    JsonObject logout(Request r) {
        r.store.logout(r.params.str("token"));
        return new JsonObject();
    }
}
