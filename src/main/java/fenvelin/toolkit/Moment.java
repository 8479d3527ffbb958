/*
 * Extends Date with constructors from timestamps, Calendar fields or pattern-parsed text. It adds
 * pattern formatting, a Chinese relative-age label and a comparison of local calendar days. Every
 * setTime goes through the override, which then calls the empty package-private cal hook, so a
 * subclass in this package can recompute derived fields whenever the time changes. The DAY
 * constant is shared with TimeBetween.
 */
package fenvelin.toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Moment extends java.util.Date {

	/**
	 * Durations are in milliseconds; for example, WEEK is 604,800,000.
	 */
	static final long SECOND = 1000;
	static final long MINUTE = SECOND * 60;
	static final long HOUR = MINUTE * 60;
	public static final long DAY = HOUR * 24;
	static final long WEEK = DAY * 7;

    /** now */
	public Moment() {
		super();
	}
	
	public Moment(Moment moment) {
		this.setTime(moment.getTime());
	}
	
	public Moment(Date moment) {
		this.setTime(moment.getTime());
	}
	
	public Moment(long timestamp) {
		super(timestamp);
		this.cal();
	}
	
	/**
	 * The fields go straight into Calendar.set, so month is zero-based (January is 0). The seconds
	 * and milliseconds that are not passed keep the values of the current time.
	 */
	public Moment(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		this.setTime(calendar.getTimeInMillis());
	}
	
	public Moment(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute, second);
		this.setTime(calendar.getTimeInMillis());
	}
	
	public Moment(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		this.setTime(calendar.getTimeInMillis());
	}
	
	public static Moment get() {
		return new Moment();
	}
	
	/**
	 * Parses with a new SimpleDateFormat in the default locale and time zone, so no formatter is
	 * shared between threads. Text whose beginning doesn't match the pattern throws
	 * ParseException.
	 */
	public Moment( String date, String pattern) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		this.setTime(sdf.parse(date).getTime());
	}
	
	private Moment(String date) throws ParseException {
		this(date, "yyyy-MM-dd HH:mm:ss");
	}

	public String format() {
		return this.format("yyyy-MM-dd HH:mm:ss");
	}
	
	public String format(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(this);
	}
	
	/**
	 * Picks the first range the elapsed milliseconds fall under. For example, 90 minutes is
	 * 5,400,000 ms, which is past HOUR but under DAY, so 5,400,000 / 3,600,000 gives 1小时前. A time
	 * in the future gives a negative difference and lands in the first branch.
	 */
	public String fromNow() {
		long times = System.currentTimeMillis() - this.getTime();
		if (times < MINUTE) { // 1分钟内
			return "刚刚";
		} else if (times < HOUR) {// 1小时内
			return times / MINUTE + "分钟前";
		} else if (times < DAY) {// 1天内
			return times / HOUR + "小时前";
		} else if (times < WEEK) {// 1周内
			long days = times / DAY;
            if (days == 1) return "昨天";
			return days - 1 + "天前";
		} else if (times < DAY * 30) {// 1月内
			long weeks = times / WEEK;
			return weeks + "周前";
		} else if (times < DAY * 365) {// 1年内
			long months = times / (DAY * 30);
			return months + "月前";
		} else { // 大于1年
			return format("yyyy年MM月dd日");
		}
	}


	@Override
	public void setTime(long time) {
		super.setTime(time);
		this.cal();
	}
	
	void cal() {
	}

    /**
     * 判断是否是同一天 ignore time
     * @param ctime
     * @param day
     * @return
     */
    public static boolean isSameDay(Date ctime, Date day) {
        return isSameDay(ctime.getTime(), day.getTime());
    }

    public static boolean isSameDay(long time1, long time2) {
        final long at = Math.abs(time1 - time2);
        return at < DAY && at > -DAY && toDay(time1) == toDay(time2);
    }

    /**
     * Return the day number in since the epoch (Jan 1, 1970).
     * @param millis
     * @return
     */
    private static long toDay(long millis) {
        // Adding the zone offset makes the day count roll over at local midnight. With a +8h
        // offset, 16:00 UTC on epoch day 0 becomes 57,600,000 + 28,800,000, exactly one DAY, so it
        // counts as local day 1.
        return ( millis + TimeZone.getDefault().getOffset(millis) ) / DAY;
    }

}
