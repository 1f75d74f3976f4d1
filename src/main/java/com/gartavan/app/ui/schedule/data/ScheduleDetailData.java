/*
 * Sends the requests for a single schedule: loading it with its comments, comment and like
 * actions, finishing, deleting, membership changes and partner lists. Each method puts the current
 * uid and token from AppCache into a fresh map and adds the ids and flags it was given. It then
 * enqueues a call built by RequestUtils.apiRequest and ApiCallHelper.createCall, with an
 * ApiCallback wrapping the caller's HttpCallback. Calls share no state here beyond AppCache, so
 * they can be made in any order. The returned Call is already enqueued.
 */
package com.gartavan.app.ui.schedule.data;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ScheduleDetailData {

    //进入日程详情
    public Call<ResponseBody> seeScheduleDetail(int scheduleid, int page, HttpCallback callback) {
        // page is forwarded as given, so paging through the detail list depends entirely on the
        // caller's counter.
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleid", scheduleid);
        map.put("page", page);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/ToSchduleInfo", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //发布评论
    public Call<ResponseBody> releaseComment(int scheduleid, int scheduleanswerid, String qcontent, HttpCallback callback) {
        // The answer id goes out under scheduleanswerId, with a capital I. The delete, like and
        // reply-list requests below use the same key, so renaming it in one place changes only
        // that request.
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleid", scheduleid);
        map.put("scheduleanswerId", scheduleanswerid);
        map.put("qcontent", qcontent);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("ScheduleAnswer/AddAnswer", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //删除评论或回复
    public Call<ResponseBody> deleteCommentOrReply(int answerId, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        // A single answer id identifies the item. No separate flag in this request distinguishes a
        // comment from a reply.
        map.put("scheduleanswerId", answerId);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("ScheduleAnswer/DelAnswer", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //点赞或取消点赞
    public Call<ResponseBody> giveLikeDeal(int scheduleanswerId, int type, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleanswerId", scheduleanswerId);
        // type is sent as opertype without any check, so the caller must supply the value the
        // endpoint expects for liking or unliking.
        map.put("opertype", type);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("ScheduleAnswer/AddOrRemoveAnswerDigg", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //查看评论详情
    public Call<ResponseBody> seeCommentDetail(int scheduleanswerId, int page, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleanswerId", scheduleanswerId);
        // Reply pages are requested per answer id, with page forwarded unchanged, as in the detail
        // request.
        map.put("page", page);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("ScheduleAnswer/GetScheduleAnswerSub", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    // 点击完成日程
    public Call<ResponseBody> toCompleteSchedule(int scheduleid, int isfinish, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleid", scheduleid);
        // isfinish is an int passed straight through, so the request carries whatever finish value
        // the caller chooses.
        map.put("isfinish", isfinish);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/SetFinishSchedule", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //移除参与人
    public Call<ResponseBody> delMemberFromSchedule(int scheduleid, int mid, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleid", scheduleid);
        // mid names the member to remove, while uid identifies the user making the request. Keep
        // the two distinct.
        map.put("mid", mid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/DelMemberFromSchedule", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //删除、取消日程
    public Call<ResponseBody> delSchedule(int scheduleid, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        // Only the credentials and the schedule id are sent. Nothing here asks for confirmation,
        // so any confirmation step belongs to the caller.
        map.put("scheduleid", scheduleid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/DelSchedule", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //参与日程、退出日程
    public Call<ResponseBody> exitOrJoinSchedule(int scheduleid, int opertype, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("scheduleid", scheduleid);
        // opertype chooses the operation and is forwarded without validation.
        map.put("opertype", opertype);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/ExitOrJoinSchedule", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //日程参与人获取
    public Call<ResponseBody> getSchedulePartner(int scheduleid, int planid, int partnertype, int page, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        // The map order is irrelevant, but note that the method signature takes scheduleid before
        // planid. Swapping the two int arguments at a call site compiles without error and sends
        // the wrong ids.
        map.put("planid", planid);
        map.put("scheduleid", scheduleid);
        map.put("partnertype", partnertype);
        map.put("page", page);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/GetSchedulePartner", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

}
