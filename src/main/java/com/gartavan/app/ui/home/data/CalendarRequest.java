/*
 * Builds and starts asynchronous server requests for the current user's plans and plan members.
 * Each method runs the same steps. It reads the user id and token from AppCache and puts them in a
 * map with its own arguments. It turns that map into a Retrofit Call through RequestUtils and
 * ApiCallHelper, enqueues the Call with an ApiCallback that wraps the caller's HttpCallback, and
 * returns it. The class has no fields, so one instance can be shared and its methods can be called
 * in any order.
 */
package com.gartavan.app.ui.home.data;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CalendarRequest {
    /**
     * Only the session fields uid and token are sent. The returned Call is already enqueued: the
     * caller may cancel it, but must not enqueue or execute it again, because Retrofit rejects a
     * second run of the same Call.
     */
    public Call<ResponseBody> getMyCreatePlan(HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        // The id and token are read again on every call rather than kept in a field, so a request
        // made after the user logs in again carries the new identity.
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetMyCreatePlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * planlist is sent as one opaque string with no parsing or check here. Its format is whatever
     * the FinishImportFriendsFromPlan server action expects.
     */
    public Call<ResponseBody> importMemberFromPlan(int planid,String planlist,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("planlist",planlist);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/FinishImportFriendsFromPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * The moveid argument is sent under the key mid. setAsAdminFromPlan and
     * transferPlanSuperManage use the same key for the target member.
     */
    public Call<ResponseBody> delMemberFromPlan(int planid,int moveid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("mid",moveid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/DelMemberFromPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * opertype is forwarded unchanged with no range check, so only the server decides which values
     * are accepted.
     */
    public Call<ResponseBody> setAsAdminFromPlan(int planid,int mid,int opertype,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("mid",mid);
        data.put("opertype",opertype);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/SetAsAdminFromPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    public Call<ResponseBody> transferPlanSuperManage(int planid,int mid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("mid",mid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/TransferPlanSuperManage",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * page and q are sent exactly as given. A null q is stored in the map as null, because HashMap
     * accepts null values.
     */
    public Call<ResponseBody> getSharedPlanList(int page, String q,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("page",page);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetSharedPlanList",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }
}
