package com.banking.model.datacontainer.account;

/**
 * An account's ownership type as the server names it.
 */
public enum Ownership {
    INDIVIDUAL, JOINT
}
