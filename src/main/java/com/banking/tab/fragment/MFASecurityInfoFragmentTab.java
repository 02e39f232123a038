/*
 * Tablet version of the security-info screen, inflating its own layout. Once the activity exists,
 * it shows the back button and attaches a SecurityInfoClickListener bound to this fragment.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.activities.fragment.MFASecurityInfoFragment;
import com.ifs.banking.fiid5399.R;

public class MFASecurityInfoFragmentTab extends MFASecurityInfoFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = createInflater(inflater).inflate(
				R.layout.mfa_static_info_layout_tab, null);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle icicle) {
		super.onActivityCreated(icicle);
		// Btn_Back must exist in the layout, because it is used here before the null check below.
		findView(R.id.Btn_Back).setVisibility(View.VISIBLE);
		Button backButton = (Button) findView(R.id.Btn_Back);
		if (backButton != null)
			backButton.setOnClickListener(new SecurityInfoClickListener(this));
	}

}
