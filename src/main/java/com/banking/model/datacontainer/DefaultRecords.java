package com.banking.model.datacontainer;

/**
 * Default Records data class extends the records class.
 */

public class DefaultRecords extends Records {

	/**
	 * Constructor
	 */
	public DefaultRecords() {
		// Adds no behaviour and starts with the same empty list as Records.
		super();
	}

}
