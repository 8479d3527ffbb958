/*
 * Parcels a ticket package's id, count and price, written and read in that order.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package of tickets on sale: its id, the number of tickets and the price in cents.
 */
public class TicketPackage implements Parcelable {

    String id;

    int number;

    int price;

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.number);
        dest.writeInt(this.price);
    }

    public TicketPackage() {
    }

    /**
     * Reads the string first and then the two ints, mirroring writeToParcel.
     */
    protected TicketPackage(Parcel in) {
        this.id = in.readString();
        this.number = in.readInt();
        this.price = in.readInt();
    }

    public static final Parcelable.Creator<TicketPackage> CREATOR = new Parcelable.Creator<TicketPackage>() {
        @Override
        public TicketPackage createFromParcel(Parcel source) {
            return new TicketPackage(source);
        }

        @Override
        public TicketPackage[] newArray(int size) {
            return new TicketPackage[size];
        }
    };
}
