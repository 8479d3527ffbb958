/*
 * Holds two lists, prix of TicketPackage and unit of TicketInfo, and passes them through a Parcel
 * as typed lists that are rebuilt with each element type's CREATOR.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TicketSelling implements Parcelable {

	ArrayList<TicketPackage>  prix;
	ArrayList<TicketInfo>  unit;

	public ArrayList<TicketPackage> getPrix() {
		return prix;
	}

	public void setPrix(ArrayList<TicketPackage> prix) {
		this.prix = prix;
	}

	public ArrayList<TicketInfo> getUnit() {
		return unit;
	}

	public void setUnit(ArrayList<TicketInfo> unit) {
		this.unit = unit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes prix first and then unit, and the Parcel constructor reads them in that order; a null
	 * list is written as a negative count and comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.prix);
		dest.writeTypedList(this.unit);
	}

	public TicketSelling() {
	}

	protected TicketSelling(Parcel in) {
		this.prix = in.createTypedArrayList(TicketPackage.CREATOR);
		this.unit = in.createTypedArrayList(TicketInfo.CREATOR);
	}

	public static final Parcelable.Creator<TicketSelling> CREATOR = new Parcelable.Creator<TicketSelling>() {
		@Override
		public TicketSelling createFromParcel(Parcel source) {
			return new TicketSelling(source);
		}

		@Override
		public TicketSelling[] newArray(int size) {
			return new TicketSelling[size];
		}
	};
}
