/*
 * Hosts the multi-factor info web view fragment in one layout for all devices, with no back button
 * and no analytics.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class MFAInfoWebviewActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.mfa_info_webview_activity, new int[]{R.id.fragment_mfainfowebview});
    }
}
