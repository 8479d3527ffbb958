/*
 * Groups a province's name with its served cities for parcelling. The city list is written with
 * writeTypedList, so each City writes itself, and it is rebuilt with City.CREATOR in the same
 * order.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A province and the cities of it that a worker serves (Aggregate.areaList).
 */
public class Province implements Parcelable {

    public String province;

    public ArrayList<City> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        // A null list is written as the count -1, which createTypedArrayList reads back as null
        // rather than an empty list.
        dest.writeTypedList(this.list);
    }

    public Province() {
    }

    protected Province(Parcel in) {
        this.province = in.readString();
        // City.CREATOR rebuilds each entry, so the list stays typed as City objects.
        this.list = in.createTypedArrayList(City.CREATOR);
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
