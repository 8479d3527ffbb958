package com.fenvelin.old.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Days of a month and the Chinese lunar date of a day, by the platform's ICU ChineseCalendar
 * (android.icu, API 24+).
 */
public class CalendarUtil {

    static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final ChineseCalendar lunar;

    public CalendarUtil(Calendar calendar) {
        // The lunar date is fixed here. Later changes to the passed Calendar are not seen.
        lunar = new ChineseCalendar(calendar.getTime());
    }

    /**
     * The number of days of the month (0-based, as in Calendar) in the current year.
     */
    public static int getDaysOfMonth(int month) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 first so a date like the 31st cannot roll the chosen month into the
        // next one before the maximum is taken.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The lunar month, 1-12. */
    public int getLuchMonth() {
        // ICU's MONTH is 0-based. A leap month has the same number as the month before it.
        return lunar.get(ChineseCalendar.MONTH) + 1;
    }

    /** The lunar year's number in the Gregorian count (the year most of it falls in). */
    public int getLuchYear() {
        // Example: an extended year of 4661 gives 2024.
        return lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
    }

    /** The lunar day as written on calendars: 初一 ... 初十, 十一 ... 二十, 廿一 ... 三十. */
    public String getDay() {
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        // Day 15 gives DAY_TENS[1] + DAY_UNITS[4], which is 十五. Days 10, 20 and 30 are returned
        // above because day % 10 - 1 would be -1.
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }
}
