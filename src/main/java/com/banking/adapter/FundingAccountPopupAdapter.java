/*
 * Lists funding accounts in a pop-up, one CustomerProfile per row, showing the holder name and
 * address in two text views that both use the font FontLoader returns for 13. getView reuses
 * recycled rows and creates the layout inflater only when a row must be inflated. It stores each
 * row's profile as the row's tag, so a click handler can read the account straight from the
 * clicked view.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.tab.components.FontLoader;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * The Class FundingAccountPopupAdapter extends an ArrayAdapter with different
 * layout.
 */
public final class FundingAccountPopupAdapter extends ArrayAdapter
{
	private final List items;

	private final Context context;

	private LayoutInflater inflater;

	private final Typeface typeface;
	
	public FundingAccountPopupAdapter(final Context aContext,
			final List anItems)
	{
		super(aContext, R.id.tr_acc_amount, anItems);

		this.items = anItems;
		this.context = aContext;
		// The font is loaded once here and applied on every getView call, so recycled rows keep
		// the same font.
		typeface = FontLoader.getTypeface(13);
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	/**
	 * Returns the item at the given position.
	 * 
	 * @param position
	 * @return
	 */
	private CustomerProfile getItemAt(final int position)
	{
		return (CustomerProfile) items.get(position);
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
		final CustomerProfile item = getItemAt(position);

		View rowView = convertView;

		if (rowView == null)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					R.layout.billpay_fundingacc_popup_list_row, null);
		}

		// The tag is reset on each call because a recycled row would otherwise keep the tag of the
		// account it showed before.
		rowView.setTag(item);

		final TextView accCategory = (TextView) rowView
				.findViewById(R.id.tr_acc_category);
		final TextView accNumber = (TextView) rowView
				.findViewById(R.id.tr_acc_number);
		
		accCategory.setTypeface(typeface);
		accNumber.setTypeface(typeface);

		accCategory.setText(item.getHolderName());
		accNumber.setText(item.getAddress());

		return rowView;
	}

}
