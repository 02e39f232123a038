/*
 * Screen names reported by AnalyticsTracker.trackPage, which sends each constant's label through
 * toString. Constants are grouped by area: login and accounts, transfers, bill pay, general
 * screens, PR offers, RDC, MFA and a P2P payment flow. Only the label string reaches the tracker.
 * Editing a label changes the reported data, while renaming a constant does not.
 */
package com.banking.analytics;

public enum AnalyticsPage {

    /**
     * Login and account screens; ACCOUNT_TNX is labelled as the account transactions screen.
     */
    LOGIN("Login"),
    ACCOUNT_SUMMARY("Account summary"),
    ACCOUNT_TNX("Account transactions"),

    /**
     * Transfer screens, reported as the schedule and success pages.
     */
    TRANSFER_SCHEDULE("Transfers schedule"),
    TRANSFER_SUCCESS("Transfers success"),

    /**
     * Bill pay screens run from scheduled payments and payees through schedule to success. Their
     * labels spell out "Bill pay", while AnalyticsSection uses "BP".
     */
    BP_SCH_PAYMENTS("Bill pay scheduled payments"),
    BP_PAYEES("Bill pay payees"),
    BP_SCHEDULE("Bill pay schedule"),
    BP_SUCCESS("Bill pay success"),

    MORE("More"),
    LOCATIONS("Locations"),

    CHECK_IMAGE("Check image"),

    PR_OFFERS("PR offers"),
    PR_OFFER_DETAILS("PR offer details"),

    /**
     * RDC pages, listed as main, front camera and preview, back camera and preview, then success.
     */
    RDC_MAIN("RDC main"),
    RDC_FRONT_CAMERA("RDC front camera"),
    RDC_FRONT_PREVIEW("RDC front preview"),
    RDC_BACK_CAMERA("RDC back camera"),
    RDC_BACK_PREVIEW("RDC back preview"),
    RDC_SUCCESS("RDC success"),


    /**
     * MFA pages. The MFA_SECURITY label marks the flow end, and separate constants cover call and
     * text delivery, invalid input, too many invalid attempts, time out and denial.
     */
    MFA_NO_PHONE("MFA no phone number on file"),
    MFA_NUMBER_ON_FILE("MFA number on file"),
    MFA_EDIT_NUMBER("MFA edit number"),
    MFA_SECURITY("MFA your security is important to us (flow end)"),
    MFA_INVALID_NUMBER("MFA invalid number"),
    MFA_ADD_NEW_NUMBER("MFA add a new number"),
    MFA_UPDATE_NEW("MFA update new"),
    MFA_CALLED_YOU("MFA called you"),
    MFA_TEXTED_YOU("MFA texted you"),
    MFA_INVALID_RESPONSE("MFA invalid response"),
    MFA_TOO_MANY_INVALID("MFA too many invalid attempts"),
    MFA_SUCCESS("MFA success"),
    MFA_TIME_OUT("MFA time out"),
    MFA_LOGIN_DENIED("MFA login denied"),

	/**
	 * P2P pages, all prefixed TRACK_. They cover entry and user status, contact selection and
	 * editing, the send-money fields and confirm dialog, payment outcomes and the activity list.
	 */
	TRACK_POPMONEY_ENTRY_BEGIN("Launch P2P"),
    TRACK_POPMONEY_USER_UNREGISTERED("P2P unregistered user"),
    TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE("P2P user on hold - call customer service"),
    TRACK_POPMONEY_USER_ON_HOLD_MOBILE("P2P user on hold - resolve on mobile"),
    TRACK_POPMONEY_USER_ON_HOLD_WEB("P2P user on hold - resolve on web"),
    TRACK_POPMONEY_USER_SUSPENDED("P2P user suspended"),
    TRACK_POPMONEY_PAY_TO_WHO_ENTRY("P2P enter contact token"),
    TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_SELECTED("P2P recent contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED("P2P popmoney contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_SELECTED("P2P local contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED("P2P edit recent contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED("P2P edit popmoney contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED("P2P edit local contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_SUCCESS("P2P new contact added"),
    TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR("P2P add contact error"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY("P2P edit contact"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_CONTACT_UPDATED("P2P update contact"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ERROR("P2P edit contact error"),
    TRACK_POPMONEY_SEND_MONEY_ENTRY("P2P send money screen"),
    TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED("P2P send money - amount field - updated"),
    TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED("P2P send money - from field - updated"),
    TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_EXPEDITED("P2P send money - deliver field - updated expedited"),
    TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_STANDARD("P2P send money - deliver field - updated standard"),
    TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED("P2P send money - message field - updated"),
    TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY("P2P send money - confirm dialog"),
    TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL("P2P send money - confirm dialog - canceled"),
    TRACK_POPMONEY_SEND_MONEY_SHARED_SECRET_ENTRY("P2P shared secret entry"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED("P2P submit to send money"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_COMPLETED("P2P payment received by CE"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ON_HOLD("P2P payment on hold"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ERROR("P2P payment error"),
    TRACK_POPMONEY_ACTIVITY_ENTRY("P2P activity screen"),
    TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS("P2P activities loaded"),
    TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT("P2P cancel payment");

    /**
     * Each constant's label is fixed when the enum class loads and cannot be reassigned.
     */
    private final String label;

    AnalyticsPage(String label) {
        this.label = label;
    }

    /**
     * Because toString is overridden, string concatenation or String.valueOf on a page also yields
     * the label.
     */
    @Override
    public String toString() {
        return label;
    }

}
