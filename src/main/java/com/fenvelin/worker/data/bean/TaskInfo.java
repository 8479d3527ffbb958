/*
 * Holds one of a client's tasks and parcels it across components. All eight fields go through
 * writeToParcel and TaskInfo(Parcel) in one fixed order, with endDate sent as a long and -1 for
 * null. Only endDate, distance and status have setters; the other fields have none.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One task of a client as ClientInfo lists it: its end date, the days left until it (distance),
 * its status ("UNFINISHED", "FINISHED"), the alert ("TASK_REMIND") and the days it is late.
 */
public class TaskInfo implements Parcelable {

    String taskId;

    String taskName;

    String taskDesc;

    Date endDate;

    int distance;

    String status;

    String alert;

    int delays;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Only replaces endDate; distance is a separate field and does not follow it, so where the two
     * must agree, call setDistance as well.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlert() {
        return alert;
    }

    public int getDelays() {
        return delays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeString(this.taskDesc);
        // A null endDate is written as -1 and read back as null; distance and delays are plain
        // ints and are always written.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeInt(this.distance);
        dest.writeString(this.status);
        dest.writeString(this.alert);
        dest.writeInt(this.delays);
    }

    public TaskInfo() {
    }

    /**
     * Reads in write order; each string and int must be read at the position it was written, or
     * every later field shifts.
     */
    protected TaskInfo(Parcel in) {
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.taskDesc = in.readString();
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.distance = in.readInt();
        this.status = in.readString();
        this.alert = in.readString();
        this.delays = in.readInt();
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
