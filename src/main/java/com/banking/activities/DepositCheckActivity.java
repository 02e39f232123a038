/*
 * Shows the remote check-deposit fragment under the deposit-check title, setting the title before
 * installing the layout.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class DepositCheckActivity extends IFSActivityController {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setTitle(R.string.Title_deposit_check);
		setContentLayout(R.layout.rdc_depositcheck_activity,
				new int[] { R.id.fragment_rdcdepositcheck });
	}
}
