package com.banking.model.datacontainer.p2p;

/**
 * Currency of a P2P amount.
 */
public enum Currency2
{
    USD;

    /** The currency of the given code, or null for an unknown one. */
    public static Currency2 fromString(String code)
    {
        for (Currency2 currency : values())
        {
            if (currency.name().equalsIgnoreCase(code))
                return currency;
        }
        return null;
    }

    public String getCode()
    {
        return name();
    }
}
