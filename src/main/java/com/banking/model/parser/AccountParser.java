/*
 * Turns an accounts XML response into Account objects, gathered in an ItemGroups container that
 * goes into SessionState at document end. Start tags open a new Account and mark balance and
 * number wrappers. End tags copy each child's text onto the current Account and append it when the
 * account element closes. Wrapped values arrive in a generic amount or hostValue child, so the
 * wrapper name is kept in currentTag with a counter, and the next such child is routed by it. A
 * description inside fiAccountType is skipped so that it cannot overwrite the account's own
 * description.
 */
package com.banking.model.parser;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;

/**
 * Parser that will handle all the result from getting all the
 * accounts. It will go through and find all the accounts.
 * 
 */

public class AccountParser extends XmlResponseHandler {

	private Account account;

	/**
	 * Protected so that subclasses can reach the container; it is created fresh in
	 * onStartDocument.
	 */
	protected ItemGroups accountContainer;

	/**
	 * Counts wrapper elements that are opened but not yet consumed by an amount or hostValue
	 * child; those branches run only while it is above zero.
	 */
	private int amountDepth = 0;

	/**
	 * Nesting depth of fiAccountType elements; a value above zero means the parser is inside one.
	 */
	private int fiAccountDepth = 0;

	/**
	 * Name of the last wrapper opened; it is cleared to an empty string once its value is taken.
	 */
	private String currentTag;

	@Override
	public final void onStartElement(String uri, String localName,
			String name, Attributes attributes) {
		if (localName.equalsIgnoreCase("account")) {
			account = new Account();
		} else if (localName.equalsIgnoreCase("currentBalance")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("availableBalance")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("overdraftLimit")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("overdraftAvailableAmount")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("overdraftAccountNum")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("accountNumber")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("lastStatementBalance")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("nextPaymentAmount")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("payOffAmount")) {
			currentTag = localName;
			amountDepth++;
		} else if (localName.equalsIgnoreCase("fiAccountType")) {
			// Only the depth is tracked here; the matching decrement is in onEndElement.
			fiAccountDepth++;
		}
	}

	@Override
	public void onEndElement(String uri, String localName, String name) {
		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("id")) {
			account.setDescriptorValue(value);
		} else if (localName.equalsIgnoreCase("fiCustomerId")) {
			account.setAnnotation(value);
		} else if (localName.equalsIgnoreCase("fiId")) {
			account.setExtra(value);
		} else if (localName.equalsIgnoreCase("description")) {
			// Skips a description nested under fiAccountType and keeps the one that belongs to the
			// account itself.
			if (fiAccountDepth == 0) {
				account.setBranch(value);
			}
		} else if (localName.equalsIgnoreCase("displayAccountNumber")) {
			account.setRegion(value);
		}else if(localName.equalsIgnoreCase("displayPrimaryMemberNumber")){
			//Use category to hold the displayPrimaryMemberNumber.
			account.setCategory(value);
		} else if (localName.equalsIgnoreCase("displayValue")) {
			account.setHolderAddress(value);
		} else if (localName.equalsIgnoreCase("category")) {
			account.setProductType(value);
		} else if (localName.equalsIgnoreCase("accountType")) {
			account.setAccountSubtype(value);
		} else if (localName.equalsIgnoreCase("nickName")) {
			account.setHolderName(value);
		} else if (localName.equalsIgnoreCase("ownershipType")){
			account.setOwnershipType(value);
		} else if (localName.equalsIgnoreCase("amount") && amountDepth>0) {
			if (currentTag.equalsIgnoreCase("currentBalance")) {
				account.setBalance(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag.equalsIgnoreCase("availableBalance")) {
				account.setAvailableBalance(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag.equalsIgnoreCase("overdraftLimit")) {
				account.setPendingAmount(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag
					.equalsIgnoreCase("overdraftAvailableAmount")) {
				account.setMaturityDate(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag.equalsIgnoreCase("nextPaymentAmount")) {
				account.setRoutingNumber(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag.equalsIgnoreCase("payOffAmount")) {
				account.setOwnerAlias(value);
				currentTag = "";
				amountDepth--;
			} else if (currentTag
					.equalsIgnoreCase("lastStatementBalance")) {
				account.setOwnerId(value);
				currentTag = "";
				amountDepth--;
			}
		} else if (localName.equalsIgnoreCase("hostValue") && amountDepth>0) {
			if (currentTag.equalsIgnoreCase("overdraftAccountNum") && amountDepth>0) {
				account.setInterest(SecureVault.sha256Hex(value));
				currentTag = "";
				amountDepth--;
			} else if (currentTag.equalsIgnoreCase("accountNumber") && amountDepth>0) {
				account.setAccountNumber(SecureVault.sha256Hex(value));
				currentTag = "";
				amountDepth--;
			}
		} else if (localName.equalsIgnoreCase("accountStatus")) {
			account.setTag(value);
		} else if (localName.equalsIgnoreCase("externalBroker")) {
			account.setNickname(value);
		} else if (localName.equalsIgnoreCase("summary")) {
			// Only the text "true", in any case, gives true, and any other text gives false. The
			// same rule applies to transferFrom, transferTo and isHistoryEnabled below.
			if (value.equalsIgnoreCase("true"))
				account.setEnabled(true);
			else
				account.setEnabled(false);
		} else if (localName.equalsIgnoreCase("transferFrom")) {
			if (value.equalsIgnoreCase("true"))
				account.setPending(true);
			else
				account.setPending(false);
		} else if (localName.equalsIgnoreCase("transferTo")) {
			if (value.equalsIgnoreCase("true"))
				account.setVerified(true);
			else
				account.setVerified(false);
		} else if (localName.equalsIgnoreCase("isHistoryEnabled")) {
			if (value.equalsIgnoreCase("true"))
				account.setArchived(true);
			else
				account.setArchived(false);
		} else if (localName.equalsIgnoreCase("account")) {
			// All of the account's children must close before this point, since one Account object
			// is filled until here and a new one is made only at the next opening tag.
			accountContainer.addItem(account);
		} else if (localName.equalsIgnoreCase("nextPaymentDate")) {
			account.setNextPaymentDate(value);
		} else if (localName.equalsIgnoreCase("fiAccountType")) {
			fiAccountDepth--;
		}
		else if (localName.equalsIgnoreCase("primaryHolderName")) {
			//Use reference to hold the Primary Holder Name
			account.setReference(value);
		}
		else if (localName.equalsIgnoreCase("rdcAccountValue")) {
			//Use memo to hold the rdcAccountValue
			account.setMemo(value);
		}
	}

	@Override
	public void onStartDocument() {
		// A new container is made for each document, so results from an earlier parse are not
		// mixed in.
		accountContainer = new ItemGroups();
	}

	@Override
	public void onEndDocument() {
		// Stores the container in the session singleton once every account has been added.
		SessionState.getInstance().putObject(accountContainer);
	}
}
