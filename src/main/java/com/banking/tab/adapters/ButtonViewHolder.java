/*
 * Caches a summary menu row's button, stored in the row's tag.
 */
package com.banking.tab.adapters;

import android.widget.Button;

final class ButtonViewHolder{
	
	Button button;
	
	ButtonViewHolder(){
		
	}
	
	
}
