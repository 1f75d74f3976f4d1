/*
 * Wraps account endpoints of a remote API as asynchronous calls, and every method follows the same
 * path. It builds a HashMap holding the current uid and token read from AppCache, adds its own
 * parameters and passes the endpoint path and map to RequestUtils.apiRequest.
 * ApiCallHelper.createCall turns that into a Retrofit Call, which is enqueued with an ApiCallback
 * wrapping the caller's HttpCallback and then returned. No state is kept between calls. Each
 * method dereferences getUserCache() directly, so a user cache must exist before any request is
 * made.
 */
package com.gartavan.app.ui.mine.data;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MineRequest {

    /**
     * =============我的评论==============
     */
    public Call<ResponseBody> getMyComment(int page, HttpCallback callback) {
        // The order of the put calls has no effect on the map's contents, since a HashMap keeps no
        // insertion order.
        HashMap<String, Object> params = new HashMap<>();
        // uid and token are read fresh on each call, so a change of the cached user shows up in
        // the next request without rebuilding this object.
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        params.put("page", page);
        // The endpoint string is the only thing besides the parameters that differs from one
        // method to the next.
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/GetMyComment", params, null));
        // enqueue returns at once, and the result reaches the caller's HttpCallback later through
        // ApiCallback, not through the returned value.
        call.enqueue(new ApiCallback(callback));
        // The Call is already enqueued, so a caller may cancel it but must not enqueue or execute
        // it again, which Retrofit rejects with IllegalStateException.
        return call;
    }


    /**
     * =============意见反馈==============
     */
    public Call<ResponseBody> sendFeedBack(String note, String email, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // note and email are forwarded as given, with no null or empty check here.
        params.put("note", note);
        params.put("email", email);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/FeedBack", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============常见帮助==============
     */
    public Call<ResponseBody> getHelp(int page, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // page is passed through unchanged, with no range check in this method.
        params.put("page", page);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/GetHelp", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============帮助详情==============
     */
    public Call<ResponseBody> getHelpInfo(int helpid, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // helpid is sent as the int given, without checking that it names an existing entry.
        params.put("helpid", helpid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/GetHelpInfo", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============更换手机号==============
     */
    public Call<ResponseBody> setMemberAuthModifyMobile(String newmobile, String newcode, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // Both values are strings and are forwarded without trimming or format checks.
        params.put("newmobile", newmobile);
        params.put("newcode", newcode);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/SetMemberAuthModifyMobile", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============更改性别==============
     */
    public Call<ResponseBody> setMemberSex(int sex, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // sex is sent as the raw int the caller passes, and this method does no mapping of values.
        params.put("sex", sex);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/UpdateMemberSex", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============更改生日==============
     */
    public Call<ResponseBody> setUpdateMemberBirthday(int islunar, String birthday, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // birthday is a caller-formatted string and islunar the int given, and neither is parsed
        // or validated here.
        params.put("birthday", birthday);
        params.put("islunar", islunar);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/UpdateMemberBirthday", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============更改地区==============
     */
    public Call<ResponseBody> setUpdateRegion(String cityid, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // cityid is a String, unlike the int ids of the other methods, so it is forwarded as text.
        params.put("cityid", cityid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/UpdateRegion", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============红点提醒统计==============
     */
    public Call<ResponseBody> getRedRemindTj(HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // No extra parameters are added, so the request depends only on the cached user.
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/GetRedRemindTj", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    /**
     * =============红点提醒==============
     */
    public Call<ResponseBody> clickRedRemind(int redtype, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", AppCache.Companion.getUserId());
        params.put("token", AppCache.Companion.getUserCache().getToken());
        // redtype is forwarded as the caller's int, and this method changes no local state itself.
        params.put("redtype", redtype);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/ClickRedRemind", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

}
