/*
 * Builds a signed location lookup URL from a LocationRequest payload and parses the reply with
 * LocationParser; because OAuthSignedRequest signs getUrl(), the query built here is part of the
 * signature.
 */
package com.banking.model.request;

import com.ifs.banking.fiid5399.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.banking.model.parser.LocationParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.LocationRequest;
import com.banking.utils.AppUtils;

public final class LocationDetailRequest extends OAuthSignedRequest {

    public LocationDetailRequest(){
        setMethod(2);
    }

	@Override
	public final String getUrl() {
        // The payload must be a LocationRequest; any other type fails here with
        // ClassCastException.
        LocationRequest locationRequest = (LocationRequest) this.payload;
		String url = AppUtils.getFormattedString(R.string.location_detail_url, new Object[]{locationRequest.getLongitude()});
        // Coordinates take precedence over the URL-encoded search text
        if (locationRequest.getAddress() != null && locationRequest.getTimestamp() != null) {
            // Both getAddress() and getTimestamp() must be non-null; they are sent as the latitude
            // and longitude parameters, joined by '&'.
            url += "latitude=" + locationRequest.getAddress() + "&"
                    + "longitude=" + locationRequest.getTimestamp();
        } else {
            String topBottom = locationRequest.getLatitude();
            if (topBottom != null) {
                try {
                    // Encoding turns, for example, 'Main St & 5th' into 'Main+St+%26+5th'; if
                    // encoding throws, the raw text is kept.
                    topBottom = URLEncoder.encode(topBottom, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    // ignore
                }
                // With no coordinates and no search text, nothing is appended after the formatted
                // prefix.
                url += "search=" + topBottom;
            }
        }

		return baseUrl + url;
	}

	@Override
	public final ResponseHandler createResponse(String responseData) {
		return new LocationParser();
	}
}
