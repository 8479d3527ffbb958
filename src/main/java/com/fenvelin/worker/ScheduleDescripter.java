package com.fenvelin.worker;

import com.fenvelin.worker.data.bean.OrderBrief;
import com.fenvelin.worker.data.bean.Plan;
import com.fenvelin.worker.data.bean.Schedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * What the calendar shows for one day's schedule: the row's day label, symbol, title, note and
 * reminder time, and the text colour of the day's cell in the month grid.
 */
public class ScheduleDescripter {

    /** Cell text colours: a wedding day red, a rest day dark grey, other days white (on green). */
    static final int color_wedding = 0xFFFE495A;
    /**
     * ARGB values with full alpha.
     */
    static final int color_rest = 0xFF555555;
    static final int color_free = 0xFFFFFFFF;

    /**
     * Indexed by DAY_OF_WEEK - 1, since Calendar.SUNDAY is 1.
     */
    static final String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public Schedule schedule;
    public String date;
    public int imgId;
    public String title;
    /** The plan's note, or null when the day has none. */
    public String plan;
    /** The reminder time of the plan, or null when it has no start. */
    public String attention;
    public int color;

    public ScheduleDescripter(Schedule schedule) {
        this.schedule = schedule;

        Calendar calendar = CalendarKeeper.getOne();
        calendar.setTime(schedule.getTime());
        // For example "12月5日 周六".
        date = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];

        String type = schedule.getType();
        // Comparing from the literal means a null type falls through to a free day.
        if ("WEDDING_DAY".equals(type)) {
            imgId = R.mipmap.ic_ring;
            OrderBrief orderBrief = schedule.getOrderBrief();
            title = orderBrief.getContactName() + "的婚礼";
            color = color_wedding;
        } else if ("REST_DAY".equals(type)) {
            imgId = R.mipmap.ic_moon_checked;
            title = "休息";
            color = color_rest;
        } else {
            imgId = R.mipmap.ic_sun_checked;
            title = "空闲";
            color = color_free;
        }

        Plan p = schedule.getPlan();
        if (p != null) {
            plan = p.getText();
            // The reminder needs a start. The end is added only after a start, e.g. "提醒
            // 09:00-11:30" in 24-hour time.
            if (p.getStart() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                attention = "提醒 " + sdf.format(p.getStart());
                if (p.getEnd() != null) {
                    attention += "-" + sdf.format(p.getEnd());
                }
            }
        }
    }
}
