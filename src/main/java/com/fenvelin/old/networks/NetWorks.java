package com.fenvelin.old.networks;

import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.worker.data.ServerSetting;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * The old screens' Retrofit (1.9, the build's Retrofit) on the /v12 host, built as the current
 * layer's Server builds its adapters: an OkHttp client that follows the worker.server setting
 * (ServerSetting) and a Gson converter with the old date format. The interfaces return rx
 * Observables; callers subscribe with the current callbacks (ResultCallback/AutoCallback).
 */
public class NetWorks {

    /**
     * Built once on first use and shared by every service created through getService.
     */
    static RestAdapter retrofit_2;
    static OkHttpClient okHttpClient;
    static Map<Class<?>, Object> maps = new HashMap<Class<?>, Object>();
    public static final String baseUrl = "http://api.example";
    public static final String discuss_reply = "/v12/discuss/reply";

    /**
     * The HTTP client of this adapter, also used for the multipart discussion reply.
     */
    public static OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient();
            ServerSetting.applyTo(okHttpClient);
        }
        return okHttpClient;
    }

    public static RestAdapter getRetrofit() {
        // Every service shares this one adapter, so they all use the same endpoint, client and
        // converter.
        if (null == retrofit_2 ) {
            retrofit_2 = new RestAdapter.Builder()
                    .setEndpoint(baseUrl)
                    .setClient(new OkClient(getOkHttpClient()))
                    .setConverter(new GsonConverter(JsonUtil.getGson()))
                    .build();
        }
        return retrofit_2;
    }

    public static <T> T getService(Class<T> service) {
        Object t;
        // Each interface class gets one cached proxy, so repeated calls return the same instance.
        if (maps.containsKey(service)) {
            t = maps.get(service);
        } else {
            t = getRetrofit().create(service);
            maps.put(service,t);
        }
        // The unchecked cast holds because a value is only stored under the class it was created
        // from.
        return (T) t;
    }
}
