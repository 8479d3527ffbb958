/*
 * Lets a team member's four strings cross Android component boundaries as a Parcelable, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team member serving a client: name, phone number (msisdn), avatar key and trade (vocation).
 */
public class Member implements Parcelable {

    String name;

    String msisdn;

    String avatar;

    String vocation;

    public String getName() {
        return name;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVocation() {
        return vocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.msisdn);
        dest.writeString(this.avatar);
        dest.writeString(this.vocation);
    }

    public Member() {
    }

    protected Member(Parcel in) {
        this.name = in.readString();
        this.msisdn = in.readString();
        this.avatar = in.readString();
        this.vocation = in.readString();
    }

    /**
     * Android looks up this static field by name when it unparcels a Member, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
