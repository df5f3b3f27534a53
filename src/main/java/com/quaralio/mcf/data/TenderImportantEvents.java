/*
 * Tender event of a date and a description, both strings, which can cross Android component
 * boundaries as a Parcelable or be stored through Java serialization.
 */
package com.quaralio.mcf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TenderImportantEvents implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	public String EventDate, EventDescription;

	/**
	 * Used by CREATOR to rebuild an instance from a parcel.
	 */
	public TenderImportantEvents(Parcel in) {
		readFromParcel(in);
	}

	public TenderImportantEvents() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must read in the same order that writeToParcel writes, date then description, or the two
	 * values swap.
	 */
	public void readFromParcel(Parcel in) {
		EventDate = in.readString();
		EventDescription = in.readString();
	}

	/**
	 * Android uses this factory to rebuild instances and arrays from a parcel.
	 */
	public static final Parcelable.Creator<TenderImportantEvents> CREATOR = new Parcelable.Creator<TenderImportantEvents>() {
		public TenderImportantEvents createFromParcel(Parcel in) {
			return new TenderImportantEvents(in);
		}

		public TenderImportantEvents[] newArray(int size) {
			return new TenderImportantEvents[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(EventDate);
		dest.writeString(EventDescription);
	}
}
