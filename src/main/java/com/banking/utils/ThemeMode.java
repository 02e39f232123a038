/*
 * Theme modes; ThemeColors looks for the LIGHT and DARK labels in the upper-cased gradient theme.
 */
package com.banking.utils;

/**
 * Enum for theme mode
 */
public enum ThemeMode {

    LIGHT("LIGHT"),
    DARK("DARK"),
    NONE("NONE");

    public final String label;

    ThemeMode(final String label) {
        this.label = label;
    }
}
