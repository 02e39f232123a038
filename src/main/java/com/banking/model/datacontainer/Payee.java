package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.NamedText;

/**
 * Payee container. Extends the BaseContainer
 * 
 * Container to store a Payee Item
 */

public class Payee extends BaseContainer {

	private String name;
	private String id;
	private NamedText details = new NamedText();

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
	 * Sets Id
	 *
	 * @param string
	 */
	public final void setId(String string) {
		id = string;
	}

	/**
	 * Retrieves Id
	 *
	 * @return String
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Adds detail
	 *
	 * @param string
	 */
	public final void addDetail(String string) {
		// Only one detail is kept: each call replaces the name in the single NamedText, so
		// getDetail returns the latest string.
		details.setName(string);
	}

	/**
	 * Retrieves Details
	 *
	 * @return String
	 */
	public final String getDetail() {
		return this.details.getName();
	}
}
