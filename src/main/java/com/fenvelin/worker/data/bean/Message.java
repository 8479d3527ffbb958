/*
 * Moves a system message between Android components as a Parcelable; writeToParcel and the Parcel
 * constructor walk the six fields in one shared order, mixing strings with a long and an int.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message to the worker: title, send time (epoch ms), author, the address of its HTML
 * page and its status (1 = unread).
 */
public class Message implements Parcelable {

    String id;

    String title;

    /**
     * Epoch milliseconds kept as a primitive long, so it is written with writeLong and holds 0,
     * not null, when never set.
     */
    long send_time;

    String author;

    String html_addr;

    int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getAuthor() {
        return author;
    }

    public String getHtml_addr() {
        return html_addr;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.send_time);
        dest.writeString(this.author);
        dest.writeString(this.html_addr);
        dest.writeInt(this.status);
    }

    public Message() {
    }

    protected Message(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.send_time = in.readLong();
        this.author = in.readString();
        this.html_addr = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
