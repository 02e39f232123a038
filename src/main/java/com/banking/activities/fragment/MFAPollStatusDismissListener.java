/*
 * Dialog button listener that only closes the poll-status fragment's current dialog.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class MFAPollStatusDismissListener implements android.content.DialogInterface.OnClickListener
{

	MFAPollStatusDismissListener(MFAPollStatusFragment mfaPollStatusFragment)
	{
		fragment = mfaPollStatusFragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		fragment.dismissDialog();
	}

	final MFAPollStatusFragment fragment;
}
