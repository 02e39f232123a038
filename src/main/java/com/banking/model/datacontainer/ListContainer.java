/*
 * Keeps TextPair items in a list created at construction, so getItems always returns that same
 * non-null list in insertion order.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.texts.TextPair;

import java.util.ArrayList;
import java.util.List;

// TextPair
public class ListContainer extends BaseContainer {

	private List items = new ArrayList();

	public ListContainer() {
		super();
	}

	public final List getItems() {
		return items;
	}

	public final void addItem(TextPair item) {
		items.add(item);
	}

}
