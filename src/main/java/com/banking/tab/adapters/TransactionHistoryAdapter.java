/*
 * Binds each CustomerSummary to one of three row layouts chosen by getItemViewType: pending rows
 * take priority over rows eligible for check imaging, and all others are normal. getView fills
 * date, description and amount columns, shrinks the amount texts to fit their header widths and
 * marks the column set by setSortColumn. Locked summaries show their amount in the deposit column
 * and others in the withdrawal column, with a minus sign added when the loan filter is active.
 * Taps on a check icon pass through onClick to checkClickListener, which must be set before any
 * check row can be tapped.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * 
 *This is data binding adapter for TransactionList
 * 
 */
public final class TransactionHistoryAdapter extends ArrayAdapter implements View.OnClickListener
{
	
	private Context context;
	/**
	 * The three type ids must stay in the range 0 to getViewTypeCount() minus 1, as the ListView
	 * indexes its recycled views by them.
	 */
	private final int viewTypeNormal = 0;
	private final int viewTypeCheck = 1;
	private final int viewTypePending = 2;
	private int sortColumn = 0;
	private int highlightedRow = -1;
	private int listMode = 0;
	private boolean balanceShown = false;
	private int selectedRow = -1;
	private boolean showAmounts;
	private float balanceTextWidth;
	private float depositTextWidth;
	private float withdrawalTextWidth;
	private Account account;
	private String productType;
	private String accountType;
	private boolean loanFilterActive;
	private View.OnClickListener checkClickListener;
	
