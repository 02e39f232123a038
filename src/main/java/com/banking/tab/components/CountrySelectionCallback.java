package com.banking.tab.components;

import com.banking.utils.CountryUtils;

/**
 * Told by PhoneControl when the user picks a country from its list.
 */
public interface CountrySelectionCallback {
    void onCountrySelected(CountryUtils.Country country);
}
