/*
 * Schedules a bill payment. getBody serializes a Payment document from four payload fields, getUrl
 * points at scheduled_bill_payment_url, and a RecurringPaymentHandler reads the reply. The headers
 * are the bill-pay set.
 */
package com.banking.model.request;

import android.util.Xml;

import com.banking.model.parser.RecurringPaymentHandler;
import com.banking.model.parser.ResponseHandler;
import com.banking.model.request2.BillPaymentScheduleRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class SchedulePaymentRequest extends BillPayRequest {

	public SchedulePaymentRequest() {
		setMethod(1);
	}

	@Override
	public final String getUrl() {
		String path = AppUtils.getStringForId(R.string.scheduled_bill_payment_url);
		return baseUrl + path;
	}

	@Override
	public final String getBody() throws IOException {

		// payload must be a BillPaymentScheduleRequest; biller name, biller account, schedule
		// amount and schedule date fill accountId, payeeId, the inner amount and date, in that
		// order.
		BillPaymentScheduleRequest paymentRequest = (BillPaymentScheduleRequest) payload;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		String namespace = AppUtils.getStringForId(R.string.bill_payment_auth_url_1);

		try {
			serializer.setOutput(stringWriter);
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag(null, "Payment");
			// The namespace is declared as the default namespace, so all unprefixed elements below
			// belong to it.
			serializer.attribute(null, "xmlns", namespace);

			serializer.startTag(null, "accountId");
			serializer.text(paymentRequest.getBillerName());
			serializer.endTag(null, "accountId");

			serializer.startTag(null, "payeeId");
			serializer.text(paymentRequest.getBillerAccount());
			serializer.endTag(null, "payeeId");

			// The amount value sits inside a nested amount element, the same shape
			// RdcCheckImageRequest writes.
			serializer.startTag(null, "amount");

			serializer.startTag(null, "amount");
			serializer.text(paymentRequest.getScheduleAmount());
			serializer.endTag(null, "amount");

			serializer.endTag(null, "amount");

			serializer.startTag(null, "date");
			serializer.text(paymentRequest.getScheduleDate());
			serializer.endTag(null, "date");

			serializer.endTag(null, "Payment");
			serializer.endDocument();
		} catch (IOException e) {
			AppUtils.logError("SchedulePaymentRequest :getPostXmlData()","IOException:" + e.getMessage());
			// The exception is logged and then rethrown, so a failed body never reaches the
			// request.
			throw e;
		}
		return stringWriter.toString();
	}

	@Override
	public final ResponseHandler createResponse(String contentType) {
		return new RecurringPaymentHandler();
	}
}
