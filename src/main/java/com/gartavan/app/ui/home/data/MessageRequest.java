/*
 * Builds and sends the notice requests: fetching a page of notices, marking notices read, deleting
 * notices, and answering a plan-admin request from a notice. Every method puts the cached user id
 * and token into a fresh parameter map and adds its own fields. It then turns the map into a
 * Retrofit call through RequestUtils and ApiCallHelper, enqueues it with the caller's HttpCallback
 * wrapped in an ApiCallback, and returns the call. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.gartavan.app.ui.home.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.home.bean.UpNoticeBean;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MessageRequest {


    /**
     * 我的消息列表
     *
     * @param page
     * @param callback
     * @return
     */
    public Call<ResponseBody> getMyNotice(int page, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Credentials are read from AppCache on every call, so a request made after the user
        // changes picks up the new id and token.
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", page);
        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Notice/GetNotice", params, null));
        // enqueue sends the request asynchronously and returns at once, and the result reaches
        // callback through ApiCallback. The returned Call has already been started, so callers may
        // cancel it, but Retrofit rejects a second enqueue or execute.
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }




    /**
     * 标记已读
     *
     * @param upNoticeBean
     * @param callback
     * @return
     */
    public Call<ResponseBody> updateNoticeIsRead(UpNoticeBean upNoticeBean, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("ischeckall", upNoticeBean.getIscheckall());
        // When ischeckall is 1 the bean's ids are ignored and "[]" is sent. Any other value uses
        // the ids from the bean.
        if (upNoticeBean.getIscheckall() == 1) {
            params.put("noticeidlist", "[]");
        } else {
            // A null or empty id list is sent as the text "[]" rather than being left out, so the
            // noticeidlist key is always present.
            if (upNoticeBean.getNoticeidlist() == null || upNoticeBean.getNoticeidlist().size() <= 0) {
                params.put("noticeidlist", "[]");
            } else {
                // The ids are sent as a JSON array string, not as a list value. For example,
                // numeric ids 3 and 7 become "[3,7]".
                String list = new Gson().toJson(upNoticeBean.getNoticeidlist());
                if (TextUtils.isEmpty(list) || list.equals("null")) {
                    params.put("noticeidlist", "[]");
                } else {
                    params.put("noticeidlist", list);
                }
            }
        }

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Notice/UpdateNoticeIsRead", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;

    }


    /**
     * 删除消息
     *
     * @param upNoticeBean
     * @param callback
     * @return
     */
    public Call<ResponseBody> delNotice(UpNoticeBean upNoticeBean, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("ischeckall", upNoticeBean.getIscheckall());
        // Deletion uses the same id-list rules as updateNoticeIsRead: ischeckall 1 sends "[]", and
        // otherwise the serialized ids are sent.
        if (upNoticeBean.getIscheckall() == 1) {
            params.put("noticeidlist", "[]");
        } else {
            if (upNoticeBean.getNoticeidlist() == null || upNoticeBean.getNoticeidlist().size() <= 0) {
                params.put("noticeidlist", "[]");
            } else {
                String list = new Gson().toJson(upNoticeBean.getNoticeidlist());
                if (TextUtils.isEmpty(list) || list.equals("null")) {
                    params.put("noticeidlist", "[]");
                } else {
                    params.put("noticeidlist", list);
                }
            }
        }

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Notice/DelNotice", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;

    }


    /**
     * 计划管理员消息操作
     *
     * @param opertype 计划管理员消息操作类型
     * @param noticeid 消息ID
     * @param callback
     * @return
     */
    public Call<ResponseBody> agreeOrIgnoreToPlanAdminFromNotice(int opertype, int noticeid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // opertype and noticeid are sent unchecked, since nothing here limits their values.
        params.put("opertype", opertype);
        params.put("noticeid", noticeid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Notice/AgreeOrIgnoreToPlanAdminFromNotice", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;

    }


}
