/*
 * Queries business dates for a payee. getBody serializes a BusinessDateQuery holding a date range
 * and a payee id taken from the payload. getUrl points at the billpay_business_date path, and a
 * PaymentDatesParser reads the reply. The headers are the bill-pay set inherited from
 * BillPayRequest.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.PaymentDatesParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.AddressRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class BusinessDateRequest extends BillPayRequest {

	public BusinessDateRequest() {
		setMethod(1);
	}
	
	@Override
	public final String getUrl() {
		String path = AppUtils.getStringForId(R.string.billpay_business_date);
		return baseUrl + path;
	}
	
	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new PaymentDatesParser();
	}

	@Override
	public final String getBody() throws IOException {

		// payload must be an AddressRequest; its street, city and postal code fill startDate,
		// endDate and payeeId, in that order.
		AddressRequest addlRequest = (AddressRequest) payload;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		String namespace = AppUtils.getStringForId(R.string.bill_payment_auth_url_1);

		try {
			serializer.setOutput(stringWriter);
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag(null, "BusinessDateQuery");
			// The namespace is declared as the default namespace, so every unprefixed element
			// below belongs to it.
			serializer.attribute(null, "xmlns", namespace);
			
			serializer.startTag(null, "dateRange");
			
			serializer.startTag(null, "startDate");
			serializer.text(addlRequest.getStreet());
			serializer.endTag(null, "startDate");
			
			serializer.startTag(null, "endDate");
			serializer.text(addlRequest.getCity());
			serializer.endTag(null, "endDate");
			
			serializer.endTag(null, "dateRange");
			
			serializer.startTag(null, "payeeId");
			serializer.text(addlRequest.getPostalCode());
			serializer.endTag(null, "payeeId");
						
			serializer.endTag(null, "BusinessDateQuery");
			serializer.endDocument();
		} catch (IOException e) {
			AppUtils.logError("SchedulePaymentRequest :getPostXmlData()","IOException:" + e.getMessage());
			// The exception is logged and then rethrown, so no partial XML string is returned.
			throw e;
		}
		return stringWriter.toString();
	}	
}
