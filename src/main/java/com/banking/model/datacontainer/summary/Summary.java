/*
 * Flat holder for one account summary: account identity, holder, type, status, currency and
 * balance, the branch's code, name and location, the manager's name, and lists of accounts and
 * cards. A second group of generic fields (reference, title, type, code, amount and the rest) sits
 * alongside for location data. Every value, including balance and amount, is kept as text exactly
 * as set, and nothing is parsed, validated or derived. Each getter returns what its setter stored,
 * or null before that.
 */
package com.banking.model.datacontainer.summary;

import java.util.List;

public final class Summary {
    private String accountNumber;
    private String holderName;
    private String accountType;
    private String activeStatus;
    private String currencyCode;
    /**
     * The balance is text, so its formatting and decimal separator are whatever the caller
     * supplied, and any arithmetic on it needs parsing first.
     */
    private String balanceAmount;
    private String branchName;
    private String branchCode;
    private String branchCity;
    private String branchPostcode;
    private String branchAddress;
    private String branchCountry;
    private String branchRegion;
    private String managerName;
    /**
     * These are raw lists with no element type, so callers must know what they put in and cast
     * elements on the way out.
     */
    private List accounts;
    private List cards;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchCity(String branchCity) {
        this.branchCity = branchCity;
    }

    public void setBranchPostcode(String branchPostcode) {
        this.branchPostcode = branchPostcode;
    }

    public void setBranchCountry(String branchCountry) {
        this.branchCountry = branchCountry;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchRegion() {
        return branchRegion;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setBranchRegion(String branchRegion) {
        this.branchRegion = branchRegion;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getAccounts, and the reverse.
     */
    public void setAccounts(List accounts) {
        this.accounts = accounts;
    }

    public List getAccounts() {
        return accounts;
    }

    /**
     * Shares the list in the same way as setAccounts: the list passed in is stored as is.
     */
    public void setCards(List cards) {
        this.cards = cards;
    }

    public List getCards() {
        return cards;
    }

    // Location fields, as LocationParser fills them
    private String reference;
    private String title;
    /**
     * Independent of accountType: setting one leaves the other as it was.
     */
    private String type;
    /**
     * Distinct from branchCode; setCode and getCode touch only this field.
     */
    private String code;
    /**
     * Distinct from balanceAmount and currencyCode above; the two groups never read each other.
     */
    private String amount;
    private String currency;
    private String note;
    private String stamp;
    private String tag;
    /**
     * Separate from branchRegion; setting one leaves the other unchanged.
     */
    private String region;
    private String label;
    private String owner;
    private String source;
    private String channel;
    /**
     * Like accounts and cards, items and entries are untyped lists stored by reference, and they
     * stay null until set.
     */
    private List items;
    private List entries;

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getStamp() {
        return stamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public void setEntries(List entries) {
        this.entries = entries;
    }

    public List getEntries() {
        return entries;
    }
}
