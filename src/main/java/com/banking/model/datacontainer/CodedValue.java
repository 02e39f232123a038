/*
 * Extends AccountInfo with a code string and an integer count, each stored and returned exactly as
 * given.
 */
package com.banking.model.datacontainer;

public final class CodedValue extends AccountInfo {

	private String code;
	private int count;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
