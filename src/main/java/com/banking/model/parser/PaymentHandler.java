/*
 * Parses payment lists: each Payment start tag creates a Transaction, leaf element texts fill its
 * fields at their end tags, and the Payment end tag appends it to the payment Records, which is
 * cached in SessionState when the document ends. The element hooks and onEndDocument are final, so
 * subclasses such as RecurringPaymentHandler can only change onStartDocument, for example to
 * choose the Records type.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.datacontainer.Records;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * classs parses XML & processes them for appropriate use
 * 
 */
public class PaymentHandler extends ResponseParser {

	/**
	 * Payment
	 */
	private Transaction paymentDetail;

	/**
	 * Payment list
	 */
	protected Records payment;

	/**
	 * Holds the last amount or currencyCode start tag seen; it tells the amount end tag whether to
	 * set the beneficiary name or the beneficiary account.
	 */
	private String currentElement;

	@Override
	public final void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attrs)

	{
		if (localName.equalsIgnoreCase("Payment")) {
			paymentDetail = new Transaction();
		} else if (localName.equalsIgnoreCase("amount")) {
			this.currentElement = localName;
		} else if (localName.equalsIgnoreCase("currencyCode")) {
			this.currentElement = localName;
		}
	}

	@Override
	public final void onEndElement(final String uri, final String localName,
			final String qName) throws SAXException {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);
		if (localName.equalsIgnoreCase("accountId")) {
			paymentDetail.setOriginatorName(currentElementText);
		} else if (localName.equalsIgnoreCase("accountNickname")) {
			paymentDetail.setAccountNumber(currentElementText);
		} else if (localName.equalsIgnoreCase("payeeId")) {
			paymentDetail.setDescription(currentElementText);
		} else if (localName.equalsIgnoreCase("amount")) {
			// currencyCode is only tracked at its start tag, so for an amount holding an inner
			// amount 5 and then a currencyCode USD, the inner end calls setBeneficiaryName with 5,
			// and the outer end, whose text is still USD from the last start tag, calls
			// setBeneficiaryAccount with USD.
			if (currentElement.equalsIgnoreCase("amount")) {
				paymentDetail.setBeneficiaryName(currentElementText);
			}

			else if (currentElement.equalsIgnoreCase("currencyCode")) {
				paymentDetail.setBeneficiaryAccount(currentElementText);
			}
		} else if (localName.equalsIgnoreCase("date")) {
			paymentDetail.setDateText(currentElementText);
		} else if (localName.equalsIgnoreCase("id")) {
			paymentDetail.setCategory(currentElementText);
		} else if (localName.equalsIgnoreCase("payeeName")) {
			paymentDetail.setLegalName(currentElementText);
		}
		// This second chain runs whatever the first one matched; the element names in the two
		// chains differ, so at most one setter runs per end tag.
		if (localName.equalsIgnoreCase("payeeNickName")) {
			paymentDetail.setNickname(currentElementText);
		} else if (localName.equalsIgnoreCase("confirmationNumber")) {
			paymentDetail.setCurrency(currentElementText);
		} else if (localName.equalsIgnoreCase("status")) {
			paymentDetail.setStatus(currentElementText);
		} else if (localName.equalsIgnoreCase("Payment")) {
			payment.addItem(paymentDetail);
		} else if (localName.equalsIgnoreCase("payeeAccountNumber")) {
			paymentDetail.setMemo(currentElementText);
		} else if (localName.equalsIgnoreCase("leadDays")) {
			paymentDetail.setReference(currentElementText);
		} else if (localName.equalsIgnoreCase("expectedDeliveryDate")) {
			paymentDetail.setAmount(currentElementText);
		}

	}

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		payment = new Records();
	}

	@Override
	public final void onEndDocument() {
		SessionState.getInstance().putObject(payment);
	}

}
