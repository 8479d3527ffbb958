/*
 * Decodes an AQuery response body as JSON into the callback's type: the library hook passes the
 * bytes, type and encoding on to the second transform, which parses with JsonUtil.gsonParse.
 */
package com.fenvelin.old;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.fenvelin.old.util.JsonUtil;

public class JsonCallback<T> extends AjaxCallback<T> {

    /**
     * AQuery 0.25.9 hands the body to this hook; it goes to the decoding below.
     */
    @Override
    protected T transform(String url, byte[] data, AjaxStatus status) {
        return transform(url, getType(), getEncoding(), data, status);
    }

    @SuppressWarnings("unchecked")
    protected T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
        T res = null;
        if(data == null){
            return res;
        }
        // Decoding or parse failures are logged and give null, as a null body does, so callers
        // must handle a null result.
        try {
            String str = new String(data, encoding);
            res = (T) JsonUtil.gsonParse(str, type);
        } catch (Exception e) {
            AQUtility.debug(e);
        }
        return res;
    }
}