	public TransactionHistoryAdapter(Context context, List list, Account account)
	{
		super(context, 0, list);		
		this.context = context;
		this.account = account;
		// -1 marks a width not computed yet; getView computes it when it still has this value.
		balanceTextWidth = -1f;
		depositTextWidth = -1f;
		withdrawalTextWidth = -1f;
		
		SessionState.getInstance().resetCheckImageSupported2();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		CustomerSummary cs = (CustomerSummary) getItem(position);
		
		View v = null;
		TransactionViewHolder nViewHodler = null;
		int typeView = getItemViewType(position);
		// Each view type has its own layout, so a recycled view always matches the type of the
		// position it receives.
		if (convertView == null) {
			nViewHodler = new TransactionViewHolder();
			switch (typeView) {
				case viewTypeNormal:
					v	= LayoutInflater.from(context).inflate
						(R.layout.transactionhistory_listcell_tab, null);
					break;
				case viewTypeCheck:
					v	= LayoutInflater.from(context).inflate
						(R.layout.transactionhistory_cellcheck_tab, null);
					// Only check rows get a click listener, on their check image, routed through
					// this adapter's onClick.
					v.findViewById(R.id.img_check).setOnClickListener(this);
					break;
				case viewTypePending:
					v = LayoutInflater.from(context).inflate
					(R.layout.transactionhistory_pending_listcell, null);
					break;
			}
			
    			nViewHodler.depositView = (TextView) v.findViewById(R.id.txt_depositView);
    			nViewHodler.descriptionView = (TextView) v.findViewById(R.id.txt_descriptionView);
    			nViewHodler.dateView = (TextView) v.findViewById(R.id.txt_dateView);
    			nViewHodler.withdrawalView = (TextView) v.findViewById(R.id.txt_withdrawalView);
    			nViewHodler.balanceView = (TextView) v.findViewById(R.id.txt_balanceView);
    			nViewHodler.descriptionHeader = (RelativeLayout) v.findViewById(R.id.descriptionHeaderLayout);
    			// The balance column is shown only when the balance is enabled and the device is
    			// in landscape.
    			if (!balanceShown || !AppUtils.isLandscape()) {
    				nViewHodler.balanceView.setVisibility(View.GONE);
    			} else {
    				nViewHodler.balanceView.setVisibility(View.VISIBLE);
    			}
    			
    			// Each usable text width is the header width minus the column's left margin taken
    			// twice, one for each side.
    			balanceTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
				context.getResources().getDimension(R.dimen.account_history_list_header_balance_margin_left)*2;
    			
    			depositTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
    			context.getResources().getDimension(R.dimen.account_history_list_header_deposit_margin_left)*2;

    			withdrawalTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
    			context.getResources().getDimension(R.dimen.account_history_list_header_withdrawal_margin_left)*2;
    			
			v.setTag(nViewHodler);
		} else {
			v = convertView;
		
			nViewHodler = (TransactionViewHolder) v.getTag();
			
		}
		
		// The balance text comes from the summary's name formatted as currency, and is filled only
		// while the list is sorted by column 0; for other sorts it is blanked.
		if (balanceShown && AppUtils.isLandscape()) {
			if (sortColumn == 0) {
				String s = AppUtils.formatCurrency(cs.getName());
				if (s == null) {
					s = "";
				}
				nViewHodler.balanceView.setText(s + " ");
			} else {
				nViewHodler.balanceView.setText("");
			}
		}
		if (cs.hasCheckImage() && typeView == viewTypeCheck) {
			// The position is tagged on the check image so the check click listener can find which
			// row was tapped.
			v.findViewById(R.id.img_check).setTag(Integer.valueOf(position));
		}
		if(cs.isLocked())
		{
			String s = AppUtils.formatCurrency(cs.getDetailsValue());
			if (s == null) s = "";
			nViewHodler.depositView.setText(s + " ");
			nViewHodler.withdrawalView.setText("");
			// With the loan filter on, locked rows hide the withdrawal column and other rows show
			// it again, which matters because views are recycled between both kinds.
			if (loanFilterActive) {
				nViewHodler.withdrawalView.setVisibility(View.GONE);
			}
		}
		else
		{
			String s = cs.getDetailsValue();
			if (loanFilterActive) {
				// The minus is added before formatting, so "12.50" is formatted as "-12.50".
				if (s != null) s = "-" + s;
				nViewHodler.withdrawalView.setVisibility(View.VISIBLE);
			}
			
			if (s == null) s = "";
			s = AppUtils.formatCurrency(s);
			nViewHodler.withdrawalView.setText(s  + " ");
			nViewHodler.depositView.setText("");
		}
		String description = "";
		if(cs.isActive())
		{
			description = AppUtils.getStringForId(R.string.Pending);
		}
		else
		{
			description = DateHelper.formatDateSafe(cs.getAmount());
		}
		nViewHodler.dateView.setText(description);

		String slash = "";

		// Kind, reference and note are skipped when empty or the literal text "null" in any case.
		if (!TextUtils.isEmpty(cs.getKind()) &&
				!cs.getKind().equalsIgnoreCase("null")) {
			slash = " / " + cs.getKind();
		}
		
		String referenceField = "";
		if (!TextUtils.isEmpty(cs.getReference()) && !cs.getReference().equalsIgnoreCase("null")) {
			referenceField = cs.getReference();
		}
		
		String checkNum = "";
		if (!TextUtils.isEmpty(cs.getNote()) && !cs.getNote().equalsIgnoreCase("null")) {
			checkNum = context.getResources().getString(R.string.CheckNum_Text, cs.getNote());
		}
		
		if(TextUtils.isEmpty(referenceField) && TextUtils.isEmpty(slash) && TextUtils.isEmpty(checkNum))
		{
			nViewHodler.descriptionView.setVisibility(View.GONE);
		}else
		{
			nViewHodler.descriptionView.setVisibility(View.VISIBLE);
			// Check number text, then reference, then " / kind": note "101", reference "ATM" and
			// kind "Debit" give the CheckNum_Text for 101 followed by "ATM / Debit".
			String textDesc = checkNum + referenceField + slash;
			nViewHodler.descriptionView.setText(textDesc);
		}
		
		if (balanceTextWidth == -1f) {
			balanceTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
			context.getResources().getDimension(R.dimen.account_history_list_header_balance_margin_left)*2;
		}
	
		if (depositTextWidth == -1f) {
			depositTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
			context.getResources().getDimension(R.dimen.account_history_list_header_deposit_margin_left)*2;
		}

		if (withdrawalTextWidth == -1f) {
			withdrawalTextWidth = context.getResources().getDimension(R.dimen.account_history_list_header_deposit_width) -
			context.getResources().getDimension(R.dimen.account_history_list_header_withdrawal_margin_left)*2;
		}
		
		TextView desc = nViewHodler.descriptionView;
		
		// The highlighted row shows its full description over several lines; all others are cut to
		// one line.
		final boolean selected = (highlightedRow == position) ? true : false;
		if (selected) {
			desc.setSingleLine(false);
		} else {
			desc.setSingleLine(true);
		}

		fitTextToWidth(nViewHodler.depositView, depositTextWidth);
		fitTextToWidth(nViewHodler.withdrawalView, withdrawalTextWidth);
		fitTextToWidth(nViewHodler.balanceView, balanceTextWidth);
		
		int tempCol = sortColumn;
		
		// All columns are reset to the default background first, since a recycled view may still
		// carry the highlight of a different sort column.
		nViewHodler.dateView.setBackgroundResource(R.drawable.listitemdefaultbackground);
		nViewHodler.depositView.setBackgroundResource(R.drawable.listitemdefaultbackground);
		nViewHodler.withdrawalView.setBackgroundResource(R.drawable.listitemdefaultbackground);
		nViewHodler.balanceView.setBackgroundResource(R.drawable.listitemdefaultbackground);
		nViewHodler.descriptionHeader.setBackgroundResource(R.drawable.listitemdefaultbackground);

		// highlight the column the list is sorted by
		switch (tempCol) {
		// Sort columns 0 to 4 map to date, description, deposit, withdrawal and balance; any other
		// value highlights none.
		case 0:
			nViewHodler.dateView.setBackgroundResource(R.drawable.listitemsortbackground);
			break;
		case 1:
			nViewHodler.descriptionHeader.setBackgroundResource(R.drawable.listitemsortbackground);
			break;
		case 2:
			nViewHodler.depositView.setBackgroundResource(R.drawable.listitemsortbackground);
			break;
		case 3:
			nViewHodler.withdrawalView.setBackgroundResource(R.drawable.listitemsortbackground);
			break;
		case 4:
			nViewHodler.balanceView.setBackgroundResource(R.drawable.listitemsortbackground);
			break;
		}
		
		return v;
	}
	
	
	
