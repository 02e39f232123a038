/*
 * Passes soft-keyboard editor actions from a text field to the location activity's listener,
 * without the action id.
 */
package com.banking.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LocationEditorActionListener implements TextView.OnEditorActionListener {
	
	final LocationActivity activity;
	
	LocationEditorActionListener(LocationActivity act) {
		this.activity = act;
	}
	
	/**
	 * Returning false when no listener is set leaves the action unconsumed, so the TextView
	 * applies its default handling.
	 */
	@Override
	public final boolean onEditorAction(final TextView view, @SuppressWarnings("unused") final int actionId,
			final KeyEvent event) {
		// delegate to the location listener, if one is set
        return this.activity.listener != null? this.activity.listener
                .onEditorAction(view, event) : false;
	}

}
