/*
 * Carries one team task together with the contact and display fields of its client, and parcels
 * all thirteen fields so a task can be handed between components. writeToParcel and
 * TeamTask(Parcel) share one fixed order, with endDate sent as a long. Every field is private and
 * has only a getter, so from outside the class the object can be read but not changed.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One task of the team's task list, with the client it serves. Grown from the old
 * com.fenvelin.old.networks.bean.TeamTask: delays replaces its beforeDay/delay pair (positive =
 * days late, 0 = due today, negative = days left), and the client fields are new.
 */
public class TeamTask implements Parcelable {

    private String taskId;
    private String taskName;
    private String taskDesc;
    private Date endDate;
    private int delays;
    /**
     * The fields from teamId on describe the team and client the task serves, not the task itself.
     */
    private String teamId;
    private String avatar;
    private String contactName;
    private String contactTel;
    private String address;
    private String displayTime;
    private String memoName;
    private String nickName;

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

    public int getDelays() {
        return delays;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getMemoName() {
        return memoName;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here and in TeamTask(Parcel) must match field for field; a new field has to be
        // added at the same position in both.
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeString(this.taskDesc);
        // A null endDate is written as -1 and read back as null.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeInt(this.delays);
        dest.writeString(this.teamId);
        dest.writeString(this.avatar);
        dest.writeString(this.contactName);
        dest.writeString(this.contactTel);
        dest.writeString(this.address);
        dest.writeString(this.displayTime);
        dest.writeString(this.memoName);
        dest.writeString(this.nickName);
    }

    public TeamTask() {
    }

    /**
     * Reads the thirteen values back in write order; an endDate written as -1 becomes null.
     */
    protected TeamTask(Parcel in) {
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.taskDesc = in.readString();
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.delays = in.readInt();
        this.teamId = in.readString();
        this.avatar = in.readString();
        this.contactName = in.readString();
        this.contactTel = in.readString();
        this.address = in.readString();
        this.displayTime = in.readString();
        this.memoName = in.readString();
        this.nickName = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling a TeamTask, so it must keep its name
     * and stay public and static.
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
