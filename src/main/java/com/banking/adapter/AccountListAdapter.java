/*
 * Fills one row of an account picker per Account, choosing what the amount and secondary lines
 * show from the account's remark, its account type and whether the list is in transfer mode.
 * getView inflates or reuses the transfer_popup_list_row layout and tags the row with its Account.
 * It then applies one shared typeface and fills the category, number, joint-reference, amount and
 * misc lines in that order. Items are read straight from the list given to the constructor, so
 * rows reflect whatever that list holds when they are drawn.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.model.datacontainer.account.Ownership;
import com.banking.tab.components.FontLoader;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class AccountListAdapter extends ArrayAdapter {

	/**
	 * Set once in the constructor; for loan rows it hides the due line and prefers the available
	 * balance over other amounts.
	 */
	private boolean transferMode;
	private final List accounts;
	private final Context context;
	private LayoutInflater inflater;
	/**
	 * These view fields are reassigned on every getView call, so between calls they refer to the
	 * views of whichever row was drawn last.
	 */
	private TextView categoryView;
	private TextView numberView;
	private TextView nameView;
	private TextView amountView;
	private TextView miscView;
	/**
	 * Loaded once in the constructor and applied to every text view of every row.
	 */
	private final Typeface typeface;
	
	@Override
	public Object getItem (int i) {
		// Casts the element at i to Account, so a list holding any other type fails here with a
		// ClassCastException.
		return getAccount(i);
	}

	public AccountListAdapter(Context context, List accounts, boolean transferMode) {
		super(context, R.id.tr_acc_amount, accounts);
        this.accounts = accounts;
        this.context = context;
        typeface = FontLoader.getTypeface(13);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.transferMode = transferMode;
    }

	private Account getAccount (int index) {
		return (Account) accounts.get(index);
	}

	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Account account = getAccount(position); 
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.transfer_popup_list_row, null);
        }
    	// The tag is reset even on a reused row, so it always matches the account at this
    	// position.
    	convertView.setTag(account);
    	
    	categoryView = (TextView) convertView.findViewById(R.id.tr_acc_category);
    	numberView = (TextView) convertView.findViewById(R.id.tr_acc_number);
    	nameView = (TextView) convertView.findViewById(R.id.tr_acc_name);
    	amountView = (TextView) convertView.findViewById(R.id.tr_acc_amount);
    	miscView = (TextView) convertView.findViewById(R.id.tr_acc_misc);
    	
    	categoryView.setTypeface(typeface);
    	numberView.setTypeface(typeface);
    	nameView.setTypeface(typeface);
    	amountView.setTypeface(typeface);
    	miscView.setTypeface(typeface);
    	
    	// TextUtils.isEmpty is true for both null and "", so either falls back to the branch.
    	if (TextUtils.isEmpty(account.getHolderName())) {
    		categoryView.setText(account.getBranch());
    	}
    	else {
    		 categoryView.setText(account.getHolderName());
    	}
    	
    	String region = account.getRegion();
    	String category = account.getCategory();
    	// With category "CHK" and region "01" this shows "CHK:01". If only one is present, that
    	// one is shown alone. If both are empty, the region value is shown.
    	if(!TextUtils.isEmpty(region) && !TextUtils.isEmpty(category))
    	{
    		numberView.setText(category + ":" + region);
    	}
    	else if(TextUtils.isEmpty(category))
    	{
    		numberView.setText(region);
    	}
    	else
    	{
    		numberView.setText(category);
    	}

    	// The reference line appears only for joint ownership with a non-empty reference;
    	// otherwise GONE collapses it so the row takes no space for it.
    	if (Ownership.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(account.getReference())) {
    		nameView.setVisibility(View.VISIBLE);
    		nameView.setText(account.getReference());
    	} else {
    		nameView.setVisibility(View.GONE);
    	}
    	
    	
    	// Remarks are matched ignoring case, and at most one of the branches below runs.
    	if ("DEPOSIT".equalsIgnoreCase(account.getRemark())) {
    		miscView.setVisibility(View.GONE);
    		amountView.setVisibility(View.VISIBLE);
    		// The comparison is on text, so "0.00" falls back to the plain balance while "0" or
    		// "0.0" would still be shown as the available balance.
    		if(!TextUtils.isEmpty(account.getAvailableBalance()) && !account.getAvailableBalance().equals("0.00")) {
    			amountView.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
    		} else {
    			amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
    		}
    		
    	} else if ("LOAN".equalsIgnoreCase(account.getRemark()) && !account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN)) {
    		miscView.setVisibility(View.VISIBLE);
    		amountView.setVisibility(View.VISIBLE);
    		
    		// Otherwise the misc line reads "Due " followed by the getAccountNumber value
    		// reformatted with the pattern "MMM d".
    		if (transferMode || TextUtils.isEmpty(account.getAccountNumber())) {
    			miscView.setVisibility(View.GONE);
    		} else {
    			miscView.setText("Due " + DateHelper.reformatDate(account.getAccountNumber(), "MMM d"));
    		}
    	
    		// Transfer mode shows the available balance when hasAvailableBalance is true, else the
    		// balance. Outside transfer mode, the getRoutingNumber value is shown when non-empty,
    		// else the balance.
    		if (transferMode) {
    			if (account.hasAvailableBalance()) {
					amountView.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
					
				} else {
					amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
				}
    		} else {
    			if(!TextUtils.isEmpty(account.getRoutingNumber())) {
        			amountView.setText(CurrencyFormatter.formatCurrency(account.getRoutingNumber()));
        		} else {
        			amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
        		}
    		}
    		
    	} else if ("LOAN".equalsIgnoreCase(account.getRemark()) && account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN)) {
    		miscView.setVisibility(View.VISIBLE);
    		amountView.setVisibility(View.VISIBLE);
    		// Both values are formatted up front, and the message choice below tests these
    		// formatted strings for emptiness.
    		String min_due = CurrencyFormatter.formatCurrency(account.getRoutingNumber());
    		String stat_Bal = CurrencyFormatter.formatCurrency(account.getOwnerId());
    		String text = "";
    		
    		if (transferMode) {
    			miscView.setVisibility(View.GONE);
    			
    			if (account.hasAvailableBalance()) {
					amountView.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
					// Returning here skips only the balance line below, giving the same row as
					// falling through to the final return.
					return convertView;
				}	
    			amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
    		
    		} else {
    			// Both present selects the combined message; only one present selects the message
    			// for that value; neither hides the misc line.
    			if(!TextUtils.isEmpty(min_due) && !TextUtils.isEmpty(stat_Bal)) {
        			text = String.format(context.getString(R.string.Tranfer_min_due_of_message), min_due, stat_Bal);
        		} else if (TextUtils.isEmpty(min_due) && !TextUtils.isEmpty(stat_Bal)) {
        			text = String.format(context.getString(R.string.Tranfer_stmt_bal_message), stat_Bal);
        		} else if (TextUtils.isEmpty(stat_Bal) && !TextUtils.isEmpty(min_due)) {
        			text = String.format(context.getString(R.string.Tranfer_min_due_message), min_due);
        		} else {
        			miscView.setVisibility(View.GONE);
        		}
        		// When neither value was present, text is still "" here, so the hidden misc line
        		// is also cleared.
        		miscView.setText(text);
        		amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
    		}
    		
    	} else if ("INVESTMENT".equalsIgnoreCase(account.getRemark())) {
    		miscView.setVisibility(View.GONE);
    		amountView.setVisibility(View.VISIBLE);
    		amountView.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
    	} else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getRemark())) {
    		miscView.setVisibility(View.GONE);
    		amountView.setVisibility(View.VISIBLE);
    		// Cross-user rows show a fixed linked label in place of an amount.
    		amountView.setText(context.getString(R.string.Transfer_linked));
    	}
    	
    	return convertView;
    }
}
