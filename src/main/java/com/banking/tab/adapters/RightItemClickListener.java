/*
 * Forwards a click on a grid row's right cell content to AccountGridAdapter.onClick, passing the
 * right cell layout from the holder in place of the clicked view.
 */
package com.banking.tab.adapters;

import android.view.View;
import android.view.View.OnClickListener;

final class RightItemClickListener implements OnClickListener
{
	
	final AccountGridViewHolder holder;
	final AccountGridAdapter adapter;
	
	RightItemClickListener(AccountGridAdapter adapter, AccountGridViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.onClick(holder.rightItem);
	}

}
