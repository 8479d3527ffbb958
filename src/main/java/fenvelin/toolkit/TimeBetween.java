/*
 * Counts calendar-day boundaries between two instants in the default time zone; the result is
 * positive when the first is later.
 */
package fenvelin.toolkit;

import java.util.Date;
import java.util.TimeZone;

public class TimeBetween {

    public static long daysBetween(long day1, long day2) {

        TimeZone tz = TimeZone.getDefault();

        long date1 = day1 + tz.getOffset(day1);
        long date2 = day2 + tz.getOffset(day2);

        // The shifted times are floored to whole days. For example, local 10:00 on day 3 and 23:00
        // on day 1 give 3 - 1 = 2, even though they are only 35 hours apart.
        long time1 = (date1 - date1 % Moment.DAY) / Moment.DAY;
        long time2 = (date2 - date2 % Moment.DAY) / Moment.DAY;

        return time1 - time2;
    }

    public static long daysBetween(Date day1, Date day2) {
        long date1 = day1.getTime();
        long date2 = day2.getTime();

        return daysBetween(date1, date2);
    }
}
