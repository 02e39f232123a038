/*
 * Hosts the multi-factor information fragment; tablets get their own layout with the header
 * hidden, phones the default one. It sets no title and offers no back button.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class MFAInformationActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = R.layout.mfa_information_activity;
        if (PlatformUtils.isTablet()) {
            i = R.layout.mfa_information_activity_tab;
            header.hide();
        }
        setContentLayout(i, new int[]{R.id.fragment_mfainformation});
    }
}
