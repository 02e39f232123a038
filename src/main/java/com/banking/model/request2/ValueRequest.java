/*
 * A base request with code 1032 that holds a single value string next to the inherited account and
 * reference numbers.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class ValueRequest extends BaseRequest {

	private String value;

	public ValueRequest() {
		super();
		setCode(1032);
		setMessageResId(R.string.Please_wait);
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
