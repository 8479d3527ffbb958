/*
 * Holds a limited-time offer's id, counts, sell price and status as a Parcelable; its only
 * constructor takes a Parcel, so instances come from unparcelling.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 限时Bean类
 */
public class TimeLimit implements Parcelable {

    public String id;

    public int allCount;

    public int remainCount;

    public int sellPrice;

    public int status;


    /**
     * Reads one string then four ints, matching the order writeToParcel uses; any change to one
     * side must be made to the other.
     */
    public TimeLimit(Parcel in) {
        this.id = in.readString();
        this.allCount = in.readInt();
        this.remainCount = in.readInt();
        this.sellPrice = in.readInt();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeInt(this.allCount);
        parcel.writeInt(this.remainCount);
        parcel.writeInt(this.sellPrice);
        parcel.writeInt(this.status);
    }

    /**
     * Lets Android rebuild a TimeLimit from a Parcel.
     */
    public static final Creator<TimeLimit> CREATOR = new Creator<TimeLimit>() {

        @Override
        public TimeLimit createFromParcel(Parcel in) {
            return new TimeLimit(in);
        }

        @Override
        public TimeLimit[] newArray(int i) {
            return new TimeLimit[i];
        }
    };

}
