package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.adapter.SpinnerBaseAdapter;
import com.banking.model.datacontainer.AccountItem;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Iterator;
import java.util.List;

/**
 * A <code>SpinnerBaseAdapter</code> for funding accounts .
 */
public final class FundingAccountAdapter extends SpinnerBaseAdapter {

	/**
	 * Items are cast to AccountItem.CustomerProfile when read, so this list must hold only that
	 * type.
	 */
	private List accounts;
	private String selectedName;


	/**
	 * Instantiates a new funding account adapter.
	 * 
	 * @param context
	 *            the context
	 * @param accounts
	 *            the accounts
	 */
	public FundingAccountAdapter(final Context context,
			final List accounts) {
		super(context);

		this.accounts = accounts;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public View getDropDownRowView(final int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.funding_spinner_row_tab, null);

		}

		final AccountItem.CustomerProfile account = (AccountItem.CustomerProfile) accounts.get(position);
		final StringBuffer sb = new StringBuffer();

		// Row text is "balance:masked address holder"; the balance part is left out when it is
		// null.
		final String balance = account.getBalance();
		if (balance != null) {
			sb.append(balance).append(':');
		}
		sb.append(AppUtils.maskAccountNumber(account.getAddress()));
		sb.append(" ");
	
		
		String holderName = account.getHolderName();
		String accountHolderName = account.getHolderName();
		if(accountHolderName!=null)
			sb.append(accountHolderName);
		else								
			sb.append(holderName);		

		final TextView textView = ((TextView) convertView
				.findViewById(R.id.spinner_account));
		final TextView header = ((TextView) convertView
				.findViewById(R.id.spinner_accountNumber));

		textView.setText(sb);
		

		// The account-number header is hidden in drop-down rows because the masked number is
		// already in the row text.
		header.setVisibility(View.GONE);

		// select Account only if the spinner has no prior selection that is
		// the selection is done by user
		if (!hasSelection) {

			// getName() must not be null; a null selectedName never matches, so nothing is picked.
			if (account.getName().equalsIgnoreCase(selectedName)) {
				selectedPosition = position;
			}

		}
		final RadioButton radio = ((RadioButton) convertView
				.findViewById(R.id.listRadio));
		// The radio button only shows the selection; clicks go to the row.
		radio.setClickable(false);
		// Every row is set checked or unchecked because a recycled convertView may still show an
		// earlier check; -1 means no row is checked.
		if (selectedPosition != -1 && position == selectedPosition) {
			radio.setChecked(true);
		} else {
			radio.setChecked(false);
		}
		convertView.setTag(Integer.valueOf(position));

		return convertView;
	}

	@Override
	public View getSelectedItemView(View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.spinner_layout_tab, null);
		}

		final TextView accountName = ((TextView) convertView
				.findViewById(R.id.spinner_account_header));
		final TextView AccountNumber = ((TextView) convertView
				.findViewById(R.id.spinner_accountNumber_header));

		AccountItem.CustomerProfile account = null;

		// With a selection, selectedPosition must be a valid index into accounts.
		if (hasSelection) {

			account = (AccountItem.CustomerProfile) accounts.get(selectedPosition);

		} else if (selectedName != null) {
			// Otherwise the first account whose name equals selectedName exactly, with case, is
			// shown.
			final Iterator it = accounts.iterator();

			while (it.hasNext()) {
				account = (AccountItem.CustomerProfile) it
						.next();
				if (account.getName().equals(selectedName)) {
					break;
				}
				// Reset so that a search with no match leaves account null rather than the last
				// element.
				account = null;
			}
		}

		if (account != null) {
			String accountNo = account.getAddress();
			String number;
			// An empty address is shown as it is; any other address is masked and wrapped in
			// bracket_account_number_txt.
			if (!accountNo.equals("")) {
				number = AppUtils
						.getFormattedString(
								R.string.bracket_account_number_txt,
								new Object[] { AppUtils.maskAccountNumber(accountNo) });
			} else {
				number = accountNo;
			}


				accountName.setText(account.getHolderName());
			AccountNumber.setText(number);
		} else {
			// If a name is set but no account matches, both views keep the text they already had.
			if (selectedName == null) {
				accountName.setText(context.getResources().getString(
						R.string.selectAccount));

			}
		}
		// Runs on every header bind, so the drop-down rows are refreshed against the current
		// selection.
		notifyDataSetChanged();
		return convertView;
	}

	/**
	 * Sets Selected Name to this Adapter; this is used when the spinner has to
	 * display an item which is not yet Identified or Displayed. In such cases,
	 * the getSelectedItemView and getDropDownRowView methods will attempt to
	 * select the account whose name matches this property.
	 * 
	 * @param selectedName
	 *            the selectedName to set
	 */
	public void setSelectedName(final String selectedName) {
		this.selectedName = selectedName;

	}

}
