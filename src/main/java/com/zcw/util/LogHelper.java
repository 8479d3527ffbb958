package com.zcw.util;

import android.util.Log;

public class LogHelper {

    /**
     * The simple name of the calling class, as a log tag.
     */
    public static String makeLogTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] is this method and trace[1] its caller. Calling through a helper tags the
        // helper instead.
        String className = trace.length > 1 ? trace[1].getClassName() : LogHelper.class.getName();
        // A nested class keeps its $ part, such as Outer$Inner.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }
}
