/*
 * Wraps the user account, delivery address, collection and reminder endpoints of the backend as
 * asynchronous calls. Each method puts its arguments into a HashMap under the key names the
 * backend expects, wraps the caller's HttpCallback in an ApiCallback, and has RequestUtils' shared
 * instance build the request from an endpoint name and that map. ApiCallHelper.createCall then
 * turns the request into a Retrofit Call, which is enqueued and handed back. The class has no
 * fields, so methods share no state and may be called in any order. Results arrive through the
 * callback, and the returned Call lets the caller cancel the request.
 */
package com.gartavan.app.data;

import com.gartavan.app.utils.RequestUtils;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.ApiCallHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Declared final with only the default constructor, so instances carry nothing and cannot be
 * subclassed to alter the requests.
 */
public final class DataUser {

    /**
     * Sends the one code argument under key code to WeixinLogin; the null third argument to
     * apiRequest appears in every method here except userCollectionList, which uses the longer
     * overload.
     */
    public final Call<?> weixinLogin(String code, HttpCallback<?> callBackAdapter) {
        // Raw Map and HashMap types let String and Integer values share one body; HashMap accepts
        // null values, so a null code is stored as a null entry rather than rejected here.
        Map body = new HashMap();
        body.put("code", code);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        // enqueue starts the request asynchronously, so the method returns before any response
        // exists and the ApiCallback is invoked later.
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("WeixinLogin", body, null));
        call.enqueue(callback);
        return call;
    }


    /**
     * Sends a lone phone key to PhoneVerificationCode; phoneLogin sends the same phone key
     * together with a code key.
     */
    public final Call<?> phoneVerificationCode(String phone, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("phone", phone);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PhoneVerificationCode", body, null));
        call.enqueue(callback);
        return call;
    }


    /**
     * Both phone and code are put even when one is null or empty, so the body always has both
     * keys.
     */
    public final Call<?> phoneLogin(String phone, String code, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("phone", phone);
        body.put("code", code);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PhoneLogin", body, null));
        call.enqueue(callback);
        return call;
    }


    /**
     * Same body shape as phoneVerificationCode, a lone phone key, but aimed at
     * PhoneWeixinBandingVerificationCode; its counterpart phoneWeixinBandingLogin sends phone,
     * code and weixin_key.
     */
    public final Call<?> phoneWeixinBandingVerificationCode(String phone, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("phone", phone);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PhoneWeixinBandingVerificationCode", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> phoneWeixinBandingLogin(String phone, String code, String weixinKey, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("phone", phone);
        body.put("code", code);
        // The wire key is snake_case weixin_key while the parameter is camelCase; changing the
        // string changes what the backend receives.
        body.put("weixin_key", weixinKey);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("PhoneWeixinBandingLogin", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> userDeliveryAddressList(HttpCallback<?> callBackAdapter) {

        // An empty map is passed rather than null; userExit, userRefresh, version, userAssets and
        // userGiveGift do the same, so the endpoint name alone selects what is returned.
        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserDeliveryAddressList", body, null));
        call.enqueue(callback);
        return call;
    }



    
    /**
     * The callback parameter is named callBack here instead of callBackAdapter; it is wrapped and
     * used in exactly the same way.
     */
    public final Call<?> userExit(HttpCallback<?> callBack) {

        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserExit", body, null));
        call.enqueue(callback);
        return call;
    }

    
    public final Call<?> userRefresh(HttpCallback<?> callBack) {

        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserRefresh", body, null));
        call.enqueue(callback);
        return call;
    }

    
    public final Call<?> userFeedback(String content, String tel, String name,HttpCallback<?> callBack) {

        Map body = new HashMap();
        // All three keys are put even when a value is null or empty, so every feedback request
        // carries content, tel and name.
        body.put("content", content);
        body.put("tel", tel);
        body.put("name", name);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserFeedback", body, null));
        call.enqueue(callback);
        return call;
    }


    /**
     * Creates an address within the market given by marketId, so its body carries market_id where
     * updateUserDeliveryAddress carries delivery_address_id.
     */
    public final Call<?> addUserDeliveryAddress( Integer marketId, Integer deliveryPointId, Integer deliveryPointBuildId, String other, String name, String tel, HttpCallback<?> callBackAdapter) {

        Map body = new HashMap();
        body.put("market_id", marketId);
        body.put("delivery_point_id", deliveryPointId);
        body.put("delivery_point_build_id", deliveryPointBuildId);
        body.put("other", other);
        // The other argument is sent twice, under other and under room_no, so both keys carry the
        // same text; updateUserDeliveryAddress repeats this.
        body.put("room_no", other);
        body.put("name", name);
        body.put("tel", tel);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("AddUserDeliveryAddress", body, null));
        call.enqueue(callback);
        return call;
    }



   
    public final Call<?> updateUserDeliveryAddress(
         Integer  deliveryAddressId,   Integer deliveryPointId, Integer deliveryPointBuildId, String other, String name, String tel,HttpCallback<?> callBackAdapter) {

        Map body = new HashMap();
        // The address is picked by delivery_address_id, and unlike the add call no market_id is
        // sent by this method.
        body.put("delivery_address_id", deliveryAddressId);
        body.put("delivery_point_id", deliveryPointId);
        body.put("delivery_point_build_id", deliveryPointBuildId);
        body.put("other", other);
        body.put("room_no", other);
        body.put("name", name);
        body.put("tel", tel);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UpdateUserDeliveryAddress", body, null));
        call.enqueue(callback);
        return call;
    }


   
    public final Call<?> deleteUserDeliveryAddress(Integer deliveryAddressId, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        // Only the id is sent; it is the same delivery_address_id key the update call uses.
        body.put("delivery_address_id", deliveryAddressId);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("DeleteUserDeliveryAddress", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> version(HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Version", body, null));
        call.enqueue(callback);
        return call;
    }



  
    public final Call<?> userAssets(HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserAssets", body, null));
        call.enqueue(callback);
        return call;
    }



   
    /**
     * Page values pass through unchanged, so callers control paging: page 2 with pageNum 20 sends
     * page=2 and page_num=20.
     */
    public final Call<?> userCollectionList(Integer marketId, Integer page, Integer pageNum, long requestTime, HttpCallback<?> callBackAdapter){
        Map body = new HashMap();
        body.put("market_id", marketId);
        body.put("page", page);
        body.put("page_num", pageNum);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        // The only call here that uses the five-argument apiRequest overload, passing null for two
        // arguments and requestTime last; requestTime is not put into the body map itself.
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserCollectionList", body, null, null, requestTime));
        call.enqueue(callback);
        return call;
    }



   
    public final Call<?> updateUserCollection(Integer marketProductId, Integer state, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("market_product_id", marketProductId);
        // The state value is forwarded as given; this method does not check its range.
        body.put("state", state);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UpdateUserCollection", body, null));
        call.enqueue(callback);
        return call;
    }



   
    public final Call<?> userGoodsRemindList(Integer marketId, Integer showState, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("market_id", marketId);
        // Besides market_id, show_state is sent unchanged; a null Integer becomes a null map
        // entry.
        body.put("show_state", showState);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserGoodsRemindList", body, null));
        call.enqueue(callback);
        return call;
    }



   
    /**
     * Same body shape as updateUserCollection, market_product_id plus state, but sent to
     * UpdateUserGoodsRemind.
     */
    public final Call<?> updateUserGoodsRemind(Integer marketProductId, Integer state, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("market_product_id", marketProductId);
        body.put("state", state);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UpdateUserGoodsRemind", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> marketSample(Integer marketId, HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        body.put("market_id", marketId);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("MarketSample", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> updateUserToken(String token, HttpCallback<?> callBack) {

        Map body = new HashMap();
        // The token is taken from the argument, not read from any cache, so the caller decides
        // which value is sent.
        body.put("token", token);
        ApiCallback callback = new ApiCallback(callBack);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UpdateUserToken", body, null));
        call.enqueue(callback);
        return call;
    }


    public final Call<?> userGiveGift(HttpCallback<?> callBackAdapter) {
        Map body = new HashMap();
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("UserGiveGift", body, null));
        call.enqueue(callback);
        return call;
    }

    /**
     * userid is a primitive int, so it is autoboxed when put and can never be a null entry; the
     * endpoint name apitest is lower case, unlike the other endpoint names here.
     */
    public final Call<?>   testquest(String id, int   userid, String data, HttpCallback<?> callBackAdapter){
        Map body = new HashMap();
        body.put("id", id);
        body.put("userid", userid);
        body.put("data", data);
        ApiCallback callback = new ApiCallback(callBackAdapter);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("apitest", body, null));
        call.enqueue(callback);
        return call;

    }
}
