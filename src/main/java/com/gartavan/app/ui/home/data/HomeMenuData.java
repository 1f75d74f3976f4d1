/*
 * Builds and starts asynchronous server requests for the home screen. These cover the left menu
 * categories, creating, editing and deleting plan categories, and creating, editing, deleting,
 * leaving and moving plans. They also cover reading schedules, plan members and plan info, and
 * handling invitation codes. Every method follows one shape: it reads uid and token from AppCache,
 * adds its arguments under fixed keys in a new HashMap, and builds a Call from a server action
 * path via RequestUtils and ApiCallHelper. It then enqueues the Call with an ApiCallback wrapping
 * the HttpCallback and returns the running Call. No fields are shared, so any instance can issue
 * any request at any time.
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

public class HomeMenuData {

    /**
     * Needs no argument beyond the session. The result reaches the caller only through the
     * HttpCallback once the enqueued Call completes.
     */
    public Call<ResponseBody> getHomeLeftMenuCategory(HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("AppHome/HomeLeftMenuCategory",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * catename and iconcolor go to the server unchanged. iconcolor is a plain int, so its meaning
     * and allowed range are set by the server and the UI, not by this method.
     */
    public Call<ResponseBody> createPlanCategory(String catename, int iconcolor,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("catename",catename);
        data.put("iconcolor",iconcolor);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PlanCategory/AddPlanCategory",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * cateid picks the category. catename and iconcolor are both sent on every edit, and this
     * method offers no way to leave one of them out.
     */
    public Call<ResponseBody> editPlanCategory(int cateid,String catename, int iconcolor,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("cateid",cateid);
        data.put("catename",catename);
        data.put("iconcolor",iconcolor);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PlanCategory/EditPlanCategory",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Sends only cateid with the session fields. Whatever happens to plans still in that category
     * is decided by the server.
     */
    public Call<ResponseBody> deletePlanCategory(int cateid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("cateid",cateid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PlanCategory/DelPlanCategory",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * cateid places the new plan in a category. planlogo is sent as a string, so any image upload
     * has to finish first and yield that string before this call.
     */
    public Call<ResponseBody> addPlan(int cateid,String planname, String intro,String planlogo,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("cateid",cateid);
        data.put("planname",planname);
        data.put("intro",intro);
        data.put("planlogo",planlogo);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/AddPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * deletePlan and exitPlan send identical keys: uid, token and planid. Only the action path
     * differs, so picking the wrong method sends a valid-looking request to the other action.
     */
    public Call<ResponseBody> deletePlan(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/DelPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * Same request shape as deletePlan, but sent to ExitPlan.
     */
    public Call<ResponseBody> exitPlan(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/ExitPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Sends name, intro and logo together in one request. updateMyPlanName and updateMyPlanIntro
     * below each send a single field to their own action.
     */
    public Call<ResponseBody> updatePlan(int planid,String planname, String intro,String planlogo,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("planname",planname);
        data.put("intro",intro);
        data.put("planlogo",planlogo);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/UpdateMyPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }



    /**
     * Sends only planid with the session fields. The applicant is identified by the uid in the
     * map.
     */
    public Call<ResponseBody> applyToPlanAdmin(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/ApplyToPlanAdmin",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Both the old and the new category id are sent. The caller must pass the category the plan
     * sits in now as oldcateid, and the server checks it.
     */
    public Call<ResponseBody> movePlan(int planid,int oldcateid, int newcateid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("oldcateid",oldcateid);
        data.put("newcateid",newcateid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/MovePlanToOtherCategory",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * The day_time argument is sent under the key daytime. key is forwarded as given.
     */
    public Call<ResponseBody> getMyDateSchedule(String day_time,int type,String key,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("daytime",day_time);
        data.put("page",type);
        data.put("key",key);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/GetMyDateSchedule",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * Schedules are selected by planid, with type and key placed in the map beside it.
     */
    public Call<ResponseBody> getGetAllMySchedule(int planid,int type,String key,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("page",type);
        data.put("key",key);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/GetAllMySchedule",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * The arguments run planid, page, q and are stored under the same-named keys.
     */
    public Call<ResponseBody> getPlanMember(int planid,int page,String q,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("page",page);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetPlanMember",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * jointype is sent as a string, while updateMyPlanType sends its typeid as an int, so the two
     * settings are not interchangeable.
     */
    public Call<ResponseBody> updateMyPlanJoinType(int planid,String jointype,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("jointype",jointype);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/UpdateMyPlanJoinType",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * Changes only the plan name, sending planid and planname. Intro and logo are left out of the
     * request.
     */
    public Call<ResponseBody> updateMyPlanName(int planid,String planname,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("planname",planname);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/UpdateMyPlanName",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }




    /**
     * Changes only the intro, sending planid and intro.
     */
    public Call<ResponseBody> updateMyPlanIntro(int planid,String intro,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("intro",intro);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/UpdateMyPlanIntro",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Members are looked up by scheduleid with a search text q. No page key is sent.
     */
    public Call<ResponseBody> getScheduleMember(int scheduleid,String q,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("scheduleid",scheduleid);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Schedule/GetScheduleMember",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Sends only planid with the session fields. The details come back through the HttpCallback.
     */
    public Call<ResponseBody> getPlanInfo(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetPlanInfo",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }




    public Call<ResponseBody> getPlanTypeList(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("typeid",planid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetPlanTypeList",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * planid and typeid are both ints, so their order matters: swapping them still compiles.
     */
    public Call<ResponseBody> updateMyPlanType(int planid,int typeid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);

        data.put("typeid",typeid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/UpdateMyPlanType",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * ismust is a constant 1 on every request. Callers cannot change it through this method.
     */
    public Call<ResponseBody> createErCode(int planid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("ismust",1);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/CreateErCode",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * encdata is forwarded unchanged. This method and joinPlanFromFriendsInviting build the same
     * map and differ only in the action path.
     */
    public Call<ResponseBody> inviteForPlan(String encdata,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("encdata",encdata);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/InviteForPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * The plan to join is not given as an id. Only encdata, the uid and the token are sent, and
     * the server works out the plan from them.
     */
    public Call<ResponseBody> joinPlanFromFriendsInviting(String encdata,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("encdata",encdata);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/JoinPlanFromFriendsInviting",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }
}
