/*
 * Tab variant of the check image screen: it inflates the tab layout and, after the inherited
 * navigation buttons are set up, attaches a CheckImageClickListener to the back button.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.fragment.CheckImageDisplayFragment;
import com.ifs.banking.fiid5399.R;

public class CheckImageDisplayFragmentTab extends CheckImageDisplayFragment {

    @Override
    public final void setupNavButtons() {
        // Runs first, so the listener set below replaces any back-button listener the superclass
        // assigned.
        super.setupNavButtons();
        findView(R.id.Btn_Back).setOnClickListener(new CheckImageClickListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = createInflater(layoutinflater).inflate(R.layout.check_display_layout_tab, null);
        return rootView;
    }

}
