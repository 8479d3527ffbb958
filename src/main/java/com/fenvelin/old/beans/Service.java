/*
 * Carries a service's flags, counts, prices and text fields and lets Android pass it between
 * components as a Parcelable; writeToParcel and the Parcel constructor must use the same field
 * order and types.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务类
 */
public class Service implements Parcelable {

    public boolean limitPriceFlag;
    public boolean primaryPriceFlag;
    public int useCount;
    public int displayPrice;
    public int remotePrice;
    public int allCount;
    public int originalPrice;
    public String serviceId;
    public String shopId;
    public String serverMemo;
    public String remoteMemo;
    public String servceName;

    public Service() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean flag is written as one byte, 1 for true and 0 for false, and read back as
        // true for any nonzero byte.
        dest.writeByte(limitPriceFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(primaryPriceFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.useCount);
        dest.writeInt(this.displayPrice);
        dest.writeInt(this.remotePrice);
        dest.writeInt(this.allCount);
        dest.writeInt(this.originalPrice);
        dest.writeString(this.serviceId);
        dest.writeString(this.shopId);
        dest.writeString(this.serverMemo);
        dest.writeString(this.remoteMemo);
        dest.writeString(this.servceName);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; moving or adding a field in
     * one method without the other shifts every later read.
     */
    protected Service(Parcel in) {
        this.limitPriceFlag = in.readByte() != 0;
        this.primaryPriceFlag = in.readByte() != 0;
        this.useCount = in.readInt();
        this.displayPrice = in.readInt();
        this.remotePrice = in.readInt();
        this.allCount = in.readInt();
        this.originalPrice = in.readInt();
        this.serviceId = in.readString();
        this.shopId = in.readString();
        this.serverMemo = in.readString();
        this.remoteMemo = in.readString();
        this.servceName = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
