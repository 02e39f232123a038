/*
 * Gives the base channel-update fragment its tablet layouts: the screen itself and the row views
 * the base class asks for through createEditRow and createAddRow. hideCantAccess hides the
 * can't-access button, its footer line and, where the layout has it, the header text.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.banking.activities.fragment.MFAUpdateChannelFragment;
import com.ifs.banking.fiid5399.R;

public class MFAUpdateChannelFragmentTab extends MFAUpdateChannelFragment {
	@Override
	protected final View createEditRow() {

		// With no parent passed, the row root's layout attributes are not turned into layout
		// params here; they depend on the container the base class adds the row to.
		return getInflater().inflate(R.layout.mfa_edit_num_row_tab, null);
	}

	@Override
	protected final View createAddRow() {
		return getInflater().inflate(R.layout.mfa_row_add_num_tab, null);
	}

	@Override
	protected final void hideCantAccess() {
		Button cantAccess = (Button) findView(R.id.btn_cant_access);
		cantAccess.setVisibility(View.GONE);
		ImageView lineFooter = (ImageView) findView(R.id.line_footerId);
		lineFooter.setVisibility(View.GONE);
		View headerText = findView(R.id.txt_header);
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = createInflater(inflater).inflate(
				R.layout.mfa_text_me_call_me_layout_tab, null);

		return rootView;
	}
}
