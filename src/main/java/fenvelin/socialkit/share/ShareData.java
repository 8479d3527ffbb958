package fenvelin.socialkit.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share sends: a link with its title, description and image URL, an extra value, and an
 * optional thumbnail bitmap. It travels to the share screens as the "ShareData" extra.
 */
public class ShareData implements Parcelable {

    public String title;
    public String desc;
    public String link;
    public String extra;
    public String image;
    public Bitmap bitmap;

    public ShareData() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; the two must change together.
     */
    protected ShareData(Parcel in) {
        title = in.readString();
        desc = in.readString();
        link = in.readString();
        extra = in.readString();
        image = in.readString();
        // A null bitmap is written as null and read back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(link);
        dest.writeString(extra);
        dest.writeString(image);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
