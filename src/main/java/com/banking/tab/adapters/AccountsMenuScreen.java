/*
 * Renders menu rows of an icon button and a label, and draws as selected the entry whose icon
 * value equals the stored "currentSelectedMenuId" preference. The selected row gets the selected
 * background, the alternate icon and hidden separators, and it is not clickable. Other rows get
 * the normal icon, a white label and this adapter as click listener. Their separators depend on
 * where the row sits relative to the selected entry. A click redraws all rows and then passes on
 * to MenuAdapter.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.adapter.MenuAdapter;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuEntry;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.Iterator;

public class AccountsMenuScreen extends MenuAdapter {

	/**
	 * Layout inflated for new rows; protected so a subclass constructor can replace it before any
	 * row is built.
	 */
	protected int layoutResId;
	private Context context;

	public AccountsMenuScreen(Context context) {
		super(context);
		this.context = context;
		layoutResId = R.layout.menu_item_for_landscape;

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
		MenuItemViewHolder menuItemViewHolder = new MenuItemViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);

			menuItemViewHolder.iconView = (ImageButton) convertView
					.findViewById(R.id.buttonImage);
			menuItemViewHolder.label = (TextView) convertView
					.findViewById(R.id.buttonText);

			convertView.setTag(menuItemViewHolder);
		} else {

			menuItemViewHolder = (MenuItemViewHolder) convertView.getTag();
		}

		// Placeholder markers are stripped before display, so a label such as "Pay %s" shows as
		// "Pay".
		String label = AppUtils.getStringForId(menuItem.labelRes);
		menuItemViewHolder.label.setText(label.replaceAll("%s", "").trim());

		// The entry's icon value serves as its menu id; the row matching the stored preference is
		// drawn as selected.
		int currentSelectedId = PrefsHelper.getInt("currentSelectedMenuId");
		if(currentSelectedId == menuItem.icon){

			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_selected_state9));
			menuItemViewHolder.iconView.setBackgroundDrawable(context.getResources().getDrawable(menuItem.altIcon));

			ImageView verSapPotLeft = ((ImageView)convertView.findViewById(R.id.img_verSap_pot_left));
			if(verSapPotLeft!=null){
				if(position ==0 ){
					verSapPotLeft.setVisibility(View.INVISIBLE);
				}
				else if(position > 0){
					verSapPotLeft.setVisibility(View.INVISIBLE);
				}else{
					verSapPotLeft.setVisibility(View.GONE);
				}
			}
			
			ImageView verSapPot = ((ImageView)convertView.findViewById(R.id.img_verSap_pot));
			if(verSapPot!=null){
				verSapPot.setVisibility(View.INVISIBLE);
			}
			this.setSelectedMenuId(currentSelectedId);
			// The selected row gets no click listener, so tapping it again does nothing from this
			// adapter.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			
		}else{
			
			convertView.setBackgroundDrawable(null);
			
			menuItemViewHolder.iconView.setBackgroundDrawable(context.getResources().getDrawable(menuItem.icon));
			
			ImageView verSapPotLeft = ((ImageView)convertView.findViewById(R.id.img_verSap_pot_left));
			if(verSapPotLeft!=null) verSapPotLeft.setVisibility(View.GONE);
			
			ImageView verSapPot = ((ImageView)convertView.findViewById(R.id.img_verSap_pot));
			if(verSapPot!=null){
				int i=0;
				
				// i ends at the selected entry's index, or at items.size() when no entry matches.
				for (Iterator iterator = this.items.iterator(); iterator.hasNext();i++) {
					MenuEntry item = (MenuEntry) iterator.next();
					if(item!=null && item.icon == currentSelectedId){
						break;
					}
				}
				// no selected item in the list
				if(i >= this.items.size()){
					i = 0;
				}
				// Hides the separator only on the row just above the selected one: with the
				// selection at index 3, position 2 gets GONE while positions 0, 1, 4 and on stay
				// VISIBLE; with no selection i is 0 and every row stays VISIBLE.
				if(position <  i){
					if(position + 1  == i){
						verSapPot.setVisibility(View.GONE);
					}else{
						verSapPot.setVisibility(View.VISIBLE);
					}
				}else{
					verSapPot.setVisibility(View.VISIBLE);
				}
			}
			menuItemViewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setOnClickListener(this);
		}
		
		// Row, label and icon all take the entry's icon value as their id.
		convertView.setId(menuItem.icon);
		
		menuItemViewHolder.label.setId(menuItem.icon);
		menuItemViewHolder.iconView.setId(menuItem.icon);
		

		return convertView;
	}

	@Override
	public void onClick(final View v) {
	

		notifyDataSetChanged();
		super.onClick(v);
	}

}
