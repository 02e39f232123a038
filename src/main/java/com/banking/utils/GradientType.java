package com.banking.utils;

/**
 * Enum for Gradient mode
 */
public enum GradientType {

    ACTIONBAR,
    DIALOGHEADER,
    ACTIONBARACCENT,
    BUTTON,
    LOGINBACKGROUND,
    SECTIONHEADER,
    LOGINBOXBACKGROUND
}
