/*
 * Holds a registered user's profile: session and institution identifiers, name parts, address,
 * email addresses, phone numbers, pending-action counts, mitigation channels, status and
 * registration flags. The list fields start empty, and the add methods skip null arguments.
 * getUserActionTotal sums the counts held in the P2PUserAction, treating each missing count as
 * zero.
 */
package com.banking.model.datacontainer.p2p;

import java.util.ArrayList;
import java.util.List;

public class UserDataContainer extends CommonObject {

	public UserDataContainer() {
		super();
	}

	protected String sessionId;
	protected String ifsFiid;
	protected String ifsUid;
	protected String firstName;
	protected String middleName;
	protected String lastName;
	protected String suffix;
	protected Address address;
	protected List emailAddresses = new ArrayList();
	protected List phoneNumbers = new ArrayList();
	protected P2PUserAction userAction;
	protected List mitigationOptions = new ArrayList();
	protected UserStatus status;
	protected List userRegistrationStatus = new ArrayList();
	
	public final String getSessionId() {
		return sessionId;
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public final void setIfsFiid(String ifsFiid) {
		this.ifsFiid = ifsFiid;
	}
	
	public final void setIfsUid(String ifsUid) {
		this.ifsUid = ifsUid;
	}
	
	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public final void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	
	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public final void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public final void setAddress(Address address) {
		this.address = address;
	}
	
	public final void addEmailAddress(EmailAddress emailAddress) {
		if (emailAddress != null)
			emailAddresses.add(emailAddress);
	}
	
	public final void addPhoneNumber(P2PPhoneNumber phoneNumber) {
		if (phoneNumber != null)
			phoneNumbers.add(phoneNumber);
	}

	public final void setUserAction(P2PUserAction userAction) {
		this.userAction = userAction;
	}
	
	public final List getMitigationOptions() {
		return mitigationOptions;
	}
	
	/**
	 * Appended in call order; getMitigationOptions returns this same live list, so edits made by
	 * the caller change the user.
	 */
	public final void addMitigationOption(ContactChannel contactChannel) {
		if (contactChannel != null)
			mitigationOptions.add(contactChannel);
	}
	
	public final UserStatus getStatus() {
		return status;
	}
	
	public final void setStatus(UserStatus status) {
		this.status = status;
	}
	
	public final void addUserRegistrationStatus(UserRegistrationStatus userRegistrationStatus) {
		// Duplicates are kept, because the flags are held in a list.
		if (userRegistrationStatus != null)
			this.userRegistrationStatus.add(userRegistrationStatus);
	}
	
	public final int getUserActionTotal() {
		// userAction must be set first, or the first getter call throws NullPointerException.
		// Example: inbound invoices 2, incoming payments 3 and every other count null gives 5.
		return count(userAction.getInboundInvoiceCount()) + count(userAction.getInboundRtpCount()) + 
		count(userAction.getIncomingGiftCardCount()) + count(userAction.getIncomingPaymentCount()) + 
		count(userAction.getOnHoldRecurringTxnCount()) + count(userAction.getOnHoldTxnCount()) + 
		count(userAction.getUnverifiedEmailCount()) + count(userAction.getUnverifiedPhoneCount());
	}

	private static int count(Integer value) {
		// Unboxes a count that may be null, mapping null to 0 so a missing count never throws.
		return value == null ? 0 : value.intValue();
	}

	public final boolean hasStatus() {
		return status != null;
	}
	
	public String toString() {
		// Prints every field, including sessionId, after the inherited id, revision, deleted flag
		// and provider id.
		final StringBuilder builder = new StringBuilder("P2PUserDataContainer [");
		builder.append(super.toString());
		builder.append(", sessionId=").append(sessionId);
		builder.append(", ifsFIID=").append(ifsFiid);
		builder.append(", ifsUID=").append(ifsUid);
		builder.append(", firstName=").append(firstName);
		builder.append(", middleName=").append(middleName);
		builder.append(", lastName=").append(lastName);
		builder.append(", suffix=").append(suffix);
		builder.append(", address=").append(address);
		builder.append(", emailAddresses=").append(emailAddresses);
		builder.append(", phoneNumbers=").append(phoneNumbers);
		builder.append(", userAction=").append(userAction);
		builder.append(", mitigationOptions=").append(mitigationOptions);
		builder.append(", status=").append(status);
		builder.append(", userRegistrationStatus=").append(userRegistrationStatus);
		builder.append("]");
		return builder.toString();
	}
}
