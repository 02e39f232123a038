/*
 * Tablet version of the MFA confirm-ID screen, supplying its layouts and the look of disabled
 * text-me and call-me buttons for the base class.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.MFAConfirmIdFragment;
import com.ifs.banking.fiid5399.R;

public class MFAConfirmIdFragmentTab extends MFAConfirmIdFragment {
	@Override
	protected final void requestReauth() {
		TextView header = (TextView)findView(R.id.txt_header);
		// The header is hidden when the host intent carries keyTryAgain and shown otherwise; the
		// base setup runs after.
		if(getHostIntent().hasExtra("keyTryAgain")) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);
		}
		super.requestReauth();
	}

	@Override
	protected final void disableButton(Button v) {
		// Every disabled button gets the disabled selector; only the text-me and call-me IDs also
		// get their own horizontal padding and the disabled text colour.
		v.setBackgroundDrawable(getResources().getDrawable( R.drawable.mfa_disable_button_selector ));
		switch (v.getId()) {
		case R.id.btn_txtme:
			v.setPadding(getResources().getDimensionPixelOffset(R.dimen.Mfa_textMe_button_padding_left), 0, 
					getResources().getDimensionPixelOffset(R.dimen.Mfa_textMe_button_padding_right), 0);
			v.setTextColor(getResources().getColor(R.color.mfa_disabled_text_color));
			break;
		case R.id.btn_callme:
			v.setPadding(getResources().getDimensionPixelOffset(R.dimen.Mfa_callMe_button_padding_left), 0,
					getResources().getDimensionPixelOffset(R.dimen.Mfa_callMe_button_padding_right), 0);
			v.setTextColor(getResources().getColor(R.color.mfa_disabled_text_color));
			break;
		default:
			break;
		}	
	}
	@Override
	protected final View createNumberRow() {
		// Each number row inflates the tablet row layout with no parent, so its layout params come
		// from the view it is added to.
		return getInflater().inflate(R.layout.mfa_number_row_tab, null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout_tab, null);
		return rootView;	
	}
}
