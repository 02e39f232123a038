package com.banking.model.datacontainer;

import com.banking.model.datacontainer.summary.Summary;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch data class extends BaseContainer
 */
public class Batch extends BaseContainer {

	private String batchId;
	private String status;
	private List items;

	/**
	 * Sets items
	 *
	 * @param lst
	 */
	public final void setItems(List lst) {
		// Keeps the caller's list itself, so later addItem calls append to that same list.
		items = lst;
	}

	/**
	 * Adds item
	 *
	 * @param item
	 */
	public final void addItem(Summary item) {
		// The list is created on the first add; getItems returns null until setItems or addItem
		// runs.
		if (items == null) {
			items = new ArrayList();
			items.add(item);
		} else {
			items.add(item);
		}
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
	 * Retrieves batchId
	 *
	 * @return String
	 */
	public final String getBatchId() {
		return batchId;
	}

	/**
	 * Sets batchId
	 *
	 * @param string
	 */
	public final void setBatchId(String string) {
		batchId = string;
	}

	/**
	 * Retrieves status
	 *
	 * @return String
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * Sets status
	 *
	 * @param string
	 */
	public final void setStatus(String string) {
		status = string;
	}
}
