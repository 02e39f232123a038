/*
 * Fetches a check image: getUrl formats get_check_image_url with the fiid and two payload fields,
 * then appends a query string. A CheckImageParser reads the reply.
 */
package com.banking.model.request;

import com.banking.model.parser.CheckImageParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.ContactDetailsRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public final class CheckImageRequest extends OAuthSignedRequest {

	public CheckImageRequest() {
		setMethod(2);
	}

	@Override
	public final String getUrl() {
		ContactDetailsRequest checkImageRequest = (ContactDetailsRequest) payload;
		String path = AppUtils.getFormattedString(R.string.get_check_image_url,
				AppUtils.getStringForId(R.string.fiid),
				checkImageRequest.getFirstName(),
				checkImageRequest.getContactId()
				);
		path = baseUrl + path;
		// Query values are concatenated without encoding. For example, last name "x", email "101"
		// and phone "y" give "?transDt=x&chkNum=101&acctIdType=y"; a null field becomes the text
		// "null".
		path += "?transDt=" + checkImageRequest.getLastName()
				+ "&chkNum=" + checkImageRequest.getEmail()
				+ "&acctIdType=" + checkImageRequest.getPhone();
		return path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new CheckImageParser();
	}
}
