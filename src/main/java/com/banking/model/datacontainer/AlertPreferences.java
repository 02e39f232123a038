package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.TransferRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AlertPreferences data class extends BaseContainer
 */
public class AlertPreferences extends BaseContainer {
	private String firstName;
	private String lastName;
	private boolean enabled;
	private Map smsContacts = new HashMap();
	private Map voiceContacts = new HashMap();
	private List selectedIds = new ArrayList();

	/**
	 * Retrievs selectedIds
	 *
	 * @return List
	 */
	public final List getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Adds selected Id
	 *
	 * @param selectedId
	 */
	public final void addSelectedId(String selectedId) {
		// Keeps ids unique; adding an id that is already present does nothing.
		if (!selectedIds.contains(selectedId)) {
			selectedIds.add(selectedId);
		}
	}

	/**
	 * Retrieves smsContacts
	 *
	 * @return Map
	 */
	public final Map getSmsContacts() {
		return smsContacts;
	}

	/**
	 * Retrieves voiceContacts
	 *
	 * @return Map
	 */
	public final Map getVoiceContacts() {
		return voiceContacts;
	}

	/**
	 * Retrieves firstName
	 *
	 * @return String
	 */
	public final String getFirstName() {
		return firstName;
	}

	/**
	 * Sets firstName
	 *
	 * @param string
	 */
	public final void setFirstName(String string) {
		firstName = string;
	}

	/**
	 * Retrieves lastName
	 *
	 * @return String
	 */
	public final String getLastName() {
		return lastName;
	}

	/**
	 * Sets lastName
	 *
	 * @param string
	 */
	public final void setLastName(String string) {
		lastName = string;
	}

	/**
	 * Retrieves enabled
	 *
	 * @return boolean
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets enabled
	 *
	 * @param b
	 */
	public final void setEnabled(boolean b) {
		enabled = b;
	}

	/**
	 * Adds contact
	 *
	 * @param contact
	 */
	public final void addContact(TransferRequest contact) {
		if (contact != null) {
			// Contacts are keyed by target id, so a second contact with the same id replaces the
			// first. A reference other than SMS or VOICE, ignoring case, is dropped, and a null
			// reference throws.
			if (contact.getReference().equalsIgnoreCase("SMS")) {
				smsContacts.put(contact.getTargetId(), contact);
			} else if (contact.getReference().equalsIgnoreCase("VOICE")) {
				voiceContacts.put(contact.getTargetId(), contact);
			}
		}
	}

	/**
	 * Removes contact
	 *
	 * @param id
	 */
	public final void removeContact(String id) {
		// Removes the id from both maps and from the selection; an id that is in none of them is
		// ignored.
		if (id != null) {
			if (smsContacts.containsKey(id)) {
				smsContacts.remove(id);
			}
			if (voiceContacts.containsKey(id)) {
				voiceContacts.remove(id);
			}
			// also remove from selected if it exists
			if (selectedIds.contains(id)) {
				// Removes the first matching string. Because addSelectedId keeps ids unique, that
				// is the only one.
				selectedIds.remove(id);
			}
		}
	}
}
