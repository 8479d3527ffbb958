package com.fenvelin.worker.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day texts of epoch-millisecond times for the wedding screens.
 */
public class DateUtil {

    /**
     * A wedding's day, e.g. "2026年5月20日".
     */
    public static String getDay(long millis) {
        // A new formatter each call, in the default time zone and locale. SimpleDateFormat isn't
        // thread-safe, so don't share one in a static field.
        return new SimpleDateFormat("yyyy年M月d日").format(new Date(millis));
    }

    /**
     * A task's due day, e.g. "2026-05-20" (the caller appends "前完成").
     */
    public static String getDay2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
