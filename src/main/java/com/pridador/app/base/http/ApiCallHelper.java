package com.pridador.app.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.pridador.app.base.R;
import com.pridador.app.base.bean.base.RequestEntity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Turns a signed RequestEntity into a Retrofit call: the entity is POSTed as JSON to
 * BASE_URL + "/Api" + actions. BASE_URL is the system property api.base.url when set, else the
 * string resource api_base_url. init must run once before the first call.
 */
public class ApiCallHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String sBaseUrl;
    private static ApiService sService;
    private static Gson sGson = new Gson();

    interface ApiService {
        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    public static void init(Context context) {
        sBaseUrl = System.getProperty("api.base.url");
        if (sBaseUrl == null || sBaseUrl.length() == 0) {
            sBaseUrl = context.getApplicationContext().getString(R.string.api_base_url);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl + "/")
                .client(new OkHttpClient())
                .build();
        sService = retrofit.create(ApiService.class);
    }

    public static Call<ResponseBody> createCall(RequestEntity entity) {
        RequestBody body = RequestBody.create(JSON, sGson.toJson(entity));
        return sService.post(sBaseUrl + "/Api" + entity.getActions(), body);
    }
}
