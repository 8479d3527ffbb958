/*
 * Builds and caches the app's HTTP stack. One OkHttpClient with 30-second timeouts is wrapped in a
 * single OkClient and shared by two Retrofit adapters, one per endpoint. Both adapters also share
 * the Gson converter and the AppNetWorkInter query-parameter interceptor. Each piece is created on
 * the first call to its getter and kept in a static field, and getService and getUserApi cache the
 * API proxies those adapters create.
 */
package com.fenvelin.worker.data;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvelin.worker.data.api.UserApi;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class Server {
    /**
     * Chooses between the mobile site and mb_endpoint for the page URLs below, and between FULL
     * and NONE logging for both adapters.
     */
    public final static boolean DEBUG_FLAG = false;

    private static String open_endpoint = "https://open.service.example/worker/";// open

    private static String mb_endpoint = "https://mb.service.example";// mb
    private static String MOBILE_SITE = "https://m.service.example";
    /**
     * With DEBUG_FLAG false this is mb_endpoint followed by the notify page path. As a static
     * final it is fixed when the class loads.
     */
    public static final String NOTIFY_URL = (DEBUG_FLAG ? MOBILE_SITE : mb_endpoint) + "/mobile/common/worker_notify/index.html";
    public static final String promotion_url = (DEBUG_FLAG ? MOBILE_SITE : mb_endpoint)+"/billbord/v2/index.html";

    /**
     * Proxies made by the mb adapter, keyed by API interface, so each interface is created only
     * once.
     */
    private static Map<Class<?>,Object> maps = new HashMap<>();

    private static OkHttpClient okHttpClient;
    private static OkClient okClient;
    private static GsonConverter gsonConverter;

    public static RestAdapter mbAdapter;
    public static RestAdapter openAdapter;

    /**
     * Always uses the mb adapter; UserApi against the open endpoint comes from getUserApi instead.
     */
    public static <T> T getService(Class<T> clazz){
        T store;
        if(Server.maps.containsKey(clazz)){
            store = (T) Server.maps.get(clazz);
        }else {
            store = getMbAdapter().create(clazz);
            Server.maps.put(clazz,store);
        }
        return store;
    }

    private static UserApi userApi;

    public static UserApi getUserApi(){
        UserApi store;
        if(userApi == null){
            userApi = (UserApi) getOpenAdapter().create(UserApi.class);
            store = userApi;
        }else {
            store = userApi;
        }
        return store;
    }

    /**
     * Sets connect and read timeouts to 30 seconds, then passes the client to
     * ServerSetting.applyTo before it is cached.
     */
    private static OkHttpClient makeOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        ServerSetting.applyTo(okHttpClient);
        return okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        OkHttpClient store;
        if (okHttpClient != null) {
            store = okHttpClient;

        } else {
            okHttpClient = makeOkHttpClient();
            store = okHttpClient;
        }

        return store;
    }

    @NonNull
    private static OkClient getClient() {
        OkClient store;
        if (okClient != null) {
            store = okClient;

        } else {
            okClient = new OkClient(getOkHttpClient());
            store = okClient;
        }

        return store;
    }

    @NonNull
    private static GsonConverter makeGsonConverter() {
        // Dates in request and response JSON use this pattern; a value in any other format fails
        // to parse.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        return new GsonConverter(gson);
    }

    public static GsonConverter getGsonConverter(){
        GsonConverter store;
        if(gsonConverter != null){
            store = gsonConverter;
        }else {
            gsonConverter = makeGsonConverter();
            store = gsonConverter;
        }
        return store;
    }

    private static RestAdapter makeMBAdapter() {
        // Logs at FULL only when DEBUG_FLAG is set, like the open adapter.
        return new RestAdapter.Builder()
                .setEndpoint(mb_endpoint)
                .setClient(getClient())
                .setLogLevel(DEBUG_FLAG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(AppNetWorkInter.getInstance())
                .setConverter(getGsonConverter())
                .build();
    }

    /**
     * Same client, interceptor, converter and logging rule as the mb adapter; only the endpoint
     * differs.
     */
    private static RestAdapter makeOpenAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(open_endpoint)
                .setClient(getClient())
                .setLogLevel(DEBUG_FLAG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(AppNetWorkInter.getInstance())
                .setConverter(getGsonConverter())
                .build();
    }

    /**
     * Created on the first call and reused afterwards, so every proxy from getService shares one
     * adapter.
     */
    public static RestAdapter getMbAdapter() {
        RestAdapter store;
        if(mbAdapter != null){
            store = mbAdapter;
        }else {
            mbAdapter = makeMBAdapter();
            store = mbAdapter;
        }
        return store;
    }

    public static RestAdapter getOpenAdapter() {
        RestAdapter store;
        if (openAdapter != null) {
            store = openAdapter;

        } else {
            openAdapter = makeOpenAdapter();
            store = openAdapter;
        }

        return store;
    }
}
