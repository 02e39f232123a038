package com.banking.activities.fragment;

import java.util.ArrayList;
import java.util.List;

import com.banking.p2p.SearchScope;

/**
 * Collects contacts per search scope. loadedSources records which scopes have reported: P2P = 1,
 * LOCAL_PHONE = 2, LOCAL_EMAIL = 4.
 */
final class ContactLoadState {
	/** Contacts added for the P2P scope */
	private List p2pContacts;

	/** Contacts added for the local phone and email scopes */
	private List localContacts;

	/**
	 * Set by markLoaded(), cleared whenever P2P contacts are added.
	 */
	private boolean loaded;
	final PayToWhoFragment owner;
	/** Bit mask of the search scopes that have been populated */
	private int loadedSources;

	ContactLoadState(PayToWhoFragment owner) {
		this.owner = owner;
		this.loadedSources = 0;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final void markLoaded() {
		this.loaded = true;
	}

	/**
	 * Adding appends and never replaces. Setting a bit again is harmless, and a null list still
	 * creates the scope's empty list.
	 */
	public final void addContacts(final SearchScope scope, final List contacts) {
		switch (scope) {
			case P2P:
				this.loadedSources |= 1;
				this.loaded = false;

				if (null == p2pContacts) {
					this.p2pContacts = new ArrayList(null != contacts ? contacts.size() : 0);
				}
				if (null != contacts) {
					this.p2pContacts.addAll(contacts);
				}
				break;
			case LOCAL_PHONE:
				this.loadedSources |= 2;

				addLocalContacts(contacts);
				break;
			case LOCAL_EMAIL:
				this.loadedSources |= 4;
				addLocalContacts(contacts);
				break;
			default:
				break;
		}
	}

	/**
	 * 7 = 1 | 2 | 4, so all three scopes have called addContacts at least once.
	 */
	public final boolean isAllSourcesLoaded() {
		// All Sources should be loaded
		return (7 == this.loadedSources);
	}

	/**
	 * Both lists exist only after addContacts has run for P2P and for a local scope.
	 */
	public final boolean hasNoContacts() {
		return (this.p2pContacts.size() <= 0) && (this.localContacts.size() <= 0);
	}

	public final boolean hasNoLocalContacts() {
		return this.localContacts.size() <= 0;
	}

	public final List getP2pContacts() {
		return p2pContacts;
	}

	public final List getLocalContacts() {
		return localContacts;
	}

	/**
	 * LOCAL_PHONE and LOCAL_EMAIL share this one list.
	 */
	private void addLocalContacts(final List contacts) {
		if (null == localContacts) {
			this.localContacts = new ArrayList(null != contacts ? contacts.size() : 0);
		}

		if (null != contacts) {
			this.localContacts.addAll(contacts);
		}
	}
}
