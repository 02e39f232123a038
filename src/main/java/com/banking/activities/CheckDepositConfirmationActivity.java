/*
 * Shows the remote check-deposit confirmation fragment, with the action-bar title set to the
 * terminal success string before the content layout is installed.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class CheckDepositConfirmationActivity extends IFSActivityController {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setTitle(R.string.terminal_success_screen_title);
		setContentLayout(R.layout.rdc_checkdepositconfirmation_activity,
				new int[] { R.id.fragment_rdccheckdepositconfirmation });
	}
}
