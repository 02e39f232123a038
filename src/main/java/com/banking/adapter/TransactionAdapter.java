/*
 * Renders transaction history rows for one Account under sticky section headers. Each
 * CustomerSummary gets one of two row layouts depending on whether AppUtils judges it eligible for
 * check imaging with this account, and only those rows accept taps. getView formats the amount,
 * its sign and colour, then builds an optional description line. getHeaderId groups rows under one
 * Pending header or a per-day header, and getHeaderView draws that header's text.
 */
package com.banking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid5399.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the transaction history list, using the view holder pattern,
 * with date section headers and a separate cell type for check items.
 */
public final class TransactionAdapter extends ArrayAdapter<CustomerSummary> implements StickyListHeadersAdapter  {
	/**
	 * ListView requires view types in the range 0 to getViewTypeCount() - 1, so these stay 0 and
	 * 1.
	 */
	private final int normalViewType = 0;
	private final int checkViewType = 1;
	private Context context;
	private LayoutInflater inflater;
	private Account account;
	
	public TransactionAdapter(Context context, List<CustomerSummary> items, Account account) {
         super(context, 0, items);
         this.context = context;
         this.account = account;
         inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Every new adapter resets the check-image support flag held in the session state.
		 SessionState.getInstance().resetCheckImageSupported2(); 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CustomerSummary summary = getItem(position);
    	int rowType = getItemViewType(position);
    	TransactionViewHolder vh;
        if (convertView == null) {
        	vh = new TransactionViewHolder();
            // The layout is chosen only when inflating. A recycled view already has the right
            // layout because ListView passes back views of the same view type.
            switch (rowType) {
	        	case normalViewType:
	                convertView = LayoutInflater.from(context).inflate(R.layout.transactionhistory_listcell, null);
	                vh.amountView = (TextView) convertView.findViewById(R.id.txt_amount);
	                vh.descriptionView = (TextView) convertView.findViewById(R.id.txt_description);
	                break;
	            case checkViewType:
	                convertView = LayoutInflater.from(context).inflate(R.layout.transactionhistory_cellcheck, null);
	                vh.amountView = (TextView) convertView.findViewById(R.id.txt_amount);
	                vh.descriptionView = (TextView) convertView.findViewById(R.id.txt_description);
	                break;
	            default:
	                break;
            }
            convertView.setTag(vh);
        } else {
            vh = (TransactionViewHolder) convertView.getTag();
        }
        
        //set amount
        String amount = summary.getDetailsValue();
        // Locked rows keep this unsigned text in the credit colour. Other rows are redrawn in
        // black with a minus prefix; for "12.50", that is "-" plus the formatted "12.50".
        vh.amountView.setText(AppUtils.formatCurrency(amount)); 
        if(summary.isLocked()) {
        	vh.amountView.setTextColor(context.getResources().getColor(R.color.amount_credit_color));
        } else {
        	vh.amountView.setTextColor(context.getResources().getColor(R.color.black));
        	vh.amountView.setText("-" + AppUtils.formatCurrency(amount));
        }
        
        String formattedDate = "";
        //set date
        try {
			// The date string is tried as yyyy-MM-dd, then passed to Date(String) with dashes
			// turned into slashes, and as a last resort cut to its first ten characters.
			Date dateObject = DateHelper.parseDateWithFormat(summary.getAmount(),
					"yyyy-MM-dd");
			formattedDate = DateHelper.formatUsDate(dateObject);
		} catch (ParseException e) {
			try {
				Date dateObject = new Date(summary.getAmount().replace("-", "/"));
				formattedDate = DateHelper.formatUsDate(dateObject);
			} catch (Exception e1) {
				formattedDate = summary.getAmount().substring(0, 10);
			}
		}
        
        String checkNumString = "";
        String referenceString = "";
        String kindString = "";
        // The literal text "null", in any case, is treated like an absent value for the kind,
        // reference and note fields alike.
        if (!(TextUtils.isEmpty(summary.getKind()) || 
        		summary.getKind().equalsIgnoreCase("null"))) {
        	kindString = " / " + summary.getKind();
		}
        
        if (!(TextUtils.isEmpty(summary.getReference()) || 
        		summary.getReference().equalsIgnoreCase("null"))) {
        	referenceString = summary.getReference();
		}
       
        if (!(TextUtils.isEmpty(summary.getNote()) || 
        		summary.getNote().equalsIgnoreCase("null"))) {
        	checkNumString = context.getResources().getString(R.string.CheckNum_Text, summary.getNote());
		}
        
        if (TextUtils.isEmpty(referenceString) && TextUtils.isEmpty(kindString) && TextUtils.isEmpty(checkNumString)) {
        	vh.descriptionView.setVisibility(View.GONE);
        } else {
        	vh.descriptionView.setVisibility(View.VISIBLE);
        	// A check row with note "1234", reference "ATM" and kind "Debit" reads as the
        	// CheckNum_Text string for "1234" followed by "ATM / Debit". The line is hidden when
        	// all three parts are empty.
        	vh.descriptionView.setText(checkNumString + referenceString + kindString);
        }
    	return convertView;
    }

    @Override
    public int getItemViewType(int position) {
    	// Computed per position, so a row's layout follows AppUtils' eligibility decision for its
    	// item.
    	return (isCheckItem(position) ? checkViewType : normalViewType);
    }

    @Override
	public int getViewTypeCount() {
        return 2;
    }
    
    @Override
	public boolean isEnabled(int position) {
		// Only check rows are clickable. areAllItemsEnabled returning false makes ListView ask
		// this method for each row.
		return isCheckItem(position);
	}
    
    @Override
	public boolean areAllItemsEnabled() {
		return false;
	}
    
    private boolean isCheckItem(int position) {
    	return AppUtils.isEligibleForCheckImaging(getItem(position), account);
    }
    
	@Override
	public long getHeaderId(int position) {
		CustomerSummary summary = getItem(position);
		
		// Every pending row returns 0, so all of them share one Pending header.
		if (summary.isActive()) {
			return 0;
		} else {
			long mills;
			// This initial value never reaches getTime. Each path below either replaces it or
			// returns first.
			Date date = new Date();
			try {
				date = DateHelper.parseDateWithFormat(summary.getAmount(),
						"yyyy-MM-dd");
			} catch (ParseException e) {
				try {
					date = new Date(summary.getAmount().replace("-", "/"));
				} catch (Exception e1) {
					// When no date can be parsed, rows with identical date text still share a
					// header through equal hash codes.
					return summary.getAmount().hashCode();
				}
			}
			
			// Rows with the same parsed date and time get the same header id.
			mills = date.getTime();
			return mills;
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		CustomerSummary summary = getItem(position);
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.account_list_header, null);
		}
		TextView headerText = (TextView) convertView
				.findViewById(R.id.account_info_header);
		// Pending rows show the Pending label; others show their date reformatted with the pattern
		// "MMM d - E".
		if (summary.isActive()) {
			headerText.setText(R.string.Pending);
		} else {
			headerText.setText(DateHelper.reformatDate(summary.getAmount(), "MMM d - E"));
		}
		ThemeColors themeColors = ((IFSApplication) context)
				.themeColors;
		// The header background comes from a static ThemeColors method.
		headerText.setBackgroundDrawable(ThemeColors
				.getSectionHeaderDrawable());
		
		return convertView;
	}
    
}
