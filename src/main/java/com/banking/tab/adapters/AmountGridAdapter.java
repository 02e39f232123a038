package com.banking.tab.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class AmountGridAdapter.
 */
public final class AmountGridAdapter extends BaseAdapter {

	/**
	 * Static, so all instances share one key list; list order is the on-screen order: 1–9, a
	 * blank, 0, then back.
	 */
	private static List keys;
	private View.OnClickListener clickListener;
	
	

	// item types: 0 = number button, 1 = back button, 2 = empty placeholder
	static{
		keys = new ArrayList();
		keys.add(new KeyItemTag("1", 0));
		keys.add(new KeyItemTag("2", 0));
		keys.add(new KeyItemTag("3", 0));
		keys.add(new KeyItemTag("4", 0));
		keys.add(new KeyItemTag("5", 0));
		keys.add(new KeyItemTag("6", 0));
		keys.add(new KeyItemTag("7", 0));
		keys.add(new KeyItemTag("8", 0));
		keys.add(new KeyItemTag("9", 0));
		keys.add(new KeyItemTag(" ", 2));
		keys.add(new KeyItemTag("0", 0));
		keys.add(new KeyItemTag(" ", 1));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return keys.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(final int position) {
		return getKey(position);
	}

	/**
	 * Gets the key.
	 * 
	 * @param position
	 *            the position
	 * @return the key
	 */
	private static KeyItemTag getKey(int position) {
		return (KeyItemTag) keys.get(position);
	}

	/**
	 * We've implemented this because it's required by the ListAdapter API.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(final int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	public int getItemViewType(final int position) {
		return getKey(position).getType();
	}

	/**
	 * Three item types: number, back and placeholder.
	 */
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Gets an exact view for a specific column on the list.
	 * 
	 * @param position
	 *            the position of the column.
	 * @param convertView
	 *            the conversion view to transform
	 * @param parent
	 *            the parent of the column.
	 * 
	 * @return the view to be used in the column.
	 */
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View view = null;

		final KeyItemTag key = (KeyItemTag) keys.get(position);
		final int viewType = getItemViewType(position);

		final LayoutInflater inflater = LayoutInflater.from(AppUtils
				.getContext());
		// Types 0 and 2 share the plain button layout; the placeholder differs only by its blank
		// label and having no listener.
		if (convertView == null) {
			switch (viewType) {
				case 0:
				case 2: {

					view = inflater.inflate(R.layout.money_control_grid_button,
							null);
					break;
				}

				case 1: {
					view = inflater.inflate(
							R.layout.money_control_grid_back_button, null);
					break;
				}
			}
		} else {
			view = convertView;
		}
		
		if(viewType != 2){
			view.setOnClickListener(this.clickListener);
		}
		
		((Button) view).setText(key.getLabel());

		// The tag carries the KeyItemTag so the click listener can read the pressed key's label
		// and type.
		view.setTag(key);
		return view;
	}
	
	/**
	 * The listener is applied as views are bound; views bound earlier keep the one they had.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
