/*
 * Caches theme colors and gradient drawables in static fields so screens can read them later
 * without a Context. init must run before any getter is used, since until then the ints read 0,
 * the drawables read null and both flags read false. init fills each field from
 * com.banking.utils.ThemeColors by GradientType and derives isDarkText from the action bar text
 * color. getInstance hands out one lazily created instance, but every value lives in static state
 * shared by all callers.
 */
package com.banking.model.datacontainer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.banking.utils.GradientType;
import com.banking.utils.ThemeMode;

/**
 * Theme colors and drawables shared by the screens
 */
public final class ThemeColors {
	
	private static ThemeColors instance = null;
	
	private static int buttonColor;
	private static int accentColor;
	private static GradientDrawable actionBarDrawable;
    private static GradientDrawable actionBarBackground;
    private static GradientDrawable sectionHeaderDrawable;
    private static GradientDrawable loginBoxDrawable;
    private static GradientDrawable dialogHeaderDrawable;
    private static int loginBackgroundColor;
    private static int actionBarColor;
    private static int buttonTextColor;
    private static boolean isLightTheme;
    private static boolean isDarkText;

	private ThemeColors() {
	}

	/**
	 * Initializes object 
	 *
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Calling init again overwrites every cached value, so a theme change takes effect only
		// after a new init call.
		buttonColor = com.banking.utils.ThemeColors.getBackgroundColor(GradientType.BUTTON, ctx);
	    accentColor = com.banking.utils.ThemeColors.getBackgroundColor(GradientType.ACTIONBARACCENT, ctx);
	    actionBarBackground = com.banking.utils.ThemeColors.createGradientDrawable(GradientType.ACTIONBAR, ctx);
	    actionBarDrawable = com.banking.utils.ThemeColors.createGradientDrawable(GradientType.ACTIONBAR, ctx);
	    sectionHeaderDrawable = com.banking.utils.ThemeColors.createGradientDrawable(GradientType.SECTIONHEADER, ctx);
	    loginBoxDrawable = com.banking.utils.ThemeColors.createGradientDrawable(GradientType.LOGINBOXBACKGROUND, ctx);
	    loginBackgroundColor = com.banking.utils.ThemeColors.getBackgroundColor(GradientType.LOGINBACKGROUND, ctx);
    	actionBarColor = com.banking.utils.ThemeColors.getTextColor(GradientType.ACTIONBAR, ctx);
    	buttonTextColor = com.banking.utils.ThemeColors.getTextColor(GradientType.BUTTON, ctx);
    	// isLightTheme is true when the theme name contains the LIGHT label; a null theme name
    	// would make contains throw a NullPointerException.
    	String theme = com.banking.utils.ThemeColors.getGradientTheme(ctx);
    	isLightTheme = theme.contains(ThemeMode.LIGHT.label);
    	float red = Color.red(actionBarColor);
		float green = Color.green(actionBarColor);
		float blue = Color.blue(actionBarColor);
		// This is a weighted brightness of the action bar text color on 0–255 channels, and a
		// result of 128 or more sets isDarkText to true. For example, white (255,255,255) gives
		// 255, so the flag is true, while pure red (255,0,0) gives about 76.2, so it is false.
		double lightness = (0.299*red + 0.587*green + 0.114*blue);
		isDarkText = !(lightness < 128);
        dialogHeaderDrawable = com.banking.utils.ThemeColors.createGradientDrawable(GradientType.DIALOGHEADER, ctx);
		
	}
	/**
	 * Retrieves instance
	 *
	 * @return ThemeColors
	 */
	public static synchronized ThemeColors getInstance() {
        // The method is synchronized so that concurrent first calls create only one instance; the
        // instance itself carries no state, because every field is static.
        if (instance == null) {
            instance = new ThemeColors();
        }
        return instance;
    }
	/**
	 * Retrieves buttonColor
	 *
	 * @return int
	 */
	public static int getButtonColor() {
		return buttonColor;
	}
	/**
	 * Retrieves accentColor
	 *
	 * @return int
	 */
	public static int getAccentColor() {
		return accentColor;
	}
	/**
	 * Retrieves actionBarDrawable
	 *
	 * @return GradientDrawable
	 */
	public static GradientDrawable getActionBarDrawable() {
		return actionBarDrawable;
	}
	/**
	 * Retrieves actionBarBackground
	 *
	 * @return GradientDrawable
	 */
	public static GradientDrawable getActionBarBackground() {
		return actionBarBackground;
	}
	/**
	 * Retrieves sectionHeaderDrawable
	 *
	 * @return GradientDrawable
	 */
	public static GradientDrawable getSectionHeaderDrawable() {
		return sectionHeaderDrawable;
	}
	/**
	 * Retrieves getLoginBoxDrawable
	 *
	 * @return GradientDrawable
	 */
	public static GradientDrawable getLoginBoxDrawable() {
		return loginBoxDrawable;
	}
	/**
	 * Retrieves actionBarColor
	 *
	 * @return int
	 */
	public static int getActionBarColor() {
        return actionBarColor;
    }
	/**
	 * Retrieves buttonTextColor
	 *
	 * @return int
	 */
	public static int getButtonTextColor() {
        return buttonTextColor;
    }
	/**
	 * Retrieves whether the theme is light
	 *
	 * @return boolean
	 */
	public static boolean isLightTheme() {
        return isLightTheme;
    }
	/**
	 * Retrieves whether text is dark
	 *
	 * @return boolean
	 */
	public static boolean isDarkText() {
        return isDarkText;
    }
	/**
	 * Retrieves dialog header drawable
	 *
	 * @return dialogHeaderDrawable
	 */
	public static GradientDrawable getDialogHeaderDrawable() {
        return dialogHeaderDrawable;
    }
}
