/*
 * Opens the tapped activity entry: the click position indexes the fragment's items list, the item
 * opens its own section in the host activity, and the host then refreshes its fragment.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.listener.ContactListItem;

final class P2PHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final P2PActivitiesFragment fragment;
	
	P2PHistoryItemClickListener(P2PActivitiesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		/* ListView item clicker*/
		if(position < fragment.items.size()){
			// Positions at or past the end of items, such as the footer row, are ignored.
			ContactListItem item = (ContactListItem)fragment.items.get(position);
			if(item != null){
				item.openSection(fragment.activity);
				fragment.activity.refreshFragment();
			}
		}
	}

}
