/*
 * Gives the app a single PreferenceUtil backed by a private SharedPreferences file whose name
 * comes from getPrefFileName. The first getInstance call builds it from the application's base
 * context and stores it in the inherited references field; later calls return that same object.
 */
package com.fenvelin.old.util;

import android.app.Application;
import android.content.Context;

public class AppPreference extends PreferenceUtil {
    private static PreferenceUtil instance = null;
    
    private AppPreference(Context context) {
        references = context.getSharedPreferences(getPrefFileName(), Context.MODE_PRIVATE);
    }
    
    public static PreferenceUtil getInstance(Application application) {
        if (instance == null) {
            instance = new AppPreference(application.getBaseContext());
        }
        return instance;
    }
    
    @Override
    public String getPrefFileName() {
        return "app_pref";
    }
    
}
