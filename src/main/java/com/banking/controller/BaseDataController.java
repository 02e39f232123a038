/*
 * Extends BaseController with empty result and state callbacks for subclasses to override, plus
 * static accessors for containers stored in SessionState. Each accessor looks up the object keyed
 * by its container class's full name and casts it to that class.
 */
package com.banking.controller;

import android.os.Bundle;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.model.datacontainer.p2p.UserDataContainer;

public abstract class BaseDataController extends BaseController {

	public void onResultReceived(int i, Bundle bundle, boolean flag) {
	}

	public void onResultReceived(int i, Bundle bundle, int j) {
	}

	/**
	 * Public entry to the protected onReloadAction hook.
	 */
	public final void reloadAction() {
		onReloadAction();
	}

	public void onStateChanged(boolean flag) {
	}

	public boolean requestReauth() {
		return false;
	}

	protected static UserDataContainer getTransferData() {
		return (UserDataContainer) SessionState.getInstance().getObject(
				UserDataContainer.class.getName());
	}

	public static P2PFIDataContainer getPaymentData() {
		return (P2PFIDataContainer) SessionState.getInstance().getObject(
				P2PFIDataContainer.class.getName());
	}

	protected static ContactsDataContainer getPersonData() {
		return (ContactsDataContainer) SessionState.getInstance().getObject(
				ContactsDataContainer.class.getName());
	}

	protected static P2PPaymentsList getRecipientData() {
		return (P2PPaymentsList) SessionState.getInstance().getObject(
				P2PPaymentsList.class.getName());
	}
}
