package com.banking.tab.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches on the account id layout to the full account view.
 */
 final class AccountTouchListener implements View.OnTouchListener{


	AccountViewHolder holder;
	
	AccountListAdapter owner;
	  AccountTouchListener(AccountListAdapter c,AccountViewHolder holder) {
		 owner = c;
		this.holder = holder;
	}

@Override
public final boolean onTouch(View arg0, MotionEvent arg1) {
	// Returning true consumes the touch, so the id layout itself never handles the gesture.
	holder.fullAccountView.onTouchEvent(arg1);
	
	return true;
}


}
