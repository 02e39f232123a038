/*
 * Holds one page of contacts keyed by contact id, together with the page's pagination data and any
 * service error. addContact stores each contact under getId, so a second contact with the same id
 * replaces the first. getContactCount therefore counts distinct ids, and getContact looks a
 * contact up by that id.
 */
package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.utils.AppUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactsDataContainer extends BaseContainer implements ServiceErrorAware {
	public ContactsDataContainer() {
		super();
	}

	protected Map contacts = new HashMap();
	protected P2PPagination pagination;
	protected P2PServiceError serviceError;
	
	public final Collection getContacts() {
		// A read-only view over the map's values, not a copy: later additions show through it, and
		// its order follows HashMap and is unspecified.
		return Collections.unmodifiableCollection(contacts.values());
	}

	public final void addContact(ContactDataContainer contact) {
		if (contact != null)
			contacts.put(contact.getId(), contact);
	}
	
	public final void setPagination(P2PPagination pagination) {
		this.pagination = pagination;
	}
	
	@Override
	public final void setServiceError(P2PServiceError serviceError) {
		this.serviceError = serviceError;
		// A null argument throws NullPointerException at this log call, after it has been stored.
		AppUtils.logError("P2PContactsDataContainer",this.serviceError.toString());
	}
	
	public final boolean hasNoServiceError() {
		return serviceError == null;
	}
	
	public final int getContactCount() {
		return contacts.size();
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PContactsDataContainer [");
		builder.append("contacts=").append(contacts);
		builder.append(", pagination=").append(pagination);
		builder.append(", serviceError=").append(serviceError);
		builder.append("]");
		return builder.toString();
	}

	public final ContactDataContainer getContact(String id) {
		return ((ContactDataContainer)contacts.get(id));
	}
}
