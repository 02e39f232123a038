package com.banking.model.datacontainer;

import com.banking.model.datacontainer.AccountItem.CustomerProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Approved items data class extends BaseContainer
 */
@SuppressWarnings("rawtypes")
public class ApprovedItems extends BaseContainer {

	private List items;
	private int defaultIndex;

	/**
	 * Constructor
	 */
	public ApprovedItems() {
		super();
		defaultIndex = 0;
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
	 * @param contact
	 */
	public final void addItem(CustomerProfile contact) {
		String phone = contact.getPhone();
		// only approved entries are kept
		if (phone!=null && phone.equalsIgnoreCase("APPROVED")) {
			items.add(contact);
			if (contact.isActive()) {
				// Remembers the last active entry added. getDefaultIndex uses the first active
				// entry instead. Example: active entries at positions 1 and 3 give 1.
				defaultIndex = items.size() - 1;
			}
		}
	}
	/**
	 * Retrieves defaultIndex
	 *
	 * @return int
	 */
	public final int getDefaultIndex() {
		int i = 0;
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			CustomerProfile current = (CustomerProfile) iterator.next();
			if (current.isActive()) {
				return i;
			}
			i++;
		}
		// Reached only when no entry is active, and then defaultIndex was never changed, so the
		// result is 0.
		return defaultIndex;
	}
}
