package com.banking.tab.adapters;

/**
 * Represents a button on the custom keyboard.
 */
public final class KeyItemTag {

	/**
	 * Model data for the number buttons.
	 */
	String label;
	/**
	 * 0 = number button, 1 = back button, 2 = empty placeholder, as AmountGridAdapter uses it.
	 */
	int type;

	/**
	 * Instantiates a new key item tag.
	 * 
	 * @param label
	 *            the label
	 * @param type
	 *            the type
	 */
	protected KeyItemTag(final String label, final int type) {
		this.label = label;
		this.type = type;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Gets the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return this.label;
	}

}
