/*
 * A plain mailing address with three free-form lines plus city, state, country and postal code.
 * Each part is a nullable string with a getter and a setter. No field is checked or normalised,
 * and toString prints each one by name, with unset parts shown as null.
 */
package com.banking.model.datacontainer.p2p;

public final class Address {
	public Address() {
		super();
	}

	protected String address1;
	protected String address2;
	protected String address3;
	protected String city;
	protected String state;
	protected String country;
	protected String postalCode;
	
	public final String getAddress1() {
		return address1;
	}
	
	public final void setAddress1(String address1) {
		this.address1 = address1;
	}
	
	public final String getAddress2() {
		return address2;
	}
	
	public final void setAddress2(String address2) {
		this.address2 = address2;
	}
	
	public final String getAddress3() {
		return address3;
	}
	
	public final void setAddress3(String address3) {
		this.address3 = address3;
	}
	
	public final String getCity() {
		return city;
	}
	
	public final void setCity(String city) {
		this.city = city;
	}
	
	public final String getState() {
		return state;
	}
	
	public final void setState(String state) {
		this.state = state;
	}
	
	public final String getCountry() {
		return country;
	}
	
	public final void setCountry(String country) {
		this.country = country;
	}
	
	public final String getPostalCode() {
		return postalCode;
	}
	
	public final void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	@Override
	public final String toString() {
		// Labelled P2PAddress and nested as it is inside the toString output of containers that
		// hold an address.
		final StringBuilder builder = new StringBuilder("P2PAddress [");
		builder.append("address1=").append(address1);
		builder.append(", address2=").append(address2);
		builder.append(", address3=").append(address3);
		builder.append(", city=").append(city);
		builder.append(", state=").append(state);
		builder.append(", country=").append(country);
		builder.append(", postalCode=").append(postalCode);
		builder.append("]");
		return builder.toString();
	}
}
