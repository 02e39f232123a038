package com.banking.model.datacontainer;

/**
 * Stores the delivery mode
 * SEND_ON
 * DELIVER_ON
 *
 */
public class DeliveryMode extends BaseContainer {
	public static final int SEND_ON = 1;
	public static final int DELIVER_ON = 2;
	
	// initialize with a error state
	private int mode = -1;
	
	/**
	 * Retrieves the selected mode
	 *
	 * @return int
	 */
	public final int getMode() {
		return mode;
	}
	
	/**
	 * Stores the actual mode
	 * send on
	 * deliver on
	 *
	 * @param value
	 */
	public final void setMode(final String value) {
		// Any value other than SEND_ON, ignoring case, selects DELIVER_ON; a null value throws.
		if (value.equalsIgnoreCase("SEND_ON")) {
			mode = SEND_ON;
		} else {
			mode = DELIVER_ON;
		}
	}
}
