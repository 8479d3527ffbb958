/*
 * Wraps an image address string, which is the only field written to and read from a Parcel. Each
 * getUri call parses that string into a Uri. Equality compares the strings ignoring case.
 */
package fenvelin.imagekit;

import android.net.Uri;
import android.os.Parcel;

public class UrlImage implements Image {

    final String url;

    public UrlImage(String url) {
        this.url = url;
    }

    protected UrlImage(Parcel in) {
        url = in.readString();
    }

    @Override
    public Uri getUri() {
        // The Uri is parsed again on each call rather than cached.
        return Uri.parse(url);
    }

    public static final Creator<UrlImage> CREATOR = new Creator<UrlImage>() {
        @Override
        public UrlImage createFromParcel(Parcel in) {
            return new UrlImage(in);
        }

        @Override
        public UrlImage[] newArray(int size) {
            return new UrlImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public String getUrl() {
        return url;
    }

    /**
     * If the cast succeeds, the url strings are compared ignoring case. Any other type falls back
     * to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            UrlImage other = (UrlImage) o;
            return this.url.equalsIgnoreCase(other.url);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
