package com.banking.model.datacontainer.account;

import android.text.TextUtils;

import com.banking.model.datacontainer.BaseContainer;

import java.util.Comparator;

/**
 * One account of the signed-in user, filled by AccountParser. Some values are written under one
 * name and read under another: category (setProductType, getRemark), type (setAccountSubtype,
 * getProductSubtype), the account number's hash (setAccountNumber, getOpenedDate), the due date
 * (setNextPaymentDate, getAccountNumber) and the status (setTag, isClosed).
 */
public class Account extends BaseContainer {

    /** By kind, the summary's sections; the server's order stays within a kind. */
    public static final Comparator<Account> ordering = (a, b) -> a.getAccountKind().compareTo(b.getAccountKind());

    private String descriptorValue, branch, holderName, region, category, productType, accountSubtype;
    private String ownershipType, reference, balance, availableBalance, pendingAmount, maturityDate;
    private String interest, numberHash, dueDate, routingNumber, ownerId, ownerAlias, rate, tag;
    private String nickname, memo, annotation, extra, holderAddress;
    private boolean enabled, pending, verified, archived;

    /** The account id that every account call sends. */
    public String getDescriptorValue() { return descriptorValue; }
    public void setDescriptorValue(String value) { descriptorValue = value; }

    /** The description, shown when there is no nickname. */
    public String getBranch() { return branch; }
    public void setBranch(String value) { branch = value; }

    /** The nickname. */
    public String getHolderName() { return holderName; }
    public void setHolderName(String value) { holderName = value; }

    /** The masked account number. */
    public String getRegion() { return region; }
    public void setRegion(String value) { region = value; }

    /** The member number shown before the account number. */
    public String getCategory() { return category; }
    public void setCategory(String value) { category = value; }

    /** The category: DEPOSIT, LOAN, INVESTMENT ... */
    public String getRemark() { return productType; }
    public void setProductType(String value) { productType = value; }
    public AccountKind getAccountKind() { return AccountKind.of(productType); }

    /** The type: CHECKING, SAVINGS, CREDIT_CARD_LOAN ... */
    public String getProductSubtype() { return accountSubtype; }
    public void setAccountSubtype(String value) { accountSubtype = value; }
    public AccountType getAccountType() { return AccountType.of(accountSubtype); }

    public String getOwnershipType() { return ownershipType; }
    public void setOwnershipType(String value) { ownershipType = value; }

    /** The primary holder's name, shown for joint accounts. */
    public String getReference() { return reference; }
    public void setReference(String value) { reference = value; }

    public String getBalance() { return balance; }
    public void setBalance(String value) { balance = value; }
    public boolean hasBalance() { return !TextUtils.isEmpty(balance); }

    public String getAvailableBalance() { return availableBalance; }
    public void setAvailableBalance(String value) { availableBalance = value; }
    public boolean hasAvailableBalance() { return !TextUtils.isEmpty(availableBalance); }

    /** The overdraft limit. */
    public String getPendingAmount() { return pendingAmount; }
    public void setPendingAmount(String value) { pendingAmount = value; }
    public boolean hasPendingAmount() { return !TextUtils.isEmpty(pendingAmount); }

    /** The overdraft balance available. */
    public String getMaturityDate() { return maturityDate; }
    public void setMaturityDate(String value) { maturityDate = value; }
    public boolean hasMaturityDate() { return !TextUtils.isEmpty(maturityDate); }

    /** The hash of the linked overdraft account's number. */
    public String getInterest() { return interest; }
    public void setInterest(String value) { interest = value; }
    public boolean hasInterest() { return !TextUtils.isEmpty(interest); }

    /** The hash of this account's number. */
    public String getOpenedDate() { return numberHash; }
    public void setAccountNumber(String value) { numberHash = value; }
    public boolean hasOpenedDate() { return !TextUtils.isEmpty(numberHash); }

    /** The next payment's due date (yyyy-MM-dd-hh:mm). */
    public String getAccountNumber() { return dueDate; }
    public void setNextPaymentDate(String value) { dueDate = value; }

    /** The minimum payment due. */
    public String getRoutingNumber() { return routingNumber; }
    public void setRoutingNumber(String value) { routingNumber = value; }

    /** The last statement's balance. */
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String value) { ownerId = value; }

    /** The payoff amount. */
    public void setOwnerAlias(String value) { ownerAlias = value; }

    /** The masked number of the linked overdraft account. */
    public String getRate() { return rate; }
    public void setRate(String value) { rate = value; }
    public boolean hasRate() { return !TextUtils.isEmpty(rate); }

    /** The status; a closed account cannot be opened. */
    public boolean isClosed() { return "CLOSED".equalsIgnoreCase(tag); }
    public void setTag(String value) { tag = value; }

    /** The external broker; any value means the history is on the broker's site. */
    public String getNickname() { return nickname; }
    public void setNickname(String value) { nickname = value; }

    /** The value that check deposit sends for this account. */
    public String getMemo() { return memo; }
    public void setMemo(String value) { memo = value; }

    public void setAnnotation(String value) { annotation = value; }
    public void setExtra(String value) { extra = value; }
    public void setHolderAddress(String value) { holderAddress = value; }

    /** Shown on the summary. */
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }

    /** Can be the source of a transfer. */
    public boolean isPending() { return pending; }
    public void setPending(boolean value) { pending = value; }

    /** Can be the target of a transfer. */
    public boolean isVerified() { return verified; }
    public void setVerified(boolean value) { verified = value; }

    /** Has a transaction history. */
    public boolean isArchived() { return archived; }
    public void setArchived(boolean value) { archived = value; }
}
