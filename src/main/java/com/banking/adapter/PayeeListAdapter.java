/*
 * Lists bill payees; each row shows the payee's name, a masked account number and a line about the
 * most recent payment. Rows are reused through a PayeeViewHolder stored in the row's tag. Both
 * typefaces are loaded once in the constructor and reapplied on every getView call.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.party.Party;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.Date;
import java.util.List;

/**
 * The Class PayeeListAdapter extends an ArrayAdapter with different layout.
 */
public final class PayeeListAdapter extends ArrayAdapter
{
	private final List payees;
	private final Context context;
	private final Typeface smallTypeface;

	private final Typeface largeTypeface;

	public PayeeListAdapter(final Context aContext, final List anItems)
	{
		super(aContext, 0, anItems);

		this.context = aContext;
		this.payees = anItems;

		// Sizes 13 and 11 are passed to FontLoader. The larger font is used for the last-payment
		// line, the smaller for the name and account number.
		largeTypeface = FontLoader.getTypeface(13);
		smallTypeface = FontLoader.getTypeface(11);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		PayeeViewHolder payeeViewHolder;

		if (convertView == null)
		{
			payeeViewHolder = new PayeeViewHolder();

			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.make_new_pay_cell, null);

			payeeViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.txtPayeeName);
			payeeViewHolder.accountNumberView = (TextView) convertView
					.findViewById(R.id.txtPayeeAccountNo);
			payeeViewHolder.lastPaymentView = (TextView) convertView
					.findViewById(R.id.lastPayment);

			convertView.setTag(payeeViewHolder);
		}
		else
		{
			payeeViewHolder = (PayeeViewHolder) convertView.getTag();

		}

		payeeViewHolder.nameView.setTypeface(smallTypeface);
		payeeViewHolder.accountNumberView.setTypeface(smallTypeface);
		payeeViewHolder.lastPaymentView.setTypeface(largeTypeface);

		convertView.setId(position);
		final Party payeeObj = (Party) payees.get(position);
		final String payeeAccountNo = payeeObj.getEmail();
		final String payeeName = payeeObj.getDisplayName();
		final String payeeNickName = payeeObj.getPreferredName();

		// The account number comes from getEmail and is masked; a null value shows as an empty
		// string.
		final String payeeAcntNo = (payeeAccountNo != null) ? AppUtils
				.maskAccountNumber(payeeAccountNo) : "";

		// The preferred name is shown when present, otherwise the display name.
		final String strPayeeName = (payeeNickName == null) ? payeeName
				: payeeNickName;

		payeeViewHolder.nameView.setText(strPayeeName);
		payeeViewHolder.accountNumberView.setText(payeeAcntNo);

		// A last payment is shown only when getCountry, read as the payment date, and getPostcode,
		// read as the amount, are both non-null. The date is printed with pattern "MMM d" and the
		// amount through CurrencyFormatter, and both are placed into the lastPayment format
		// string.
		if ((payeeObj.getCountry() != null) && (payeeObj.getPostcode() != null))
		{

			convertView.findViewById(R.id.ll_statusLayout).setVisibility(
					View.VISIBLE);

			final Date date = DateHelper.parseDate(payeeObj.getCountry());
			final String dateString = String.format(this.context
					.getString(R.string.lastPayment), CurrencyFormatter.formatCurrency(payeeObj.getPostcode()),
					DateHelper.formatDateWithPattern(date, "MMM d"));
			payeeViewHolder.lastPaymentView.setText(dateString);
		}
		else
		{

			// Without both values, the line shows the no-recent-payment text instead.
			payeeViewHolder.lastPaymentView.setText(this.context
					.getString(R.string.noRecentPayment));
		}

		return convertView;
	}

}
