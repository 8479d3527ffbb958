/*
 * Parses a QQ user profile reply from JSON into package-private fields, one for each key of the
 * reply.
 */
package fenvelin.socialkit.auth.bean;

import org.json.JSONObject;

public class QQInfoData {
    int ret;
    String msg;
    String nickname;
    String figureurl_qq_1;
    String figureurl_qq_2;
    String yellow_vip_level;
    String is_yellow_year_vip;
    String figureurl_1;
    String vip;
    String level;
    String figureurl_2;
    String is_yellow_vip;
    String gender;
    String figureurl;

    /**
     * Package-private, and leaves every field at its default until parse is called.
     */
    QQInfoData() {}

    public QQInfoData(JSONObject json) {
        parse(json);
    }

    public void parse(JSONObject json) {
        // A missing ret yields -1; every other field becomes the empty string when its key is
        // absent, as optString does.
        this.ret = json.optInt("ret", -1);
        this.msg = json.optString("msg");;
        this.nickname = json.optString("nickname");;
        this.figureurl_qq_1 = json.optString("figureurl_qq_1");;
        this.figureurl_qq_2 = json.optString("figureurl_qq_2");;
        this.yellow_vip_level = json.optString("yellow_vip_level");;
        this.is_yellow_year_vip = json.optString("is_yellow_year_vip");;
        this.figureurl_1 = json.optString("figureurl_1");;
        this.vip = json.optString("vip");;
        this.level = json.optString("level");;
        this.figureurl_2 = json.optString("figureurl_2");;
        this.is_yellow_vip = json.optString("is_yellow_vip");;
        this.gender = json.optString("gender");;
        this.figureurl = json.optString("figureurl");;
    }
}
