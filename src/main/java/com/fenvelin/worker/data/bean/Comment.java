/*
 * A comment as a Parcelable, so it can be put in an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order, and CREATOR rebuilds the object.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client's comment on the team: who and where, the two scores, the text, its images and the
 * team's reply.
 */
public class Comment implements Parcelable {

    String commentId;

    String avatar;

    String nickName;

    String address;

    String displayTime;

    int scoreA;

    int scoreQ;

    String comments;

    String[] commentImages;

    String replyComment;

    public String getCommentId() {
        return commentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public int getScoreA() {
        return scoreA;
    }

    public int getScoreQ() {
        return scoreQ;
    }

    public String getComments() {
        return comments;
    }

    public String[] getCommentImages() {
        return commentImages;
    }

    public String getReplyComment() {
        return replyComment;
    }

    /**
     * replyComment is the only field with a setter, so it is the only one that can change after
     * the object is built.
     */
    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeString(this.address);
        dest.writeString(this.displayTime);
        dest.writeInt(this.scoreA);
        dest.writeInt(this.scoreQ);
        dest.writeString(this.comments);
        // A null image array round-trips: writeStringArray records length -1, and
        // createStringArray turns that back into null.
        dest.writeStringArray(this.commentImages);
        dest.writeString(this.replyComment);
    }

    public Comment() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote: five strings, the two scores, the text,
     * the image array, then the reply. Adding a field means adding it at the same place in both
     * methods.
     */
    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.address = in.readString();
        this.displayTime = in.readString();
        this.scoreA = in.readInt();
        this.scoreQ = in.readInt();
        this.comments = in.readString();
        this.commentImages = in.createStringArray();
        this.replyComment = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a Comment from a
     * parcel.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
