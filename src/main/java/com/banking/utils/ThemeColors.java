/*
 * Picks theme colors from resources for each GradientType and builds two-color, top-to-bottom
 * GradientDrawables from them. A secondary color counts as present only when FI_Color_Secondary
 * differs from FI_Color. That check and two resource booleans choose between the primary,
 * secondary and default colors. createGradientDrawable starts both gradient ends at
 * getBackgroundColor. For some types it then shifts one end toward white or black, depending on
 * whether gradient_theme contains LIGHT or DARK.
 */
package com.banking.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ifs.banking.fiid5399.R;

/**
 * Custom gradient builder for XML Drawables
 */
public final class ThemeColors {

    private static int getPrimaryColor(final Context context) {
        return context.getResources().getColor(R.color.FI_Color);
    }

    private static boolean isButtonSecondaryColor(final Context context) {
        return context.getResources().getBoolean(R.bool.button_isSecondaryColor);
    }

    private static int getSecondaryColor(final Context context) {
        return context.getResources().getColor(R.color.FI_Color_Secondary);
    }

    private static int getPrimaryTextColor(final Context context) {
        return context.getResources().getColor(R.color.FI_Primary_Text);
    }

    public static String getGradientTheme(final Context context) {
        return context.getResources().getString(R.string.gradient_theme);
    }

    /**
     * Equal primary and secondary resources mean there is no distinct secondary color, which sends
     * the ACTIONBAR cases to the default navigation colors.
     */
    private static boolean hasSecondaryColor(final Context context) {
        return !(context.getResources().getColor(R.color.FI_Color) == context.getResources().getColor(R.color.FI_Color_Secondary));
    }

    /**
     * DIALOGHEADER has no case of its own and takes the primary color through default.
     */
    public static int getBackgroundColor(final GradientType gradientType, final Context context) {
        final int color;

        switch (gradientType) {
            case ACTIONBAR: {
                if (hasSecondaryColor(context)) {
                    color = getPrimaryColor(context);
                } else {
                    color = context.getResources().getColor(R.color.DefaultNavColorStart);
                }
                break;
            }
            case ACTIONBARACCENT: {
                if (hasSecondaryColor(context)) {
                    color = getSecondaryColor(context);
                } else {
                    color = getPrimaryColor(context);
                }
                break;
            }
            case BUTTON: {
                if (isButtonSecondaryColor(context)) {
                    color = getSecondaryColor(context);
                } else {
                    color = getPrimaryColor(context);
                }
                break;
            }
            case LOGINBACKGROUND: {
                color = getPrimaryColor(context);
                break;
            }
            case SECTIONHEADER: {
                if (context.getResources().getBoolean(R.bool.section_header_isSecondaryColor)) {
                    color = getSecondaryColor(context);
                } else {
                    color = getPrimaryColor(context);
                }
                break;
            }
            case LOGINBOXBACKGROUND: {
                color = context.getResources().getColor(R.color.white);
                break;
            }
            default: {
                color = getPrimaryColor(context);
                break;
            }
        }

        return color;
    }

    /**
     * Only ACTIONBAR, BUTTON and LOGINBACKGROUND get theme text colors; every other type,
     * including ACTIONBARACCENT and SECTIONHEADER, gets black.
     */
    public static int getTextColor(final GradientType gradientType, final Context context) {
        final int color;

        switch (gradientType) {
            case ACTIONBAR: {
                if (hasSecondaryColor(context)) {
                    color = getPrimaryTextColor(context);
                } else {
                    color = Color.WHITE;
                }
                break;
            }
            case BUTTON: {
                // Secondary text needs both a distinct secondary color and the button flag; when
                // the two colors are equal, the primary text color is used.
                if (hasSecondaryColor(context) && isButtonSecondaryColor(context)) {
                    color = context.getResources().getColor(R.color.FI_Secondary_Text);
                } else {
                    color = getPrimaryTextColor(context);
                }
                break;
            }
            case LOGINBACKGROUND: {
                color = getPrimaryTextColor(context);
                break;
            }
            default: {
                color = Color.BLACK;
                break;
            }
        }

        return color;
    }

