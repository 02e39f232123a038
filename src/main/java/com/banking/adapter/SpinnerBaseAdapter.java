/*
 * Base for spinners whose closed view and drop-down rows are drawn by subclasses through
 * getSelectedItemView and getDropDownRowView. Every drop-down row gets a DropDownClickListener,
 * which sets hasSelection and calls listener, so setListener must be called before the user taps a
 * row. selectedPosition and hasSelection are set by callers and read by subclasses when drawing.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.banking.listener.ItemLongClickListener;

public abstract class SpinnerBaseAdapter extends BaseAdapter
{
	protected Context							context;
	protected int								selectedPosition;
	protected boolean								hasSelection;
	ItemLongClickListener				listener;
	
	public SpinnerBaseAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position, so callers must read items from the subclass's own
		// data.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The position is ignored; the closed spinner view depends only on the shared selection
		// state.
		View selectedView = getSelectedItemView(convertView);
		this.notifyDataSetChanged();
		return selectedView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View dropDownView = getDropDownRowView(position, convertView);
		// trigger spinner event
		dropDownView.setOnClickListener(new DropDownClickListener(this));
		return dropDownView;
	}

	public abstract View getDropDownRowView(int position, View convertView);

	public abstract View getSelectedItemView(View convertView);
	
	public final void setHasSelection(boolean hasSelection)
	{
		this.hasSelection = hasSelection;
	}

	public final void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}
	
	public final void setListener(ItemLongClickListener pListener) 
	{ 
		this.listener = pListener;
	}
}
