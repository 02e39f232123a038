/*
 * Binds each menu entry to a single button from login_slider_rows. The button takes its text from
 * labelRes, its id from the entry's icon value, and this adapter as click listener. Count and
 * items come from the inherited items list.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.utils.MenuEntry;
import com.ifs.banking.fiid5399.R;

public final class SummaryMenuScreen extends com.banking.adapter.MenuAdapter {

	private Context context;
	protected int layoutResId;

	public SummaryMenuScreen(Context context) {
		super(context);
		this.context = context;
		layoutResId = R.layout.login_slider_rows;

	}

	/**
	 * Gets the view for a menu row.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final MenuEntry menuItem = (MenuEntry) getItem(position);
		final LayoutInflater inflater = LayoutInflater.from(context);
		ButtonViewHolder buttonViewHolder ;
		
		
		// Holder created only with a new row; recycled rows take it from the tag.
		if (convertView == null) {
			buttonViewHolder = new ButtonViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			buttonViewHolder.button = (Button) convertView.findViewById(R.id.login_menu_locations);
			convertView.setTag(buttonViewHolder);
		}else{
			
			buttonViewHolder = (ButtonViewHolder) convertView.getTag();
		}
		
	
		buttonViewHolder.button.setText(menuItem.labelRes);
		convertView.setId(menuItem.icon);
		// The click listener sits on the button, which carries the entry's icon value as its id.
		buttonViewHolder.button.setOnClickListener(this);
		buttonViewHolder.button.setId(menuItem.icon);
		
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	

}
