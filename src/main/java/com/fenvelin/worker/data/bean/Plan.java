/*
 * Parcels a plan, turning its two Date fields into longs on the way out and back into Dates on the
 * way in, with -1 standing for a missing date.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A worker's own plan on a schedule day: its id, start and end, and text.
 */
public class Plan implements Parcelable {

    String planId;

    Date start;

    Date end;

    String text;

    public String getPlanId() {
        return planId;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planId);
        // A null Date has no time to write, so -1 marks it and the constructor turns -1 back into
        // null; a start of new Date(1000) is written as 1000 and read back as an equal Date.
        dest.writeLong(this.start != null ? this.start.getTime() : -1);
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        dest.writeString(this.text);
    }

    public Plan() {
    }

    /**
     * Reads in write order: planId, start, end, text.
     */
    protected Plan(Parcel in) {
        this.planId = in.readString();
        long tmpStart = in.readLong();
        this.start = tmpStart == -1 ? null : new Date(tmpStart);
        long tmpEnd = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
