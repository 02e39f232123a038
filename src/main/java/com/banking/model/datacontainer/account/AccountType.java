package com.banking.model.datacontainer.account;

/**
 * An account's product type as the server names it; any other name is OTHER.
 */
public enum AccountType {
    CHECKING, SAVINGS, MONEY_MARKET, CREDIT_CARD_LOAN, OTHER;

    static AccountType of(String name) {
        for (AccountType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return OTHER;
    }
}
