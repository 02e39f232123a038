/*
 * Lists open bill payments. getBody serializes a PaymentQuery whose filter holds three status
 * values, getUrl points at get_scheduled_bill_url, and a PaymentHandler reads the reply. The body
 * reads nothing from the payload, so every call sends identical XML.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.PaymentHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class GetScheduledPaymentsRequest extends BillPayRequest 
{

	public GetScheduledPaymentsRequest() {
		setMethod(1);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getStringForId(R.string.get_scheduled_bill_url);
		return baseUrl + path;
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new PaymentHandler();
	}

	@Override
	public final String getBody() throws IOException {

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		String namespace = AppUtils.getStringForId(R.string.bill_payment_auth_url_1);

		try {
			serializer.setOutput(stringWriter);
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag(null, "PaymentQuery");
			serializer.attribute(null, "xmlns", namespace);
			
			// The filter repeats the status element once per value. SCHEDULED, IN_PROCESS and
			// PENDING are sent, and adding a status means adding another status element here.
			serializer.startTag(null, "filter");
			
			serializer.startTag(null, "status");
			serializer.text("SCHEDULED");
			serializer.endTag(null, "status");
			
			serializer.startTag(null, "status");
			serializer.text("IN_PROCESS");
			serializer.endTag(null, "status");			
			
			serializer.startTag(null, "status");
			serializer.text("PENDING");
			serializer.endTag(null, "status");

			serializer.endTag(null, "filter");

			serializer.endTag(null, "PaymentQuery");
			serializer.endDocument();
		} catch (IOException e) {
			AppUtils.logError("SchedulePaymentRequest :getPostXmlData()","IOException:" + e.getMessage());
			// The exception is logged and then rethrown, so the caller never receives a partial
			// document.
			throw e;
		}
		return stringWriter.toString();
	}
}
