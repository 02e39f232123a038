/*
 * Holds the static list of menu entries for the login screen, built once when the class loads. The
 * location entry comes first and is added only when DeviceCapabilities.hasMapsApi() finds the maps
 * class. The website and more entries follow it.
 */
package com.banking.utils;

import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to show the initial login buttons.
 *
 */
public final class LoginButtons extends MenuLayout {
    private static boolean initialized;
    protected static final MenuEntry LOCATION_BUTTON;
    protected static final MenuEntry MORE_BUTTON;
    protected static List buttons;
    protected static final MenuEntry WEBSITE_BUTTON;

    static {
        LOCATION_BUTTON = new MenuEntry(0x65, R.string.location_button_login, 6);
        WEBSITE_BUTTON = new MenuEntry(R.drawable.icon_web, R.string.website_button_login, 8);
        MORE_BUTTON = new MenuEntry(R.drawable.icon_more, R.string.more_button_login, 10);
        LoginButtons.initialized = false;
        LoginButtons.buttons = new ArrayList();
        LoginButtons.initButtons();
    }

    private static void initButtons() {
        if(DeviceCapabilities.hasMapsApi()) {
            LoginButtons.buttons.add(LoginButtons.LOCATION_BUTTON);
        }

        LoginButtons.buttons.add(LoginButtons.WEBSITE_BUTTON);
        LoginButtons.buttons.add(LoginButtons.MORE_BUTTON);
    }

    /**
     * Gets the buttons for the menu.
     *
     * @return the buttons
     */
    public static List getButtons() {
        // The rebuild branch runs only when initialized is true. Otherwise the list built at class
        // load is returned, so a change made by any caller is seen by every later caller.
        if(LoginButtons.initialized) {
            LoginButtons.initButtons();
            LoginButtons.initialized = false;
        }

        return LoginButtons.buttons;
    }

    /**
     * Gets the default buttons for the menu.
     *
     * @return the default buttons
     */
    public static List getDefaultButtons() {
        // A new one-entry list on each call, so changing it affects no other caller.
        final List defaultButtons = new ArrayList();
        defaultButtons.add(LoginButtons.MORE_BUTTON);
        return defaultButtons;
    }
}
