/*
 * Holds one order and carries it between screens as a Parcelable. All seventeen fields are written
 * by writeToParcel and read back by the parcel constructor in the same order: strings, then the
 * int status, three long times, more strings and two int amounts. Only status and the two amounts
 * have setters, so the other fields keep the values they were parsed or unparcelled with.
 */
package com.fenvelin.old.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order as the old order endpoints return it (order/all, order/newest, order/id). Times are
 * epoch milliseconds, amounts are in cents, status is an {@link OrderState} code.
 */
public class OrderBean implements Parcelable {

	private String id;
	private String code;
	private String workerId;
	private int status;
	private long ctime;
	private long startTime;
	private long endTime;
	private String serviceName;
	private String serviceAddr;
	private String serviceMemo;
	private String contactName;
	private String contactTel;
	private String contactName2;
	private String contectTel2;
	private String userName;
	private int totalAmount;
	private int depostAmount;

	public OrderBean() {
	}

	/**
	 * Each read must match the type and position of the matching write; reading an int where a
	 * long was written would misread every field after it.
	 */
	public OrderBean(Parcel in) {
		id = in.readString();
		code = in.readString();
		workerId = in.readString();
		status = in.readInt();
		ctime = in.readLong();
		startTime = in.readLong();
		endTime = in.readLong();
		serviceName = in.readString();
		serviceAddr = in.readString();
		serviceMemo = in.readString();
		contactName = in.readString();
		contactTel = in.readString();
		contactName2 = in.readString();
		contectTel2 = in.readString();
		userName = in.readString();
		// Amounts are int cents, so the largest value is 2147483647 cents, 21474836.47 in whole
		// units.
		totalAmount = in.readInt();
		depostAmount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(workerId);
		dest.writeInt(status);
		dest.writeLong(ctime);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeString(serviceName);
		dest.writeString(serviceAddr);
		dest.writeString(serviceMemo);
		dest.writeString(contactName);
		dest.writeString(contactTel);
		dest.writeString(contactName2);
		dest.writeString(contectTel2);
		dest.writeString(userName);
		dest.writeInt(totalAmount);
		dest.writeInt(depostAmount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
		public OrderBean createFromParcel(Parcel in) {
			return new OrderBean(in);
		}

		public OrderBean[] newArray(int size) {
			return new OrderBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getWorkerId() {
		return workerId;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changes only this object; a copy already parcelled to another screen keeps the old status.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public long getCtime() {
		return ctime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceAddr() {
		return serviceAddr;
	}

	public String getServiceMemo() {
		return serviceMemo;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactTel() {
		return contactTel;
	}

	public String getContactName2() {
		return contactName2;
	}

	public String getContectTel2() {
		return contectTel2;
	}

	public String getUserName() {
		return userName;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Total in cents, like the value read from the parcel.
	 */
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getDepostAmount() {
		return depostAmount;
	}

	/**
	 * Deposit in cents, like the total.
	 */
	public void setDepostAmount(int depostAmount) {
		this.depostAmount = depostAmount;
	}
}
