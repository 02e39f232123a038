/*
 * Caches a menu row's label and icon views, stored in the row's tag.
 */
package com.banking.tab.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder{
	
	TextView label;
	ImageView iconView;
	
	MenuItemViewHolder(){
		
	}
	
	
}
