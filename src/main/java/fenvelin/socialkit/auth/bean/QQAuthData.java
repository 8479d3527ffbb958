/*
 * Holds QQ login credentials, filled from a JSON reply through parse or from a Bundle, and written
 * back to a Bundle by toBundle so they can travel in an Intent.
 */
package fenvelin.socialkit.auth.bean;

import android.os.Bundle;

import org.json.JSONObject;

public class QQAuthData {

    public int ret;
    public String msg;
    public String pay_token;
    public String pf;
    public String expires_in;
    public String openid;
    public String pfkey;
    public String access_token;

    QQAuthData() {}

    public QQAuthData(JSONObject json) {
        parse(json);
    }

    /**
     * Reads only the six token fields, so ret and msg stay 0 and null; absent keys give null, not
     * the empty string that parse gives.
     */
    public QQAuthData(Bundle values) {
        pay_token = values.getString("pay_token");
        pf = values.getString("pf");
        expires_in = values.getString("expires_in");
        openid = values.getString("openid");
        pfkey = values.getString("pfkey");
        access_token = values.getString("access_token");
    }

    public void parse(JSONObject json) {
        // A missing ret becomes -1, and every missing string key becomes the empty string through
        // optString.
        this.ret = json.optInt("ret", -1);
        this.msg = json.optString("msg");
        this.pay_token = json.optString("pay_token");
        this.pf = json.optString("pf");
        this.expires_in = json.optString("expires_in");
        this.openid = json.optString("openid");
        this.pfkey = json.optString("pfkey");
        this.access_token = json.optString("access_token");
    }

    /**
     * Writes the same six keys the Bundle constructor reads, so a Bundle round trip keeps them but
     * drops ret and msg.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("pay_token",pay_token);
        bundle.putString("pf",pf);
        bundle.putString("expires_in",expires_in);
        bundle.putString("openid",openid);
        bundle.putString("pfkey",pfkey);
        bundle.putString("access_token",access_token);
        return bundle;
    }
}
