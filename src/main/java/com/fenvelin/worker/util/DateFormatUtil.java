/*
 * Formats and parses dates with SimpleDateFormat objects cached by pattern string. A second call
 * with the same pattern reuses the first formatter. Every format, match and parse overload gets
 * its formatter through getFormatter.
 */
package com.fenvelin.worker.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateFormatUtil {

    /**
     * Static cache with no locking. Neither this map nor SimpleDateFormat is synchronized, so
     * calls should come from one thread.
     */
    private static Map<String, SimpleDateFormat> formatMap = new HashMap<>();

    static SimpleDateFormat getFormatter(String syntex) {
        SimpleDateFormat formatter = formatMap.get(syntex);
        if (formatter == null) {
            // Uses the default locale. A malformed pattern throws IllegalArgumentException here,
            // and nothing is cached for it.
            formatter = new SimpleDateFormat(syntex);
            formatMap.put(syntex, formatter);
        }
        return formatter;
    }

    public static String format(String syntex, long date) {
        return format(syntex, new Date(date));
    }

    public static String format(String syntex, Date date) {
        // A null date gives a null string instead of an exception.
        if (date == null) {
            return null;
        }
        return getFormatter(syntex).format(date);
    }

    public static String format(String syntex) {
        return format(syntex, new Date());
    }

    public static String format(String syntex, int year, int monthOfYear,
            int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based as in Calendar.MONTH, so 0 is January. Only the date fields
        // are set, and the time of day stays at the current time.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        return format(syntex, calendar.getTime());
    }

    public static boolean match(String syntex, String dateStr) {
        try {
            // parse reads from the start of the string and ignores text after a valid prefix. The
            // formatter is also lenient by default, so out-of-range parts roll over instead of
            // failing.
            getFormatter(syntex).parse(dateStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static Date parse(String syntex, String str, Date defaultDate) {
        try {
            return parse(syntex, str);
        } catch (ParseException e) {
            // Only a ParseException falls back to defaultDate.
            return defaultDate;
        }
    }

    public static Date parse(String syntex, String str) throws ParseException {
        return getFormatter(syntex).parse(str);
    }
}
