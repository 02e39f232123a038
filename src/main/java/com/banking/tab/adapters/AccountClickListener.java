package com.banking.tab.adapters;

import android.util.Log;
import android.view.View;

/**
 * Listener for clicks on the "View account" button layout;
 * passes the row position on to the adapter's item click listener.
 */
final class AccountClickListener implements View.OnClickListener {


      AccountListAdapter owner;
           
      int pos ;
	
/**
	 * Instantiates a new on account click listener.
	 * 
	 * @param index
	 *            the index
	 */
	AccountClickListener(AccountListAdapter ac,int index) {
		  owner = ac;
		pos=index;
	}

	@Override
	public final void onClick(View v) {
		Log.d("View account button layout pressed","button presses");
		// Does nothing without an item listener. Otherwise the view's plain tag is overwritten
		// with the row position for the item listener to read.
		if(owner.itemClickListener !=null)
		{
			v.setTag(pos);
			owner.itemClickListener.onClick(v);
	       
		}

	}

}
