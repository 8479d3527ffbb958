/*
 * Holds one process-wide StorageUtil over a separate SharedPreferences file, named user_config
 * unless another name is given. An init overload opens the file through the application's base
 * context, and getInstance returns the stored object. With the default names, this file and
 * AppPreference's are distinct, so clear on one leaves the other untouched.
 */
package fenvelin.toolkit;

import android.app.Application;
import android.content.SharedPreferences;

public class UserPreference extends StorageUtil {
	
	private static UserPreference instance;
	
	/**
	 * Throws until an init overload has run; calling init again swaps in a new instance for later
	 * getInstance callers.
	 */
	public static UserPreference getInstance() {
		if (instance == null) {
			throw new RuntimeException("#UserPreference MUST call method init() first!");
		}
		return instance;
	}
	
	private final SharedPreferences preferences;

    private final JsonFormatter formatter;

	private UserPreference(SharedPreferences preferences, JsonFormatter formatter) {
		this.preferences = preferences;
        this.formatter = formatter;
	}
	
	public static void init(Application app, JsonFormatter formatter) {
		SharedPreferences preferences = app.getBaseContext().getSharedPreferences("user_config", 0);
		instance = new UserPreference(preferences, formatter);
	}

	public static void init(Application app, String config, JsonFormatter formatter) {
		SharedPreferences preferences = app.getBaseContext().getSharedPreferences(config, 0);
		instance = new UserPreference(preferences, formatter);
	}

    /**
     * mode goes straight to getSharedPreferences; the other overloads pass 0, which is
     * Context.MODE_PRIVATE.
     */
    public static void init(Application app, int mode, String config, JsonFormatter formatter) {
        SharedPreferences preferences = app.getBaseContext().getSharedPreferences(config, mode);
        instance = new UserPreference(preferences, formatter);
    }

    @Override
    public SharedPreferences getPreference() {
        return preferences;
    }

    @Override
    public JsonFormatter getJsonFormatter() {
        return formatter;
    }
}
