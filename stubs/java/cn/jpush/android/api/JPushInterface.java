/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush Android SDK is not served by
 * Maven Central, and its push service cannot be reached here); only the members that the app
 * calls. Setting an alias fails as with no connection to the push server (code -997), answered
 * on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    /** The registration failed (no network or the server refused it). */
    static final int ERROR_REGISTER_FAILED = -997;

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_REGISTER_FAILED, alias, (Set<String>) null);
            }
        });
    }

    /**
     * This does nothing here, while the SDK resumes a stopped push service.
     */
    public static void resumePush(Context context) {
    }
}
