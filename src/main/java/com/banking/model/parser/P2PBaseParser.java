/*
 * Shared base for the P2P response parsers: it tracks one open service error and provides static
 * helpers that copy a closing tag's text into a given model object. Subclasses call beginError
 * from their start-element handler and parseErrorField first in their end-element handler, so
 * error elements are consumed before any field mapping. The helpers are layered. parseEntityBase
 * handles id, revision, deleted and providerId; parseTokenBase and parseVerifiable add their own
 * fields on top of it; and the type-specific helpers try these first before mapping their own
 * tags. Most helpers skip a null target and log unrecognised tags through logUnknownField.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.AccountType;
import com.banking.model.datacontainer.p2p.Address;
import com.banking.model.datacontainer.p2p.CommonObject;
import com.banking.model.datacontainer.p2p.Currency2;
import com.banking.model.datacontainer.p2p.EmailAddress;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.EmailType;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PPagination;
import com.banking.model.datacontainer.p2p.P2PPhoneNumber;
import com.banking.model.datacontainer.p2p.P2PPhoneNumberType;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.P2PRecurringFrequency;
import com.banking.model.datacontainer.p2p.P2PRecurringPlan;
import com.banking.model.datacontainer.p2p.P2PServiceError;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.P2PTokenStatus;
import com.banking.model.datacontainer.p2p.P2PUserAction;
import com.banking.model.datacontainer.p2p.ServiceErrorAware;
import com.banking.model.datacontainer.p2p.VerifiableObj;
import com.banking.utils.AppUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class P2PBaseParser extends XmlResponseHandler {
    /**
     * The error being parsed; beginError sets it and the closing Error tag clears it, so a
     * non-null value means the parser is inside an Error element.
     */
    protected P2PServiceError error;

    /**
     * Starts a new error object if the tag is an "Error" tag.
     * 
     * @param tag
     *            The tag name.
     * @return Whether an error object is currently being parsed.
     */
    protected final boolean beginError(final String tag) {
        if (tag.equalsIgnoreCase("Error")) {
            error = new P2PServiceError();
        }
        return error != null;
    }

    /**
     * Returns true for every tag while an error is open, including the closing Error tag, so
     * callers skip their own mapping; unknown tags inside an error are dropped. For
     * <Error><ErrorCode>E1</ErrorCode></Error>, ErrorCode sets E1, and the closing tag attaches
     * the error to the given object and clears it. Later tags then return false. The given object
     * must be non-null when the Error tag closes.
     */
    protected final boolean parseErrorField(final String tag,
            final String data, ServiceErrorAware serviceErrorAwareObj) {
        boolean isError = true;
        if (error == null) {
            isError = false;
        } else {
            if (tag.equalsIgnoreCase("Error")) {
                serviceErrorAwareObj.setServiceError(error);
                error = null;
            } else if (tag.equalsIgnoreCase("ErrorCode")) {
                error.setErrorCode(data);
            } else if (tag.equalsIgnoreCase("ErrorMessage")) {
                error.setErrorMessage(data);
            }
        }
        return isError;
    }

    protected static void parseMoney(final String tag,
            final String data, final P2PMoney money) {
        if (money != null) {
            if (tag.equalsIgnoreCase("currencyCode")) {
                money.setCurrencyCode(Currency2.fromString(data));
            } else if (tag.equalsIgnoreCase("amount")) {
                // Amount text goes straight into BigDecimal, so "12.50" keeps scale 2, and empty
                // or non-numeric text throws NumberFormatException to the caller.
                money.setAmount(new BigDecimal(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PMoney", tag, data);
            }
        }
    }

    protected static void parseAddress(final String tag,
            final String data, final Address address) {
        if (address != null) {
            if (tag.equalsIgnoreCase("address1")) {
                address.setAddress1(data);
            } else if (tag.equalsIgnoreCase("address2")) {
                address.setAddress2(data);
            } else if (tag.equalsIgnoreCase("address3")) {
                address.setAddress3(data);
            } else if (tag.equalsIgnoreCase("city")) {
                address.setCity(data);
            } else if (tag.equalsIgnoreCase("state")) {
                address.setState(data);
            } else if (tag.equalsIgnoreCase("country")) {
                address.setCountry(data);
            } else if (tag.equalsIgnoreCase("postalCode")) {
                address.setPostalCode(data);
            } else {
                logUnknownField("P2PBaseParser.parseP2PAddress", tag, data);
            }
        }
    }

    protected static void parseEmailAddress(final String tag,
            final String data, final EmailAddress emailAddress) {
        // Verifiable fields (the entity fields plus verified) are tried first; only tags they do
        // not claim are mapped here.
        if (emailAddress != null && !parseVerifiable(tag, data, emailAddress)) {
            if (tag.equalsIgnoreCase("email")) {
                emailAddress.setEmail(data);
            } else if (tag.equalsIgnoreCase("type")) {
                emailAddress.setType(EmailType.fromString(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PEmailAddress", tag, data);
            }
        }
    }

    protected static void parsePhoneNumber(final String tag,
            final String data, final P2PPhoneNumber phoneNumber) {
        // Same layering as email addresses: the entity and verified fields come first, then number
        // and type.
        if (phoneNumber != null && !parseVerifiable(tag, data, phoneNumber)) {
            if (tag.equalsIgnoreCase("number")) {
                phoneNumber.setNumber(data);
            } else if (tag.equalsIgnoreCase("type")) {
                phoneNumber.setType(P2PPhoneNumberType.parse(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PPhoneNumber", tag, data);
            }
        }
    }

    protected static void parseUserActionCounts(final String tag,
            final String data, final P2PUserAction userAction) {
        // Each count goes through Integer.parseInt, which throws NumberFormatException on empty
        // text, non-digits or values outside int range.
        if (userAction != null && !parseEntityBase(tag, data, userAction)) {
            if (tag.equalsIgnoreCase("incomingPaymentCount")) {
                userAction.setIncomingPaymentCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("onHoldTxnCount")) {
                userAction.setOnHoldTxnCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("incomingGiftCardCount")) {
                userAction.setIncomingGiftCardCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("inboundRtpCount")) {
                userAction.setInboundRtpCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("inboundInvoiceCount")) {
                userAction.setInboundInvoiceCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("onHoldRecurringTxnCount")) {
                userAction.setOnHoldRecurringTxnCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("unverifiedEmailCount")) {
                userAction.setUnverifiedEmailCount(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("unverifiedPhoneCount")) {
                userAction.setUnverifiedPhoneCount(Integer.parseInt(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PUserAction", tag, data);
            }
        }
    }

    protected static void parseAccountToken(final String tag,
            final String data, final AccountToken accountToken) {
        // Token fields (the entity fields plus status, default and contactId) are claimed first,
        // so a status tag always sets the token status.
        if (accountToken != null && !parseTokenBase(tag, data, accountToken)) {
            if (tag.equalsIgnoreCase("accountNumber")) {
                accountToken.setAccountNumber(data);
            } else if (tag.equalsIgnoreCase("accountType")) {
                accountToken.setAccountType(AccountType.fromString(data));
            } else if (tag.equalsIgnoreCase("cfiid")) {
                accountToken.setCfiid(data);
            } else if (tag.equalsIgnoreCase("routingNumber")) {
                accountToken.setRoutingNumber(data);
            } else {
                logUnknownField("P2PBaseParser.parseP2PAccountToken", tag, data);
            }
        }
    }

    protected static void parseEmailToken(final String tag,
            final String data, final EmailToken emailToken) {
        // Email tokens share the token-base fields, then add email and type.
        if (emailToken != null && !parseTokenBase(tag, data, emailToken)) {
            if (tag.equalsIgnoreCase("email")) {
                emailToken.setEmail(data);
            } else if (tag.equalsIgnoreCase("type")) {
                emailToken.setType(EmailType.fromString(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PEmailToken", tag, data);
            }
        }
    }

    protected static void parsePhoneToken(final String tag,
            final String data, final P2PPhoneToken phoneToken) {
        // Phone tokens read phoneNumber, not number as plain phone numbers do, after the
        // token-base fields.
        if (phoneToken != null && !parseTokenBase(tag, data, phoneToken)) {
            if (tag.equalsIgnoreCase("phoneNumber")) {
                phoneToken.setPhoneNumber(data);
            } else if (tag.equalsIgnoreCase("type")) {
                phoneToken.setType(P2PPhoneNumberType.parse(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PPhoneToken", tag, data);
            }
        }
    }

    protected static void parsePagination(final String tag,
            final String data, final P2PPagination pagination) {
        if (pagination != null) {
            if (tag.equalsIgnoreCase("limit")) {
                // limit and offset are parsed as ints, while totalCount is parsed as a long, so
                // totals beyond int range still fit.
                pagination.setLimit(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("offset")) {
                pagination.setOffset(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("totalCount")) {
                pagination.setTotalCount(Long.parseLong(data));
            } else {
                logUnknownField("P2PBaseParser.parseP2PPagination", tag, data);
            }
        }
    }


    /**
     * Parses one field of a recurring payment plan. Dates are expected in
     * MM-dd-yyyy form; unknown fields are ignored.
     */
    protected static void parseRecurringPayment(final String tag,
            final String data, final P2PRecurringPlan recurringPaymentPlan) throws ParseException {
        if (recurringPaymentPlan != null) {
            
            if (tag.equalsIgnoreCase("name")) {
            	recurringPaymentPlan.setName(data);
            } else if (tag.equalsIgnoreCase("frequency")) {
            	// Frequency goes through P2PRecurringFrequency.parse, and isIndefinite is false
            	// for anything but "true"; status stays as text.
            	recurringPaymentPlan.setFrequency(P2PRecurringFrequency.parse(data));
            } else if (tag.equalsIgnoreCase("isIndefinite")) {
            	recurringPaymentPlan.setIndefinite(Boolean.parseBoolean(data));
            } else if (tag.equalsIgnoreCase("nextPaymentDate")) {
            	// parseDate throws ParseException for text that does not match the pattern, and
            	// this method passes it to its caller rather than logging it.
            	recurringPaymentPlan.setNextPaymentDate(parseDate(data));
            } else if (tag.equalsIgnoreCase("status")) {
            	recurringPaymentPlan.setStatus(data);
            } else if (tag.equalsIgnoreCase("startDate")) {
            	recurringPaymentPlan.setStartDate(parseDate(data));
            } else if (tag.equalsIgnoreCase("endDate")) {
            	recurringPaymentPlan.setEndDate(parseDate(data));
            } else if (tag.equalsIgnoreCase("numberOfPayments")) {
            	// Non-numeric or empty text throws NumberFormatException, which is unchecked and
            	// so not covered by the declared ParseException.
            	recurringPaymentPlan.setNumberOfPayments(Integer.parseInt(data));
            } else if (tag.equalsIgnoreCase("netPaymentAmount")) {
            	// The net payment amount is kept as text, not converted to a number like the money
            	// amounts.
            	recurringPaymentPlan.setNetPaymentAmount(data);
            } 
                
        }
    }

    /**
     * Returns true when the tag was claimed, either as an entity field or as one of status,
     * default and contactId, telling the caller not to map it again.
     */
    private static boolean parseTokenBase(final String tag, final String data,
            P2PToken token) {
        boolean isTokenBase = true;
        if (!parseEntityBase(tag, data, token)) {
            if (tag.equalsIgnoreCase("status")) {
                token.setStatus(P2PTokenStatus.parse(data));
            } else if (tag.equalsIgnoreCase("default")) {
                token.setDefaultToken(Boolean.parseBoolean(data));
            } else if (tag.equalsIgnoreCase("contactId")) {
                token.setContactId(data);
            } else {
                isTokenBase = false;
            }
        }
        return isTokenBase;
    }

    /**
     * Returns true when the tag was an entity field or verified.
     */
    private static boolean parseVerifiable(final String tag,
            final String data, final VerifiableObj verifiableObj) {
        boolean isVerifiable = true;
        if (!parseEntityBase(tag, data, verifiableObj)) {
            if (tag.equalsIgnoreCase("verified")) {
                verifiableObj.setVerified(Boolean.parseBoolean(data));
            } else {
                isVerifiable = false;
            }
        }
        return isVerifiable;
    }

    /**
     * Returns whether the tag was one of the four fields shared by every model object. The object
     * must be non-null, because unlike the type-specific helpers this method does not check it.
     */
    protected static boolean parseEntityBase(final String tag,
            final String data, final CommonObject entityBase) {
        boolean isEntityBase = true;
        if (tag.equalsIgnoreCase("id")) {
            entityBase.setId(data);
        } else if (tag.equalsIgnoreCase("revision")) {
            entityBase.setRevision(data);
        } else if (tag.equalsIgnoreCase("deleted")) {
            // deleted is true only for the text "true", ignoring case; anything else, including
            // empty text, gives false.
            entityBase.setDeleted(Boolean.parseBoolean(data));
        } else if (tag.equalsIgnoreCase("providerId")) {
            entityBase.setProviderId(data);
        } else {
            isEntityBase = false;
        }
        return isEntityBase;
    }

    /**
     * A new SimpleDateFormat is built on each call because instances are not safe to share across
     * threads. It is lenient by default, so an out-of-range day or month rolls into the following
     * period instead of failing. Text that does not start with the pattern throws ParseException.
     */
    protected static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
                .parse(date);
    }

    protected static void logUnknownField(final String object,
            final String tag, final String data) {
        // For object "X", tag "foo" and data "1", the log label is "X MISSING =======" and the
        // message is "foo = 1".
        AppUtils.logError(object + " MISSING =======", tag + " = " + data);
    }
}
