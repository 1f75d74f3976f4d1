/*
 * Wraps the user-profile endpoints. Each public method puts its own fields into a map and passes
 * it, with an action name, to request. request adds the uid and token from AppCache, builds a
 * Retrofit Call through RequestUtils and ApiCallHelper, and enqueues it. It returns the Call so
 * the caller can cancel it.
 */
package com.gartavan.app.data;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The current user's own profile: fetch it, change nickname, signature and account id, and get the
 * QR card. Each call sends the uid and token from AppCache.
 */
public class UserData {

    public Call<ResponseBody> getUserInfo(HttpCallback callback) {
        // Sends only the uid and token.
        return request("Account/GetUserInfo", new HashMap<String, Object>(), callback);
    }

    public Call<ResponseBody> changeUserInfoNickname(String nickname, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        return request("Account/UpdateNickname", params, callback);
    }

    public Call<ResponseBody> updateIntroduce(String introduce, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("introduce", introduce);
        return request("Account/UpdateIntroduce", params, callback);
    }

    public Call<ResponseBody> updateUsername(String username, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        return request("Account/UpdateUsername", params, callback);
    }

    public Call<ResponseBody> getMyErCode(int type, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // type is sent as given, without checks.
        params.put("type", type);
        return request("Account/GetMyErCode", params, callback);
    }

    /**
     * Mutates params. A caller key named uid or token is overwritten by the AppCache values.
     */
    private Call<ResponseBody> request(String action, HashMap<String, Object> params, HttpCallback callback) {
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserToken());
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest(action, params, null));
        // enqueue returns at once; the result reaches callback later through ApiCallback. The
        // returned Call can be cancelled before then.
        call.enqueue(new ApiCallback(callback));
        return call;
    }
}
