package fenvelin.toolkit;

import android.util.Log;

/**
 * Log helpers over android.util.Log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The tag is the simple class name of the object.
     */
    public static void d(Object tag, String msg) {
        // Uses the runtime class, not the declared one; a null tag throws NullPointerException
        // here.
        d(tag.getClass().getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
