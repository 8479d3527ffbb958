/*
 * Holds one team task and moves it across a Parcel. The field order in writeToParcel must match
 * the Parcel constructor read for read, because the Parcel stores only values in sequence. The
 * boolean travels as a byte, the date as epoch milliseconds with -1 meaning null, and strings may
 * be null. Adding a field means adding it at the same position on both sides.
 */
package com.fenvelin.old.networks.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TeamTask implements Parcelable {

    private int beforeDay;
    private boolean delay;
    private Date endDate;
    private String status;
    private String taskDesc;
    private String taskId;
    private String taskName;
    private int unreads;
    private String teamId;

    public int getBeforeDay() {
        return beforeDay;
    }

    public void setBeforeDay(int beforeDay) {
        this.beforeDay = beforeDay;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getUnreads() {
        return unreads;
    }

    public void setUnreads(int unreads) {
        this.unreads = unreads;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.beforeDay);
        // Parcels in this code have no boolean write, so true becomes 1 and false 0; reading
        // treats any nonzero byte as true.
        dest.writeByte(this.delay ? (byte) 1 : (byte) 0);
        // A null endDate is written as -1 so that the reader can restore null instead of creating
        // a Date.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeString(this.status);
        dest.writeString(this.taskDesc);
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeInt(this.unreads);
        dest.writeString(this.teamId);
    }

    public TeamTask() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, byte, long, four strings, int, string.
     */
    protected TeamTask(Parcel in) {
        this.beforeDay = in.readInt();
        this.delay = in.readByte() != 0;
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.status = in.readString();
        this.taskDesc = in.readString();
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.unreads = in.readInt();
        this.teamId = in.readString();
    }

    /**
     * Static creator that Android needs to rebuild TeamTask objects, including elements of
     * TaskGroup's array.
     */
    public static final Parcelable.Creator<TeamTask> CREATOR = new Parcelable.Creator<TeamTask>() {
        public TeamTask createFromParcel(Parcel source) {
            return new TeamTask(source);
        }

        public TeamTask[] newArray(int size) {
            return new TeamTask[size];
        }
    };
}
