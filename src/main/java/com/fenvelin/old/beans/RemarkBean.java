/*
 * Holds one remark record and passes it between components as a Parcelable. CREATOR calls the
 * Parcel constructor, which reads fields in the same order that writeToParcel writes them.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RemarkBean implements Parcelable {
	
	public String id;//	备注ID
	public long utime;//	更新时间
	public String workId;//	单ID
	public String memo;//	备注内容
	public int type;//	备注类型
	public long date;//	备注日期
	public long ctime;//	创建时间
	/**
	 * Layout is string, long, string, string, int, long, long. Any mismatch with writeToParcel
	 * shifts every later value.
	 */
	public RemarkBean(Parcel parcel) {
		this.id = parcel.readString();
		this.utime = parcel.readLong();
		this.workId = parcel.readString();
		this.memo = parcel.readString();
		this.type = parcel.readInt();
		this.date = parcel.readLong();
		this.ctime = parcel.readLong();
	}
	public RemarkBean() {
		super();
	}
	public static final Parcelable.Creator<RemarkBean> CREATOR = new Parcelable.Creator<RemarkBean>() {
		@Override
		public RemarkBean createFromParcel(Parcel parcel) {

			return new RemarkBean(parcel);

		}

		@Override
		public RemarkBean[] newArray(int size) {
			return new RemarkBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the same order the Parcel constructor reads them, so both methods change
		// together.
		dest.writeString(this.id);
		dest.writeLong(this.utime);
		dest.writeString(this.workId);
		dest.writeString(this.memo);
		dest.writeInt(this.type);
		dest.writeLong(this.date);
		dest.writeLong(this.ctime);
	}
}
