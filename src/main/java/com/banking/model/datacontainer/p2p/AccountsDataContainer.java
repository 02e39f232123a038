/*
 * Collects the accounts returned for a user, with the time of the last update and any service
 * error. Accounts are appended through addAccount and read through getAccounts, which returns the
 * live list. countQualifiedAccounts and allAccountsNotTransactable walk that list and cast each
 * element to P2PAccount. hasNoServiceError is true until setServiceError stores a non-null error.
 */
package com.banking.model.datacontainer.p2p;

import android.util.Log;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AccountsDataContainer extends BaseContainer implements ServiceErrorAware {
	public AccountsDataContainer() {
		super();
	}

	protected Date lastUpdatedDate;
	/**
	 * Raw list; every element must be a P2PAccount, or the counting methods throw
	 * ClassCastException.
	 */
	protected List accounts = new ArrayList();
	protected P2PServiceError serviceError;
	
	public final List getAccounts() {
		return accounts;
	}

	public final void addAccount(P2PAccount p2PAccount) {
		if (p2PAccount != null)
			accounts.add(p2PAccount);
	}
	
	public final void setLastUpdatedDate(String lastUpdatedDate) {
		// Logs the raw string at error level before DateHelper parses it, so the unparsed text
		// appears in the log.
		Log.e("LastUpdatedDate", "Last Updated Date: "+lastUpdatedDate);
		this.lastUpdatedDate = DateHelper.parseDate(lastUpdatedDate);
	}
	
	@Override
	public final void setServiceError(P2PServiceError serviceError) {
		// A null argument throws NullPointerException at the log call, after the field has already
		// been set to null.
		this.serviceError = serviceError;
		AppUtils.logError("P2PAccountsDataContainer",this.serviceError.toString());
	}
	
	public final int countQualifiedAccounts() {
		int qualifiedAccountCount = 0;
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			P2PAccount p2PAccount = (P2PAccount)iterator.next();
			// Example: three accounts, two of which report isActive, give 2; an empty list gives
			// 0.
			if (p2PAccount.isActive()) {
				++qualifiedAccountCount;
			}
		}
		return qualifiedAccountCount;
	}
	
	/**
	 * Stops at the first account that is transactable. An empty list gives true.
	 */
	public final boolean allAccountsNotTransactable() {
		boolean notTransactable = true;
		for (Iterator iterator = accounts.iterator(); notTransactable && iterator.hasNext();) {
			notTransactable = ((P2PAccount)iterator.next()).isNotTransactable();
		}			
		return notTransactable;
	}
	
	public final boolean hasNoServiceError() {
		return serviceError == null;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PAccountsDataContainer [");
		builder.append("lastUpdatedDate=").append(lastUpdatedDate);
		builder.append(", accounts=").append(accounts);
		builder.append("]");
		return builder.toString();
	}
}
