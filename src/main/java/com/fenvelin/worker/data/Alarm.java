/*
 * A plain entity that AlarmDao maps to and from one ALARM row, column by column.
 */
package com.fenvelin.worker.data;

import java.util.Date;

/**
 * A schedule reminder kept in the ALARM table: the schedule it belongs to, when it starts and
 * ends, and its text.
 */
public class Alarm {

    /**
     * Null until the row is inserted; AlarmDao then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * A reference to the schedule, stored as text; the table enforces no link to any schedule row.
     */
    private String scheduleId;
    private Date start;
    private Date end;
    private String text;

    public Alarm() {
    }

    /**
     * All-fields constructor that AlarmDao.readEntity uses, taking its arguments in the same order
     * as the table's columns.
     */
    public Alarm(Long id, String scheduleId, Date start, Date end, String text) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
