/*
 * Shows a pickable list of countries with flag, name and dial code, and highlights one chosen
 * country. Callers pass the chosen country to setSelectedCountry, which stores it and asks the
 * list to redraw. getView then paints that row with the selected background and every other row
 * with the normal fill. Rows are reused through a CountryViewHolder kept in each row's tag, so
 * view lookups by id happen only when a row is first inflated.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.utils.CountryUtils.Country;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * The Class CountryListAdapter.
 */
public final class CountryListAdapter extends ArrayAdapter
{
	private List countries;

	private Context context;

	private LayoutInflater inflater;
	
	private Country selectedCountry;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		// Returns the typed Country from the adapter's own list, which is the same list that was
		// passed to the superclass.
		return getCountry(position);
	}

	public CountryListAdapter(final Context aContext, final List anCountries)
	{
		super(aContext, R.layout.country_list_row, R.id.country_name, anCountries);

		this.context = aContext;
		this.countries = anCountries;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the country at the given position.
	 * 
	 * @param position
	 * @return
	 */
	public final Country getCountry(final int position)
	{
		return (Country) countries.get(position);
	}
	
	/**
	 * Updates the currently selected country in the list
	 * so that the background cell color can be
	 * highlighted
	 * 
	 * @param aCountry the country selected
	 */
	public final void setSelectedCountry(Country aCountry)
	{
		this.selectedCountry = aCountry;
		notifyDataSetChanged();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		// Despite its name, this local is the row's country; it shadows the field that holds the
		// user's choice.
		final Country selectedCountry = getCountry(position);
		
		View rowView = convertView;
		
		CountryViewHolder viewHolder;
		
		if (rowView == null)
		{
			viewHolder = new CountryViewHolder();
			rowView = inflater.inflate(
					R.layout.country_list_row, null);
			viewHolder.flagView = (ImageView) rowView.findViewById(R.id.country_flag);
			viewHolder.nameView = (TextView) rowView
					.findViewById(R.id.country_name);
			viewHolder.codeView = (TextView) rowView
					.findViewById(R.id.country_code);
			rowView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CountryViewHolder) rowView.getTag();
		}
		

		final int imageId = selectedCountry.getFlagResId();
		
		// A flag id of -1 is treated as a country with no flag resource.
		if (imageId == -1)
		{
			viewHolder.flagView.setImageResource(context.getResources().getColor(R.color.transparent));
		}
		else
		{
			viewHolder.flagView.setImageResource(imageId);
		}
		
		viewHolder.nameView.setText(
				selectedCountry.getName());
		
		viewHolder.codeView.setText(
				selectedCountry.getDialCode());
		
		// The background is set in both branches because a recycled row may still carry the
		// highlight it got for a previously selected country.
		if (selectedCountry.equals(this.selectedCountry))
		{
			rowView.setBackgroundResource(R.color.country_list_item_selected);
		}
		else
		{
			rowView.setBackgroundResource(R.color.country_list_item_fill);
		}
		
		return rowView;
	}
}
