package com.banking.model.datacontainer;

import com.banking.model.datacontainer.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The Records container class extends BaseContainer
 */

public class Records extends BaseContainer {
	private List items;

	/**
	 * Constructor
	 */
	public Records() {
		super();
		items = new ArrayList();
	}

	/**
	 * Retrieves items
	 *
	 * @return List
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * Adds item
	 *
	 * @param account
	 */
	public final void addItem(Transaction account) {
		// Items keep insertion order; nothing here sorts them or removes duplicates.
		items.add(account);
	}

}
