/*
 * Checks that AccountParser.parse2 turns a small accounts reply into the session's ItemGroups,
 * with deposits sorted ahead of loans and each XML element read through an Account getter whose
 * name differs from the element. The XML is built from account() pieces and parsed from a string.
 * The test then reads the result back from the SessionState singleton under ItemGroups' class
 * name.
 */
package com.banking.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountKind;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

/** The accounts reply as the summary gets it: each value under its reader's name, grouped by kind. */
@RunWith(RobolectricTestRunner.class)
public class AccountParserTest {

    /**
     * Builds one account element from id, category, accountType and a summary flag of true. The
     * extra markup is appended verbatim before the closing tag, so an empty extra gives an account
     * with only those four children.
     */
    private static String account(String id, String category, String type, String extra) {
        return "<account><id>" + id + "</id><category>" + category + "</category><accountType>" + type
                + "</accountType><summary>true</summary>" + extra + "</account>";
    }

    @Test
    public void accountsAreReadUnderTheirReadersNamesAndGroupedByKind() throws Exception {
        // Gives AppUtils the Robolectric application before any app code runs in the test.
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        String xml = "<accounts>"
                + account("L1", "LOAN", "CREDIT_CARD_LOAN", "<fiAccountType><description>Card</description></fiAccountType>"
                        + "<description>Visa</description><nextPaymentDate>2030-01-15-12:00</nextPaymentDate>"
                        + "<nextPaymentAmount><amount>35.00</amount></nextPaymentAmount>"
                        + "<lastStatementBalance><amount>540.10</amount></lastStatementBalance>")
                + account("D1", "DEPOSIT", "CHECKING", "<currentBalance><amount>10.00</amount></currentBalance>"
                        + "<accountNumber><hostValue>4451</hostValue></accountNumber><accountStatus>CLOSED</accountStatus>")
                + account("L2", "TIERED_LOAN", "AUTO", "")
                + account("D2", "DEPOSIT", "SAVINGS", "<availableBalance><amount>5.00</amount></availableBalance>")
                + "</accounts>";
        // parse2 returns nothing the test uses; its result is left in SessionState and fetched
        // below.
        new AccountParser().parse2(new InputSource(new StringReader(xml)));

        // getSortedItems supplies the grouped order that the rest of the test indexes into.
        List accounts = ((ItemGroups) SessionState.getInstance().getObject(ItemGroups.class.getName())).getSortedItems();
        // Deposits before loans, the server's order kept within each kind.
        String order = "";
        for (Object a : accounts) {
            order += ((Account) a).getDescriptorValue() + " ";
        }
        // L1 comes first in the reply but ends up third, so the grouping moves the two deposits
        // ahead of it. L2 is TIERED_LOAN yet still sorts with the loans.
        assertEquals("D1 D2 L1 L2 ", order);

        // After the sort, index 2 is L1, the only account with payment fields.
        Account card = (Account) accounts.get(2);
        // The account's description is read as getBranch, nextPaymentDate as getAccountNumber,
        // nextPaymentAmount as getRoutingNumber and lastStatementBalance as getOwnerId.
        assertEquals("Visa", card.getBranch());
        assertEquals("2030-01-15-12:00", card.getAccountNumber());
        assertEquals("35.00", card.getRoutingNumber());
        assertEquals("540.10", card.getOwnerId());
        assertEquals(AccountType.CREDIT_CARD_LOAN, card.getAccountType());
        // L2 is at index 3. Its TIERED_LOAN category gives kind LOAN, and its type AUTO falls back
        // to AccountType.OTHER.
        assertEquals(AccountKind.LOAN, ((Account) accounts.get(3)).getAccountKind());
        assertEquals(AccountType.OTHER, ((Account) accounts.get(3)).getAccountType());

        Account checking = (Account) accounts.get(0);
        // The hostValue of accountNumber is not kept as given; getOpenedDate holds its SHA-256
        // hex.
        assertEquals(SecureVault.sha256Hex("4451"), checking.getOpenedDate());
        // accountStatus CLOSED sets isClosed. D1 carries only a currentBalance, so it has no
        // available balance, while D2 at index 1 carries one.
        assertTrue(checking.isClosed());
        assertFalse(checking.hasAvailableBalance());
        assertTrue(((Account) accounts.get(1)).hasAvailableBalance());
    }
}
