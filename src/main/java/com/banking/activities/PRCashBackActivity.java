/*
 * Hosts the cash-back offer fragment under the cash-back title, in one layout for all devices and
 * without analytics.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class PRCashBackActivity extends IFSActivityController {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        header.setTitle(R.string.cash_back_offer);
        setContentLayout(R.layout.pr_cashback_activity, new int[]{R.id.fragment_PRCashBack});
    }
}
