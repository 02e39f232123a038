package com.banking.model.datacontainer;

/**
 * NamedValue data class extends BaseContainer
 */
public class NamedValue extends BaseContainer {
	/**
	 * Both fields are stored as given; null is allowed and the getters return it unchanged.
	 */
	private String name;
	private String value;

	/**
	 * Retrieves name
	 *
	 * @return String
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Sets name
	 *
	 * @param string
	 */
	public final void setName(String string) {
		name = string;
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
	 * @param quantity
	 */
	public final void setValue(String quantity) {
		value = quantity;
	}

}
