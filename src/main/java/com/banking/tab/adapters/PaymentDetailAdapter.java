/*
 * Binds Transaction items into payment rows showing a payee, a masked account, send-on and
 * deliver-by dates, a confirmation and an amount shrunk to fit its column. The row setup depends
 * on compactMode, read once at construction. In compact mode only the deliver-by date and arrow
 * show and the deliver-by layout takes clicks; otherwise the send-on layout does. The caller picks
 * the highlighted column with setSortColumn and the single expanded row with setSelectedPosition.
 * Both are read on every getView, so the list must be redrawn after either changes. One shared
 * click listener serves the expand area and the cancel button, which carry the row position and
 * the transaction category as tags.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.ifs.banking.fiid5399.R;

import java.util.Date;
import java.util.List;

public final class PaymentDetailAdapter extends ArrayAdapter {

	private Context context;
	private OnClickListener clickListener;
	/**
	 * Fixed for the adapter's lifetime, so recycled rows always match the setup they were inflated
	 * with.
	 */
	private boolean compactMode;
	/**
	 * Column highlighted in every row: 0 send-on, 1 deliver-by, 2 payee, 3 confirmation, 4
	 * balance; any other value highlights none.
	 */
	private int sortColumn = 0;
	/**
	 * Position of the expanded row; -1 expands none because no position is negative.
	 */
	private int selectedPosition = -1;


	public PaymentDetailAdapter(final Context context, final List accounts) {
		super(context, 0, accounts);
		this.context = context;
		compactMode =  DateValidator.isLimitedMode();
	}

	@Override
	public final View getView(final int position, final View convertView,
							  final ViewGroup parent) {
		PaymentDetailViewHolder item;
		View view;
		
		Transaction transaction = (Transaction) this.getItem(position);

		if (convertView == null) {

			item = new PaymentDetailViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.payment_detail_list_cell,
														  null);
			item.payeeNameView = (TextView) view.findViewById(R.id.txt_payeeName);
			item.toAccountView = (TextView) view.findViewById(R.id.txt_toAccountNumber);
			item.fundingAccountView = (TextView) view.findViewById(R.id.txt_fundingAccountName);
			item.fromAccountView = (TextView)view.findViewById(R.id.txt_fromAccountNumber);
			item.sendOnView = (TextView) view.findViewById(R.id.txt_sendOnView);
			item.deliverView = (TextView) view.findViewById(R.id.txt_deliverView);
			item.sendOnProcessingView = (TextView) view.findViewById(R.id.txt_sendOnProcessing);
			item.deliverByProcessingView = (TextView) view.findViewById(R.id.txt_deliverByProcessing);
			item.confirmationView = (TextView) view.findViewById(R.id.txt_confirmationView);
			item.balanceView = (TextView) view.findViewById(R.id.txt_balanceView);
			item.payeeLayout = (LinearLayout) view.findViewById(R.id.payeeDiscriptionParentLayout);
			item.balanceLayout = (LinearLayout) view.findViewById(R.id.balanceViewlayout);
			item.sendOnLayout = (LinearLayout) view.findViewById(R.id.sendOnParentLayout);
			item.deliverByLayout = (LinearLayout) view.findViewById(R.id.deliverByParentLayout);
			item.sendOnArrow = (ImageView)view.findViewById(R.id.btn_payeeSendOnExpandArrow);
			item.deliverArrow = (ImageView)view.findViewById(R.id.btn_payeeDeliverExpandArrow);
			item.cancelButton = (Button)view.findViewById(R.id.btn_cancelEmptyView);
			item.processingView = (TextView) view.findViewById(R.id.buttonProcessingView);
			
			if(compactMode)
			{
				item.sendOnArrow.setVisibility(View.GONE);
				item.deliverArrow.setVisibility(View.VISIBLE);
				item.sendOnView.setVisibility(View.GONE);			
				item.deliverByLayout.setOnClickListener(clickListener);	
				item.activeArrow = item.deliverArrow;				
			}
			else
			{
				item.sendOnLayout.setVisibility(View.VISIBLE);
				item.sendOnArrow.setVisibility(View.VISIBLE);
				item.deliverArrow.setVisibility(View.GONE);
				item.sendOnLayout.setOnClickListener(clickListener);	
				item.activeArrow = item.sendOnArrow;
			}
			item.cancelButton.setOnClickListener(clickListener);	
			
			view.setTag(item);
		} else {
			item = (PaymentDetailViewHolder) convertView.getTag();
			view = convertView;
		}
		item.payeeNameView.setText(transaction.getDisplayName());	
		
		String memo = AppUtils.maskAccountNumber(transaction.getMemo());

		// Only a non-empty masked memo is wrapped by the bracket format string; an empty one is
		// shown blank.
		if(!memo.equals(""))
		{
			memo = AppUtils.getFormattedString(R.string.bracket_account_number_txt, new Object[]{memo});
		}
		
		item.toAccountView.setText(memo);
		Date date = DateHelper.parseDate(transaction.getDateText());
		if(compactMode)
		{
			item.deliverView.setText(DateHelper.formatDateWithPattern(date, "MMM d"));			
		}
		else
		{
			// A non-compact row shows two dates, the one parsed from getDateText as send-on and
			// the one parsed from getAmount as deliver-by, both as abbreviated month and day such
			// as "Mar 5".
			Date deliverOnDate = DateHelper.parseDate(transaction.getAmount());
			item.sendOnView.setText(DateHelper.formatDateWithPattern(date, "MMM d"));
			item.deliverView.setText(DateHelper.formatDateWithPattern(deliverOnDate, "MMM d"));
		}
		
		// balanceLayout is null when the inflated layout lacks it. When it is present, the
		// confirmation value is wrapped by the BillPay_confirmation format; without it, the raw
		// value shows.
		if(item.balanceLayout != null)
		{
			item.confirmationView.setText(AppUtils.getFormattedString(R.string.BillPay_confirmation, new Object[]{transaction.getCurrency()}));
		}	
		else
		{
			item.confirmationView.setText(transaction.getCurrency());
		}
		
		CustomerProfile statment = transaction.getStatement();
		// Funding account lines are filled only when a statement exists; an empty address skips
		// masking but still goes through the bracket format.
		if(statment != null)
		{
			String accountNumber = statment.getAddress();
			if(!accountNumber.equals(""))
			{
				accountNumber = AppUtils.maskAccountNumber(accountNumber);
			}
			
			item.fundingAccountView.setText(AppUtils.getFormattedString(R.string.BillPay_payfrom, new Object[]{statment.getHolderName() + " "}));
			item.fromAccountView.setText(AppUtils.getFormattedString(R.string.bracket_account_number_txt, new Object[]{accountNumber})+ " ");
		}
		String amount = transaction.getBeneficiaryName();
		item.balanceView.setText(AppUtils.formatCurrency(amount));
	
		String status = transaction.getStatus();
		// IN_PROCESS and PENDING, matched ignoring case, mark a payment still processing. Its
		// cancel button is hidden, and a processing label takes the place of the dates in portrait
		// or of the button in landscape.
		if(status.equalsIgnoreCase("IN_PROCESS") || status.equalsIgnoreCase("PENDING"))
		{
			if(!AppUtils.isLandscape())
			{
				item.cancelButton.setVisibility(View.INVISIBLE);
				if(compactMode)
				{
					// deliverByProcessingView can be absent from the inflated layout, hence the
					// null check.
					if(item.deliverByProcessingView != null)
					item.deliverByProcessingView.setVisibility(View.VISIBLE);
					item.deliverView.setVisibility(View.GONE);
				}
				else
				{
					item.sendOnProcessingView.setVisibility(View.VISIBLE);
					item.sendOnView.setVisibility(View.GONE);
					item.deliverView.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				item.processingView.setVisibility(View.VISIBLE);
				item.cancelButton.setVisibility(View.GONE);
			}
		}			
		else
		{
			// A non-processing row resets the views a processing row hides, since one view can be
			// recycled between both kinds of row.
			item.cancelButton.setVisibility(View.VISIBLE);
			if(!AppUtils.isLandscape())
			{
				if(item.deliverByProcessingView != null)
				item.deliverByProcessingView.setVisibility(View.GONE);
				item.sendOnProcessingView.setVisibility(View.GONE);
				if(!compactMode)
				item.sendOnView.setVisibility(View.VISIBLE);
				item.deliverView.setVisibility(View.VISIBLE);
			}
			else
			{
				item.processingView.setVisibility(View.GONE);
			}
		}
		
		
		// Runs after the amount text is set, so the measurement uses this row's amount against the
		// column width.
		shrinkTextToFit(item.balanceView, context.getResources().getDimension(R.dimen.billpay_payeelist_amount_column_width));
        int column = sortColumn;
		int white = context.getResources().getColor(R.color.white);
		int sortColumnBackground = context.getResources().getColor(R.color.sort_column_background_color);

		// Every column is reset to white first, because a recycled row may still carry the
		// previous sort highlight.
		item.payeeLayout.setBackgroundColor(white);
		item.sendOnLayout.setBackgroundColor(white);
		item.deliverByLayout.setBackgroundColor(white);
		item.confirmationView.setBackgroundColor(white);
		item.balanceView.setBackgroundColor(white);
					
		if(item.balanceLayout != null)
		{
			item.balanceLayout.setBackgroundColor(white);					
		}
		
		switch(column)
		  {
		  	case 0:
		  		item.sendOnLayout.setBackgroundColor(sortColumnBackground);
		  		break;
		  	case 1:
		  		item.deliverByLayout.setBackgroundColor(sortColumnBackground);
		  		break;
		  	case 2:
		  		item.payeeLayout.setBackgroundColor(sortColumnBackground);
		  		break;
		  	case 3:
		  		item.confirmationView.setBackgroundColor(sortColumnBackground);
		  		break;
		  	case 4:
		  		// When a balance layout exists, the confirmation column is highlighted together
		  		// with the balance.
		  		if(item.balanceLayout != null)
		  		{
		  			item.balanceLayout.setBackgroundColor(sortColumnBackground);
		  		
		  			item.confirmationView.setBackgroundColor(sortColumnBackground);
		  		}
		  		item.balanceView.setBackgroundColor(sortColumnBackground);
		  		break;
		  	default:
		  		break;
		  }
		
		// These tags let the shared click listener read the transaction category from the cancel
		// button and the row position from the expand area.
		item.cancelButton.setTag(R.id.btn_cancelEmptyView, transaction.getCategory());
		if(compactMode)
		item.deliverByLayout.setTag(position);
		else
		item.sendOnLayout.setTag(position);
		
		// For example, after setSelectedPosition(2) only row 2 shows the funding lines and the
		// down arrow, and every other row collapses.
		boolean isExpanded = (selectedPosition == position)?true:false;
		
		if(isExpanded)
		{
			item.fundingAccountView.setVisibility(View.VISIBLE);
			item.fromAccountView.setVisibility(View.VISIBLE);
			item.activeArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.account_details_sort_arrow));
			if(item.balanceLayout != null)
			{
				item.confirmationView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			item.fundingAccountView.setVisibility(View.GONE);
			item.fromAccountView.setVisibility(View.GONE);
			item.activeArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.account_details_sort_arrow_right));
			if(item.balanceLayout != null)
			{
				item.confirmationView.setVisibility(View.GONE);
			}	
			else
			{
				// Without a balance layout the confirmation stays visible while collapsed; with
				// one, it shows only in the expanded row.
				item.confirmationView.setVisibility(View.VISIBLE);
			}
		}
		return view;

	}

	public final void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}
	
	/**
	 * Lowers the text size one pixel at a time until the measured width fits maxWidthPx, a
	 * width in pixels such as getDimension gives.
	 */
	private void shrinkTextToFit(TextView view, float maxWidthPx) {
		// The first call stores the view's starting size under a keyed tag. Later calls on a
		// recycled view restore that size first, so shrinking never accumulates across rows.
		Float originalSize = (Float) view.getTag(R.id.txt_balanceView);
		if (originalSize == null) view.setTag(R.id.txt_balanceView, view.getTextSize());
		else view.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);
		String text = view.getText().toString();
		float textWidth = view.getPaint().measureText(text);
		// For example, with a 100px limit and text measuring 110px at size 20px, the loop tries
		// 19px, 18px and so on until the width is 100px or less; empty text measures 0 and skips
		// the loop.
		while (textWidth > maxWidthPx) {
			float size = view.getTextSize() - 1;
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			textWidth = view.getPaint().measureText(text);
		}
	}

	/**
	 * Takes effect on the next getView, so callers redraw the list afterwards.
	 */
	public final void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
		
	}
	
	/**
	 * Read only when a row is inflated, so it must be set before rows are created; rows inflated
	 * earlier keep the listener that was set then.
	 */
	public final void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
