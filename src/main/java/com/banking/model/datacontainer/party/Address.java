/*
 * Holds one free-text address line, set through its only setter.
 */
package com.banking.model.datacontainer.party;

public final class Address {
    private String line;

    public void setLine(String line) {
        this.line = line;
    }
}
