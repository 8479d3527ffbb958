package com.fenvelin.old.beans;

/**
 * One booking on a day (schedule/list/get.do "scheuleEvts"): start and end (epoch ms), the
 * client's contact and the place.
 */
public class ScheduleEvtBean {

    /**
     * Both in epoch milliseconds: stime is the booking's start, etime its end.
     */
    private long stime;
    private long etime;
    private String contactName;
    private String addr;

    public long getStime() {
        return stime;
    }

    public long getEtime() {
        return etime;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddr() {
        return addr;
    }
}
