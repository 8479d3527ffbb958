/*
 * Holds a city with its id, name and province, parcelled as three strings in the same order both
 * ways.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city a worker serves, with the province it lies in.
 */
public class City implements Parcelable {

    public String id;

    public String city;

    public String province;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.city);
        dest.writeString(this.province);
    }

    public City() {
    }

    /**
     * Reads id, city, province in writeToParcel's order; adding a field means changing both
     * methods together.
     */
    protected City(Parcel in) {
        this.id = in.readString();
        this.city = in.readString();
        this.province = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
