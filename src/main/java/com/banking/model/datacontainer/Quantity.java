package com.banking.model.datacontainer;

public final class Quantity extends BaseContainer{

    /**
     * Each setter stores its value as given; no check keeps minimum at or below maximum, and both
     * start at 0.
     */
    private int maximum;
	private int minimum;

	private String label;
	/**
	 * Retrieves label 
	 *
	 * @return String
	 */
	public final String getLabel() {
		return label;
	}
	/**
	 * Sets label 
	 *
	 * @param value
	 */
	public final void setLabel(final String value) {
		label = value;
	}
	/**
	 * Sets minimum 
	 *
	 * @param value
	 */
	public final void setMinimum(final int value) {
		minimum = value;
	}
	/**
	 * Sets maximum 
	 *
	 * @param value
	 */
	public final void setMaximum(final int value) {
		maximum = value;
	}
}
