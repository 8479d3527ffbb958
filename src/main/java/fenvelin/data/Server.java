/*
 * Static holder for one lazily built Retrofit client and for a cache of service proxies keyed by
 * interface. getService creates a proxy through getRetrofit the first time an interface is
 * requested and returns that same instance afterwards. Both methods work on plain static fields
 * without locking.
 */
package fenvelin.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class Server {

    private static String endpoint = "http://api.service.example";

    private static Retrofit retrofit;

    private static Map<Class<?>, Object> maps = new HashMap<>();

    public static Retrofit getRetrofit() {
        if (retrofit == null) {

            GsonBuilder builder = new GsonBuilder();
            // Gson reads and writes Date values as 24-hour year-month-day hour:minute:second text.
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");

            Gson gson = builder.create();

            retrofit = new Retrofit.Builder().baseUrl(endpoint)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service;
        // Each interface's proxy is created once and then reused for later calls.
        if (maps.containsKey(clazz)) {
            service = maps.get(clazz);
        } else {
            service = getRetrofit().create(clazz);
            maps.put(clazz, service);
        }
        return (T) service;
    }

}
