/*
 * Builds one P2PPayment from SAX events, either as a standalone parser or as the child that
 * P2PPaymentsParser feeds for each P2PPayment block. Start tags open nested parts: fromAccount and
 * depositAccount each get their own P2PAccountParser, while the tokens, the recurring plan and the
 * money values get fresh objects. Each end tag goes through parseField, which routes it to the
 * first open part, attaches that part to payment when the part's own end tag arrives, and
 * otherwise sets top-level fields. onStartDocument must run first, and onEndDocument puts payment
 * into SessionState.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.AccountToken;
import com.banking.model.datacontainer.p2p.EmailToken;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentStatus;
import com.banking.model.datacontainer.p2p.P2PPaymentTiming;
import com.banking.model.datacontainer.p2p.P2PPaymentType;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.P2PRecurringPlan;
import com.banking.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import java.text.ParseException;

import org.xml.sax.Attributes;

/**
 * Parser for a single P2P payment.
 */
public class P2PPaymentParser extends P2PBaseParser {
    protected P2PPayment payment;
    protected P2PAccountParser fromAccount;
    protected P2PAccountParser depositAccount;
    protected AccountToken accountToken;
    protected EmailToken emailToken;
    protected P2PPhoneToken phoneToken;
    protected P2PMoney amount;
    protected P2PRecurringPlan recurringPlan;
    protected P2PMoney paymentFee;
    /**
     * Tracks nesting of the payment amount block. It becomes 1 when the outer amount opens and
     * drops by one at each inner amount end tag, so only an amount end tag seen at depth 0 closes
     * the block.
     */
    private int amountDepth = 0;

    @Override
    public void onEndDocument() {
        SessionState.getInstance().putObject(payment);
    }

    @Override
    public void onStartDocument() {
        payment = new P2PPayment();
    }

