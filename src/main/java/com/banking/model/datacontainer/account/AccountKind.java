package com.banking.model.datacontainer.account;

/**
 * An account's category; the order is the order of the summary's sections.
 */
public enum AccountKind {
    DEPOSIT, LOAN, INVESTMENT, CROSS_USER_ACCOUNT, OTHER;

    /** The kind of a category; a tiered loan is a loan. */
    static AccountKind of(String category) {
        if ("TIERED_LOAN".equalsIgnoreCase(category)) {
            return LOAN;
        }
        for (AccountKind kind : values()) {
            if (kind.name().equalsIgnoreCase(category)) {
                return kind;
            }
        }
        return OTHER;
    }
}
