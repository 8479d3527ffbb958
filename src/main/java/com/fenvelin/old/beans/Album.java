/*
 * Holds one album and passes it between screens as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and the cover photo travels nested as its
 * own Parcelable.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the worker's works, as album/list/get.do lists it; its cover is a photo record.
 */
public class Album implements Parcelable {

    public String albumName;
    public String albumId;
    public String albumDesc;
    public int touch;
    public int allImages;
    public PhotoBean displayImage;

    public Album() {
    }

    /**
     * Read order must mirror writeToParcel field for field; reordering one side shifts every later
     * value.
     */
    protected Album(Parcel in) {
        albumName = in.readString();
        albumId = in.readString();
        albumDesc = in.readString();
        touch = in.readInt();
        allImages = in.readInt();
        // PhotoBean's class loader lets the nested cover be rebuilt when the parcel is read in
        // another component.
        displayImage = in.readParcelable(PhotoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(albumId);
        dest.writeString(albumDesc);
        dest.writeInt(touch);
        dest.writeInt(allImages);
        dest.writeParcelable(displayImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
