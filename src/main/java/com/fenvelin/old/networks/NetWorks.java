package com.fenvelin.old.networks;

import com.fenvelin.old.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class NetWorks {

    static Retrofit retrofit_2;
    static Map<Class<?>, Object> maps = new HashMap<Class<?>, Object>();
    public static final String baseUrl = "http://api.example";
    public static final String discuss_reply = "/v12/discuss/reply";


    public static Retrofit getRetrofit() {
        if (null == retrofit_2 ) {
            retrofit_2 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGson()))
                    .build();
        }
        return retrofit_2;
    }

    public static <T> T getService(Class<T> service) {
        Object t;
        if (maps.containsKey(service)) {
            t = maps.get(service);
        } else {
            t = getRetrofit().create(service);
            maps.put(service,t);
        }
        return (T) t;
    }
}
