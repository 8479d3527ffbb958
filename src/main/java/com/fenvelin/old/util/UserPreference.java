/*
 * Keeps one lazily created instance bound to the private preference file "user_pref", built from
 * the application's base context.
 */
package com.fenvelin.old.util;

import android.app.Application;
import android.content.Context;

public class UserPreference extends PreferenceUtil {
    private static UserPreference instance;

    private UserPreference(Context context) {
        // This must be set here because every inherited method reads references without a null
        // check.
        references = context.getSharedPreferences(getPrefFileName(), MODE);
    }

    @Override
    public String getPrefFileName() {
        return "user_pref";
    }

    public static UserPreference getInstance(Application application) {
        if (instance == null) {
            instance = new UserPreference(application.getBaseContext());
        }
        return instance;
    }
}
