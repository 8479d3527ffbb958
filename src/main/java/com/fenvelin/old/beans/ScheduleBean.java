package com.fenvelin.old.beans;

/**
 * A worker's state on one day (schedule/list/get.do "workerSchedule"): the day (epoch ms), its
 * type (0 booked, 1 rest day, as the calendars draw them) and its weekday.
 */
public class ScheduleBean {

    /**
     * The day in epoch milliseconds.
     */
    public long date;
    /**
     * 0 booked, 1 rest day.
     */
    public int scheduleType;
    public int week;

    public long getDate() {
        return date;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public int getWeek() {
        return week;
    }
}
