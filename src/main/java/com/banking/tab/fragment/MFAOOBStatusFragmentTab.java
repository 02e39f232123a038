/*
 * Tablet version of the out-of-band status screen, inflating its own layout. Its requestReauth
 * override turns the status view into a success state. It moves the button to the go-to-account
 * listener, shows the success icon, headline and remember-device message, pushes the layout down
 * by a dimension margin, and hides the phone-number rows. notifyHostProgress runs the base
 * behaviour first and then hides the hbar2 image when the layout has one.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.fragment.MFAOOBStatusFragment;
import com.ifs.banking.fiid5399.R;

public class MFAOOBStatusFragmentTab extends MFAOOBStatusFragment {

	@Override
	protected final void requestReauth() {
		Button btn = (Button) findView(R.id.btn_common);
		TextView retryTxtView = (TextView) findView(R.id.txt_info);
		ImageView imgpoll = (ImageView) findView(R.id.img_success);
		imgpoll.setVisibility(View.VISIBLE);
		btn.setOnClickListener(goToAccountListener);
		btn.setText(R.string.mfa_go_to_account);
		retryTxtView.setText(R.string.mfa_success);
		// The dimension is read as whole pixels and applied with COMPLEX_UNIT_PX, so the text size
		// is not scaled a second time by screen density.
		float px = getResources().getDimensionPixelOffset(
				R.dimen.Mfa_success_text_height);
		retryTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		final TextView responsetxtView = (TextView) findView(R.id.txt_successMessage);
		responsetxtView.setText(R.string.mfa_success_remember_device_message);
		responsetxtView.setVisibility(View.VISIBLE);
		LinearLayout layout = (LinearLayout) findView(R.id.layout);
		// The layout's parent must be a RelativeLayout or this cast fails; the new top margin is
		// written into the existing params object.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		int marginTop = (int) getResources().getDimensionPixelOffset(
				R.dimen.Mfa_success_status_margin_top);
		lp.setMargins(0, marginTop, 0, 0);
		LinearLayout phoneLayout = (LinearLayout) findView(R.id.layout_number);
		// The number row may be missing from this layout, so it is null-checked; the two text
		// views hidden below must exist.
		if (phoneLayout != null)
			phoneLayout.setVisibility(View.GONE);

		findView(R.id.txt_update_num).setVisibility(View.GONE);
		findView(R.id.txt_phnum).setVisibility(View.GONE);
		TextView cfIdentiText = (TextView) findView(R.id.txt_header_text);
		cfIdentiText.setText(R.string.identity_confirmed);

	}

	@Override
	protected final void notifyHostProgress(int progress) {
		super.notifyHostProgress(progress);
		ImageView view = (ImageView) findView(R.id.hbar2);
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = createInflater(inflater).inflate(
				R.layout.mfa_response_layout_tab, null);

		return rootView;
	}

}
