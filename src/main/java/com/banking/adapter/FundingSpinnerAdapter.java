/*
 * Spinner adapter for choosing a funding account from a list of CustomerProfile entries, built on
 * SpinnerBaseAdapter. The closed spinner shows the holder name of the account at selectedPosition
 * once hasSelection is true, and a select-account prompt before that. The drop-down shows one row
 * per account, with a radio button marking the selected one. Each row is tagged with its position,
 * which DropDownClickListener reads when the row is tapped.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class FundingSpinnerAdapter extends SpinnerBaseAdapter
{
	private List		accounts;

	public FundingSpinnerAdapter(final Context aContext, final List anItems)
	{
		super(aContext);
		this.accounts = anItems;
	}

	@Override
	public int getCount()
	{
		return accounts.size();
	}

	@Override
	public View getDropDownRowView(final int position, View convertView)
	{
		String accountNumber = "";
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.funding_spinner_row, null);
		}
		// The row text is the balance, a colon, the masked address, a space and the holder name. A
		// balance of "10.00" makes it start with "10.00:", and with no balance the colon is left
		// out.
		final String accountBalance = ((CustomerProfile) accounts.get(position)).getBalance();
		if (accountBalance != null)
			accountNumber = accountBalance + ":";
		final String address = ((CustomerProfile) accounts.get(position)).getAddress();
		accountNumber = accountNumber + AppUtils.maskAccountNumber(address) + " ";
		final String payeeFistName = ((CustomerProfile) accounts.get(position)).getHolderName();
		final String payeeStreet = ((CustomerProfile) accounts.get(position)).getHolderName();
		if (payeeStreet != null)
			accountNumber += payeeStreet;
		else
			accountNumber += payeeFistName;

		final TextView tv_payeeName = (TextView) convertView.findViewById(R.id.spinner_account);
		final TextView tv_accountNumber = (TextView) convertView.findViewById(R.id.spinner_accountNumber);

		tv_payeeName.setText(accountNumber);
		tv_accountNumber.setVisibility(View.GONE);
		// Change Radio Button
		final RadioButton rb = (RadioButton) convertView.findViewById(R.id.listRadio);
		// The button is made unclickable so a tap reaches the row's click listener, which records
		// the selection, instead of toggling the button alone.
		rb.setClickable(false);
		// Check the radio button only for the selected item, if there is one
		if (selectedPosition != -1 && position == selectedPosition)
		{
			rb.setChecked(true);
		}
		else
		{
			rb.setChecked(false);
		}

		convertView.setTag(position);
		return convertView;
	}

	@Override
	public View getSelectedItemView(View convertView)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);
		}
		TextView payee = (TextView) convertView.findViewById(R.id.Txt_AccountName);
		TextView payeeAccount = (TextView) convertView.findViewById(R.id.Txt_AccountBalance);
		payeeAccount.setVisibility(View.GONE);

		// hasSelection may be true only while selectedPosition is a valid index into accounts, or
		// the get call throws.
		if (hasSelection)
			payee.setText(((CustomerProfile) accounts.get(selectedPosition)).getHolderName());
		else
			payee.setText(context.getResources().getString(R.string.selectAccount));
		this.notifyDataSetChanged();

		return convertView;
	}

}
