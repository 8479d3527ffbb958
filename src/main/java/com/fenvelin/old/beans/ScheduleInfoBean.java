/*
 * Pairs a ScheduleBean held in workerSchedule with a list of ScheduleEvtBean items, reachable both
 * as public fields and through plain getters and setters.
 */
package com.fenvelin.old.beans;

import java.util.List;

public class ScheduleInfoBean {
    public ScheduleBean workerSchedule;
    public List<ScheduleEvtBean> scheuleEvts;

    public ScheduleBean getWorkerSchedule() {
        return workerSchedule;
    }

    public void setWorkerSchedule(ScheduleBean workerSchedule) {
        this.workerSchedule = workerSchedule;
    }

    public List<ScheduleEvtBean> getScheuleEvts() {
        return scheuleEvts;
    }

    public void setScheuleEvts(List<ScheduleEvtBean> scheuleEvts) {
        this.scheuleEvts = scheuleEvts;
    }
}
