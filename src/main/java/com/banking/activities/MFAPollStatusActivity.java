/*
 * Hosts the fragment for the MFAPollStatus screen under the secure-login title. Tablets swap in
 * their own layout and hide the header, and no back button is offered.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class MFAPollStatusActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = R.layout.mfa_poll_status_activity;
        if (PlatformUtils.isTablet()) {
            i = R.layout.mfa_poll_status_activity_tab;
            header.hide();
        }
        header.setTitle(R.string.mfa_secure_login);
        setContentLayout(i, new int[]{R.id.fragment_mfaPollStatus});
    }
}
