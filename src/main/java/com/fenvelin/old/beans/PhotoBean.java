/*
 * Describes one photo by id, path, name, width, height, three thumb strings and seven fileNameCut
 * strings, with a plain getter and setter for each. As a Parcelable, writeToParcel emits fields in
 * a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Parcel keeps no field names, so the two lists must stay aligned.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {
	public String id;
	public String path;
	public String name;
	public int width;
	public int height;
	public String thumbh;
	public String thumbm;
	public String thumbs;
	public String fileNameCut1;
	public String fileNameCut2;
	public String fileNameCut4;
	public String fileNameCut5;
	public String fileNameCut6;
	public String fileNameCut7;
	public String fileNameCut8;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getThumbh() {
		return thumbh;
	}

	public void setThumbh(String thumbh) {
		this.thumbh = thumbh;
	}

	public String getThumbm() {
		return thumbm;
	}

	public void setThumbm(String thumbm) {
		this.thumbm = thumbm;
	}

	public String getThumbs() {
		return thumbs;
	}

	public void setThumbs(String thumbs) {
		this.thumbs = thumbs;
	}

	public String getFileNameCut1() {
		return fileNameCut1;
	}

	public void setFileNameCut1(String fileNameCut1) {
		this.fileNameCut1 = fileNameCut1;
	}

	public String getFileNameCut2() {
		return fileNameCut2;
	}

	public void setFileNameCut2(String fileNameCut2) {
		this.fileNameCut2 = fileNameCut2;
	}

	public String getFileNameCut4() {
		return fileNameCut4;
	}

	public void setFileNameCut4(String fileNameCut4) {
		this.fileNameCut4 = fileNameCut4;
	}

	public String getFileNameCut5() {
		return fileNameCut5;
	}

	public void setFileNameCut5(String fileNameCut5) {
		this.fileNameCut5 = fileNameCut5;
	}

	public String getFileNameCut6() {
		return fileNameCut6;
	}

	public void setFileNameCut6(String fileNameCut6) {
		this.fileNameCut6 = fileNameCut6;
	}

	public String getFileNameCut7() {
		return fileNameCut7;
	}

	public void setFileNameCut7(String fileNameCut7) {
		this.fileNameCut7 = fileNameCut7;
	}

	public String getFileNameCut8() {
		return fileNameCut8;
	}

	public void setFileNameCut8(String fileNameCut8) {
		this.fileNameCut8 = fileNameCut8;
	}

	/**
	 * Android looks up this CREATOR by name to rebuild PhotoBean objects. newArray returns an
	 * array whose slots are all null.
	 */
	public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {

		@Override
		public PhotoBean createFromParcel(Parcel in) {
			return new PhotoBean(in);
		}

		@Override
		public PhotoBean[] newArray(int size) {
			return new PhotoBean[size];
		}

	};

	/**
	 * Reads three strings, two ints, then the seven fileNameCut strings in ascending number order.
	 * This must match writeToParcel exactly, or later values land in the wrong fields.
	 */
	public PhotoBean(Parcel in) {
		this.id = in.readString();
		this.path = in.readString();
		this.name = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.fileNameCut1 = in.readString();
		this.fileNameCut2 = in.readString();
		this.fileNameCut4 = in.readString();
		this.fileNameCut5 = in.readString();
		this.fileNameCut6 = in.readString();
		this.fileNameCut7 = in.readString();
		this.fileNameCut8 = in.readString();
	}

	/**
	 * Leaves every String field null and width and height at 0 until setters or direct assignment
	 * fill them.
	 */
	public PhotoBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the constructor's read order. A new parcelled field has to be added at the same
		// position in both methods.
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(name);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(fileNameCut1);
		dest.writeString(fileNameCut2);
		dest.writeString(fileNameCut4);
		dest.writeString(fileNameCut5);
		dest.writeString(fileNameCut6);
		dest.writeString(fileNameCut7);
		dest.writeString(fileNameCut8);
	}
	
	
}
