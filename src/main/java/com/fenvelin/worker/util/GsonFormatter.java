/*
 * Adapts a single Gson, set to read and write dates as yyyy-MM-dd HH:mm:ss, to the toolkit's
 * JsonFormatter interface. The instance is created lazily by getInstance.
 */
package com.fenvelin.worker.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fenvelin.toolkit.JsonErrException;
import fenvelin.toolkit.JsonFormatter;

import java.lang.reflect.Type;

public class GsonFormatter implements JsonFormatter {

    Gson gson;
    /**
     * Set only inside the synchronized getInstance, so concurrent first calls still create a
     * single formatter.
     */
    static GsonFormatter instance;

    private GsonFormatter(){
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    @Override
    public String json(Object object) {
        return gson.toJson(object);
    }

    public void json(Object object, Appendable writer){
        gson.toJson(object, writer);
    }

    @Override
    public <T> T parse(String json, Class<T> clz) throws JsonErrException {
        // Gson reports bad JSON with its own unchecked exceptions. This method does not convert
        // them into JsonErrException.
        return gson.fromJson(json, clz);
    }

    public Gson getGson(){
        return gson;
    }

    @Override
    public <T> T parse(String json, Type typeOfT) throws JsonErrException {
        return gson.fromJson(json, typeOfT);
    }

    public static synchronized GsonFormatter getInstance(){
        if (instance == null){
            instance = new GsonFormatter();
        }
        return instance;
    }

}
