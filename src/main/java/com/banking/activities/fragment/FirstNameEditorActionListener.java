package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ifs.banking.fiid5399.R;

final class FirstNameEditorActionListener implements TextView.OnEditorActionListener {
	final PayToWhoFragment owner;

	FirstNameEditorActionListener(PayToWhoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean rc = false;
		// If the first-name field is visible, focus moves there and false is returned, so the
		// editor's default Next handling still runs.
		if (EditorInfo.IME_ACTION_NEXT == actionId) {

			// Determine what fields are present to guide logic of what to do
			final EditText firstNameField = (EditText) owner.findView(R.id.Edt_Firstname);

			if (firstNameField.getVisibility() == View.VISIBLE) {
				// Move user input focus to the correct field (firstname)
				firstNameField.requestFocus();
			} else {
				// Hide the keyboard and clear focus
				owner.hideKeyboard();
				textView.clearFocus();
				// With no first-name field, Next ends input and is consumed.
				rc = true;
			}
		}
		return rc;
	}

}
