/*
 * Pairs a key text with a value text. The constructor sets both and there are only getters after
 * that, so neither changes later.
 */
package com.banking.model.datacontainer.summary;

public final class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
