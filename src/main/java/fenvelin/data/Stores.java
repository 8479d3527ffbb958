/*
 * Lazy registry that keeps one instance per class, made with the public no-arg constructor on the
 * first getStore for that class.
 */
package fenvelin.data;

import java.util.HashMap;
import java.util.Map;

public class Stores {

    static Map<Class<?>, Object> storeList = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getStore(Class<T> clazz) {

        T store = (T) storeList.get(clazz);
        // If instantiation fails, the stack trace is printed, nothing is cached and null is
        // returned, so the next call tries again.
        if (store == null) {
            try {
                store = clazz.newInstance();
                storeList.put(clazz, store);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return store;

    }

}
