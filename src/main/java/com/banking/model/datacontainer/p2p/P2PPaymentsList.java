/*
 * Collects the payments of one list response, with pagination, an optional service error and a
 * token for the next page. The list starts empty and add skips null payments. Remove drops only
 * the first payment whose id matches. Storing a service error also logs it through AppUtils.
 */
package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class P2PPaymentsList extends BaseContainer implements ServiceErrorAware {
	protected List payments;
	protected P2PPagination pagination;
	protected P2PServiceError serviceError;
	protected String nextPageToken;

	public P2PPaymentsList() {
		payments = new ArrayList();
	}

	/**
	 * Returns the live list, so changes made through it change this container.
	 */
	public final List getPayments() {
		return payments;
	}

	public final void addPayment(P2PPayment payment) {
		if (payment != null) {
			payments.add(payment);
		}
	}

	/**
	 * Stops after the first match. Because removal goes through the list and the loop breaks at
	 * once, the iterator is never advanced after the change. Each payment reached must have a
	 * non-null id, since equals is called on it.
	 */
	public final void removePayment(String paymentId) {
		Iterator itr = payments.iterator();
		P2PPayment payment;
		for (; itr.hasNext();) {
			if ((payment = (P2PPayment) itr.next()).getId().equals(paymentId)) {
				payments.remove(payment);
				break;
			}
		}
	}

	public final void setPagination(P2PPagination pagination) {
		this.pagination = pagination;
	}

	@Override
	public final void setServiceError(P2PServiceError serviceError) {
		this.serviceError = serviceError;
		AppUtils.logError("P2PPaymentsDataContainer", serviceError.toString());
	}

	public final String getNextPageToken() {
		return nextPageToken;
	}

	public final void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("P2PPaymentsDataContainer [");
		builder.append("payments=");
		builder.append(payments);
		builder.append(", ");
		builder.append("pagination=");
		builder.append(pagination);
		builder.append(", ");
		builder.append("serviceError=");
		builder.append(serviceError);
		builder.append("]");
		return builder.toString();
	}
}
