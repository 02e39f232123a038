package com.banking.model.datacontainer.p2p;

import java.util.Date;

/**
 * FI-level settings for P2P transfers. Every setter and getter is final, so subclasses can read
 * the protected fields but cannot change how they are set. Numeric limits stay 0 and references
 * stay null until a setter runs.
 */
public class P2PFIDataContainer extends CommonObject {

    protected String name;

    /**
     * Only a null value counts as unset for hasIfsFiId; any non-null string counts as present.
     */
    protected String ifsFiId;

    /**
     * The url of the FI's App Block.
     */
    protected String url;

    /**
     * The contact phone number for the FI.
     */
    protected String phoneNumber;

    /**
     * The address for the FI.
     */
    protected Address address;

    /**
     * Shared Secret Threshold Amount
     */
    protected P2PMoney sharedSecretThresholdAmount;

    /**
     * minTransferAmount
     */
    protected P2PMoney minTransferAmount;

    /**
     * Transaction Mitigation Period.
     */
    protected int transactionMitigationPeriod;

    /**
     * This class stores the value as given, with no check that it is at least
     * maxNoOfActiveContacts.
     */
    protected int maxNoOfContacts;

    /**
     * In this class only the setter and toString touch this value; read it from a subclass or from
     * the same package.
     */
    protected int maxNoOfActiveContacts;

    /**
     * The maximum number of phone numbers that can be registered to an FI contact
     */
    protected int phoneContactLimit;

    /**
     * The maximum number of active phone numbers of an FI contact
     */
    protected int activePhoneContactLimit;

    /**
     * The maximum number of Emails that can be registered to an FI contact
     */
    protected int emailLimit;

    /**
     * The maximum number of active Emails of an FI contact
     */
    protected int activeEmailLimit;

    /**
     * The maximum number of payments that can be sent to a single Email address
     */
    protected int senderEmailLimit;

    /**
     * The maximum number of Emails that can be deleted
     */
    protected int emailDeletionLimit;

    /**
     * The maximum number of payments that can be sent to a single phone number
     */
    protected int senderPhoneLimit;

    /**
     * Whether or not the FI supports expedited payments.
     */
    protected boolean supportsExpeditedPayment;

    /**
     * The time of day that the transfers are cut off.
     */
    protected Date cutOffTime;

    /**
     * Sets the name of the FI.
     *
     * @param name
     */
    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * Sets the IFS FIID.
     *
     * @param ifsfiId
     */
    public final void setIfsFiId(final String ifsfiId) {
        this.ifsFiId = ifsfiId;
    }

    /**
     * Sets the URL for the FI's App Block.
     *
     * @param url
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return the phoneNumber.  Phone number of the FI
     */
    public final String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the phone number for this FI contact.
     *
     * @param phoneNumber The phoneNumber to set.  Phone number of the FI
     */
    public final void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets the address.
     *
     */
    public final void setAddress(final Address address) {
        this.address = address;
    }

    /**
     * @return the sharedSecretThresholdAmount
     */
    public final P2PMoney getSharedSecretThresholdAmount() {
        return sharedSecretThresholdAmount;
    }

    /**
     * @param sharedSecretThresholdAmount The value to be set
     */
    public final void setSharedSecretThresholdAmount(P2PMoney sharedSecretThresholdAmount) {
        // The caller's instance is stored directly, so it is shared rather than copied.
        this.sharedSecretThresholdAmount = sharedSecretThresholdAmount;
    }

    /**
     * @return the minTransferAmount
     */
    public final P2PMoney getMinTransferAmount() {
        return minTransferAmount;
    }

    /**
     * @param minTransferAmount The value to be set
     */
    public final void setMinTransferAmount(P2PMoney minTransferAmount) {
        this.minTransferAmount = minTransferAmount;
    }

    /**
     * @param transactionMitigationPeriod the Transaction Mitigation Period to set
     */
    public final void setTransactionMitigationPeriod(int transactionMitigationPeriod) {
        // Stored without any range check; it stays 0 until set.
        this.transactionMitigationPeriod = transactionMitigationPeriod;
    }

    /**
     * @return the maximum number of contacts
     */
    public final int getMaxNoOfContacts() {
        return this.maxNoOfContacts;
    }

