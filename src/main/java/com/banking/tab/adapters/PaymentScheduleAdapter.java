/*
 * Adds to rows built by ScheduleListAdapter. Each row gets a date label chosen by limited mode and
 * the transaction's formatted date. The status view or the date views are shown depending on the
 * transaction's status. newRowView supplies the tablet row layout.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.adapter.ScheduleListAdapter;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * This class is used for showing Deliver on and status in payment schedule screen. Adapts the Transaction data for display in a List view.
 */
public final class PaymentScheduleAdapter extends ScheduleListAdapter {
	/**
	 * Read once in the constructor, so a later change in limited mode shows only in a new adapter.
	 */
	private boolean limitedMode;

	/**
	 * Instantiates a new payment schedule adapter.
	 * 
	 * @param context
	 *            the context
	 * @param transactions
	 *            the transactions
	 */
	public PaymentScheduleAdapter(final Context context, final List transactions) {
		super(context, transactions);
		limitedMode=DateValidator.isLimitedMode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View rowView = super.getView(position, convertView, parent);

		// Txt_Date2 and Txt_Date are used without null checks, so the row layout must contain
		// them; txt_status is optional.
		TextView Deliver_on = (TextView) rowView.findViewById(R.id.Txt_Date2);
		if (limitedMode) {
			Deliver_on.setText(R.string.Deliver_On);
	
		}

		else {

			Deliver_on.setText(R.string.releaseDate);
		}
		final TextView textViewStatus = (TextView) rowView.findViewById(R.id.txt_status);
		final Transaction transaction = (Transaction) getItem(position);
		
		final String statusString=transaction.getStatus();
		TextView date=(TextView) rowView.findViewById(R.id.Txt_Date);
		
		date.setText(DateHelper.formatDateSafe(transaction.getDateText()));
		
		// Status must be non-null; IN_PROCESS and PENDING, in any case, show the status view and
		// hide the date and its label, and any other status does the reverse.
		if(statusString.equalsIgnoreCase("IN_PROCESS"))
		
		{
			
		if(textViewStatus!=null){
		textViewStatus.setVisibility(View.VISIBLE);
		}
		date.setVisibility(View.GONE);
		Deliver_on.setVisibility(View.GONE);
		}
		else
		{
			if(statusString.equalsIgnoreCase("PENDING"))
			{
				if(textViewStatus!=null){
					textViewStatus.setVisibility(View.VISIBLE);
					}
					date.setVisibility(View.GONE);
					Deliver_on.setVisibility(View.GONE);
					
			}
			else
			{
		if(textViewStatus!=null){
		textViewStatus.setVisibility(View.GONE);
		}
		date.setVisibility(View.VISIBLE);
		Deliver_on.setVisibility(View.VISIBLE);
			}
		}

		return rowView;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.banking.adapter.ScheduleListAdapter#newRowView()
	 */
	@Override
	protected View newRowView() {
		final LayoutInflater inflater = LayoutInflater.from(this.context);
		final View item = inflater.inflate(R.layout.payschedule_list_cell_layout_tab, null);
		return item;
		
	}

}
