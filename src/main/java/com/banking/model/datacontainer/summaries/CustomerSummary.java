package com.banking.model.datacontainer.summaries;

import com.banking.model.datacontainer.BaseContainer;

/**
 * One transaction of an account's history, filled by AccountTransactionHandler. The natural order
 * puts pending transactions first, then the newest.
 */
public class CustomerSummary extends BaseContainer implements Comparable<CustomerSummary> {

    private String code, category, amount, status, kind, reference, detailsValue, name, note, tag;
    private String descriptorValue;
    private boolean active, locked, checkImage;

    public void setCode(String value) { code = value; }
    public void setCategory(String value) { category = value; }
    public void setStatus(String value) { status = value; }
    public void setTag(String value) { tag = value; }
    public void setDescriptorValue(String value) { descriptorValue = value; }

    /** The transaction date (ISO 8601 with offset). */
    public String getAmount() { return amount; }
    public void setAmount(String value) { amount = value; }

    /** The memo. */
    public String getKind() { return kind; }
    public void setKind(String value) { kind = value; }

    /** The description. */
    public String getReference() { return reference; }
    public void setReference(String value) { reference = value; }

    /** The amount, without sign. */
    public String getDetailsValue() { return detailsValue; }
    public void setDetailsValue(String value) { detailsValue = value; }

    /** The running balance. */
    public String getName() { return name; }
    public void setName(String value) { name = value; }

    /** The check number. */
    public String getNote() { return note; }
    public void setNote(String value) { note = value; }

    /** Pending. */
    public boolean isActive() { return active; }
    public void setActive(boolean value) { active = value; }

    /** A credit. */
    public boolean isLocked() { return locked; }
    public void setLocked(boolean value) { locked = value; }

    /** The tablet history's names for the pending flag, the description and the memo. */
    public boolean isPending() { return active; }
    public String getDescription() { return reference; }
    public String getMemo() { return kind; }

    /** Marked by CheckList: a check whose image can be shown. */
    public boolean hasCheckImage() { return checkImage; }
    public void markCheckImage() { checkImage = true; }

    @Override
    public int compareTo(CustomerSummary other) {
        if (active != other.active) {
            return active ? -1 : 1;
        }
        return String.valueOf(other.amount).compareTo(String.valueOf(amount));
    }
}
