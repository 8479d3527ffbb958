/*
 * Carries the detail data shown for one shop between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor visit the eight fields in the same order, because a
 * Parcel stores values by position only. Single objects go through writeParcelable and
 * readParcelable. Lists go through writeTypedList and createTypedArrayList, which rebuild each
 * element with the nested type's CREATOR. Each nested class follows the same pattern with its own
 * layout.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情的聚合数据
 */
public class Aggregate implements Parcelable {

	public ShopBean shopDetail;
	public ArrayList<Service> serviceList;
	public Score commentScore;
	/**
	 * Declared as List, but a list read back from a parcel is an ArrayList created by
	 * createTypedArrayList.
	 */
	public List<Vedio> mediaList;
	public Owner owner;
	public ArrayList<Province> areaList;
	public List<Picture> pictureList;
	public List<Album> albumList;
	
	
	public Aggregate() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the concrete class name before the data, so the reads below must
		// supply a class loader. A null field is written as a marker and read back as null.
		dest.writeParcelable(this.shopDetail, 0);
		// writeTypedList writes a count, then each element without class names. A null list is
		// stored as -1, and createTypedArrayList returns null for it.
		dest.writeTypedList(serviceList);
		dest.writeParcelable(this.commentScore, 0);	
		dest.writeTypedList(mediaList);
		dest.writeParcelable(this.owner, 0);	
		dest.writeTypedList(areaList);
		dest.writeTypedList(pictureList);
		dest.writeTypedList(albumList);
	}

	/**
	 * Reads in exactly the write order. Swapping any two lines misaligns every later field.
	 */
	protected Aggregate(Parcel in) {
		this.shopDetail = in.readParcelable(ShopBean.class.getClassLoader());
		this.serviceList = in.createTypedArrayList(Service.CREATOR);
		this.commentScore = in.readParcelable(Score.class.getClassLoader());
		this.mediaList = in.createTypedArrayList(Vedio.CREATOR);
		this.owner = in.readParcelable(Owner.class.getClassLoader());
		this.areaList = in.createTypedArrayList(Province.CREATOR);
		this.pictureList = in.createTypedArrayList(Picture.CREATOR);
		this.albumList = in.createTypedArrayList(Album.CREATOR);
	}

	/**
	 * Android looks up this public static CREATOR to rebuild Aggregate instances from a parcel.
	 */
	public static final Creator<Aggregate> CREATOR = new Creator<Aggregate>() {
		public Aggregate createFromParcel(Parcel source) {
			return new Aggregate(source);
		}

		// Returns an array of nulls, as Parcel expects when it unmarshals Parcelable arrays.
		public Aggregate[] newArray(int size) {
			return new Aggregate[size];
		}
	};

	/** 相册 */
	public static class Album implements Parcelable {

		public String albumName;
		public int touch;
		public String albumId;
		public String albumDesc;
		public String displayImage;
		public int allImages;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Layout is string, int, string, string, string, int. The constructor below reads with
			// the same types in the same positions.
			dest.writeString(this.albumName);
			dest.writeInt(this.touch);
			dest.writeString(this.albumId);
			dest.writeString(this.albumDesc);
			dest.writeString(this.displayImage);
			dest.writeInt(this.allImages);
		}

		public Album() {
		}

		protected Album(Parcel in) {
			this.albumName = in.readString();
			this.touch = in.readInt();
			this.albumId = in.readString();
			this.albumDesc = in.readString();
			this.displayImage = in.readString();
			this.allImages = in.readInt();
		}

		public static final Creator<Album> CREATOR = new Creator<Album>() {
			public Album createFromParcel(Parcel source) {
				return new Album(source);
			}

			public Album[] newArray(int size) {
				return new Album[size];
			}
		};
	}
	/** 作品 */
	public static class Picture implements Parcelable{
		public String desc;
		public String fileNameCut2;
		public String fileNameCut1;
		public String name;		
		public String fileNameCut6;
		public String fileNameCut5;
		public String fileNameCut4;
		public String fileNameCut8;
		public String fileNameCut7;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order differs from declaration order: desc, cut2, cut1, name, cut6, cut5,
			// cut4, cut8, cut7. The constructor keeps this exact sequence, and any reordering must
			// change both places.
			dest.writeString(this.desc);
			dest.writeString(this.fileNameCut2);
			dest.writeString(this.fileNameCut1);
			dest.writeString(this.name);
			dest.writeString(this.fileNameCut6);
			dest.writeString(this.fileNameCut5);
			dest.writeString(this.fileNameCut4);
			dest.writeString(this.fileNameCut8);
			dest.writeString(this.fileNameCut7);
		}

		public Picture() {
		}

		protected Picture(Parcel in) {
			this.desc = in.readString();
			this.fileNameCut2 = in.readString();
			this.fileNameCut1 = in.readString();
			this.name = in.readString();
			this.fileNameCut6 = in.readString();
			this.fileNameCut5 = in.readString();
			this.fileNameCut4 = in.readString();
			this.fileNameCut8 = in.readString();
			this.fileNameCut7 = in.readString();
		}

		public static final Creator<Picture> CREATOR = new Creator<Picture>() {
			public Picture createFromParcel(Parcel source) {
				return new Picture(source);
			}

			public Picture[] newArray(int size) {
				return new Picture[size];
			}
		};
	}



	/** 视频预览 */
	public static class Vedio implements Parcelable {
		public int touch;
		public String memo;
		public String name;
		public String mediaCoverUrl;
		public String mediaKey;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// One int, then four strings. Aggregate rebuilds each mediaList element through
			// Vedio.CREATOR using this layout.
			dest.writeInt(this.touch);
			dest.writeString(this.memo);
			dest.writeString(this.name);
			dest.writeString(this.mediaCoverUrl);
			dest.writeString(this.mediaKey);
		}

		public Vedio() {
		}

		protected Vedio(Parcel in) {
			this.touch = in.readInt();
			this.memo = in.readString();
			this.name = in.readString();
			this.mediaCoverUrl = in.readString();
			this.mediaKey = in.readString();
		}

		public static final Creator<Vedio> CREATOR = new Creator<Vedio>() {
			public Vedio createFromParcel(Parcel source) {
				return new Vedio(source);
			}

			public Vedio[] newArray(int size) {
				return new Vedio[size];
			}
		};
	}

	/** 商家资料 */
	public static class Owner implements Parcelable {
		public String tags;
		public String phone;
		public String sex;
		public int weight;
		public String birthDay;
		public String city;
		public int height;
		public String nickName;
		public int age;
		public String userId;
		public String province;
		public String realName;
		public String profile;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// weight, height and age are ints placed among the strings, so reads must call readInt
			// at exactly those positions or every later string shifts.
			dest.writeString(this.tags);
			dest.writeString(this.phone);
			dest.writeString(this.sex);
			dest.writeInt(this.weight);
			dest.writeString(this.birthDay);
			dest.writeString(this.city);
			dest.writeInt(this.height);
			dest.writeString(this.nickName);
			dest.writeInt(this.age);
			dest.writeString(this.userId);
			dest.writeString(this.province);
			dest.writeString(this.realName);
			dest.writeString(this.profile);
		}

		public Owner() {
		}

		protected Owner(Parcel in) {
			this.tags = in.readString();
			this.phone = in.readString();
			this.sex = in.readString();
			this.weight = in.readInt();
			this.birthDay = in.readString();
			this.city = in.readString();
			this.height = in.readInt();
			this.nickName = in.readString();
			this.age = in.readInt();
			this.userId = in.readString();
			this.province = in.readString();
			this.realName = in.readString();
			this.profile = in.readString();
		}

		public static final Creator<Owner> CREATOR = new Creator<Owner>() {
			public Owner createFromParcel(Parcel source) {
				return new Owner(source);
			}

			public Owner[] newArray(int size) {
				return new Owner[size];
			}
		};
	}

	/** 评分数据 */
	public static class Score implements Parcelable {

		public int commentNum;
		public int scoreQAll;
		public int scoreAAll;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Three ints in a fixed order. Aggregate writes this object with writeParcelable, so
			// its class name precedes these values in the parcel.
			dest.writeInt(this.commentNum);
			dest.writeInt(this.scoreQAll);
			dest.writeInt(this.scoreAAll);
		}

		public Score() {
		}

		protected Score(Parcel in) {
			this.commentNum = in.readInt();
			this.scoreQAll = in.readInt();
			this.scoreAAll = in.readInt();
		}

		public static final Creator<Score> CREATOR = new Creator<Score>() {
			public Score createFromParcel(Parcel source) {
				return new Score(source);
			}

			public Score[] newArray(int size) {
				return new Score[size];
			}
		};
	}


}
