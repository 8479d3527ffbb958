package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for NetEase NIM UIKit's TimeUtil: how a message time is shown in lists. Today: "HH:mm"; yesterday:
 * "昨天"; earlier this year: "M月d日"; other years: "yyyy/M/d". Unless abbreviated, the day forms get " HH:mm".
 */
public class TimeUtil {

    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String day;
        if (sameDay(now, then)) {
            return time;
        } else if (sameDay(yesterday, then)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
        } else {
            day = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(date);
        }
        return abbreviate ? day : day + " " + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
