/*
 * Collects P2P accounts from a list response into an AccountsDataContainer. The body of each
 * P2PAccount element is handed to a nested P2PAccountParser, and the account it yields is added
 * when that element closes. Error elements go through the base-class error handling and are
 * attached to the list. The list is created in onStartDocument and stored in SessionState in
 * onEndDocument.
 */
package com.banking.model.parser;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.p2p.AccountsDataContainer;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

public final class P2PAccountListParser extends P2PBaseParser {

    protected AccountsDataContainer accountList;
    protected P2PAccountParser accountParser;

    @Override
    public final void onStartElement(String uri, String tag, String qName,
            Attributes attributes) {
        // While an Error element is open, every opening tag is skipped, so nothing inside it
        // reaches the account parser.
        if (!beginError(tag)) {
            if (tag.equalsIgnoreCase("P2PAccount")) {
                accountParser = new P2PAccountParser();
                accountParser.onStartDocument();
            } else if (accountParser != null) {
                accountParser.onStartElement(uri, tag, qName, attributes);
            }
        }
    }

    @Override
    public final void onEndElement(String uri, String tag, String qName) {
        String data = getText();
        // Error handling runs first. Outside an account, only lastUpdatedDate is kept. Any
        // exception is logged, so one bad field does not stop the rest of the document.
        if (!parseErrorField(tag, data, accountList)) {
            try {
                if (accountParser != null) {
                    if (tag.equalsIgnoreCase("P2PAccount")) {
                        final P2PAccount account = (P2PAccount) accountParser
                                .getData();
                        accountList.addAccount(account);
                        accountParser = null;
                    } else {
                        accountParser.parseAccountField(tag, data);
                    }
                } else {
                    if (tag.equalsIgnoreCase("lastUpdatedDate")) {
                        accountList.setLastUpdatedDate(data);
                    }
                }
            } catch (final Exception e) {
                AppUtils.logError(getClass().getName(), e.getMessage());
            }
        }
    }

    @Override
    public final void onStartDocument() {
        accountList = new AccountsDataContainer();
    }

    @Override
    public final void onEndDocument() {
        SessionState.getInstance().putObject(accountList);
    }

    @Override
    public final BaseContainer getData() {
        return accountList;
    }
}
