/*
 * Names three payment lists: to-do, pending and history.
 */
package com.banking.model.datacontainer.p2p;

public enum PaymentListType {
	TODO,PENDING,HISTORY;
}
