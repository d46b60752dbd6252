/*
 * A Parcelable value holding a button label, an action code and one optional argument. The
 * constructor used decides which argument is set; the other stays null or 0. Both fields are
 * always written to the parcel, in the order action, text, strArg, intArg.
 */
package com.welvono.themekernel.view.featurebar;

import android.os.Parcel;
import android.os.Parcelable;

public class Feature implements Parcelable {

	private String text;
	private int action;
	private String strArg;
	private int intArg;

	/**
	 * Leaves strArg null and intArg 0; both are still written to parcels.
	 */
	public Feature(String text, int action) {
		this.text = text;
		this.action = action;
	}

	public Feature(String text, int action, String strArg) {
		this.text = text;
		this.action = action;
		this.strArg = strArg;
	}

	public Feature(String text, int action, int intArg) {
		this.text = text;
		this.action = action;
		this.intArg = intArg;
	}

	public int getAction() {
		return action;
	}

	public int getIntArg() {
		return intArg;
	}

	public String getStrArg() {
		return strArg;
	}

	public String getText() {
		return text;
	}

	public static final Parcelable.Creator<Feature> CREATOR = new Parcelable.Creator<Feature>() {
		public Feature createFromParcel(Parcel in) {
			return new Feature(in);
		}

		public Feature[] newArray(int size) {
			return new Feature[size];
		}
	};

	/**
	 * Reads action, text, strArg and intArg; the read order must match writeToParcel.
	 */
	Feature(Parcel in) {
		action = in.readInt();
		text = in.readString();
		strArg = in.readString();
		intArg = in.readInt();
	}

	@Override
	public int describeContents() {
		// 0 because the object carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order is the parcel format that Feature(Parcel) reads back.
		out.writeInt(action);
		out.writeString(text);
		out.writeString(strArg);
		out.writeInt(intArg);
	}

}
