package com.banking.model.datacontainer;

import com.banking.model.datacontainer.party.Party;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction container. extends BaseContainer
 */

public class Transactions extends BaseContainer {

	private List transactions;

	/**
	 * Constructor
	 */
	public Transactions() {
		super();
		transactions = new ArrayList();
	}

	/**
	 * Retrieves transactions
	 *
	 * @return List
	 */
	public final List getTransactions() {
		return transactions;
	}

	/**
	 * Adds transaction
	 *
	 * @param party
	 */
	public final void addTransaction(Party party) {
		// ignore when active or a convenience fee
		if (!party.isActive() && !party.getNotes().equalsIgnoreCase("CONVENIENCE_FEE")) {
			// Null notes throw here for an inactive party. An active party never reaches the notes
			// check.
			transactions.add(party);			
		}
	}
}
