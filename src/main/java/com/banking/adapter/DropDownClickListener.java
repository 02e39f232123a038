/*
 * Handles a tap on a spinner drop-down row. It marks the adapter as having a selection, passes the
 * row's Integer tag (its position) to the adapter's listener, then clicks that position on the
 * parent ListView.
 */
package com.banking.adapter;

import android.view.View;
import android.widget.ListView;

final class DropDownClickListener implements View.OnClickListener
{
	final SpinnerBaseAdapter	adapter;

	DropDownClickListener(SpinnerBaseAdapter adapter)
	{
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v)
	{
		adapter.hasSelection = true;
		adapter.listener.onItemLongClick((int)((Integer)(v.getTag())));
		ListView listView = (ListView) v.getParent();
		// set the selection from the spinner view
		listView.performItemClick(null, (Integer) v.getTag(), v.getId());

	}

}
