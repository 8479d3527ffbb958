/*
 * Parcels the two display strings of a wedding day's order so that a Schedule can carry them
 * inside its own parcel.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order behind a wedding day of the schedule: the client's contact name and the display time.
 */
public class OrderBrief implements Parcelable {

    String contactName;

    String displayTime;

    public String getContactName() {
        return contactName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contactName);
        dest.writeString(this.displayTime);
    }

    public OrderBrief() {
    }

    protected OrderBrief(Parcel in) {
        this.contactName = in.readString();
        this.displayTime = in.readString();
    }

    /**
     * Schedule's parcel constructor reaches this creator through readParcelable, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<OrderBrief> CREATOR = new Parcelable.Creator<OrderBrief>() {
        @Override
        public OrderBrief createFromParcel(Parcel source) {
            return new OrderBrief(source);
        }

        @Override
        public OrderBrief[] newArray(int size) {
            return new OrderBrief[size];
        }
    };
}
