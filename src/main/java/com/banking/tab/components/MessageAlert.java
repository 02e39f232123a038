/*
 * Carries the message's string resource id in the fragment's arguments, so a fragment recreated by
 * the framework can rebuild its dialog from them.
 */
package com.banking.tab.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.ifs.banking.fiid5399.R;

/**
 * A plain alert: a message and OK.
 */
public final class MessageAlert extends DialogFragment {

	public static MessageAlert newInstance(int messageId) {
		MessageAlert alert = new MessageAlert();
		Bundle args = new Bundle();
		args.putInt("messageId", messageId);
		alert.setArguments(args);
		return alert;
	}

	public void show(FragmentActivity activity) {
		// Added to the activity's support fragment manager under the fixed tag MessageAlert.
		show(activity.getSupportFragmentManager(), "MessageAlert");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null listener on OK leaves the button to just close the dialog.
		return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getInt("messageId"))
				.setPositiveButton(R.string.dialog_ok, null).create();
	}
}
