package com.banking.model.datacontainer;

/**
 * recipientcontainer. extends Payee container
 */

public class Recipient extends Payee {

	/**
	 * Adds address, phone and an ItemGroups account to the Payee fields; zip has a setter only.
	 */
	private String street;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private ItemGroups account;

	/**
	 * Retrieves street
	 *
	 * @return String
	 */
	public final String getStreet() {
		return street;
	}

	/**
	 * Sets street
	 *
	 * @param string
	 */
	public final void setStreet(String string) {
		street = string;
	}

	/**
	 * Retrieves city
	 *
	 * @return String
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * Sets city
	 *
	 * @param string
	 */
	public final void setCity(String string) {
		city = string;
	}

	/**
	 * Retrieves state
	 *
	 * @return String
	 */
	public final String getState() {
		return state;
	}

	/**
	 * Sets state
	 *
	 * @param string
	 */
	public final void setState(String string) {
		state = string;
	}

	/**
	 * Sets zip
	 *
	 * @param string
	 */
	public final void setZip(String string) {
		zip = string;
	}

	/**
	 * Retrieves phone
	 *
	 * @return String
	 */
	public final String getPhone() {
		return phone;
	}

	/**
	 * Sets phone
	 *
	 * @param string
	 */
	public final void setPhone(String string) {
		phone = string;
	}

	/**
	 * Retrieves account
	 *
	 * @return ItemGroups
	 */
	public final ItemGroups getAccount() {
		return account;
	}

	/**
	 * Sets account
	 *
	 * @param anAccount
	 */
	public final void setAccount(ItemGroups anAccount) {
		// Stores the ItemGroups reference itself, so later changes to it are visible through
		// getAccount.
		account = anAccount;
	}
}
