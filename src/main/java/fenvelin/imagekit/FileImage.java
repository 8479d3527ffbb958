/*
 * Represents an image stored as a local file, keeping its absolute path, file name and
 * last-modified time, and exposes it as a file Uri. It can be built from explicit values or from a
 * File, and it round-trips through a Parcel by writing and reading the same three fields in the
 * same order. Equality and hashing both compare the path without regard to letter case.
 */
package fenvelin.imagekit;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

public class FileImage implements Image {

    public final String filePath;
    public final String name;
    public final long time;

    public FileImage(String filePath, String name, long time) {
        this.filePath = filePath;
        this.name = name;
        this.time = time;
    }

    public FileImage(File file){
        this.filePath = file.getAbsolutePath();
        this.name = file.getName();
        this.time = file.lastModified();
    }

    /**
     * Reads path, name, then time, which is the order writeToParcel writes them, so changing one
     * method means changing the other.
     */
    protected FileImage(Parcel in) {
        filePath = in.readString();
        name = in.readString();
        time = in.readLong();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(new File(filePath));
    }

    public static final Creator<FileImage> CREATOR = new Creator<FileImage>() {
        @Override
        public FileImage createFromParcel(Parcel in) {
            return new FileImage(in);
        }

        @Override
        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeLong(time);
    }

    public String getFilePath(){
        return this.filePath;
    }

    public String getName() {
        return this.name;
    }

    public long getTime(){
        return this.time;
    }

    /**
     * If the cast succeeds, paths are compared ignoring case, and a null argument gives false. Any
     * other type falls back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            FileImage other = (FileImage) o;
            return other != null && this.filePath.equalsIgnoreCase(other.getFilePath());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    /**
     * Builds a 31-based hash over each character folded to upper and then lower case, so it agrees
     * with equalsIgnoreCase. For example, "A" and "a" both hash to 97.
     */
    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < filePath.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(filePath.charAt(i)));
        }
        return h;
    }

}
