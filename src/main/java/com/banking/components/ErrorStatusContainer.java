/*
 * Carries an error's message, title, code, type and status through a Parcel. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, so any new field
 * must take the same position in both.
 */
package com.banking.components;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorStatusContainer implements Parcelable {

	private String message;

	private String title;

	/**
	 * Code and status stay at -1 unless a setter or the parcel sets them, while type starts at 0.
	 */
	private int code = -1;

	private int type;

	private int status = -1;

	public ErrorStatusContainer() {
	}


	public ErrorStatusContainer(Parcel source){
		message=source.readString();
		title=source.readString();
		code=source.readInt();
		type=source.readInt();
		status=source.readInt();
	}


	public final String getMessage() {
		return message;
	}


	public final void setMessage(final String msg) {
		message = msg;
	}


	public final int getType() {
		return type;
	}


	public final void setType(final int attr) {
		type = attr;
	}

	public final String getTitle() {
		return title;
	}


	public final void setTitle(final String msg) {
		title = msg;
	}


	public final int getCode() {
		return code;
	}


	public final void setCode(final int cd) {
		code = cd;
	}


	public final int getStatus() {
		return status;
	}


	public final void setStatus(final int attr) {
		status = attr;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Creator CREATOR = new ErrorStatusContainerCreator(); 


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(title);
		dest.writeInt(code);
		dest.writeInt(type);
		dest.writeInt(status);
		
	}


}
