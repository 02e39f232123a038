package com.banking.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection data class extends BaseContainer
 */

public class Selection extends BaseContainer {
	
	private String code;
	private String label;
	private String value;
	private String type;

	private List values = new ArrayList();
	private List keys = new ArrayList();

	/**
	 * Sets code
	 *
	 * @param string
	 */
	public final void setCode(String string) {
		code = string;
	}

	/**
	 * Retreives label
	 *
	 * @return String
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Sets label
	 *
	 * @param string
	 */
	public final void setLabel(String string) {
		label = string;
	}

	/**
	 * Retrieves value
	 *
	 * @return String
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Sets value
	 *
	 * @param string
	 */
	public final void setValue(String string) {
		value = string;
	}

	/**
	 * Retrieves values
	 *
	 * @return List
	 */
	public final List getValues() {
		return values;
	}

	/**
	 * Adds pair
	 *
	 * @param string
	 */
	// pattern inside is always key:value
	public final void addPair(String string) {
		/*
		 * key:value
		 */
		String[] parts = string.split(":");
		// keys and values stay index-aligned, so entry i of one pairs with entry i of the other.
		// Example: "US:United States" adds key "US" and value "United States". Text after a second
		// colon is dropped. A string without a colon throws before either list changes.
		this.values.add(parts[1]);
		this.keys.add(parts[0]);
	}

	/**
	 * Retrieves keys
	 *
	 * @return List
	 */
	public final List getKeys() {
		return keys;
	}

	/**
	 * Retrieves type
	 *
	 * @return String
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Sets type
	 *
	 * @param type
	 */
	public final void setType(String type) {
		this.type = type;
	}
}
