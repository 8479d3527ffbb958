/*
 * Retrofit request interceptor held as a single shared instance that adds a common set of query
 * parameters to every request sent through an adapter it is installed on. Callers add or remove
 * entries through getInstance.
 */
package com.fenvelin.worker.data;

import fenvelin.toolkit.HashStringMap;

import java.util.Map;

import retrofit.RequestInterceptor;

public class AppNetWorkInter implements RequestInterceptor {

    private static AppNetWorkInter instance;

    Map<String,String> params = new HashStringMap<String>();

    private AppNetWorkInter(){

    }

    @Override
    public void intercept(RequestFacade request) {
        // Copies every stored pair onto the outgoing request, so a change to the map takes effect
        // from the next request.
        for (Map.Entry<String,String> entry:params.entrySet()  ) {
            request.addQueryParam(entry.getKey(),entry.getValue());
        }
    }

    public static AppNetWorkInter getInstance(){
        if(instance == null){
            instance = new AppNetWorkInter();
        }
        return instance;
    }

    public AppNetWorkInter addParam(String key, String value) {
        this.params.put(key,value);
        return this;
    }

    public AppNetWorkInter clear(String key) {
        this.params.remove(key);
        return this;
    }

    public Map<String,String> getParams(){
        return this.params;
    }
}
