/*
 * Fills one P2PAccount from closing tags, with two nested money blocks, maxTransactableAmt and
 * availableBalance, each built as a P2PMoney holder. An opening money tag creates its holder.
 * While that holder is set, closing tags go to parseMoney until the block's own closing tag
 * attaches the holder to the account. The parser runs standalone through onStartDocument,
 * onEndElement and onEndDocument, or is driven by P2PAccountListParser, which calls
 * parseAccountField directly with its own text.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.BasicAccountType;
import com.banking.model.datacontainer.p2p.ItemStatus;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

public final class P2PAccountParser extends P2PBaseParser {
    /**
     * Created by onStartDocument; until then, parseAccountField ignores every tag.
     */
    protected P2PAccount account;
    protected P2PMoney maxTransactableAmount;
    protected P2PMoney availableBalance;

    @Override
    public final void onStartElement(String uri, String tag, String qName,
            Attributes attributes) {
        if (tag.equalsIgnoreCase("maxTransactableAmt")) {
            maxTransactableAmount = new P2PMoney();
        } else if (tag.equalsIgnoreCase("availableBalance")) {
            availableBalance = new P2PMoney();
        }
    }

    @Override
    public final void onEndElement(String uri, String tag, String qName) {
        String data = getText();
        try {
            // A malformed amount makes BigDecimal throw NumberFormatException. The exception is
            // logged and parsing continues, and the money holder stays open, so its later fields
            // still go to it.
            parseAccountField(tag, data);
        } catch (final Exception e) {
            AppUtils.logError(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public final void onStartDocument() {
        account = new P2PAccount();
    }

    @Override
    public final void onEndDocument() {
        SessionState.getInstance().putObject(account);
    }

    public final void parseAccountField(String tag, String data) {
        if (account != null) {
            // Each holder captures every closing tag until its own closing tag, so currencyCode
            // and amount inside it never reach the account fields.
            if (maxTransactableAmount != null) {
                if (tag.equalsIgnoreCase("maxTransactableAmt")) {
                    account.setMaxTransactableAmt(maxTransactableAmount);
                    maxTransactableAmount = null;
                } else {
                    parseMoney(tag, data, maxTransactableAmount);
                }
            } else if (availableBalance != null) {
                if (tag.equalsIgnoreCase("availableBalance")) {
                    account.setAvailableBalance(availableBalance);
                    availableBalance = null;
                } else {
                    parseMoney(tag, data, availableBalance);
                }
            } else if (!parseEntityBase(tag, data, account)) {
                if (tag.equalsIgnoreCase("name")) {
                    account.setName(data);
                } else if (tag.equalsIgnoreCase("nickname")) {
                    account.setNickname(data);
                } else if (tag.equalsIgnoreCase("status")) {
                    account.setStatus(ItemStatus.fromString(data));
                } else if (tag.equalsIgnoreCase("default")) {
                    // Boolean.parseBoolean yields true only for "true" in any case; empty or
                    // missing text gives false.
                    account.setDefaultAccount(Boolean.parseBoolean(data));
                } else if (tag.equalsIgnoreCase("autoDeposit")) {
                    account.setAutoDeposit(Boolean.valueOf(Boolean.parseBoolean(data)));
                } else if (tag.equalsIgnoreCase("accountNumber")) {
                    account.setAccountNumber(data);
                } else if (tag.equalsIgnoreCase("routingNumber")) {
                    account.setRoutingNumber(data);
                } else if (tag.equalsIgnoreCase("accountType")) {
                    account.setAccountType(BasicAccountType.fromString(data));
                } else if (tag.equalsIgnoreCase("displayAccountNumber")) {
                    account.setAccountToken(data);
                } else if (tag.equalsIgnoreCase("displayPrimaryMemberNumber")) {
                    account.setInstitutionId(data);
                } else if (tag.equalsIgnoreCase("transferSpeedOption")) {
                    // Each transferSpeedOption element adds another speed, so repeated tags
                    // accumulate.
                    account.addTransferSpeed(P2PTransferSpeed.parse(data));
                } else {
                    logUnknownField("P2PAccountParser.parseP2PAccount", tag, data);
                }
            }
        }

    }

    @Override
    public final BaseContainer getData() {
        return account;
    }

}
