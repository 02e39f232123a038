package com.banking.tab.components;

import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Typefaces for the tablet widgets. The app ships no font files, so every face index gives the
 * system face, and a widget's attributes name no font of their own.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface getTypeface(int index) {
        return Typeface.DEFAULT;
    }

    public static Typeface fromAttributes(AttributeSet attrs) {
        return null;
    }

    public static Typeface getTypeface(AttributeSet attrs) { return fromAttributes(attrs); }

    public static Typeface loadTypeface(AttributeSet attrs) { return fromAttributes(attrs); }

    public static Typeface fromAppearance(int resid) { return null; }
}
