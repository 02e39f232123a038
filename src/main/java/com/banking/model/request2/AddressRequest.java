/*
 * A request that carries a position plus street, city and postal code strings, tagged with code
 * 1031 and the generic wait message. The address fields are plain holders with no checks and stay
 * null until set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class AddressRequest extends PositionRequest {

	private String street;
	private String city;
	private String postalCode;

	public AddressRequest() {
		super();
		setCode(1031);
		setMessageResId(R.string.Please_wait);
	}

	public final String getStreet() {
		return street;
	}

	public final void setStreet(String street) {
		this.street = street;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getPostalCode() {
		return postalCode;
	}

	public final void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
