/*
 * Collects Pending entries in insertion order, and getEntries returns that same list, so callers
 * see later additions.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.Pending;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class EntryList extends BaseContainer {
	private ArrayList entries = new ArrayList();

	public final void addEntry(Pending item) {
		entries.add(item);
	}

	public final ArrayList getEntries() {
		return entries;
	}
}
