/*
 * A named function that takes JSON parameters and reports either a result of type K or a failure
 * through a callback.
 */
package fenvelin.hybridbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <K> 返回值泛型
 */
public interface HybridFunc<K> {
    interface Callback<K> {
        void onSuccess(K k);
        void onFaild(Throwable throwable);
    }
    void call (JSONObject params, Callback<K> callback) throws JSONException;
    String name();
}
