/*
 * Shows accounts in a list grouped under sticky section headers. The constructor walks the
 * accounts once to collect one capitalized label per distinct remark, in order of first
 * appearance. These labels back getSections, getPositionForSection and getSectionForPosition, and
 * are not rebuilt if the list changes later. getView fills a row with name, number, balances and,
 * for loans and credit cards, due details, while getHeaderId and getHeaderView supply each row's
 * header. setCallback must be called before any DEPOSIT row is drawn, because getView calls the
 * callback without checking it.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.listener.ReadyListener;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.model.datacontainer.account.Ownership;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid5399.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The Class GroupedAccountListAdapter.
 */
public final class GroupedAccountListAdapter extends ArrayAdapter implements
		SectionIndexer, StickyListHeadersAdapter
{

	private List accounts;

	private Context context;

	private LayoutInflater inflater;

	private ReadyListener callback;

	/**
	 * Holds the distinct section labels such as "Deposit" or "Loan", built in initialize; a
	 * label's index in this list is its section number.
	 */
	private final ArrayList sectionLabels = new ArrayList();

	@Override
	public Object getItem(int position)
	{
		return this.getAccount(position);
	}

	/**
	 * Instantiates a new account list adapter.
	 * 
	 * @param aContext
	 *            the a context
	 * @param anAccounts
	 *            the an accounts
	 */
	public GroupedAccountListAdapter(final Context aContext, final List anAccounts)
	{
		super(aContext, 0, anAccounts);
		initialize(aContext, anAccounts);
	}

	/**
	 * Initialize.
	 * 
	 * @param aContext
	 *            the a context
	 * @param anAccounts
	 *            the an accounts
	 */
	private void initialize(final Context aContext, final List anAccounts)
	{
		this.context = aContext;
		this.accounts = anAccounts;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Iterator accountsIter = accounts.iterator();
		while (accountsIter.hasNext())
		{
			final Account account = (Account) accountsIter.next();
			// capitalize needs a non-empty remark; it throws on an empty one.
			String accountType = capitalize(account.getRemark());
			// capitalize turns "TIERED_LOAN" into "Tiered_loan", which this check still matches
			// ignoring case. The product type is then set to LOAN and the label is read again from
			// getRemark.
			if ("TIERED_LOAN".equalsIgnoreCase(accountType))
			{
				account.setProductType("LOAN");
				accountType = capitalize(account.getRemark());
			}
			// Keeps one label per kind, so three deposit accounts add "Deposit" only once.
			if (!sectionLabels.contains(accountType))
			{
				sectionLabels.add(accountType);
			}
		}
	}

	public void setCallback(ReadyListener callback)
	{
		this.callback = callback;
	}

	/**
	 * Gets the account.
	 * 
	 * @param position
	 *            the position
	 * 
	 * @return the account
	 */
	private Account getAccount(final int position)
	{
		return (Account) accounts.get(position);
	}

	@Override
	public boolean isEnabled(final int position)
	{
		final Account selectedAccount = (Account) accounts.get(position);
		// Closed accounts cannot be clicked or selected in the list.
		return !selectedAccount.isClosed();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final Account account = getAccount(position);

		View rowView = convertView;

		// Closed accounts always get a freshly inflated cell that is left unfilled, so a recycled
		// row never shows another account's details under a closed one.
		if (rowView == null || account.isClosed())
		{
			rowView = inflater.inflate(R.layout.account_list_cell, null);
		}

		final String productType = account.getRemark();

		if (!account.isClosed())
		{
			final TextView infoName = (TextView) rowView.findViewById(R.id.account_info_name);
			final TextView infoNumber = (TextView) rowView.findViewById(R.id.account_info_number);
			final TextView account_joint_name = (TextView)rowView.findViewById(R.id.account_info_joint_name);
			final TextView currentBalanceView = (TextView) rowView.findViewById(R.id.account_info_current_balance);
			final TextView availableBalanceView = (TextView) rowView
					.findViewById(R.id.account_info_available_balance);
			final RelativeLayout dueDetailLayout = (RelativeLayout) rowView.findViewById(R.id.account_due_detail_layout);

			String accountName = account.getHolderName();
			String nickName = account.getBranch();

			// A non-blank holder name is shown; otherwise the value from getBranch is used.
			if (accountName != null && accountName.trim().length() > 0)
			{
				nickName = accountName;
			}
			infoName.setText(nickName);

			// Account number, prefixed by the category when both are present
			String accountNumber = account.getRegion();
			final String branchCode = account.getCategory();
			// For example, category "12" and region "3456" give "12:3456". A null or empty region
			// shows the category alone, and an empty category leaves the region alone.
			if (accountNumber != null && !accountNumber.equals(""))
			{

				if (branchCode != null && !branchCode.equals(""))
				{
					accountNumber = branchCode + ":" + accountNumber;
				}
			}
			else
			{
				accountNumber = branchCode;
			}

			infoNumber.setText(accountNumber);
			
			String ownerShip = account.getReference();
			
			// The joint name is cleared first because a recycled row may still hold the joint name
			// of another account.
			account_joint_name.setText("");
			if (Ownership.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(ownerShip))
			{	
				account_joint_name.setVisibility(View.VISIBLE);
				account_joint_name.setText(ownerShip);
			}
			else
			{
				account_joint_name.setVisibility(View.GONE);
			}

			// The available balance is hidden by default and shown only for deposit accounts that
			// report an available balance with a non-empty value.
			availableBalanceView.setVisibility(View.GONE);

			final String currentBalance = account.getBalance();
			final String availableBalance = account.getAvailableBalance();

			final int primaryTextColor = context.getResources().getColor(R.color.account_amount_primary_text);
			final int secondaryTextColor = context.getResources().getColor(R.color.account_amount_secondary_text);

			// Deposit and investment balances use the primary color; every other product uses the
			// secondary one.
			if ("DEPOSIT".equalsIgnoreCase(productType))
			{

				currentBalanceView.setTextColor(primaryTextColor);

				if (account.hasAvailableBalance())
				{
					if (!TextUtils.isEmpty(availableBalance))
					{
						availableBalanceView.setVisibility(View.VISIBLE);
						availableBalanceView.setText(context.getString(R.string.double_asterisk)
								+ AppUtils.getFormattedString(R.string.available_balance, AppUtils
										.formatCurrency(availableBalance)));
					}
				}
				callback.onReady();
			}
			else if ("INVESTMENT".equalsIgnoreCase(productType))
			{
				currentBalanceView.setTextColor(primaryTextColor);
			}
			else
			{
				currentBalanceView.setTextColor(secondaryTextColor);
			}

			// A zero or negative balance switches to the secondary color whatever the product. A
			// non-empty balance must parse as a float, or parseFloat throws.
			if (!TextUtils.isEmpty(currentBalance) && Float.parseFloat(currentBalance) <= 0)
			{

				currentBalanceView.setTextColor(secondaryTextColor);
			}

			currentBalanceView.setText(AppUtils.formatCurrency(currentBalance));

			// Now update the due date and due amount details
			dueDetailLayout.setVisibility(View.GONE);

			if ("LOAN".equalsIgnoreCase(productType)
					|| "CREDIT_CARD_LOAN".equalsIgnoreCase(productType))
			{

				// The due date, statement balance and minimum due are read from getAccountNumber,
				// getOwnerId and getRoutingNumber respectively.
				final String dueDate = account.getAccountNumber();
				final String statementBalance = account.getOwnerId();
				final String minDue = account.getRoutingNumber();

				final TextView dueDateView = (TextView) dueDetailLayout.findViewById(R.id.account_info_due_date);
				final TextView dueAmountView = (TextView) dueDetailLayout.findViewById(R.id.account_info_due_amount);

				// Both due fields are cleared because the view may be recycled from another loan
				// row.
				dueAmountView.setText("");
				dueDateView.setText("");

				// For Credit Card
				if (account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN))
				{
					// The due block appears when any of the three values is present. The date line
					// is set even when the date is empty, giving just the due prefix.
					if (!TextUtils.isEmpty(dueDate) || !TextUtils.isEmpty(statementBalance)
							|| !TextUtils.isEmpty(minDue))
					{
						dueDetailLayout.setVisibility(View.VISIBLE);
						
						dueDateView.setText(formatDueDate(dueDate));
						
						final String minDueString = context.getString(R.string.min_prefix);
						final String statementBalanceString = context.getString(R.string.statement_balance_prefix);
						final String currencyFormatString = context.getString(R.string.currencyFormat);
						String dueDetailStr = "";
						
						// At least one of statement balance and minimum due has a value
						if (!TextUtils.isEmpty(statementBalance) || !TextUtils.isEmpty(minDue))
						{
							// With only a minimum of "25", the text is the min prefix, the
							// currencyFormat string and "25.00". With only a statement balance,
							// the statement prefix is used instead. With both, "25" and "1234.5"
							// give the min prefix, "25.00 of ", and "1,234.50", each amount after
							// the currencyFormat string.
							if(TextUtils.isEmpty(statementBalance))
							{
								dueDetailStr = minDueString +" "+currencyFormatString +formatAmount(minDue);
							}
							else
							{
								if(TextUtils.isEmpty(minDue))
								{	
									dueDetailStr = statementBalanceString +" "+currencyFormatString +formatAmount(statementBalance);
								}
								else
								{									
									dueDetailStr = minDueString +" "+currencyFormatString +formatAmount(minDue)+" of "+
									                currencyFormatString +formatAmount(statementBalance);
								}
							}
						}
						dueAmountView.setText(dueDetailStr);
					}
				}

				// For loan starts Here
				else
				{
					// Plain loans ignore the statement balance and show the block only when a due
					// date or minimum due exists.
					if (!TextUtils.isEmpty(dueDate) || !TextUtils.isEmpty(minDue))
					{
						dueDetailLayout.setVisibility(View.VISIBLE);
						dueDateView.setText(formatDueDate(dueDate));
						if (!TextUtils.isEmpty(minDue))
						{
							dueAmountView.setText(context.getString(R.string.currencyFormat) + formatAmount(minDue));
						}
					}
				}
			}
		}

		return rowView;
	}

	/** ----- StickyListHeadersAdapter ----- */

	@Override
	public long getHeaderId(int i)
	{
		final Account selectedAccount = this.getAccount(i);
		// Consecutive rows whose account kinds have the same ordinal share one sticky header.
		return selectedAccount.getAccountKind().ordinal();
	}

	@Override
	public View getHeaderView(int i, View aConvertView, ViewGroup parent)
	{
		final Account selectedAccount = this.getAccount(i);
		View headerView = aConvertView;
		if (headerView == null)
		{
			headerView = inflater.inflate(R.layout.account_list_header, null);
		}
		final String accountHeaderType = selectedAccount.getRemark();
		TextView accountTypeLabel = (TextView) headerView.findViewById(R.id.account_info_header);
		// The header text is the capitalized remark, so it matches the labels in sectionLabels.
		accountTypeLabel.setText(capitalize(accountHeaderType));

		final ThemeColors colors = ((IFSApplication) context.getApplicationContext()).themeColors;
		final Drawable headerBackground = ThemeColors.getSectionHeaderDrawable();
		accountTypeLabel.setBackgroundDrawable(headerBackground);
		return headerView;

	}

	/** ----- End StickyListHeadersAdapter ----- */

	/** ----- SectionIndexer ----- */
	@Override
	public int getPositionForSection(final int aSection)
	{
		// You will be required to return the proper section index as an int
		// which says where a particular section begins in your list
		// e.g. The 'A' section begins at index 0 while the 'D' section begins
		// at index 8.
		final int sectionIndex = aSection;
		int sectionPosition = -1;

		// The section is clamped to the label range: with two labels, 5 becomes 1 and -3 becomes
		// 0.
		if (sectionIndex >= sectionLabels.size())
		{
			sectionPosition = sectionLabels.size() - 1;
		}
		else if (sectionIndex < 0)
		{
			sectionPosition = 0;
		}
		else
		{
			sectionPosition = aSection;
		}

		// Returns the index of the first account whose remark matches the label ignoring case.
		// With accounts Deposit, Deposit, Loan, section 1 gives 2. If nothing matches, 0 is
		// returned.
		for (int i = 0, size = accounts.size(); i < size; i++)
		{

			final Account selectedAccount = (Account) accounts.get(i);

			final String remarkLabel = (String) sectionLabels.get(sectionPosition);

			if (remarkLabel.equalsIgnoreCase(selectedAccount.getRemark()))
			{
				return i;
			}
		}

		return 0;
	}

	@Override
	public int getSectionForPosition(final int aPosition)
	{
		// The position parameter is the index of a particular list item. You
		// are required to return the section index as an int for that list
		// item.
		int position = aPosition;
		// Positions past the end are clamped to the last account, and negative positions to 0.
		if (position >= accounts.size())
		{
			position = accounts.size() - 1;
		}
		else if (aPosition < 0)
		{
			position = 0;
		}
		final Account selectedAccount = this.getAccount(position);
		final String accountType = capitalize(selectedAccount.getRemark());
		// The result is -1 when the capitalized remark is not among the labels gathered at
		// construction.
		final int accountTypeIndex = sectionLabels.indexOf(accountType);
		return accountTypeIndex;

	}

	@Override
	public Object[] getSections()
	{
		// Labels come out in the order they first appear in the account list.
		return sectionLabels.toArray(new String[sectionLabels.size()]);
	}

	/** ----- EndSectionIndexer ----- **/

	private static String capitalize(final String aString)
	{
		// Upper-cases the first character and lower-cases the rest, so "CREDIT_CARD_LOAN" becomes
		// "Credit_card_loan". The string must be non-null and non-empty.
		return ("" + aString.charAt(0)).toUpperCase() + aString.substring(1).toLowerCase();
	}

	private String formatDueDate(String dueDate)
	{
		String formattedDateStr = "";
		if (dueDate != null && dueDate.trim().length() > 0)
		{
			try
			{
				// The input is expected as year-month-day followed by hour and minute. Text that
				// fails to parse is logged, and only the due prefix with a trailing space is
				// returned.
				Date date = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US).parse(dueDate);
				formattedDateStr = DateHelper.formatMonthDayNarrow(date);
			}
			catch (ParseException e)
			{
				AppUtils.logError("AccountListAdapter", "Unable to parse : " + dueDate);
			}
		}
		return context.getString(R.string.due_prefix) + " " + formattedDateStr;
	}

	/***
	 * Format the amount into proper format
	 * 
	 * @param amount
	 *            String containing the amount value
	 * @return formatted amount string
	 */
	private static String formatAmount(String amount)
	{
		if (!TextUtils.isEmpty(amount))
		{
			try
			{
				double amountDouble = Double.parseDouble(amount);
				// "1234.5" becomes "1,234.50"; text that is empty or not a number comes back
				// unchanged.
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
				return decimalFormat.format(amountDouble);
			}
			catch (NumberFormatException e)
			{
				AppUtils.logError("AccountListAdapter", "Unable to parse : " + amount);
			}
		}
		return amount;
	}

}
