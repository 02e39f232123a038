/*
 * Checks how P2PContactFragmentController validates a contact entry and picks its token type. The
 * helper sets the token through applyTokenType and then fills in the names. validateEntry then
 * gives a result whose status names the first rule that fails. The asserts show the order: first
 * name, last name, token present, token well formed. The second test covers typing: a number-like
 * token becomes a phone and anything else, including an empty token, becomes an email.
 */
package com.banking.controller;

import static org.junit.Assert.assertEquals;

import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.P2PContactValidationError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a contact entry must meet before it is saved or paid. */
@RunWith(RobolectricTestRunner.class)
public class P2PContactValidationTest {

    private static P2PContactValidationError check(String first, String last, String token) {
        // The token goes in before the names, since applyTokenType sets both the value and its
        // type on the entry it returns.
        P2PContactEntry entry = P2PContactFragmentController.applyTokenType(new P2PContactEntry(), token);
        entry.setFirstName(first);
        entry.setLastName(last);
        return P2PContactFragmentController.validateEntry(entry).status;
    }

    @Test
    public void namesATokenAndAWellFormedPhoneOrEmailAreRequired() {
        // A null entry is refused with the same status as a missing first name.
        assertEquals(P2PContactValidationError.FIRST_NAME, P2PContactFragmentController.validateEntry(null).status);
        assertEquals(P2PContactValidationError.FIRST_NAME, check("", "Lee", "4155550101"));
        assertEquals(P2PContactValidationError.LAST_NAME, check("Ann", "", "4155550101"));
        assertEquals(P2PContactValidationError.TOKEN_REQUIRED, check("Ann", "Lee", ""));
        // A seven-digit number fails the phone format, while the ten-digit (415) form below
        // passes.
        assertEquals(P2PContactValidationError.INVALID_TOKEN, check("Ann", "Lee", "555-0101"));
        assertEquals(P2PContactValidationError.INVALID_TOKEN, check("Ann", "Lee", "ann.lee@"));
        assertEquals(P2PContactValidationError.VALID, check("Ann", "Lee", "(415) 555-0101"));
        assertEquals(P2PContactValidationError.VALID, check("Ann", "Lee", "ann.lee@example.com"));
    }

    @Test
    public void aTypedTokenIsAPhoneWhenItLooksLikeANumberAndAnEmailOtherwise() {
        assertEquals(TokenType.PHONE_TOKEN, P2PContactFragmentController.applyTokenType(new P2PContactEntry(), "415-555-0101").getType());
        assertEquals(TokenType.EMAIL_TOKEN, P2PContactFragmentController.applyTokenType(new P2PContactEntry(), "ann@example.com").getType());
        // An empty token is typed as email, because it does not look like a number.
        assertEquals(TokenType.EMAIL_TOKEN, P2PContactFragmentController.applyTokenType(new P2PContactEntry(), "").getType());
    }
}
