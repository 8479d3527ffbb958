/*
 * Parcels one calendar day together with its nested Plan and OrderBrief, so a whole day can be
 * passed between components as one object. The date travels as a long with -1 for null, and both
 * nested objects go through writeParcelable, which lets either of them be null.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One day of the worker's calendar: the day, its type ("WEDDING_DAY", "REST_DAY" or
 * "WORKING_DAY"), the worker's own plan and, on a wedding day, the order.
 */
public class Schedule implements Parcelable {

    Date time;

    String type;

    Plan plan;

    OrderBrief orderBrief;

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public OrderBrief getOrderBrief() {
        return orderBrief;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time != null ? this.time.getTime() : -1);
        dest.writeString(this.type);
        // writeParcelable records the nested object's class name before its fields, so the reading
        // side needs a class loader that can find Plan and OrderBrief.
        dest.writeParcelable(this.plan, flags);
        dest.writeParcelable(this.orderBrief, flags);
    }

    public Schedule() {
    }

    protected Schedule(Parcel in) {
        long tmpTime = in.readLong();
        this.time = tmpTime == -1 ? null : new Date(tmpTime);
        this.type = in.readString();
        // The class loaders of Plan and OrderBrief resolve the class names written above; the
        // reads follow the write order time, type, plan, orderBrief.
        this.plan = in.readParcelable(Plan.class.getClassLoader());
        this.orderBrief = in.readParcelable(OrderBrief.class.getClassLoader());
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
