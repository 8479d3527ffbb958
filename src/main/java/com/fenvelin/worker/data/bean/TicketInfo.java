/*
 * Parcels the one ticket price as a single int.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The single ticket on sale: its price in cents.
 */
public class TicketInfo implements Parcelable {

    /**
     * An int in the unit given above, so for example 1999 stands for 19.99.
     */
    int price;

    public int getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price);
    }

    public TicketInfo() {
    }

    protected TicketInfo(Parcel in) {
        this.price = in.readInt();
    }

    public static final Parcelable.Creator<TicketInfo> CREATOR = new Parcelable.Creator<TicketInfo>() {
        @Override
        public TicketInfo createFromParcel(Parcel source) {
            return new TicketInfo(source);
        }

        @Override
        public TicketInfo[] newArray(int size) {
            return new TicketInfo[size];
        }
    };
}