	@Override
	public final int getItemViewType(int position)
	{
		
		// A pending summary gets the pending layout even when it is eligible for check imaging.
		int type = isCheckable(position) ? viewTypeCheck : viewTypeNormal;
		CustomerSummary cs = (CustomerSummary) getItem(position);
		if (cs.isActive()) {
			type = viewTypePending;
		}
		
		return type;
	}

	@Override
	public final int getViewTypeCount()
	{
		return 3;
	}



	public final void setHighlightedRow(int row) {
		highlightedRow = row;
	}
	
	public final int getHighlightedRow() {
		return highlightedRow;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		// Unlike the account list, every transaction row can be selected.
		return true;
	}
	
	private boolean isCheckable(int position)
	{
		CustomerSummary cs = (CustomerSummary) getItem(position);
		return AppUtils.isEligibleForCheckImaging(cs, account);
	}
	
	/** Shrinks the text size step by step until the text fits into the given width. */
	private void fitTextToWidth(TextView view, float width) {
		
		// Starts at 18 dip for every call so text shrunk on a previous bind grows back on a
		// recycled view.
		float textSize = 18;
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		String text = view.getText().toString();
		
		float length = view.getPaint().measureText(text);
		
		float den = context.getResources().getDisplayMetrics().density;
		
		// getTextSize returns pixels, so each step takes 1 pixel off and divides by density to set
		// dip again: at density 2, 18 dip is 36 px, the next size is 35 / 2 = 17.5 dip, and the
		// loop ends once the measured text is no wider than the width.
		while (length > width) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (view.getTextSize() - 1)/den);
			length = view.getPaint().measureText(text);
		}
		
	}
	
	
	/**
	 * Both setters recompute the loan filter, so product and account type can be set in either
	 * order.
	 */
	public final void setAccountType(String productType2) {
		this.accountType = productType2;
		updateLoanFilter();
	}
	
	public final void setProductType(String productType) {
		this.productType = productType;
		updateLoanFilter();
	}
	
	public final void setSortColumn(int column) {
		sortColumn = column;
	}
	
	public final void setListMode(int mode) {
		listMode = mode;
	}
	
	public final void setBalanceShown(boolean balanceShown) {
		this.balanceShown = balanceShown;
	}
	
	public final void setShowAmounts(boolean showAmounts) {
		this.showAmounts = showAmounts;
	}
	
	public final void setCheckClickListener(View.OnClickListener l) {
		checkClickListener = l;
	}
	
	@Override
	public final void onClick(View arg0) {
		if(arg0.getId() == R.id.img_check)
			arg0.setBackgroundColor(context.getResources().getColor(R.color.hololight_pressed_color));
		// The check image gets the pressed color before the click is passed on.
		checkClickListener.onClick(arg0);
	}
	
	private void updateLoanFilter() {
		loanFilterActive = false;
		// The filter is on when the product type is null or "LOAN" and the account type is set and
		// is not "CREDIT_CARD_LOAN", all compared ignoring case; product "LOAN" with account
		// "CREDIT_CARD_LOAN" leaves it off.
		if (productType == null || productType.equalsIgnoreCase("LOAN")) {
			if (accountType != null && !accountType.equalsIgnoreCase("CREDIT_CARD_LOAN")) { 
				loanFilterActive = true;
			}
		}
	}
	
}
