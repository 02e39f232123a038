package com.banking.model.datacontainer;

/**
 * AccountInfo data class extends BaseContainer
 * 
 * Represents the Account information data model.
 */
public class AccountInfo extends BaseContainer {

	private String status;
	private String rawName;
	private String displayName;
	private String number;

	private int type;

	public final int getType() {
		return type;
	}

	/**
	 * Sets type
	 *
	 * @param type
	 */
	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * Retrieves disaplayName
	 *
	 * @return String
	 */
	public final String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets displayName
	 *
	 * @param string
	 */
	public final void setDisplayName(String string) {
		displayName = string;
	}

	/**
	 * Retrieves Name
	 *
	 * @return String
	 */
	public final String getName() {
		// Drops a one-word prefix before the first colon and keeps the text up to the next colon.
		// Example: "Checking:Main" gives "Main" and "a:b:c" gives "b". "My Checking:Main" stays
		// whole because its prefix has two words.
		String temp = rawName;
		if (temp!=null && temp.contains(":")) {
			// a single-word prefix before the colon is dropped
			String[] parts = temp.split(":", -1);
			if (parts[0].split(" ").length <= 1) {
				temp = parts[1];				
			}
		}
		return temp;
	}

	/**
	 * Sets rawName
	 *
	 * @param string
	 */
	public final void setRawName(String string) {
		rawName = string;
	}

	/**
	 * Sets number
	 *
	 * @param string
	 */
	public final void setNumber(String string) {
		number = string;
	}

	/**
	 * Retrieves number
	 *
	 * @return String
	 */
	public final String getNumber() {
		return number;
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
