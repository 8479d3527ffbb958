/*
 * Holds a shop's contact, location, rating and count data and makes it Parcelable so it can travel
 * between Android components. writeToParcel and the protected Parcel constructor form a pair that
 * must stay in lockstep: each writes or reads the same fields in the same sequence.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺相关信息的类
 */
public class ShopBean implements Parcelable {

    /**
     * Declared apart from the other ints, but serialized between productionNum and shopName, not
     * first.
     */
    public int headImgAuth;

    public String phone;
    public String imageUrl;
    public String city;
    public String vocationName;
    public int goodCommentRate;
    public int bond;
    public int score;
    public int commentNum;
    public int browseNum;
    public int source;
    public int productionNum;
    public String shopId;
    public String tname;
    public String province;
    public int depostRate;
    public int bespeakNum;
    public int cancelRate;
    public int collectNum;
    public int auditStatus;
    public String shopName;
    public ShopBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; Parcel.writeString accepts null and readString hands it back
        // as null.
        dest.writeString(this.phone);
        dest.writeString(this.imageUrl);
        dest.writeString(this.city);
        dest.writeString(this.vocationName);
        dest.writeInt(this.goodCommentRate);
        dest.writeInt(this.bond);
        dest.writeInt(this.score);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.browseNum);
        dest.writeInt(this.source);
        dest.writeInt(this.productionNum);
        // headImgAuth sits here in the stream; the constructor reads it at the same position, so
        // reordering only one side would misread shopName and every field after it.
        dest.writeInt(this.headImgAuth);
        dest.writeString(this.shopName);
        dest.writeString(this.shopId);
        dest.writeString(this.tname);
        dest.writeString(this.province);
        dest.writeInt(this.depostRate);
        dest.writeInt(this.bespeakNum);
        dest.writeInt(this.cancelRate);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.auditStatus);
    }

    /**
     * Mirrors writeToParcel step by step: four strings, eight ints, four strings, then five ints.
     */
    protected ShopBean(Parcel in) {
        this.phone = in.readString();
        this.imageUrl = in.readString();
        this.city = in.readString();
        this.vocationName = in.readString();
        this.goodCommentRate = in.readInt();
        this.bond = in.readInt();
        this.score = in.readInt();
        this.commentNum = in.readInt();
        this.browseNum = in.readInt();
        this.source = in.readInt();
        this.productionNum = in.readInt();
        this.headImgAuth = in.readInt();
        this.shopName = in.readString();
        this.shopId = in.readString();
        this.tname = in.readString();
        this.province = in.readString();
        this.depostRate = in.readInt();
        this.bespeakNum = in.readInt();
        this.cancelRate = in.readInt();
        this.collectNum = in.readInt();
        this.auditStatus = in.readInt();
    }

    /**
     * Factory Android calls to rebuild a ShopBean from a Parcel or allocate an array of them.
     */
    public static final Parcelable.Creator<ShopBean> CREATOR = new Parcelable.Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel source) {
            return new ShopBean(source);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };
}
