/*
 * A clickable text span that runs the ClickAction it was built with; the clicked view and the
 * stored tab play no part in the click.
 */
package com.banking.tab.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ActionClickableSpan extends ClickableSpan {
    
    private ClickAction action;
    final MFAInformationFragmentTab tab;

    public ActionClickableSpan(MFAInformationFragmentTab tab, ClickAction action) {
        this.tab = tab;
        this.action = action;
    }

    @Override
    public final void onClick(View widget) {
        // A null action makes the click do nothing instead of throwing.
        if (action != null) {
            action.execute();
        }
    }

}
