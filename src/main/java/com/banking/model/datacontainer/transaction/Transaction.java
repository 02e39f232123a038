/*
 * Models one transaction as text fields plus a parsed date, a type code held in a Descriptor,
 * partner details held in a NamedText, and a link to a CustomerProfile. Setting the date, directly
 * or through setDateText, parses yyyy-MM-dd text into a Date, and a parse failure surfaces as
 * SAXException. Transactions sort first by whether their status is in progress, then by parsed
 * date, then by payee display name ignoring case. A status, a parsed date and a non-null display
 * name must therefore all be present before instances are compared.
 */
package com.banking.model.datacontainer.transaction;

import com.banking.model.datacontainer.account.Descriptor;
import com.banking.model.datacontainer.account.NamedText;
import com.banking.model.datacontainer.AccountItem.CustomerProfile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

public final class Transaction implements Comparable {
    private String date;                             // raw date text in yyyy-MM-dd form
    private String description;
    private String amount;
    private String currency;
    private String category;
    private String status;                           // e.g. PENDING, IN_PROCESS
    private String reference;

    private String originatorName;
    private String beneficiaryName;
    private String accountNumber;
    private String note;

    private CustomerProfile statement;
    /**
     * Set by a successful setDate or setDateText (local midnight). compareTo reads it without a null
     * check.
     */
    private Date parsedDate;
    /**
     * Both helpers are created with the transaction, and the type-code and partner accessors only
     * forward to them.
     */
    private Descriptor descriptor = new Descriptor();
    private NamedText partner = new NamedText();

    public void setOriginatorName(String originatorName) {
        this.originatorName = originatorName;
    }

    public String getOriginatorName() {
        return originatorName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setStatement(CustomerProfile statement) {
        this.statement = statement;
    }

    public CustomerProfile getStatement() {
        return statement;
    }

    public String getTypeCode() {
        return descriptor.getValue();
    }

    public void setTypeCode(String typeCode) {
        descriptor.setValue(typeCode);
    }

    public String getPartnerText() {
        return partner.getText();
    }

    public void setPartnerText(String text) {
        partner.setText(text);
    }

    public void setPartnerName(String name) {
        partner.setName(name);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Stores the raw date text and parses it as yyyy-MM-dd; text that does not
     * parse throws SAXException.
     */
    public void setDate(String date) throws SAXException {
        // The raw text is stored before parsing. After a failure, getDate returns the rejected
        // text while parsedDate keeps its earlier value, or null if nothing has parsed yet.
        this.date = date;
        // A fresh formatter per call means no formatter state is shared between calls. It is
        // lenient by default, so out-of-range month or day numbers roll into later months instead
        // of failing. Text after a valid date prefix is ignored.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed;
        try {
            parsed = format.parse(this.date);
        } catch (ParseException e) {
            // The SAXException carries neither a message nor a cause, so the rejected text does
            // not travel with it.
            throw new SAXException();
        }
        parsedDate = parsed;
    }

    public String getDate() {
        return date;
    }

    /**
     * Example: a PENDING transaction compared with one whose status is neither PENDING nor
     * IN_PROCESS returns -1, whatever their dates. Two such transactions on the same day fall
     * through to display names, where "alpha" and "Alpha" tie at 0.
     */
    @Override
    public int compareTo(Object o) {
        Transaction other = (Transaction) o;
        int result = compareProgress(other);
        if (result == 0) {
            result = this.parsedDate.compareTo(other.parsedDate);
            if (result == 0) {
                result = this.getDisplayName().compareToIgnoreCase(other.getDisplayName());
            }
        }
        return result;
    }

    // In-progress transactions sort before the others.
    public int compareProgress(Transaction other) {
        if (this.isInProgress() != other.isInProgress()) {
            if (this.isInProgress() && !other.isInProgress()) {
                return -1;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Reads status without a null check, so a transaction with no status throws
     * NullPointerException when compared. Matching ignores case, so "pending" counts as in
     * progress.
     */
    private boolean isInProgress() {
        return status.equalsIgnoreCase("PENDING") || status.equalsIgnoreCase("IN_PROCESS");
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The payee's nickname unless that is null or blank, then the payee's name, which may be null.
     */
    public String getDisplayName() {
        return nickname != null && nickname.trim().length() > 0 ? nickname : legalName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    private String beneficiaryAccount;
    private String dateText;
    private String legalName;
    private String nickname;
    private String memo;

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    /**
     * dateText is assigned before delegating, so it keeps the text even when setDate throws. On
     * success, date and dateText hold the same string.
     */
    public void setDateText(String dateText) throws SAXException {
        this.dateText = dateText;
        setDate(dateText);
    }

    public String getDateText() {
        return dateText;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    /**
     * Returns the legal name even when a nickname is set; getDisplayName is the accessor that
     * prefers the nickname.
     */
    public String getPayeeName() {
        return legalName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }
}
