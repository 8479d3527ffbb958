/*
 * Handler that receives every page action with its parsed JSON arguments.
 */
package com.fenvelin.worker.hybrid;

import org.json.JSONObject;

public interface Plugin {
    public void call(String action, JSONObject args);
}
