/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.openapi.models.User): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the user API returns it (JSON); null when the text is not a user.
 */
public class User {

    public String idstr;
    public String screen_name;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.idstr = object.optString("idstr");
            user.screen_name = object.optString("screen_name");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
