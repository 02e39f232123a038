/*
 * Tablet screen for adding an MFA phone channel: requestReauth wires the PhoneControl, info icon
 * and country listener, and sendCode reads the number, extension and dial code from that control
 * and passes them to submitNumber.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.activities.fragment.MFAAddChannelFragment;
import com.banking.tab.components.PhoneControl;
import com.banking.utils.CountryUtils;
import com.ifs.banking.fiid5399.R;

public class MFAAddChannelFragmentTab extends MFAAddChannelFragment{
	Button textMeButton2;
	private PhoneControl phoneControl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_no_number_layout_tab, null);
		return rootView;
	}

	
	
	@Override
	protected final void requestReauth() {
		setupButtons();
		phoneControl = (PhoneControl) findView(R.id.phoneControl);
		textMeButton2 = (Button) findView(R.id.btn_textme);
		findView(R.id.mfa_info_icon).setOnClickListener(new MFAAddChannelInfoClickListener(this));

        
        phoneControl.setOnCountrySelectionListener(new CountryChangeListener(this));
		
		// The text-me button is disabled when a non-default country is already selected.
		if(selectedCountry !=null && !selectedCountry.equals(CountryUtils.defaultCountry)) {
		    textMeButton2.setEnabled(false);
		}
	}
	
	@Override
	protected final void sendCode(final String viaVoice) {
		// phoneControl is assigned in requestReauth, which must run before sendCode.
		final String phoneNumber = phoneControl.getPhoneNumber();
		final String extension = phoneControl.getEnteredText().toString();
        PhoneControl pc = phoneControl;
        // The dial code is sent without its plus sign, so "+44" becomes "44".
        String cCode = pc.getSelectedCountry().getDialCode().replace("+", "");
		submitNumber(cCode,extension,phoneNumber,viaVoice);
	}
	
	@Override
	protected final void savePhoneNumber() {
		phoneNumber = ((PhoneControl) findView(R.id.phoneControl)).getPhoneNumber();
	}
}
