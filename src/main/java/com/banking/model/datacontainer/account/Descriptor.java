/*
 * Holds one text value in a BaseContainer; the value stays null until setValue is called.
 */
package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.BaseContainer;

/**
 * A single text value.
 */
public class Descriptor extends BaseContainer
{
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
