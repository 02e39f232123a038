/*
 * Gathers P2PPayment blocks into a P2PPaymentsList, using a fresh P2PPaymentParser for each block
 * and a P2PPagination for the Pagination block. Start tags inside a payment are forwarded to its
 * parser, and end tags go to its parseField until the P2PPayment end tag adds the finished
 * payment. The list is taken from SessionState when one is already stored and is put back at the
 * end of the document.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.P2PPagination;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * Parser for multiple P2P payments.
 */
public final class P2PPaymentsParser extends P2PBaseParser {
	protected P2PPaymentsList payments;
	protected P2PPaymentParser paymentParser;
	protected P2PPagination pagination;

	@Override
	public void onEndDocument() {
		SessionState.getInstance().putObject(payments);
	}

	@Override
	public void onStartDocument() {
		// Because the stored list is reused, payments from a later response are passed to
		// addPayment on the same list that an earlier response filled.
		payments = (P2PPaymentsList) SessionState.getInstance().getObject(P2PPaymentsList.class.getName());

		if (payments == null) {
			payments = new P2PPaymentsList();
		}
	}

	@Override
	public void onEndElement(String namespaceURI, String lname, String qname) {
		String text = getText();

		try {
			if (paymentParser != null) {
				if (lname.equalsIgnoreCase("P2PPayment")) {
					P2PPayment payment = (P2PPayment) paymentParser.getData();
					payments.addPayment(payment);
					paymentParser = null;
				} else {
					paymentParser.parseField(lname, text);
				}
			} else if (pagination != null) {
				if (lname.equalsIgnoreCase("Pagination")) {
					payments.setPagination(pagination);
					pagination = null;
				} else {
					parsePagination(lname, text, pagination);
				}
			} else if (lname.equalsIgnoreCase("lastUpdatedDate")) {
				if (payments != null)
					payments.setNextPageToken(text);
			}
		} catch (Exception e) {
			AppUtils.logError(getClass().getName(), e.getMessage());
		}
	}

	@Override
	public void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {
		if (beginError(lname))
			return;

		if (lname.equalsIgnoreCase("P2PPayment")) {
			paymentParser = new P2PPaymentParser();
			paymentParser.onStartDocument();
		} else if (paymentParser != null) {
			paymentParser.onStartElement(namespaceURI, lname, qname, attrs);
			return;
		} else if (lname.equalsIgnoreCase("Pagination")) {
			pagination = new P2PPagination();
		}
	}

	@Override
	public BaseContainer getData() {
		return payments;
	}
}