    /**
     * Gradient drawable for XML based resource. The first color is the top of the gradient,
     * the second the bottom.
     */
    public static GradientDrawable createGradientDrawable(final GradientType gradientType, final Context context) {

        // Upper-casing makes the LIGHT and DARK checks case-insensitive. They are substring tests
        // and LIGHT is checked first, so a theme naming both is treated as LIGHT.
        final String gradientTheme = getGradientTheme(context).toUpperCase();
        // Both ends start at the background color, so the types whose case reassigns negativeColor
        // to that same color draw a flat fill.
        int positiveColor = getBackgroundColor(gradientType, context);
        int negativeColor = positiveColor;

        switch (gradientType) {

            case ACTIONBAR: {

                // With a distinct secondary color, LIGHT brightens the top 15% toward white and
                // DARK darkens the bottom 17% toward black, leaving the other end at the base.
                // Without one, the fixed DefaultNavColorStart/End pair is used.
                if (hasSecondaryColor(context)) {
                    if (gradientTheme.contains(ThemeMode.LIGHT.label)) {
                        positiveColor = lighten(negativeColor, 0.15F);
                    } else if (gradientTheme.contains(ThemeMode.DARK.label)) {
                        negativeColor = darken(positiveColor, 0.17F);
                    } else {
                        negativeColor = positiveColor;
                    }
                } else {
                    positiveColor = context.getResources().getColor(R.color.DefaultNavColorStart);
                    negativeColor = context.getResources().getColor(R.color.DefaultNavColorEnd);
                }
                break;
            }
            // Same rules as ACTIONBAR, but the base is the primary color, because
            // getBackgroundColor sends DIALOGHEADER to its default.
            case DIALOGHEADER: {
                if (hasSecondaryColor(context)) {
                    if (gradientTheme.contains(ThemeMode.LIGHT.label)) {
                        positiveColor = lighten(negativeColor, 0.15F);
                    } else if (gradientTheme.contains(ThemeMode.DARK.label)) {
                        negativeColor = darken(positiveColor, 0.17F);
                    } else {
                        negativeColor = positiveColor;
                    }
                } else {
                    positiveColor = context.getResources().getColor(R.color.DefaultNavColorStart);
                    negativeColor = context.getResources().getColor(R.color.DefaultNavColorEnd);
                }
                break;
            }
            case ACTIONBARACCENT: {
                if (hasSecondaryColor(context)) {
                    negativeColor = getSecondaryColor(context);
                } else {
                    negativeColor = getPrimaryColor(context);
                }
                break;
            }
            case BUTTON: {
                if (isButtonSecondaryColor(context)) {
                    negativeColor = getSecondaryColor(context);
                } else {
                    negativeColor = getPrimaryColor(context);
                }
                break;
            }
            case LOGINBACKGROUND: {
                negativeColor = getPrimaryColor(context);
                break;
            }
            case SECTIONHEADER: {
                // Both ends are pale tints of the base: 90% toward white on top and, with LIGHT or
                // DARK, 85% below. For a channel of 100, 100 + 155 * 0.9 = 239.5 gives 239, and
                // 100 + 155 * 0.85 = 231.75 gives 231.
                if (gradientTheme.contains(ThemeMode.LIGHT.label) || gradientTheme.contains(ThemeMode.DARK.label)) {
                    positiveColor = lighten(negativeColor, 0.9F);
                    negativeColor = lighten(negativeColor, 0.85F);
                } else {
                    positiveColor = lighten(negativeColor, 0.9F);
                    negativeColor = lighten(negativeColor, 0.9F);
                }
                break;
            }
            case LOGINBOXBACKGROUND: {
                // Only a slight shift from the base: 99% toward white for LIGHT or 5% toward black
                // for DARK, so a 255 channel darkened by 0.05 gives 242.
                if (gradientTheme.contains(ThemeMode.LIGHT.label)) {
                    negativeColor = lighten(positiveColor, 0.99F);
                } else if (gradientTheme.contains(ThemeMode.DARK.label)) {
                    negativeColor = darken(positiveColor, 0.05F);
                } else {
                    negativeColor = positiveColor;
                }
                break;
            }
            default:
                break;
        }

        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveColor, negativeColor});
    }

    /**
     * Moves each RGB channel toward 0 by darkness and keeps alpha; a 200 channel at 0.17 becomes
     * 166.
     */
    private static int darken(final int color, final float darkness) {
        final float r = Color.red(color);
        final float g = Color.green(color);
        final float b = Color.blue(color);
        final int dr = (int) interpolate(r, 0, darkness);
        final int dg = (int) interpolate(g, 0, darkness);
        final int db = (int) interpolate(b, 0, darkness);
        return Color.argb(Color.alpha(color), dr, dg, db);
    }

    /**
     * Moves each RGB channel toward 255 by brightness and keeps alpha; 200 at 0.15 gives 208.25,
     * which the int cast truncates to 208.
     */
    private static int lighten(final int color, final float brightness) {
        final float r = Color.red(color);
        final float g = Color.green(color);
        final float b = Color.blue(color);
        final int lr = (int) interpolate(r, 255, brightness);
        final int lg = (int) interpolate(g, 255, brightness);
        final int lb = (int) interpolate(b, 255, brightness);
        return Color.argb(Color.alpha(color), lr, lg, lb);
    }

    /**
     * Linear blend: fraction 0 returns start and fraction 1 returns end.
     */
    private static float interpolate(final float start, final float end, final float fraction) {
        return start + ((end - start) * fraction);
    }
}
