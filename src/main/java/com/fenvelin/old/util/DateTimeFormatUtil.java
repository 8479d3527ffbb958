/*
 * Turns a time into a short Chinese relative phrase in seconds, minutes or hours before or after
 * now. Once the gap reaches a day, it switches to a month-day clock format.
 */
package com.fenvelin.old.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormatUtil {

	final static long year = 60L * 60L * 24L * 360L * 1000L;
	final static long month = 60L * 60L * 24L * 30L * 1000L;
	final static long day = 60L * 60L * 24L * 1000L;
	final static long hour = 60L * 60L * 1000L;
	final static long minute = 60L * 1000L;
	/**
	 * The HH pattern gives a 24-hour clock, so 15:00 prints as 15:00.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");

	/**
	 * 时间戳，返回一个最能表示合适时间的字符串
	 * 
	 * @param from
	 * @return
	 */
	public static String ago(Date from) {
		return ago(from, System.currentTimeMillis());
	}

	public static String ago(Date from, long now) {
		long divide = Math.abs(now - from.getTime());
		// A past time gets 前 (before) and a future one gets 后 (after); a time equal to now counts
		// as after.
		boolean befored = now - from.getTime() > 0;
		String result = "";
		if (divide < minute) {
			result = "几秒"+(befored ? "前" : "后");
		} else if (divide < hour) {
			// Example: a gap of 150000 ms is under an hour, and 150000 / 60000 truncates to 2
			// minutes.
			result = (int) (divide / minute)+"分钟"+(befored ? "前" : "后");
		} else if (divide < day) {
			result = (int) (divide / hour)+"小时"+(befored ? "前" : "后");
		} else {
			result = sdf.format(from);
		}
		return result;
	}
}
