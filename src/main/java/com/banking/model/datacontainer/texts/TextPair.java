/*
 * Holds two plain strings, a label and a value, each set and read on its own with no checks;
 * subclasses give the pair its meaning.
 */
package com.banking.model.datacontainer.texts;

import com.banking.model.datacontainer.BaseContainer;

/**
 * A label with a value.
 */
public class TextPair extends BaseContainer
{
    private String label;
    private String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
