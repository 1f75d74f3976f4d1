/*
 * Wraps the server calls for time packages: creating, editing, finishing, listing and deleting a
 * package, adding or editing time entries inside it, adding tasks to those entries, and importing
 * a package into one of the user's plans. The entities are linked only by ids the caller passes
 * in: tpid names a package, tpdayid a time entry inside it, and tpscheduleid a task inside an
 * entry. Every method builds a fresh map holding the cached uid and token and adds its own fields.
 * It then creates a Retrofit call through RequestUtils and ApiCallHelper, enqueues it with an
 * ApiCallback around the caller's HttpCallback, and returns the call. The class has no fields, so
 * calls share no state and this code enforces no call order.
 */
package com.gartavan.app.ui.home.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TimePackageRequest {


    /**
     * ********************************************************我的时间包
     ************************************************************/

    /**
     * 检测是否有未完成的时间包
     *
     * @param callback
     * @return
     */
    public Call<ResponseBody> checkTimePackageStatus(HttpCallback callback) {
        // Only uid and token are sent, so the check covers the current cached user alone.
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/CheckUnFinishTimePackage", params, null));
        // The method returns before any response arrives, and the reply comes later through
        // callback. The returned Call is already running, so it can be cancelled but not enqueued
        // again.
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 创建时间包的时间包
     *
     * @param logo
     * @param packagename
     * @param intro
     * @param cateid
     * @param ispublic
     * @param callback
     * @return
     */
    public Call<ResponseBody> createTimePackageFirst(String logo, String packagename, String intro, int cateid, int ispublic, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // logo, packagename and intro go into the map unchanged, so null or empty strings are sent
        // as given. Unlike publicTimePackageDaySchedule, this method makes no blank substitution.
        params.put("logo", logo);
        params.put("packagename", packagename);
        params.put("intro", intro);
        params.put("cateid", cateid);
        params.put("ispublic", ispublic);


        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/AddTimePackage", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 添加或者编辑 时间计划时间
     *
     * @param tpid           时间包ID
     * @param tpdayid        时间包时间ID
     * @param intervalunit   时间间隔单位
     * @param interval       间隔天/周/月/年（与intervalunit对应）
     * @param repeatoption   重复选项
     * @param cateid         计划所属分类ID
     * @param ispublic       是否公开
     * @param callback
     * @return
     */
    public Call<ResponseBody> addOrEditTimePackageDay(int tpid, int tpdayid,
                                                      int intervalunit, int interval, int repeatoption,
                                                      int cateid, int ispublic, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Both tpid and tpdayid are always sent, and this method does not branch on tpdayid.
        // Whether the call adds a new entry or edits an existing one therefore depends only on the
        // values the caller passes.
        params.put("tpid", tpid);
        params.put("tpdayid", tpdayid);
        params.put("intervalunit", intervalunit);
        // interval counts steps of the unit chosen by intervalunit. Neither value is range-checked
        // here, so zero or negative numbers are sent as given.
        params.put("interval", interval);
        params.put("repeatoption", repeatoption);
        params.put("cateid", cateid);
        params.put("ispublic", ispublic);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDay/AddOrEditTimePackageDay", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 新建或者编辑时间包中的时间包任务
     *
     * @param tpdayid                         时间包时间ID
     * @param tpscheduleid                    时间包任务ID
     * @param islunar                         日程时间是否为农历时间
     * @param repeatoption                    重复性
     * @param isremind                        该日程是否提醒
     * @param title                           日程标题
     * @param starttime                       日程时间
     * @param longitude                       经度
     * @param latitude                        纬度
     * @param address                         地址
     * @param remarks                         备注
     * @param links                           相关链接
     * @param remindTypeGroup                 提醒类型列表
     * @param picGroup                        任务附件列表
     * @param callback
     * @return
     */
    public Call<ResponseBody> publicTimePackageDaySchedule(int tpdayid, int tpscheduleid,
                                                           int islunar, int repeatoption, int isremind,
                                                           String title, String starttime,
                                                           String longitude, String latitude, String address,
                                                           String remarks, String links, String remindTypeGroup,
                                                           String picGroup, HttpCallback callback) {
        // The string fields below are normalised one by one so that each optional key is always
        // present. TextUtils.isEmpty is true for both null and "", and both become "". For
        // example, a null longitude is sent as longitude "".
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tpdayid", tpdayid);
        params.put("tpscheduleid", tpscheduleid);

        if (!TextUtils.isEmpty(title))
            params.put("title", title);
        else params.put("title", "");

        params.put("islunar", islunar);

        if (!TextUtils.isEmpty(starttime))
            params.put("starttime", starttime);
        else params.put("starttime", "");

        params.put("repeatoption", repeatoption);
        if (!TextUtils.isEmpty(longitude))
            params.put("longitude", longitude);
        else params.put("longitude", "");

        if (!TextUtils.isEmpty(latitude))
            params.put("latitude", latitude);
        else params.put("latitude", "");

        // The address argument is sent under the key position, not address. The two log lines only
        // record which branch ran.
        if (!TextUtils.isEmpty(address)) {
            params.put("position", address);
            LogUtils.e("地址：：："+"position ");
        } else {
            params.put("position", "");
            LogUtils.e("地址：：："+"position-empty ");
        }
        if (!TextUtils.isEmpty(remarks))
            params.put("remarks", remarks);
        else params.put("remarks", "");
        if (!TextUtils.isEmpty(links))
            params.put("links", links);
        else params.put("links", "");

        // remindTypeGroup and picGroup are put in as given, without the empty-string substitution.
        // A null argument therefore stays null in the map.
        params.put("remindtypelist", remindTypeGroup);

        params.put("isremind", isremind);

        params.put("piclist", picGroup);

        // Logs the final position value after the branches above have set it.
        LogUtils.e("地址：：："+params.get("position"));


        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDaySchedule/PublicTimePackageDaySchedule", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 完成时间包设置
     *
     * @param tpid
     * @param callback
     * @return
     */
    public Call<ResponseBody> finishTimePackage(int tpid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Only the package id is sent. Finishing is a separate request from creating the package
        // and adding its entries and tasks.
        params.put("tpid", tpid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/FinishTimePackage", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 获取时间包时间计划任务列表
     *
     * @param tpid
     * @param callback
     * @return
     */
    public Call<ResponseBody> getTimePackageDaySchedule(int tpid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // The schedules are looked up by the package id alone, not by a single tpdayid.
        params.put("tpid", tpid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDaySchedule/GetTimePackageDaySchedule", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 导入时间包到我的计划
     *
     * @param tpid
     * @param planid
     * @param starttime
     * @param callback
     * @return
     */
    public Call<ResponseBody> importToMyCalendar(int tpid, int planid, String starttime, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        params.put("tpid", tpid);
        params.put("planid", planid);
        // tpid picks the package and planid picks the target plan. starttime is passed through
        // unchecked, including null or empty, in whatever format the caller supplies.
        params.put("starttime", starttime);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDaySchedule/FinishImportTimePackageToPlan", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 获取分类计划列表
     *
     * @param uid
     * @param callback
     * @return
     */
    public Call<ResponseBody> getCalendarList(int uid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The cached user id is held in uuid because the parameter already uses the name uid. The
        // parameter is sent under the key planid, while the uid key carries the cached user id.
        // For example, getCalendarList(12, cb) sends uid as the cached id and planid as 12.
        int uuid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uuid);
        params.put("token", token);
        params.put("planid", uid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Plan/GetMyCateAndPlanList", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 获取时间包管理列表
     *
     * @param page
     * @param menu
     * @param callback
     * @return
     */
    public Call<ResponseBody> getTimePackageManageList(int page, int menu, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // page and menu are passed straight through, and nothing here limits page to positive
        // values.
        params.put("page", page);
        params.put("menu", menu);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/GetTimePackage", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 获取计划分类数据
     *
     * @param page     分类ID
     * @param callback
     * @return
     */
    public Call<ResponseBody> getPackageCate(int page, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // The page argument is sent under the key cateid, and no page key is sent. For example,
        // getPackageCate(4, cb) sends cateid 4.
        params.put("cateid", page);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/GetPackageCate", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 获取时间包信息
     *
     * @param tpid
     * @param callback
     * @return
     */
    public Call<ResponseBody> getTimePackageInfo(int tpid, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Like finish and delete, this request sends only tpid besides the credentials.
        params.put("tpid", tpid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/GetTimePackageInfo", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }


    /**
     * 编辑时间包基础信息
     *
     * @param tpid
     * @param logo
     * @param packagename
     * @param intro
     * @param cateid
     * @param ispublic
     * @param callback
     * @return
     */
    public Call<ResponseBody> editTimePackage(int tpid, String logo, String packagename,
                                              String intro, int cateid, int ispublic,
                                              HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Unlike createTimePackageFirst, this request sends tpid to name an existing package. All
        // six fields are always sent, not only the ones that changed.
        params.put("tpid", tpid);
        params.put("logo", logo);
        params.put("packagename", packagename);
        params.put("intro", intro);
        params.put("cateid", cateid);
        params.put("ispublic", ispublic);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/UpdateTimePackage", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 删除时间包（整个）
     *
     * @param tpid
     * @param callback
     * @return
     */
    public Call<ResponseBody> deleteTimePackage(int tpid, HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // This targets the whole package by tpid. delTimePackageDay and delTimePackageDaySchedule
        // instead remove a single entry or task by its own id.
        params.put("tpid", tpid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackage/DelTimePackage", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 删除时间包内部的时间
     *
     * @param tpdayid
     * @param callback
     * @return
     */
    public Call<ResponseBody> delTimePackageDay(int tpdayid, HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Only the entry id is sent, so the caller needs no tpid to remove an entry.
        params.put("tpdayid", tpdayid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDay/DelTimePackageDay", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

    /**
     * 删除时间包内部的任务
     *
     * @param tpscheduleid
     * @param callback
     * @return
     */
    public Call<ResponseBody> delTimePackageDaySchedule(int tpscheduleid, HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        params.put("uid", uid);
        params.put("token", token);
        // Only the task id is sent. Neither its entry nor its package is named in the request.
        params.put("tpscheduleid", tpscheduleid);

        Call<ResponseBody> httpCall = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("TimePackageDaySchedule/DelTimePackageDaySchedule", params, null));
        httpCall.enqueue(new ApiCallback(callback));
        return httpCall;
    }

}
