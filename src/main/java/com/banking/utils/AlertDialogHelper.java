/*
 * Builds and shows a one-button error dialog whose title, message and button text all come from
 * string resources; pressing the button only dismisses it.
 */
package com.banking.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.ifs.banking.fiid5399.R;

public final class AlertDialogHelper {

    public static void showErrorDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alrt_SystemNotAvailable_Title);
		builder.setMessage(R.string.alrt_PleaseTryAgain_Msg);
		builder.setPositiveButton(R.string.btn_OK_titl, new DismissOnlyClickListener());
		builder.show();
	}

}
