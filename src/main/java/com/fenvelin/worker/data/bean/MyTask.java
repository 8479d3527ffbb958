/*
 * Holds one task record: its executor role code, owner, wedding id, template id, status and
 * several long time values, plus five string fields and a flag about the end time and finishing.
 * It can move between Android components through Java serialization or as a Parcelable. For
 * parcels, writeToParcel and the Parcel constructor walk all 21 fields in one fixed sequence, and
 * CREATOR rebuilds instances from that stream. getExcutorRoleName turns executorType into a label,
 * and the other members are getters and setters that do no validation.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyTask implements Serializable,Parcelable{//我的任务

	private int executorType;  //执行人：0=管家 1=策划师 2=新人 3=化妆师 4=摄影师 5=摄像师 6=主持人
	private String memo;
	private int servedType;
	private long stime;
	private String ownerId;
	private String taskTemplateId;
	private String ownerName;
	private long etime;
	private String name;
	private long ctime;
	private String weddingId;
	private String id;
	private String bussCode;
	private int status;
	private long finishTime;

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public int getExecutorType() {
		return executorType;
	}

	public void setExecutorType(int executorType) {
		this.executorType = executorType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getServedType() {
		return servedType;
	}

	public void setServedType(int servedType) {
		this.servedType = servedType;
	}

	public long getStime() {
		return stime;
	}

	public void setStime(long stime) {
		this.stime = stime;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getTaskTemplateId() {
		return taskTemplateId;
	}

	public void setTaskTemplateId(String taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getWeddingId() {
		return weddingId;
	}

	public void setWeddingId(String weddingId) {
		this.weddingId = weddingId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBussCode() {
		return bussCode;
	}

	public void setBussCode(String bussCode) {
		this.bussCode = bussCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Maps executorType through a switch to the role label listed in the executorType field
	 * comment, so 4 gives the case-4 label. Any value outside 0 to 6, such as 7 or -1, matches no
	 * case and keeps the empty-string initializer, so this method never returns null.
	 */
	public String getExcutorRoleName() {
		String s = "";
		switch (getExecutorType()) {
			case 0:
				s = "管家";
				break;
			case 1:
				s = "策划师";

				break;
			case 2:
				s = "新人";
				break;
			case 3:
				s = "化妆师";
				break;
			case 4:
				s = "摄影师";
				break;
			case 5:
				s = "摄像师";
				break;
			case 6:
				s = "主持人";
				break;
		}
		return s;
	}
	
	
	/**
	 * Leaves every field at its Java default (0, false or null), so a new task has executorType 0
	 * and gets the case-0 role label until a setter or a parcel read changes it.
	 */
	public MyTask() {
	

	}
	
	/**
	 * These six fields are package-private rather than private, so same-package code can set them
	 * without the setters; canFinish is held as a string, not a boolean.
	 */
	String  etimeMin, etimeMax, etimeTips, finishTips, canFinish;
	boolean canChangeETime;
	
	
	public boolean isCanChangeETime() {
		return canChangeETime;
	}

	public void setCanChangeETime(boolean canChangeETime) {
		this.canChangeETime = canChangeETime;
	}

	public String getEtimeMin() {
		return etimeMin;
	}

	public void setEtimeMin(String etimeMin) {
		this.etimeMin = etimeMin;
	}

	public String getEtimeMax() {
		return etimeMax;
	}

	public void setEtimeMax(String etimeMax) {
		this.etimeMax = etimeMax;
	}

	public String getEtimeTips() {
		return etimeTips;
	}

	public void setEtimeTips(String etimeTips) {
		this.etimeTips = etimeTips;
	}

	public String getFinishTips() {
		return finishTips;
	}

	public void setFinishTips(String finishTips) {
		this.finishTips = finishTips;
	}

	public String getCanFinish() {
		return canFinish;
	}

	public void setCanFinish(String canFinish) {
		this.canFinish = canFinish;
	}

	/**
	 * Returns 0 because none of the written values is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 21 fields in a fixed sequence that the Parcel constructor reads back by position;
	 * adding, removing or reordering a write without the matching read shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.executorType);
		dest.writeString(this.memo);
		dest.writeInt(this.servedType);
		dest.writeLong(this.stime);
		dest.writeString(this.ownerId);
		dest.writeString(this.taskTemplateId);
		dest.writeString(this.ownerName);
		dest.writeLong(this.etime);
		dest.writeString(this.name);
		dest.writeLong(this.ctime);
		dest.writeString(this.weddingId);
		dest.writeString(this.id);
		dest.writeString(this.bussCode);
		dest.writeInt(this.status);
		dest.writeLong(this.finishTime);
		// The flag is written as one byte, 1 for true and 0 for false.
		dest.writeByte(canChangeETime ? (byte) 1 : (byte) 0);
		dest.writeString(this.etimeMin);
		dest.writeString(this.etimeMax);
		dest.writeString(this.etimeTips);
		dest.writeString(this.finishTips);
		dest.writeString(this.canFinish);
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them.
	 */
	protected MyTask(Parcel in) {
		this.executorType = in.readInt();
		this.memo = in.readString();
		this.servedType = in.readInt();
		this.stime = in.readLong();
		this.ownerId = in.readString();
		this.taskTemplateId = in.readString();
		this.ownerName = in.readString();
		this.etime = in.readLong();
		this.name = in.readString();
		this.ctime = in.readLong();
		this.weddingId = in.readString();
		this.id = in.readString();
		this.bussCode = in.readString();
		this.status = in.readInt();
		this.finishTime = in.readLong();
		// Any nonzero byte counts as true, matching the 1 written for true.
		this.canChangeETime = in.readByte() != 0;
		this.etimeMin = in.readString();
		this.etimeMax = in.readString();
		this.etimeTips = in.readString();
		this.finishTips = in.readString();
		this.canFinish = in.readString();
	}

	/**
	 * Static CREATOR that the Android parcel machinery uses to rebuild MyTask objects and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<MyTask> CREATOR = new Parcelable.Creator<MyTask>() {
		@Override
		public MyTask createFromParcel(Parcel source) {
			return new MyTask(source);
		}

		@Override
		public MyTask[] newArray(int size) {
			return new MyTask[size];
		}
	};
}
