package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.TransferRequest;

/**
 * Notification data class extends BaseContainer
 */
public class Notification extends BaseContainer {

	/**
	 * The two contacts are set independently and may each be null. read starts false. title and
	 * message start null until their setters run.
	 */
	private TransferRequest primaryContact;
	private TransferRequest secondaryContact;
	private String title;
	private String message;
	private boolean read;

	/**
	 * Sets title
	 *
	 * @param string
	 */
	public final void setTitle(String string) {
		title = string;
	}

	/**
	 * Sets message
	 *
	 * @param string
	 */
	public final void setMessage(String string) {
		message = string;
	}

	/**
	 * Sets read
	 *
	 * @param b
	 */
	public final void setRead(boolean b) {
		read = b;
	}

	/**
	 * Retrieves primaryContact
	 *
	 * @return TransferRequest
	 */
	public final TransferRequest getPrimaryContact() {
		return primaryContact;
	}

	/**
	 * Sets primaryContact
	 *
	 * @param contact
	 */
	public final void setPrimaryContact(TransferRequest contact) {
		primaryContact = contact;
	}

	/**
	 * Retrieves secondaryContact
	 *
	 * @return contact
	 */
	public final TransferRequest getSecondaryContact() {
		return secondaryContact;
	}

	/**
	 * Sets secondaryContact
	 *
	 * @param contact
	 */
	public final void setSecondaryContact(TransferRequest contact) {
		secondaryContact = contact;
	}
}
