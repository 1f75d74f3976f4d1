/*
 * Ends every Retrofit response or failure with one onSuccess or onFailure on the wrapped
 * HttpCallback, then onCompleted. Only an HTTP success whose envelope code equals SUCCESS reaches
 * onSuccess. Transport errors, bad statuses and unreadable envelopes all report ERROR.
 */
package com.pridador.app.base.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the response envelope {"code":1,"msg":"...","data":{...}} and hands the result to an
 * HttpCallback. Retrofit calls this on the main thread.
 */
public class ApiCallback implements Callback<ResponseBody> {

    /** Envelope code of a successful call. */
    public static final int SUCCESS = 1;
    /** Code passed to onFailure when the HTTP call or the envelope failed. */
    public static final int ERROR = -1;

    private HttpCallback mCallback;

    public ApiCallback(HttpCallback callback) {
        mCallback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int code;
        String msg;
        String data;
        try {
            // Bad statuses and empty bodies stop here without parsing, e.g. "HTTP 500 Internal
            // Server Error".
            if (!response.isSuccessful() || response.body() == null) {
                mCallback.onFailure(ERROR, "HTTP " + response.code() + " " + response.message());
                mCallback.onCompleted();
                return;
            }
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A body that is not a JSON object, or that lacks "code", throws here, and the catch
            // reports onFailure(ERROR, message).
            code = envelope.get("code").getAsInt();
            JsonElement msgElement = envelope.get("msg");
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            JsonElement dataElement = envelope.get("data");
            // Absent or null data becomes "{}", so onSuccess still gets JSON text.
            data = dataElement == null || dataElement.isJsonNull() ? "{}" : dataElement.toString();
        } catch (Exception e) {
            mCallback.onFailure(ERROR, String.valueOf(e.getMessage()));
            mCallback.onCompleted();
            return;
        }
        // The listener runs outside the try, so an exception it throws is not reported as a second
        // failure.
        if (code == SUCCESS) {
            mCallback.onSuccess(data);
        } else {
            mCallback.onFailure(code, msg);
        }
        mCallback.onCompleted();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mCallback.onFailure(ERROR, String.valueOf(t.getMessage()));
        mCallback.onCompleted();
    }
}
