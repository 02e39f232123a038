/*
 * Shows the attribution screen in the tab layout; in requestReauth it navigates away based on the
 * host activity's intent extras, then finishes the host.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.fragment.DispAttributionFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.ifs.banking.fiid5399.R;

public class DispAttributionFragmentTab extends DispAttributionFragment {

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = createInflater(layoutinflater).inflate(R.layout.disp_attribution_common_tab, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public final void requestReauth() {
        // With a MoreActivity flag of true the contact screen opens. With extras present but the
        // flag false or absent, getBoolean returns false and the MFABaseFragment start intent is
        // used. Without extras neither screen opens, and the host is finished in every case.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("MoreActivity")) {
            startActivity(new Intent(context, ContactUsActivity.class));
            onConfigRefresh();
        }
        else if (bundle != null && !bundle.getBoolean("MoreActivity")) {
            startActivity(MFABaseFragment.createStartIntent(context));
            onConfigRefresh();
        }
        finishHost();
    }

}
