/*
 * Keeps one lazily built Gson that reads and writes dates as year-month-day hour:minute:second. It
 * is used for converting objects to JSON text and for parsing JSON back into a class or a generic
 * Type.
 */
package com.fenvelin.old.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {
    private static GsonBuilder builder;
    private static Gson gson;

    public static GsonBuilder getGsonBuilder() {
        if (builder == null) {
            builder = new GsonBuilder();
        }
        return builder;
    }

    public static Gson getGson() {
        if (gson == null) {
            // The Gson is built once, so settings added to the shared builder after the first
            // getGson call have no effect on it.
            gson = getGsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        }
        return gson;
    }
    
    public static String formatJson(Object obj){
        return getGson().toJson(obj);
    }
    
    public static <T> T gsonParse(String json, Type type){
        return getGson().fromJson(json, type);
    }
    
    public static <T> T gsonParse(String json, Class<T> clazz){
        return getGson().fromJson(json, clazz);
    }
}
