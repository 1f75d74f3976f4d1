/*
 * Wraps the Login and Account endpoints for code sending, registration, password reset, sign-in,
 * logout and weixin sign-in as asynchronous Retrofit calls. Each method fills a HashMap under the
 * backend's key names, wraps the HttpCallback in an ApiCallback, builds the request through
 * RequestUtils' shared instance and ApiCallHelper.createCall, enqueues it and returns the Call.
 * sendMobileCode, exitLogin and wxLoginonestep read uid and token from AppCache at call time, so
 * they send whatever user is cached at that moment. The weixin sign-in is split into two methods
 * that post to one endpoint and differ by the step value.
 */
package com.gartavan.app.data;

import com.blankj.utilcode.util.DeviceUtils;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.ApiCallHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoginData {


    //注册_发送验证码 和 忘记密码,参数不同  共用一个接口
    public Call<ResponseBody> phoneRegister(String mobile, int checkModel, HttpCallback callBack) {
        // The mode goes under ischeckmobile here, while sendMobileCode puts its mode under
        // checkmodel; the two methods use different key names for this value.
        Map<String,Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("ischeckmobile", checkModel);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/MobileSendCode",body ,null));
        call.enqueue(callback);
        return call;
    }


    //手机_发送验证码
    public Call<ResponseBody> sendMobileCode(String mobile,int checkmodel, HttpCallback callBack) {
        Map<String,Object> body = new HashMap<>();
        // No login check happens here; uid and token are whatever AppCache returns when the call
        // is made.
        body.put("uid", AppCache.Companion.getUserId());
        body.put("token", AppCache.Companion.getUserToken());
        body.put("mobile", mobile);
        body.put("checkmodel", checkmodel);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Account/SendMobileCode",body ,null));
        call.enqueue(callback);
        return call;
    }



  //注册_手机_验证验证码
    public Call<ResponseBody> phoneVericode(String mobile, String code, HttpCallback callBack) {
        // Only checks the code via Login/ValidateMobileCode; regisgerSuc later sends the same
        // mobile and code again with nickname and pwd, so the caller has to keep the code between
        // the two calls.
        Map<String,Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("code", code);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/ValidateMobileCode",body  ,null));
        call.enqueue(callback);
        return call;
    }


    //注册成功
    public Call<ResponseBody> regisgerSuc(String mobile, String code,String nickname,String pwd,HttpCallback callBack) {
        Map<String,Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("code", code);
        body.put("nickname", nickname);
        // pwd is put exactly as given; this method does no hashing or trimming.
        body.put("pwd", pwd);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/FinishMobileReg",body ,null));
        call.enqueue(callback);
        return call;
    }

        //找回_修改密码
    public Call<ResponseBody> modifyPassWord(String mobile, String code,  String pwd,HttpCallback callBack) {
        Map<String,Object> body = new HashMap<>();
        // Same keys as regisgerSuc minus nickname, sent to Login/GetBackPwd instead.
        body.put("mobile", mobile);
        body.put("code", code);
        body.put("pwd", pwd);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/GetBackPwd",body ,null));
        call.enqueue(callback);
        return call;
    }


    //未登录状态登录
    public Call<ResponseBody> phoneLogin(String username, String password, HttpCallback callBack) {
        Map<String,Object> body = new HashMap<>();
        // No uid or token is sent, only the username and password keys.
        body.put("username", username);
        body.put("password", password);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/Login",body ,null));
        call.enqueue(callback);
        return call;
    }

    public Call<ResponseBody> exitLogin(HttpCallback callBack) {
        Map<String,Object> body = new HashMap<>();
        // uid and token are read from AppCache at call time, so this must run before anything
        // clears that cache for the request to name the current user.
        body.put("uid", AppCache.Companion.getUserId());
        body.put("token",  AppCache.Companion.getUserToken());
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/Logout",body ,null));
        call.enqueue(callback);
        return call;
    }

    //微信授权登录(步骤一）


    public Call<ResponseBody> wxLoginonestep(String pushClientId, String pushToken, String unionId, String openId, String accessToken,                                                 String headImgUrl, String nickname,HttpCallback back) {
        // The Android ID is read on every call through DeviceUtils and sent as device_uuid next to
        // the push ids.
        String  deviceUuid=   DeviceUtils.getAndroidID();

        Map<String,Object> body = new HashMap<>();
        // oauthId is fixed to weixin and os_name to Android, the same in both steps.
        body.put("oauthId", "weixin");
        body.put("unionid", unionId);
        body.put("openId", openId);
        body.put("access_token", accessToken);
        body.put("headimgurl", headImgUrl);
        body.put("nickname", nickname);
        body.put("step", 1);

        // Step one also sends the cached uid and token; step two's body does not include them.
        body.put("uid",AppCache.Companion.getUserId());
        body.put("token",  AppCache.Companion.getUserToken());
        body.put("os_name",  "Android");
        body.put("device_uuid",  deviceUuid);                //设备唯一id
        body.put("push_clientid",  pushClientId);                //推送id
        body.put("push_token",  pushToken);                //推送token

        ApiCallback callback = new ApiCallback(back);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/AuthLoginByUId",body ,null));
        call.enqueue(callback);
        return call;
    }


    //微信授权登录(步骤二 绑定手机号）
    public Call<ResponseBody> wxLogintwostep(String pushClientId, String pushToken, String unionId, String openId, String accessToken,
                                   String headImgUrl, String nickname, String phoneNumber, String verificationCode,HttpCallback back) {
        String  deviceUuid=   DeviceUtils.getAndroidID();
        // Step two repeats the weixin profile fields, adds mobile and code and sets step to 2,
        // posting to the same Login/AuthLoginByUId endpoint as step one.
        Map<String,Object> body = new HashMap<>();
        body.put("oauthId", "weixin");
        body.put("unionid", unionId);
        body.put("openId", openId);
        body.put("access_token", accessToken);
        body.put("headimgurl", headImgUrl);
        body.put("nickname", nickname);
        body.put("mobile", phoneNumber);
        body.put("code", verificationCode);
        body.put("os_name",  "Android");
        body.put("step", 2);

        body.put("device_uuid",  deviceUuid);                //设备唯一id
        body.put("push_clientid",  pushClientId);                //推送id
        body.put("push_token",  pushToken);                //推送token

        ApiCallback callback = new ApiCallback(back);
        Call<ResponseBody> call = ApiCallHelper.createCall( RequestUtils.getInstance().apiRequest("Login/AuthLoginByUId",body ,null));
        call.enqueue(callback);
        return call;
    }





}
