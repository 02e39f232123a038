package com.banking.model.datacontainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.banking.model.datacontainer.account.Account;

/**
 * Item Groups data class extends Base Container
 */
@SuppressWarnings("rawtypes")
public class ItemGroups extends BaseContainer {
	private List items;
	private List visibleItems;
	private boolean sorted;
	// lazy loaded
	private List groups;
	/**
	 * Retrieves groups
	 *
	 * @return List
	 */
	public final List getGroups() {
		// Built on the first call from the enabled items and then cached; later addItem calls do
		// not change the cached groups. Stays null while no item has been added.
		if (items != null) {
			// its null until its used
			if (groups == null && items != null) {
				groups = new ArrayList();
				Account current = null;
				List group = null;
				int state = 0;
				updateVisibleItems();
				Iterator iterator = visibleItems.iterator();
				while(iterator.hasNext()) {
					current = (Account) iterator.next();
					// Pairs consecutive visible accounts: state 0 opens a new group and state 1
					// closes it. Example: five visible accounts give groups of 2, 2 and 1.
					switch (state) {
					case 0:
						group = new ArrayList();
						group.add(current);
						state++;
						break;
					case 1:
						group.add(current);
						groups.add(group);
						state = 0;
						break;
					default:
						// will not get here
						break;
					}
				}
				// check for an incomplete set
				if (state==1) {
					// With an odd count the last group holds a single account.
					groups.add(group);					
				}
			}
		}
		
		return groups;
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
	 * Retrieves sorted items
	 *
	 * @return List
	 */
	public final List getSortedItems() {
		// Sorts the items list in place, so getItems also returns the sorted order afterwards.
		if (items != null && !sorted) {
			// lets sort the items
			Collections.sort(items, Account.ordering);
			sorted = true;
		}
		return items;
	}
	/**
	 * Retrieves visible items
	 *
	 * @return List
	 */
	public final List getVisibleItems() {
		if (visibleItems == null) {
			updateVisibleItems();
		}
		return visibleItems;
	}
	/**
	 * Adds item
	 *
	 * @param downloadAccount
	 */
	public final void addItem(Account downloadAccount) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(downloadAccount);
		sorted = false;
		visibleItems = null;
	}
	/**
	 * Updates visible items
	 *
	 *
	 */
	private void updateVisibleItems() {
		
		// Rebuilds from scratch with only the enabled accounts, ordered by Account.ordering; the
		// full items list is not reordered here.
		int size = items == null ? 0 : items.size();
		visibleItems = new ArrayList();
		
		for ( int i = 0; i < size; i++) {
			
			Account entry = (Account) items.get(i);
			
			if (entry.isEnabled() ) {
				visibleItems.add(entry);
			}
		} 
		Collections.sort(visibleItems, Account.ordering);
	}

}
