/*
 * Ranks contact validation outcomes by a fixed priority and sorts them into groups. outranks
 * compares two outcomes by that priority and treats null as outranked by anything. The static
 * helpers report whether an outcome is an input error, a duplicate phone, a duplicate email or any
 * name-related duplicate.
 */
package com.banking.p2p;

public enum P2PContactValidationError {
    VALID(0),
    FIRST_NAME(1),
    LAST_NAME(1),
    TOKEN_REQUIRED(1),
    INVALID_TOKEN(1),
    DUPLICATE_NAME(2),
    DUPLICATE_EMAIL(4),
    DUPLICATE_PHONE(4),
    DUPLICATE_ACCOUNT(4),
    DUPLICATE_NAME_AND_ACCOUNT(3),
    DUPLICATE_NAME_AND_EMAIL(3),
    DUPLICATE_NAME_AND_PHONE(3),
    CONFLICTING_CONTACT_ID(99);

    /**
     * Several constants share a value, for example FIRST_NAME and INVALID_TOKEN are both 1, so
     * neither of them outranks the other.
     */
    private int priority;

    P2PContactValidationError(int priority) {
        this.priority = priority;
    }

    /**
     * The larger value must be strictly greater to win: CONFLICTING_CONTACT_ID (99) outranks
     * DUPLICATE_EMAIL (4), but DUPLICATE_EMAIL does not outrank DUPLICATE_PHONE (4).
     */
    public final boolean outranks(P2PContactValidationError other) {
        boolean outranks;
        if (null == other || priority > other.priority) {
            outranks = true;
        }
        else {
            outranks = false;
        }
        return outranks;
    }

    public static boolean isInputError(P2PContactValidationError inputError) {
        boolean result;
        result = FIRST_NAME == inputError || LAST_NAME == inputError || TOKEN_REQUIRED == inputError
                || INVALID_TOKEN == inputError;
        return result;
    }

    public static boolean isDuplicatePhone(P2PContactValidationError error) {
        boolean result;
        if (DUPLICATE_PHONE == error) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public static boolean isDuplicateEmail(P2PContactValidationError error) {
        boolean result;
        if (DUPLICATE_EMAIL == error) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * True for DUPLICATE_NAME and the three combined name variants; DUPLICATE_EMAIL or
     * DUPLICATE_PHONE on their own give false.
     */
    public static boolean isDuplicateName(P2PContactValidationError error) {
        boolean nameError;
        nameError = DUPLICATE_NAME == error || DUPLICATE_NAME_AND_PHONE == error || DUPLICATE_NAME_AND_EMAIL == error
                || DUPLICATE_NAME_AND_ACCOUNT == error;
        return nameError;
    }

}
