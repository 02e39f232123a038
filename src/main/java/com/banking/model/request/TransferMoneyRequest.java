/*
 * Transfers money between accounts. getUrl formats transfer_money_url with the fiid and the
 * payload's customer id. getBody serializes a Transfer document holding the fiid, the customer id,
 * both account ids and the amount, and a TransferStatusHandler reads the reply. getBody returns
 * null instead of throwing when serialization fails.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.ResponseHandler;
import com.banking.model.parser.TransferStatusHandler;
import com.banking.model.request2.TransferStatusRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class TransferMoneyRequest extends OAuthSignedRequest {

	public TransferMoneyRequest() {
		setMethod(1);
	}

	@Override
	public final String getUrl() {
		TransferStatusRequest request = (TransferStatusRequest) payload;
		// The customer id fills both the URL path and fiCustomerId, so the two always agree.
		String path = AppUtils.getFormattedString(R.string.transfer_money_url,
				AppUtils.getStringForId(R.string.fiid), request.getCustomerId());
		path = baseUrl + path;
		return path;
	}

	@Override
	public final String getBody() {

		// payload must be a TransferStatusRequest, set before getBody is called; the from and to
		// account ids and the amount are written as element text.
		TransferStatusRequest request = (TransferStatusRequest) payload;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		String namespace1 = AppUtils.getStringForId(R.string.transfer_money_auth_url1);
		String namespace2 = AppUtils.getStringForId(R.string.transfer_money_auth_url2);
		// The fiId element uses the same fiid resource string that getUrl formats into the path.
		String fiId = AppUtils.getStringForId(R.string.fiid);

		try {
			serializer.setOutput(stringWriter);
			serializer.startDocument("UTF-8", true);

			serializer.startTag(null, "ns10:Transfer");
			// Only the ns5 and ns10 prefixes are declared: ns10 names every element except the
			// inner amount, which is in ns5.
			serializer.attribute(null, "xmlns:ns5", namespace1);
			serializer.attribute(null, "xmlns:ns10", namespace2);

			serializer.startTag(null, "ns10:fiId");
			serializer.text(fiId);
			serializer.endTag(null, "ns10:fiId");

			serializer.startTag(null, "ns10:fiCustomerId");
			serializer.text(request.getCustomerId());
			serializer.endTag(null, "ns10:fiCustomerId");

			serializer.startTag(null, "ns10:fromAccountId");
			serializer.text(request.getFromAccountId());
			serializer.endTag(null, "ns10:fromAccountId");

			serializer.startTag(null, "ns10:toAccountId");
			serializer.text(request.getToAccountId());
			serializer.endTag(null, "ns10:toAccountId");

			serializer.startTag(null, "ns10:amount");

			serializer.startTag(null, "ns5:amount");
			serializer.text(request.getAmount());
			serializer.endTag(null, "ns5:amount");

			serializer.endTag(null, "ns10:amount");

			serializer.startTag(null, "ns10:transferType");
			// transferType is fixed to TRANSFER; no payload field sets it.
			serializer.text("TRANSFER");
			serializer.endTag(null, "ns10:transferType");

			serializer.endTag(null, "ns10:Transfer");
			serializer.endDocument();
		} catch (IOException e) {
			// A failed serialization yields a null body rather than an exception, so the caller
			// must check for null.
			return null;
		}
		return stringWriter.toString();
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new TransferStatusHandler();
	}
}
