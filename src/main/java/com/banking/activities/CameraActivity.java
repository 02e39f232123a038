/*
 * Camera screen that hides the action bar before installing its layout and overrides
 * configureCamera with an empty body.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class CameraActivity extends IFSActivityController {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.hide();
		setContentLayout(R.layout.rdc_camera_activity,
				new int[] { R.id.fragment_rdccamera });
	}

	@Override
	protected final void configureCamera() {
	}
}
