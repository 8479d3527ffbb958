/*
 * Keeps one instance per class, created on first request through its no-argument constructor.
 */
package com.fenvelin.worker.data;

import java.util.HashMap;
import java.util.Map;

public class Stores {
    static Map<Class<?>,Object> storeList = new HashMap<Class<?>,Object>();

    public static <T> T getStore(Class<T> clazz){
        T store = (T) Stores.storeList.get(clazz);
        if(store == null){
            try {
                // If construction fails, the stack trace is printed, nothing is cached and null is
                // returned, so the next call tries again.
                store = clazz.newInstance();
                Stores.storeList.put(clazz,store);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return store;
    }
}
