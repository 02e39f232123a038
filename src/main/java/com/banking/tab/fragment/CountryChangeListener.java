/*
 * Handles a country choice on the add-channel fragment. It enables the text-me button only for the
 * default country and records the choice.
 */
package com.banking.tab.fragment;

import com.banking.tab.components.CountrySelectionCallback;
import com.banking.utils.CountryUtils;
import com.banking.utils.CountryUtils.Country;

final class CountryChangeListener implements CountrySelectionCallback {

    final MFAAddChannelFragmentTab fragment;

    CountryChangeListener(MFAAddChannelFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCountrySelected(Country country) {
        // The comparison uses equals, so any country equal to the default counts as the default.
        if (!country.equals(CountryUtils.defaultCountry)) {
            fragment.textMeButton2.setEnabled(false);
        } else {
            fragment.textMeButton2.setEnabled(true);
        }
        // This is a static field, so the choice is shared by every instance of the fragment.
        MFAAddChannelFragmentTab.selectedCountry = country;
    }

}
