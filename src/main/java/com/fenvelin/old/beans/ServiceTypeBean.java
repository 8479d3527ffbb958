/*
 * Holds a service type's id and name, parcelled as two strings. toString returns the name, so a
 * picker that renders items by toString shows the name directly.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of service a worker may offer (service/types/get.do). The type picker shows toString,
 * which is the name.
 */
public class ServiceTypeBean implements Parcelable {

    private String id;
    private String name;

    public ServiceTypeBean() {
    }

    /**
     * Reads id before name, mirroring writeToParcel.
     */
    protected ServiceTypeBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the name unchanged, so null when no name was set.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceTypeBean> CREATOR = new Creator<ServiceTypeBean>() {
        @Override
        public ServiceTypeBean createFromParcel(Parcel source) {
            return new ServiceTypeBean(source);
        }

        @Override
        public ServiceTypeBean[] newArray(int size) {
            return new ServiceTypeBean[size];
        }
    };
}
