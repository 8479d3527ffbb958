package com.fenvelin.worker.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppUtil {

    /**
     * True in the app's main process, whose name is the package name; false in its other processes (such as the
     * IM SDK's service process).
     */
    public static boolean inMainProcess(Context context) {
        // An unknown process name (null) fails the equals, so an undetermined process never counts
        // as the main one.
        return context.getPackageName().equals(processName(context));
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null. Only the entry with this process's pid is taken.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
