/*
 * Holds registered HybridFunc objects in a string-keyed map. call is exposed to page JavaScript,
 * which invokes a function by name and passes a callback id.
 */
package fenvelin.hybridbridge;

import android.webkit.JavascriptInterface;

import java.util.Map;

public interface HybridFuncManager {

    public static String TAG = HybridFuncManager.class.getSimpleName();

    /**
     * 供js调用的方法
     */
    @JavascriptInterface
    void call (String funcName, String params, String callbackId);


    void regist(HybridFunc func);
    void unregist(HybridFunc func);

    Map<String,HybridFunc> getFuncMap();

}
