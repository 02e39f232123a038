/*
 * Reuses AccountsMenuScreen rows with the portrait layout and also hides the right separator on
 * the last row.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ifs.banking.fiid5399.R;

public final class TransfersMenuScreen extends AccountsMenuScreen {

	public TransfersMenuScreen(Context context) {
		super(context);
		layoutResId = R.layout.menuitem_portrait;
		
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View view = super.getView(position, convertView, parent);
		// Only the final row is affected, e.g. position 4 of 5.
		if(position == this.getCount() -1){
			ImageView verSapPot = ((ImageView)view.findViewById(R.id.img_verSap_pot));
			if(verSapPot!=null){
				verSapPot.setVisibility(View.INVISIBLE);
			}
		}
		
		return view;
	}
	
	

}
