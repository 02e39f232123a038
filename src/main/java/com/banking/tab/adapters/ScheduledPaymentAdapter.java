/*
 * Shows each Transaction as a row with its date as abbreviated month and day and a
 * currency-formatted amount taken from getBeneficiaryName. A holder kept as the row tag caches
 * both text views, so a recycled row only rebinds its text.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ScheduledPaymentAdapter extends ArrayAdapter {

	private Context context;
	private List items;

	public ScheduledPaymentAdapter(final Context context,
								   final List items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView,
							  final ViewGroup parent) {

		ScheduledPaymentViewHolder item;
		View view;
		if (convertView == null) {

			item = new ScheduledPaymentViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.schedule_payment_detail_list_cell, null);
			item.dateView = (TextView)view.findViewById(R.id.paymentDateView);
			item.amountView = (TextView)view.findViewById(R.id.paymentAmountView);

			view.setTag(item);
		} else {
			view = convertView;
			item = (ScheduledPaymentViewHolder) view.getTag();
		}

		Transaction transaction = (Transaction) items.get(position);
		final Date scheduledDate = DateHelper.parseDate(transaction.getDateText());
		final Calendar scheduledDateCal = Calendar.getInstance();
		scheduledDateCal.setTimeInMillis(scheduledDate.getTime());
		// The pattern gives output such as "Mar 5", with no year.
		item.dateView.setText(DateHelper.formatDateWithPattern(scheduledDate, "MMM d"));
		item.amountView.setText(AppUtils.formatCurrency(transaction.getBeneficiaryName()));
		
		return view;

	}
	
	/**
	 * Every row is disabled, so the list ignores taps and selection on all of them.
	 */
	@Override
	public final boolean isEnabled(final int position) {
		return false;
	}

	
}
