package com.banking.controller;

import android.app.Application;

import com.banking.model.datacontainer.ThemeColors;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuLayout;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.velvevel.VaultStore;

import java.util.Locale;

/**
 * The application: wires the shared helpers up before any screen or service starts, and holds
 * the theme that screens read.
 */
public class IFSApplication extends Application {

    public ThemeColors themeColors;

    @Override
    public void onCreate() {
        super.onCreate();
        // The helpers below, and SessionTimer's resource-backed fields, read this context.
        AppUtils.setContext(this);
        PrefsHelper.init();
        PreferenceStore.init();
        ThemeColors.init(this);
        themeColors = ThemeColors.getInstance();
        PlatformUtils.updateLargeScreenFlag(this);
        PlatformUtils.detectAmazon();
        MenuLayout.buildQuickLists();
        VaultStore.open(this);
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
