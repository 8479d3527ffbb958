/*
 * Base class for bridge actions. Every method is a no-op that returns null, so subclasses override
 * only the actions they handle.
 */
package fenvelin.hybridbridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionListener {
    public Void initShare (JSONObject params) throws JSONException {return null;}
    public Void openUrl (JSONObject params) throws JSONException {return null;}
    public Void initAppInfo (Map<String,Object> params) {return null;}
}
