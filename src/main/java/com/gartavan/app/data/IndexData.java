/*
 * Fetches the home schedule list for one day: getIndexData reads the user id and token from
 * AppCache, puts them with daytime into a map and enqueues a call to AppHome/HomeScheduleList,
 * returning the Call while an ApiCallback around callBack receives the result.
 */
package com.gartavan.app.data;

import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.ApiCallHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class IndexData {
    public Call<ResponseBody> getIndexData(String daytime, HttpCallback callBack) {
        HashMap<String ,Object> map = new HashMap<>();
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        // uid is sent only when positive; for a user id of 0 the map holds just token and daytime.
        if (uid > 0) {
            map.put("uid", uid);
        }
        map.put("token", token);
        map.put("daytime", daytime);

        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("AppHome/HomeScheduleList", map,null));
        call.enqueue( new ApiCallback(callBack));
        return call;
    }

}