    @Override
    public final void onEndElement(String namespaceURI, String lname, String qname) {
        String text = getText();

        AppUtils.logError("P2P DEBUG PAYMENT", lname);

        try {
            // A ParseException from a date, a NumberFormatException or any other failure is logged
            // here, and only that one field is left unset.
            this.parseField(lname, text);
        } catch (Exception e) {
            AppUtils.logError(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public final void onStartElement(String namespaceURI, String lname, String qname, Attributes attrs) {
        // Once fromAccount is open, every start tag goes to its parser before any other name is
        // checked. depositAccount's parser likewise gets the start tags nested inside it.
        if (lname.equalsIgnoreCase("fromAccount")) {
            // The child's onStartDocument creates its container. Its onEndDocument is not called
            // from here, so the account reaches only this payment.
            fromAccount = new P2PAccountParser();
            fromAccount.onStartDocument();
        } else if (fromAccount != null) {
            fromAccount.onStartElement(namespaceURI, lname, qname, attrs);
        } else if (lname.equalsIgnoreCase("depositAccount")) {
            depositAccount = new P2PAccountParser();
            depositAccount.onStartDocument();
        } else if (depositAccount != null) {
            depositAccount.onStartElement(namespaceURI, lname, qname, attrs);
        } else if (lname.equalsIgnoreCase("accountToken")) {
            accountToken = new AccountToken();
        } else if (lname.equalsIgnoreCase("emailToken")) {
            emailToken = new EmailToken();
        } else if (lname.equalsIgnoreCase("phoneToken")) {
            phoneToken = new P2PPhoneToken();
        } else if (lname.equalsIgnoreCase("recurringPlan")) {
            recurringPlan = new P2PRecurringPlan();
        } else if (lname.equalsIgnoreCase("paymentFee")) {
            paymentFee = new P2PMoney();
        } else if ((amount == null) && (paymentFee == null) && lname.equalsIgnoreCase("amount") && (amountDepth <= 0)) {
            // The amount block opens only when no amount is already open, no paymentFee is open
            // and amountDepth is not positive. An amount tag inside paymentFee therefore stays
            // with the fee.
            amount = new P2PMoney();
            amountDepth++;
        }
    }

    @Override
    public final BaseContainer getData() {
        return payment;
    }

    /**
     * Parses a single field for the P2PPayment
     *
     * @param tag   - P2P payment tag.
     * @param value - P2P payment value.
     */
    public final void parseField(String tag, String value) throws ParseException {
        // Tags that arrive before onStartDocument, while payment is null, are dropped.
        if (payment == null)
            return;

        // End tags go to the first open part in this order. While an account, token, amount, plan
        // or fee is open, its inner tags never reach the top-level setters.
        if (fromAccount != null) {
            if (tag.equalsIgnoreCase("fromAccount")) {
                P2PAccount from = (P2PAccount) fromAccount.getData();
                payment.setFromAccount(from);
                fromAccount = null;
            } else {
                // parseAccountField is called directly on the child because only start tags were
                // forwarded to it, so the child's own end-tag handler is bypassed.
                fromAccount.parseAccountField(tag, value);
            }
        } else if (depositAccount != null) {
            if (tag.equalsIgnoreCase("depositAccount")) {
                P2PAccount to = (P2PAccount) depositAccount.getData();
                payment.setDepositAccount(to);
                depositAccount = null;
            } else {
                depositAccount.parseAccountField(tag, value);
            }
        } else if (accountToken != null) {
            if (tag.equalsIgnoreCase("accountToken")) {
                payment.setAccountToken(accountToken);
                accountToken = null;
            } else {
                parseAccountToken(tag, value, accountToken);
            }
        } else if (emailToken != null) {
            if (tag.equalsIgnoreCase("emailToken")) {
                payment.setEmailToken(emailToken);
                emailToken = null;
            } else {
                parseEmailToken(tag, value, emailToken);
            }
        } else if (phoneToken != null) {
            if (tag.equalsIgnoreCase("phoneToken")) {
                payment.setPhoneToken(phoneToken);
                phoneToken = null;
            } else {
                parsePhoneToken(tag, value, phoneToken);
            }
        } else if (amount != null) {
            // Trace for <amount><amount>12.00</amount><currency>USD</currency></amount>: the outer
            // start sets depth to 1, and the inner start opens nothing. The inner end passes 12.00
            // to parseMoney and lowers depth to 0. The currency end tag also goes to parseMoney.
            // The outer end, now at depth 0, attaches the money to payment.
            if (tag.equalsIgnoreCase("amount") && (amountDepth <= 0)) {
                payment.setAmount(amount);
                amount = null;
            } else {
                parseMoney(tag, value, amount);

                // Only amount end tags change the depth; other money tags such as currency leave
                // it as it is.
                if (tag.equalsIgnoreCase("amount"))
                    amountDepth--;
            }
        } else if (recurringPlan != null) {
            if (tag.equalsIgnoreCase("recurringPlan")) {
                payment.setRecurringPlan(recurringPlan);
                recurringPlan = null;
            } else {
                parseRecurringPayment(tag, value, recurringPlan);
            }
        } else if (paymentFee != null) {
            if (tag.equalsIgnoreCase("paymentFee")) {
                payment.setPaymentFee(paymentFee);
                paymentFee = null;
            } else {
                parseMoney(tag, value, paymentFee);
            }
        } else {
            // The names below are tried only when parseEntityBase did not handle the tag.
            if (!parseEntityBase(tag, value, payment)) {
                if (tag.equalsIgnoreCase("riskMitigationRefId")) {
                    payment.setRiskMitigationRefId(value);
                } else if (tag.equalsIgnoreCase("invoiceProviderId")) {
                    payment.setInvoiceProviderId(value);
                } else if (tag.equalsIgnoreCase("messageSubject")) {
                    payment.setMessageSubject(value);
                } else if (tag.equalsIgnoreCase("messageText")) {
                    payment.setMessageText(value);
                } else if (tag.equalsIgnoreCase("recurring")) {
                    payment.setRecurring(Boolean.parseBoolean(value));
                } else if (tag.equalsIgnoreCase("sendDate")) {
                    // parseField declares ParseException for parseDate. A bad date propagates out
                    // of this method and is logged by the caller's catch, either onEndElement here
                    // or the one in P2PPaymentsParser.
                    payment.setSendDate(parseDate(value));
                } else if (tag.equalsIgnoreCase("deliveryDate")) {
                    payment.setDeliveryDate(parseDate(value));
                } else if (tag.equalsIgnoreCase("expirationDate")) {
                    payment.setExpirationDate(parseDate(value));
                } else if (tag.equalsIgnoreCase("status")) {
                    payment.setStatus(P2PPaymentStatus.parse(value));
                } else if (tag.equalsIgnoreCase("transferSpeed")) {
                    payment.setTransferSpeed(P2PTransferSpeed.parse(value));
                } else if (tag.equalsIgnoreCase("paymentType")) {
                    payment.setPaymentType(P2PPaymentType.parse(value));
                } else if (tag.equalsIgnoreCase("cancelable")) {
                    payment.setCancelable(Boolean.parseBoolean(value));
                } else if (tag.equalsIgnoreCase("senderName")) {
                    payment.setSenderName(value);
                } else if (tag.equalsIgnoreCase("sentToEmailToken")) {
                    payment.setSenderEmailToken(value);
                } else if (tag.equalsIgnoreCase("sentToPhoneToken")) {
                    payment.setSenderPhoneToken(value);
                } else if (tag.equalsIgnoreCase("sentToAccountToken")) {
                    payment.setSenderAccountToken(value);
                } else if (tag.equalsIgnoreCase("secondFactorToken")) {
                    payment.setSecondFactorToken(value);
                } else if (tag.equalsIgnoreCase("sentToContact")) {
                    payment.setSenderSecondFactorToken(value);
                } else if (tag.equalsIgnoreCase("stoppable")) {
                    payment.setStoppable(Boolean.parseBoolean(value));
                } else if (tag.equalsIgnoreCase("editable")) {
                    payment.setExpedited(Boolean.parseBoolean(value));
                } else if (tag.equalsIgnoreCase("transactionType")) {
                    payment.setTiming(P2PPaymentTiming.parse(value));
                } else if (tag.equalsIgnoreCase("requestId")) {
                    payment.setMemo(value);
                } else {
                    // An unmatched top-level tag is logged with its value, and parsing continues.
                    logUnknownField("P2PPaymentParser.parseP2PPayment", tag, value);
                }
            }
        }
    }
}
