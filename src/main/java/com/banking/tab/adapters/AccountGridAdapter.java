/*
 * Renders accounts as list rows of two cells: each element of items is itself a list of Account
 * objects, bound by AccountRowBinder into a left and a right cell of one inflated row. Rows are
 * never enabled as list items. Instead, each cell's content view gets a LeftItemClickListener or
 * RightItemClickListener, which calls this adapter's onClick with the cell layout. onClick
 * restyles that cell and hands it on to the listener given through setClickListener.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.banking.model.datacontainer.account.Account;
import com.banking.tab.components.AccountRowBinder;
import com.ifs.banking.fiid5399.R;

import java.util.Iterator;
import java.util.List;

public final class AccountGridAdapter extends ArrayAdapter
	implements OnClickListener {
	private Context context;
	private List items;
	private OnClickListener clickListener;

	/**
	 * Keeps its own reference to items because getView reads whole rows from it directly.
	 */
	public AccountGridAdapter(final Context context, final List items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	/**
	 * Rows report themselves disabled, so the list never selects or clicks them; all interaction
	 * goes through the per-cell listeners set in getView.
	 */
	@Override
	public final boolean isEnabled(final int position) {
		return false;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Must be called before any cell is clicked, since onClick calls this listener without a null
	 * check.
	 */
	public final void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final View getView(final int position, final View convertView,
							  final ViewGroup parent) {

		View view;
		AccountGridViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.account_grid_list_item,
														  null);
			holder = new AccountGridViewHolder();
			holder.leftItem = (RelativeLayout) view.findViewById(R.id.gridItem01);
			holder.rightItem = (RelativeLayout) view.findViewById(R.id.gridItem02);
			holder.detailsLayout = (LinearLayout) view.findViewById(R.id.gridLayout02);
			
			// Forward clicks on the left and right item's content to this adapter
			View temp = holder.leftItem.findViewById(R.id.relativeLayoutContent);
			// The listeners capture the holder made for this inflated view, and that holder stays
			// with the view through recycling, so they keep working after the row is rebound to
			// another position.
			temp.setOnClickListener(new LeftItemClickListener(this, holder));
			temp = holder.rightItem.findViewById(R.id.relativeLayoutContent);
			temp.setOnClickListener(new RightItemClickListener(this, holder));
			
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (AccountGridViewHolder) view.getTag();
		}
		
		LinearLayout rowView = (LinearLayout) view;
		// Bind each account of the row to the left or right grid item
		View gridItem = null;
		// Holds the accounts of this row; even indexes go to the left cell and odd ones to the
		// right, and each binding replaces the cell's previous content.
		List rowList = (List) items.get(position);
		int index = 0;
		for (Iterator i = rowList.iterator(); i.hasNext() ; index++) {
			Account account = (Account) i.next();
			switch(index % 2) {
				case 1:
					gridItem = holder.rightItem;
					// The tag holds the account's flat index across all rows: at position 3 the
					// right cell gets 3*2+1 = 7 and the left cell gets 6.
					gridItem.setTag((position * 2) + 1);
					break;
				default:
					// default as left
					gridItem = holder.leftItem;
					gridItem.setTag(position * 2);
			}
			AccountRowBinder.getInstance().bind(gridItem, account, null, true);
		}
		
		// Fix the visibility of the current data if there is only 1 account
		if (rowList.size() == 1) {
			// A one-account row hides the right cell and the details. The else branch restores
			// both for a recycled row that was hidden, and checking rightItem alone is enough
			// because the two are always hidden and shown together here.
			holder.rightItem.setVisibility(View.GONE);
			holder.detailsLayout.setVisibility(View.GONE);
		} else if (holder.rightItem.getVisibility() == View.GONE) {
			holder.rightItem.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	@Override
	public final void onClick(final View v) {
		// v is the cell layout passed by a listener, not the clicked content view, so the content
		// is looked up inside it before its background is replaced.
		View relativeLayout = v.findViewById(R.id.relativeLayoutContent);
		Drawable bg = context.getResources().getDrawable(R.drawable.tab_account_grid_selector_layer);
		relativeLayout.setBackgroundDrawable(bg);
		clickListener.onClick(v);
	}
	
}
