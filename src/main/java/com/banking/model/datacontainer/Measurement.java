package com.banking.model.datacontainer;

/**
 * Measurement data class extends BaseContainer
 */
public class Measurement extends BaseContainer {

	/**
	 * low and high are stored independently; nothing keeps low at or below high. The numeric
	 * fields start at zero and unit starts null.
	 */
	private double low;
	private double high;
	private String unit;
	private int count;

	/**
	 * Retrieves low
	 *
	 * @return double
	 */
	public final double getLow() {
		return low;
	}

	/**
	 * Sets low
	 *
	 * @param d
	 */
	public final void setLow(double d) {
		low = d;
	}

	/**
	 * Retrieves high
	 *
	 * @return double
	 */
	public final double getHigh() {
		return high;
	}

	/**
	 * Sets high
	 *
	 * @param d
	 */
	public final void setHigh(double d) {
		high = d;
	}

	/**
	 * Retrieves count
	 *
	 * @return int
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * Sets count
	 *
	 * @param i
	 */
	public final void setCount(int i) {
		count = i;
	}

	/**
	 * Retrieves unit
	 *
	 * @return String
	 */
	public final String getUnit() {
		return unit;
	}

	/**
	 * Sets unit
	 *
	 * @param string
	 */
	public final void setUnit(String string) {
		this.unit = string;
	}
}
