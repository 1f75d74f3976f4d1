/*
 * Builds parameter maps for schedule and plan requests and starts each request in the background.
 * Every method reads the current user id and token from AppCache and adds its own fields. It
 * passes the map and an endpoint path to RequestUtils.apiRequest, wraps the result with
 * ApiCallHelper.createCall, and enqueues it with an ApiCallback around the caller's HttpCallback.
 * The returned Call is already enqueued, so callers should only cancel or inspect it. A Retrofit
 * call runs once, and enqueuing or executing it again throws.
 */
package com.gartavan.app.ui.schedule.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ScheduleData {

    //获取加入的日程列表
    public Call<ResponseBody> getMyPlanList(int plantype, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        // getToken is called directly on the user cache, so a logged-in user cache must exist
        // before any method here runs.
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        // The plantype argument is sent under the key planid.
        map.put("planid", plantype);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetMyPlanList", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //新建或修改日程
    public Call<ResponseBody> publicSchdule(int plantypeid, int scheduleid, CreateOrEditScheduleBean mCData,HttpCallback callback) {
        // One map carries the whole schedule form, and scheduleid and plantypeid pick the target.
        // The code does not branch between creating and editing: both send the same set of fields
        // to the same endpoint.
        HashMap<String, Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("planid", plantypeid);
        map.put("scheduleid", scheduleid);

        map.put("title", mCData.getTitle());
        map.put("islunar", mCData.getIslunar());
        map.put("starttime", mCData.getStarttime());
        map.put("endtime", mCData.getEndtime());
        map.put("isfulldaysc", mCData.getIsfulldaysc());
        map.put("repeatoption", mCData.getRepeatoption());

        map.put("longitude", mCData.getLongitude());
        map.put("latitude", mCData.getLatitude());
        map.put("position", mCData.getPosition());
        map.put("remarks", mCData.getRemarks());
        map.put("links", mCData.getLinks());

        //提醒方式
        String onelistrem = new Gson().toJson(mCData.getRemindtypelist());
        // Gson writes a null list as the text null. That case, and an empty string, fall back to
        // an empty JSON array. For example, a null remind type list is sent as [] rather than
        // null. A non-null empty list already serializes to [].
        if (!TextUtils.isEmpty(onelistrem) && !onelistrem.equals("null")) {
            map.put("remindtypelist", onelistrem);
        } else {
            map.put("remindtypelist", "[]");
        }

        map.put("isremind", mCData.getIsremind());

        //参与人
        map.put("isplanucheckall", mCData.getIsplanucheckall());
        // Participant changes go as separate add and reduce lists. Each is JSON-encoded with the
        // same null-to-[] fallback as the reminder types.
        String onelist2 = new Gson().toJson(mCData.getAddplanuserlist());
        if (!TextUtils.isEmpty(onelist2) && !onelist2.equals("null")) {
            map.put("addplanuserlist", onelist2);
        } else {
            map.put("addplanuserlist", "[]");
        }
        String onelist3 = new Gson().toJson(mCData.getReduceplanuserlist());
        if (!TextUtils.isEmpty(onelist3) && !onelist3.equals("null")) {
            map.put("reduceplanuserlist", onelist3);
        } else {
            map.put("reduceplanuserlist", "[]");
        }

        //通知好友
        map.put("ismyfriendcheckall", mCData.getIsmyfriendcheckall());
        // Friend notifications repeat the participant pattern: a select-all flag plus add and
        // reduce lists, each falling back to [].
        String onelist4 = new Gson().toJson(mCData.getAddfriendlist());
        if (!TextUtils.isEmpty(onelist4) && !onelist4.equals("null")) {
            map.put("addfriendlist", onelist4);
        } else {
            map.put("addfriendlist", "[]");
        }
        String onelist5 = new Gson().toJson(mCData.getReducefriendlist());
        if (!TextUtils.isEmpty(onelist5) && !onelist5.equals("null")) {
            map.put("reducefriendlist", onelist5);
        } else {
            map.put("reducefriendlist", "[]");
        }
        // Pictures, reminders and contacts follow the same rule, so every list field in this
        // request goes out as a JSON array string.
        String onelist6 = new Gson().toJson(mCData.getPiclist());
        if (!TextUtils.isEmpty(onelist6) && !onelist6.equals("null")) {
            map.put("piclist", onelist6);
        } else {
            map.put("piclist", "[]");
        }
        String onelist7 = new Gson().toJson(mCData.getRemindlist());
        if (!TextUtils.isEmpty(onelist7) && !onelist7.equals("null")) {
            map.put("remindlist", onelist7);
        } else {
            map.put("remindlist", "[]");
        }
        String onelist8 = new Gson().toJson(mCData.getContactlist());
        if (!TextUtils.isEmpty(onelist8) && !onelist8.equals("null")) {
            map.put("contactlist", onelist8);
        } else {
            map.put("contactlist", "[]");
        }

        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/PublicSchdule", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    //获取我的圈列表
    public Call<ResponseBody> getScheduleCircleList(int page, int type, HttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();

        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        map.put("page", page);
        // type is sent as sctype, and page is forwarded unchanged with no bounds check.
        map.put("sctype", type);//按筛选类型进行筛选
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/GetMyScheduleQuan", map, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }

    // 更新日程圈Logo
    public Call<ResponseBody> updateScheduleCircleImg(String scquanlog, HttpCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // The logo argument travels under the key schquanlogo, which is spelled differently from
        // the parameter name.
        params.put("schquanlogo", scquanlog);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/UpdateSchQuanLogo", params, null));
        call.enqueue(new ApiCallback(callback));
        return call;
    }
}
