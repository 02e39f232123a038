package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.ifs.banking.fiid5399.R;

final class LastNameEditorActionListener implements TextView.OnEditorActionListener {
	final PayToWhoFragment owner;

	LastNameEditorActionListener(PayToWhoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean rc = false;
		// Acts only on Next from the last-name field. It checks the first name before the last
		// name and focuses the first empty one.
		if ((EditorInfo.IME_ACTION_NEXT == actionId) && (R.id.Edt_Lastname == textView.getId())) {
			// Require first and last names before building the contact entry
			P2PContactEntry entry = new P2PContactEntry();

			EditText field = (EditText) owner.findView(R.id.Edt_Firstname);
			String value = field.getText().toString().trim();

			if (value.length() <= 0) {
				field.requestFocus();
			} else {
				entry.setFirstName(value);

				field = (EditText) owner.findView(R.id.Edt_Lastname);
				value = field.getText().toString().trim();

				if (value.length() <= 0) {
					field.requestFocus();
				} else {
					// Hide the keyboard and clear focus
					owner.hideKeyboard();
					textView.clearFocus();

					// Good first and last names, so build the entry from the #contact entered.
					entry.setLastName(value);
					entry.setCategory(ContactSource.LOCAL_CONTACT);
					// The literal "-1" is set as stored. applyTokenType then adds the Who text
					// to the entry.
					entry.setContactId("-1");

					value = ((EditText) owner.findView(R.id.Edt_Who)).getText().toString().trim();
					entry = PayToWhoFragment.applyTokenType(entry, value);
					owner.openContactEntry(entry);
				}
			}
			// Next is consumed even when a name is missing, so focus stays on the field just
			// requested.
			rc = true;
		}
		return rc;
	}
}
