/*
 * Identifies an image packaged as an Android resource by package name and resource id, and turns
 * the pair into an android.resource Uri. Parceling writes the int id and then the package string,
 * and the Parcel constructor reads them back in that order. Two instances are equal when the ids
 * match and the package names match ignoring case.
 */
package fenvelin.imagekit;

import android.net.Uri;
import android.os.Parcel;

public class ResImage implements Image {

    final int resourceId;
    final String packageName;

    public ResImage(String packageName, int resourceId) {
        this.resourceId = resourceId;
        this.packageName = packageName;
    }

    /**
     * Reads the id before the package name, which is the order writeToParcel uses, so both methods
     * must stay in step.
     */
    protected ResImage(Parcel in) {
        resourceId = in.readInt();
        packageName = in.readString();
    }

    @Override
    public Uri getUri() {
        return Uri.parse("android.resource://" + packageName + "/" + resourceId);
    }

    public static final Creator<ResImage> CREATOR = new Creator<ResImage>() {
        @Override
        public ResImage createFromParcel(Parcel in) {
            return new ResImage(in);
        }

        @Override
        public ResImage[] newArray(int size) {
            return new ResImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeString(packageName);
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Other types fall back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ResImage other = (ResImage) o;
            return this.resourceId == other.resourceId && this.getPackageName().equalsIgnoreCase(other.getPackageName());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
