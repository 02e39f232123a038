/*
 * Binds Account items into transfer rows and draws each row in one of four states taken from
 * adapter state: checked, selected, pending or normal. The caller sets the selected and pending
 * positions, the checked set and two highlight flags, then redraws, because getView reads them on
 * every bind. A row in a marked state hides its account content while keeping the space and shows
 * a placeholder. The placeholder is highlighted only for a selected or pending row whose flag is
 * set. Each row's position is also stored under a keyed tag so click handlers can map a view back
 * to its item.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.account.Account;
import com.banking.tab.components.AccountRowBinder;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

public final class TransferListAdapter extends ArrayAdapter {

	private Context context;
	private List items;
	/**
	 * -1 means no row is selected, and the same holds for pendingPosition.
	 */
	private int selectedPosition = -1;
	private int pendingPosition  = -1;
	/**
	 * Holds boxed Integer positions; add allows duplicates, and remove drops only the first
	 * matching occurrence.
	 */
	private List checkedPositions = new ArrayList();
	private boolean highlightSelected;
	private boolean highlightPending;

	public TransferListAdapter(final Context context, final List items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		TransferViewHolder item;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.transfer_list_item, null);
			view.setVisibility(View.VISIBLE);

			item = new TransferViewHolder();
			item.placeholderView = (TextView) view.findViewById(R.id.placeholder_layout);
			item.itemLayout = (RelativeLayout) view.findViewById(R.id.listitem_layout);
			item.leftArrow = (ImageView) view.findViewById(R.id.img_leftToArrow);
			item.rightArrow = (ImageView) view.findViewById(R.id.img_rightFromArrow);
			item.placeholderBackground = (TextView) view.findViewById(R.id.placeholderLayoutBackground);

			view.setTag(item);

		} else {
			view = convertView;
			item = (TransferViewHolder) view.getTag();
		}

		/* Store the row position on the view */
		view.setTag(R.id.tranferaccountList, position);

		// The position tag set above is keyed, so it sits beside the holder stored as the plain
		// tag instead of replacing it.
		Account account = (Account) items.get(position);

		AccountRowBinder.getInstance().bindWithIndex(view, account, item, false, 1);

		// Show the arrows depending on the pending and verified state
		if(account.isPending())
			item.rightArrow.setVisibility(View.VISIBLE);
		else
			item.rightArrow.setVisibility(View.INVISIBLE);

		// The right arrow follows isPending and the left arrow follows isVerified; INVISIBLE keeps
		// their space so the row does not shift.
		if(account.isVerified())
			item.leftArrow.setVisibility(View.VISIBLE);
		else
			item.leftArrow.setVisibility(View.INVISIBLE);

		// The checks run in order, so a position that is checked and also selected or pending
		// shows the checked look, never highlighted.
		if (checkedPositions.contains(position)) {
			item.placeholderView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the row's height while the placeholder covers it.
			item.itemLayout.setVisibility(View.INVISIBLE);
			applyHighlight(item.placeholderBackground, false);
		} else if (selectedPosition == position) {
			item.placeholderView.setVisibility(View.VISIBLE);
			item.itemLayout.setVisibility(View.INVISIBLE);
			applyHighlight(item.placeholderBackground, highlightSelected);
		} else if (pendingPosition == position) {
			item.placeholderView.setVisibility(View.VISIBLE);
			item.itemLayout.setVisibility(View.INVISIBLE);
			applyHighlight(item.placeholderBackground, highlightPending);
		} else {
			// A recycled row may come from a marked state, so the normal branch restores the
			// placeholder, its background and the content.
			item.placeholderView.setVisibility(View.INVISIBLE);
			applyHighlight(item.placeholderBackground, false);
			item.itemLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Uses the holo background when highlight is on and the transparent one otherwise.
	 */
	private static void applyHighlight(final TextView v,
			final boolean highlight) {
		if (!highlight) {
			v.setBackgroundResource(R.drawable.xml_tab_trans_background_rect);
		} else {
			v.setBackgroundResource(R.drawable.xml_tab_holo_background_rect);
		}
	}

	public final void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	public final void setPendingPosition(final int position) {
		pendingPosition = position;
	}

	/**
	 * The int is boxed to an Integer, so contains and remove later match it by value.
	 */
	public final void addCheckedPosition(final int position) {
		checkedPositions.add(position);
	}

	/**
	 * Takes an Integer so List.remove(Object) removes that position value; an int argument would
	 * call remove(int) and drop the element at that index instead.
	 */
	public final void removeCheckedPosition(final Integer item) {
		checkedPositions.remove(item);
	}

	public final boolean isChecked(final int position) {
		return checkedPositions.contains(position);
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	public final int getPendingPosition() {
		return pendingPosition;
	}

	public final void setHighlightSelected(final boolean highlightSelected) {
		this.highlightSelected = highlightSelected;
	}

	public final void setHighlightPending(final boolean highlightedPending) {
		this.highlightPending = highlightedPending;
	}

}
