/*
 * Carries latitude, longitude, address and timestamp for a request tagged with code 1004 and the
 * location-loading message id. The coordinates and the time are kept as strings, so no numeric
 * range or format is checked when they are set.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class LocationRequest extends TaskBase {

	private String latitude;
	private String longitude;
	private String address;
	private String timestamp;

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public LocationRequest() {
		super();
		setCode(1004);
		setMessageResId(R.string.Loading_Ret_Location_Message);
	}
}
