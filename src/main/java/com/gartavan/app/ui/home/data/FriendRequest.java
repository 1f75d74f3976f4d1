/*
 * Builds and starts asynchronous server requests about friends. These cover listing and searching
 * friends, importing friends into a plan, removing a friend, sending and accepting friend
 * requests, and viewing a friend's details. Every method copies the current uid and token from
 * AppCache into a fresh map and adds its own arguments. It then passes the map to
 * RequestUtils.apiRequest with a server action path, wraps the result with
 * ApiCallHelper.createCall, and enqueues that Call with an ApiCallback around the given
 * HttpCallback. The class holds no state, so the methods do not depend on each other or on call
 * order.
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

public class FriendRequest {
    /**
     * Takes a search text, a plan id and a page, and sends all three with the session fields. The
     * int order is planid then page, so swapping the two compiles without error and only shows up
     * in the server's reply.
     */
    public Call<ResponseBody> getMyFriendAboutPlan(String q,int planid,int page,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("page",page);
        data.put("q",q);

        // enqueue returns at once and the HttpCallback is reached later through ApiCallback. Code
        // the caller runs after this method therefore executes before any reply arrives.
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/GetMyFriendAboutPlan",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * friendslist is passed as one opaque string and is not split or validated here. The plan it
     * targets is chosen by planid alone.
     */
    public Call<ResponseBody> importMemberFromMyFriends(int planid,String friendslist,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("planid",planid);
        data.put("friendslist",friendslist);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/FinishImportMemberFromMyFriends",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }



    /**
     * The argument order here is q then page. getMyFriendAboutPlan instead takes q, planid and
     * page, so callers moving between the two must keep the int positions straight.
     */
    public Call<ResponseBody> getMyFriendList(String q, int page,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("page",page);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/GetMyFriends",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Identifies the friend by friendid alone. The server resolves the acting user from the uid
     * and token sent with it.
     */
    public Call<ResponseBody> delMyFriends(int friendid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("friendid",friendid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/DelMyFriends",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * The request carries exactly three keys: uid, token and frommemberid.
     */
    public Call<ResponseBody> getMyFriendsAndMySchedule(int frommemberid,int type,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("frommemberid",frommemberid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/GetMyFriendsAndMySchedule",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }



    /**
     * Sends only the page number with the session fields, so the caller drives paging by calling
     * again with a new page value.
     */
    public Call<ResponseBody> getNewFriendsRecord(int page,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("page",page);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/NewFriendsRecord",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }



    /**
     * encdata is forwarded as an opaque string beside friendmemberid. This method neither builds
     * nor reads it.
     */
    public Call<ResponseBody> getMyFriendsInfoView(int friendmemberid, String encdata,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("friendmemberid",friendmemberid);
        data.put("encdata",encdata);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/MyFriendsInfoView",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * note is sent as given. A null or empty note is put in the map unchanged, and any limit on
     * its length is left to the server.
     */
    public Call<ResponseBody> sendApplyToBeFriends(int friendmemberid, String note,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("friendmemberid",friendmemberid);
        data.put("note",note);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/ApplyToBeFriends",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }




    /**
     * Sends only the other member's id with the session fields. It takes no request id, so the
     * server pairs it with a pending request using friendmemberid and the caller's uid.
     */
    public Call<ResponseBody> sendAgreeToBeFriends(int friendmemberid,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("friendmemberid",friendmemberid);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/AgreeToBeFriends",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }


    /**
     * Sends only the search text with the session fields. No page key is added, so the reply
     * covers whatever the server returns for one search.
     */
    public Call<ResponseBody> getSearchMember(String q,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/SearchMember",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }

    /**
     * page is fixed at 1, so this method only ever asks for the first page of SearchAll results,
     * whatever the query.
     */
    public Call<ResponseBody> getSearchAll(String q,HttpCallback httpCallback){
        Map<String, Object> data = new HashMap();
        final int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        data.put("uid",uid);
        data.put("token",token);
        data.put("page",1);
        data.put("q",q);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Friend/SearchAll",data,null));
        call.enqueue(new ApiCallback(httpCallback));
        return call;
    }
}
