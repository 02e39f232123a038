/*
 * Builds three ordinal-indexed tables that turn SearchScope, ContactSource and P2PErrorCode values
 * into case numbers for switches over those enums. Ordinals that are not mapped stay 0.
 */
package com.banking.activities.fragment;

import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.p2p.P2PErrorCode;
import com.banking.p2p.SearchScope;

/**
 * Ordinal lookup tables for the enum-based switch statements over
 * SearchScope, ContactSource and P2PErrorCode.
 */
final class SwitchMaps {

    static final int[] SEARCH_SCOPE_MAPPINGS = new int[SearchScope.values().length];
    static final int[] CONTACT_SOURCE_MAPPINGS;
    static final int[] VALIDATION_MAPPINGS;

    static {
        // Each entry has its own try, so a constant absent at run time throws NoSuchFieldError for
        // that line alone and the rest still load.
        try {
            SEARCH_SCOPE_MAPPINGS[SearchScope.P2P.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCH_SCOPE_MAPPINGS[SearchScope.LOCAL_PHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCH_SCOPE_MAPPINGS[SearchScope.LOCAL_EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from values(), so an ordinal never indexes past the end. Example:
        // ContactSource.LOCAL_CONTACT reads back 3.
        CONTACT_SOURCE_MAPPINGS = new int[ContactSource.values().length];
        try {
            CONTACT_SOURCE_MAPPINGS[ContactSource.POPMONEY_CONTACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CONTACT_SOURCE_MAPPINGS[ContactSource.RECENT_CONTACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CONTACT_SOURCE_MAPPINGS[ContactSource.LOCAL_CONTACT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only the four name, phone and email errors get case numbers, 1 to 4. A code not listed
        // here reads 0.
        VALIDATION_MAPPINGS = new int[P2PErrorCode.values().length];
        try {
            VALIDATION_MAPPINGS[P2PErrorCode.INVALID_FIRSTNAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            VALIDATION_MAPPINGS[P2PErrorCode.INVALID_LASTNAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            VALIDATION_MAPPINGS[P2PErrorCode.INVALID_PHONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            VALIDATION_MAPPINGS[P2PErrorCode.INVALID_EMAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
