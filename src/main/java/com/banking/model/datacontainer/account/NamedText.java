/*
 * Pairs a name with a text in a BaseContainer; both start null and come back exactly as set, with
 * no checks.
 */
package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.BaseContainer;

/**
 * A name with a text.
 */
public class NamedText extends BaseContainer
{
    private String name;
    private String text;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
