/*
 * Dialog click listener that closes the dialog and does nothing else.
 */
package com.banking.utils;

import android.content.DialogInterface;

final class DismissOnlyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