    /**
     * @param maxNoOfContacts
     *        the maximum number of contacts
     */
    public final void setMaxNoOfContacts(int maxNoOfContacts) {
        this.maxNoOfContacts = maxNoOfContacts;
    }

    /**
     * @param maxNoOfActiveContacts
     *        the value to set
     */
    public final void setMaxNoOfActiveContacts(int maxNoOfActiveContacts) {
        this.maxNoOfActiveContacts = maxNoOfActiveContacts;
    }

    /**
     * @param phoneContactLimit The phoneContactLimit to set
     */
    public final void setPhoneContactLimit(int phoneContactLimit) {
        this.phoneContactLimit = phoneContactLimit;
    }

    /**
     * @return the activePhoneContactLimit
     */
    public final int getActivePhoneContactLimit() {
        return activePhoneContactLimit;
    }

    /**
     * @param activePhoneContactLimit The activePhoneContactLimit to set
     */
    public final void setActivePhoneContactLimit(int activePhoneContactLimit) {
        this.activePhoneContactLimit = activePhoneContactLimit;
    }

    /**
     * @param emailLimit The emailLimit to set
     */
    public final void setEmailLimit(int emailLimit) {
        this.emailLimit = emailLimit;
    }

    /**
     * @return the activeEmailLimit
     */
    public final int getActiveEmailLimit() {
        return activeEmailLimit;
    }

    /**
     * @param activeEmailLimit The activeEmailLimit to set
     */
    public final void setActiveEmailLimit(int activeEmailLimit) {
        this.activeEmailLimit = activeEmailLimit;
    }

    /**
     * @param senderEmailLimit The senderEmailLimit to set
     */
    public final void setSenderEmailLimit(int senderEmailLimit) {
        this.senderEmailLimit = senderEmailLimit;
    }

    /**
     * @param senderPhoneLimit The senderPhoneLimit to set
     */
    public final void setSenderPhoneLimit(int senderPhoneLimit) {
        this.senderPhoneLimit = senderPhoneLimit;
    }

    /**
     * @param supportsExpeditedPayment The supportsExpeditedPayment to set
     */
    public final void setSupportsExpeditedPayment(boolean supportsExpeditedPayment) {
        this.supportsExpeditedPayment = supportsExpeditedPayment;
    }

    /**
     * @param cutOffTime The cutOffTime to set
     */
    public final void setCutOffTime(Date cutOffTime) {
        // The Date is stored by reference, so later changes the caller makes to that Date object
        // show up here.
        this.cutOffTime = cutOffTime;
    }

    /**
     * @return true if the FI's IFSFIID is set
     */
    public final boolean hasIfsFiId() {
        // An empty string still returns true here; only null gives false.
        return this.ifsFiId != null;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Starts with the CommonObject text, then lists every field. Null references print as
        // "null".
        return "P2PFIDataContainer ["
            + super.toString() + ", "
            + "name=" + name + ", "
            + "ifsFiId=" + ifsFiId + ", "
            + "url=" + url + ", "
            + "phoneNumber=" + phoneNumber + ", "
            + "address=" + address + ", "
            + "sharedSecretThresholdAmount=" + sharedSecretThresholdAmount + ", "
            + "minTransferAmount=" + minTransferAmount + ", "
            + "transactionMitigationPeriod=" + transactionMitigationPeriod + ", "
            + "maxNoOfContacts=" + maxNoOfContacts + ", "
            + "maxNoOfActiveContacts=" + maxNoOfActiveContacts + ", "
            + "phoneContactLimit=" + phoneContactLimit + ", "
            + "activePhoneContactLimit=" + activePhoneContactLimit + ", "
            + "emailLimit=" + emailLimit + ", "
            + "activeEmailLimit=" + activeEmailLimit + ", "
            + "senderEmailLimit=" + senderEmailLimit + ", "
            + "emailDeletionLimit=" + emailDeletionLimit + ", "
            + "senderPhoneLimit=" + senderPhoneLimit + ", "
            + "supportsExpeditedPayment=" + supportsExpeditedPayment + ", "
            + "cutOffTime=" + cutOffTime +
            "]";
    }

}
