/*
 * Stores app settings in one private SharedPreferences file, reached through a single instance
 * that is created lazily, with static typed put and get helpers. Each setter stages its change on
 * the one shared Editor and commits at once, so the value is written before the call returns.
 * Getters read straight from the preferences and fall back to a zero-like default or to the
 * caller's default. The login helpers keep five session fields under fixed keys and save, read and
 * clear them as a group.
 */
package com.fenvelin.worker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvelin.worker.App;
import com.fenvelin.worker.data.bean.LoginData;

public class SharedUtils {
    
    /**
     * Created on the first getInstance call; every static helper goes through it.
     */
    private static SharedUtils instance;
    
    private SharedPreferences sp;
    
    /**
     * Taken once from sp and reused for every write; each write method stages its edits here and
     * then commits.
     */
    private SharedPreferences.Editor editor;
    
    public static SharedUtils getInstance() {
        if (instance == null) {
            instance = new SharedUtils();
        }
        return instance;
    }
    
    /**
     * The App context must be ready, because whichever helper is called first builds the instance
     * here.
     */
    private SharedUtils() {
        sp = App.getContext().getSharedPreferences("fenvelinSp", Context.MODE_PRIVATE);
        editor = sp.edit();
    }
    
    public static void setValue(String key, int value) {
        getInstance().editor.putInt(key, value);
        getInstance().editor.commit();
    }
    
    /**
     * Returns 0 when the key is absent, so use the two-argument form when 0 is a meaningful stored
     * value.
     */
    public static int getInt(String key) {
        return getInstance().sp.getInt(key, 0);
    }
    
    public static int getInt(String key, int defValue) {
        return getInstance().sp.getInt(key, defValue);
    }
    
    public static void setValue(String key, float value) {
        getInstance().editor.putFloat(key, value);
        getInstance().editor.commit();
    }
    
    public static float getFloat(String key) {
        return getInstance().sp.getFloat(key, 0.0f);
    }
    
    public static float getFloat(String key, float defValue) {
        return getInstance().sp.getFloat(key, defValue);
    }
    
    public static void setValue(String key, long value) {
        getInstance().editor.putLong(key, value);
        getInstance().editor.commit();
    }
    
    public static long getLong(String key) {
        return getInstance().sp.getLong(key, 0L);
    }
    
    public static long getLong(String key, long defValue) {
        return getInstance().sp.getLong(key, defValue);
    }
    
    public static void setValue(String key, String value) {
        getInstance().editor.putString(key, value);
        getInstance().editor.commit();
    }
    
    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static String getSting(String key) {
        return getInstance().sp.getString(key, "");
    }
    
    public static String getSting(String key, String defValue) {
        return getInstance().sp.getString(key, defValue);
    }
    
    public static void setValue(String key, boolean value) {
        getInstance().editor.putBoolean(key, value);
        getInstance().editor.commit();
    }
    
    public static boolean getBoolean(String key) {
        return getInstance().sp.getBoolean(key, false);
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        return getInstance().sp.getBoolean(key, defValue);
    }
    
    public static void remove(String key) {
        getInstance().editor.remove(key);
        getInstance().editor.commit();
    }

    /**
     * All five fields go into one commit and are written together; these key names must match the
     * ones in getLoginData and removeLoginData.
     */
    public static void saveLoginData(LoginData data) {
        getInstance().editor.putString("user_token", data.getToken());
        getInstance().editor.putString("user_workerId", data.getWorkerId());
        getInstance().editor.putString("user_userId", data.getUserId());
        getInstance().editor.putString("user_nimAccountId", data.getNimAccountId());
        getInstance().editor.putString("user_nimToken", data.getNimToken());
        getInstance().editor.commit();
    }

    /**
     * Always returns a new object; a field whose key is missing holds the same fixed marker string
     * instead of null, so callers compare against that marker to detect a cleared session.
     */
    public static LoginData getLoginData() {
        LoginData data = new LoginData();
        data.setToken(getInstance().sp.getString("user_token", "获取错误"));
        data.setWorkerId(getInstance().sp.getString("user_workerId", "获取错误"));
        data.setUserId(getInstance().sp.getString("user_userId", "获取错误"));
        data.setNimAccountId(getInstance().sp.getString("user_nimAccountId", "获取错误"));
        data.setNimToken(getInstance().sp.getString("user_nimToken", "获取错误"));
        return data;
    }

    /**
     * Clears the same five keys in a single commit; afterwards getLoginData returns the marker
     * string in every field.
     */
    public static void removeLoginData() {
        getInstance().editor.remove("user_token");
        getInstance().editor.remove("user_workerId");
        getInstance().editor.remove("user_userId");
        getInstance().editor.remove("user_nimAccountId");
        getInstance().editor.remove("user_nimToken");
        getInstance().editor.commit();
    }
}
