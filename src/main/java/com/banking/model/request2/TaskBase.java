/*
 * Root of every request here. Each request holds a numeric code and a message resource id, which
 * subclass constructors set after this one runs, and gets a serial number from a shared static
 * counter.
 */
package com.banking.model.request2;

public abstract class TaskBase {

	private static int instanceCount = 0;

	private int messageResId;
	private long serialNumber;
	private int code;

	public TaskBase() {
		super();
		// The counter is pre-incremented, so the first request built gets 1, the second gets 2,
		// and so on.
		serialNumber = ++instanceCount;
	}

	public final void setCode(int code) {
	    this.code = code;
	}

	public final int getCode() {
	    return code;
	}

	public final long getSerialNumber() {
		return serialNumber;
	}

	public final int getMessageResId() {
		return messageResId;
	}

	public final void setMessageResId(int resId) {
		this.messageResId = resId;
	}
}
