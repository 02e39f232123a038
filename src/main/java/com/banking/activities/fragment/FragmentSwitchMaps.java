/*
 * Builds two lookup tables that turn AccountState and P2PDataStatus values into small case
 * numbers, indexed by each constant's ordinal. A switch over one of these enums reads
 * TABLE[value.ordinal()] and branches on the result, so the numbers here must stay in step with
 * the cases that use them. Entries left at zero match no numbered case.
 */
package com.banking.activities.fragment;

import com.banking.p2p.P2PDataStatus;

/**
 * Ordinal lookup tables for the enum-based switch statements over
 * AccountState and P2PDataStatus.
 */
final class FragmentSwitchMaps {

    /**
     * Sized from values(), so each AccountState ordinal is in range. With the declared order NONE,
     * NO_DATA, ON_HOLD, ON_HOLD_MOBILE, ON_HOLD_WEB, SUSPENDED, NO_ACCOUNTS, LOW_BALANCE, the
     * filled table reads [8, 1, 4, 5, 6, 7, 3, 2], so every constant gets a nonzero number.
     */
    static final int[] ACCOUNT_STATE_MAPPINGS = new int[AccountState.values().length];
    /**
     * Assigned in the static block after the account table is filled, and final, so it is set
     * exactly once.
     */
    static final int[] P2P_STATE_MAPPINGS;

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // throws NoSuchFieldError only for that line. The error is swallowed and the later entries
        // are still filled.
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.NO_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.LOW_BALANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.NO_ACCOUNTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.ON_HOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.ON_HOLD_MOBILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.ON_HOLD_WEB.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ACCOUNT_STATE_MAPPINGS[AccountState.SUSPENDED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // NONE has ordinal 0 yet gets the last case number, 8, because the numbers follow this
            // listing order, not the enum's.
            ACCOUNT_STATE_MAPPINGS[AccountState.NONE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Sized from values(), so every ordinal indexes in range. A P2PDataStatus not listed keeps 0
        // and falls to the default branch.
        P2P_STATE_MAPPINGS = new int[P2PDataStatus.values().length];
        // Example: VALID_P2P_USER stores 1 at the slot its ordinal names, so a switch that reads
        // P2P_STATE_MAPPINGS[status.ordinal()] and gets 1 takes that case.
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.VALID_P2P_USER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.LOADING_P2P_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.ACTIVE_P2P_USER_AND_FI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.LOADING_P2P_FI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.LOADING_P2P_DATA_REFRESH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.LOADING_P2P_ACCOUNTS_AND_CONTACTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.INVALID_P2P_USER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.UNREGISTERED_P2P_USER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.INVALID_P2P_FI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.ON_HOLD_P2P_USER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.ON_HOLD_MOBILE_P2P_USER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.ON_HOLD_WEB_P2P_USER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.ON_HOLD_CUSTOMER_SERVICE_P2P_USER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.SUSPENDED_P2P_USER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.INVALID_P2P_ACCOUNTS.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.NO_P2P_ACCOUNTS.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.LOW_BALANCE_P2P_ACCOUNTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.INVALID_P2P_CONTACTS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.VALID_P2P_ACCOUNTS.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            P2P_STATE_MAPPINGS[P2PDataStatus.VALID_P2P_CONTACTS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers run from 1 to 22 in listing order. A status added to the enum without a
            // line here maps to 0.
            P2P_STATE_MAPPINGS[P2PDataStatus.EXTERNAL_P2P_REQUEST.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
    }
}
