/*
 * Receives calls from page JavaScript and passes each one to every registered plugin, in the order
 * the plugins were added.
 */
package com.fenvelin.worker.hybrid;

import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeWebInterface {

    List<Plugin> plugins = new ArrayList<Plugin>();

    @JavascriptInterface
    public void call(String action, String rawArgs) {
        JSONObject args;
        try {
            // rawArgs must be JSON object text; anything else, such as an array, is logged and the
            // call is dropped before any plugin sees it.
            args = new JSONObject(rawArgs);
        } catch (JSONException e) {
            Log.e("NativeWebInterface",  "Wrong rawArgs!");
            return;
        }
        for(Plugin plugin: plugins)
            plugin.call(action, args);

    }

    public boolean addPlugin(Plugin plugin) {
        return plugins.add(plugin);
    }

    public boolean removePlugin(Plugin plugin) {
        return plugins.remove(plugin);
    }
}
