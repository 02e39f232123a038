/*
 * Adapts a list of Transaction objects for a sticky-header list of scheduled payments. Rows show
 * an amount formatted from getBeneficiaryName and a description from getDisplayName, reusing views
 * through a holder kept in the row's tag. getHeaderId groups rows: pending or in-process items
 * share one processing group, and the rest group by their yyyy-MM-dd date. getHeaderView labels
 * each group with the processing text or a send-on or deliver-by date chosen by DateValidator's
 * date type, on a background taken from the application's theme.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.ifs.banking.fiid5399.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter implements
		se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	protected Context context;
	private final LayoutInflater inflater;

	public ScheduleListAdapter(final Context context, final List list) {
		super(context, 0, list);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		AccountViewHolder vHolder;
		if (convertView == null) {
			vHolder = new AccountViewHolder();
			// Subclasses may override newRowView, but the returned layout must contain Txt_Amount
			// and Txt_Descriptoin for the holder lookups.
			convertView = newRowView();

			vHolder.numberView = (TextView) convertView
					.findViewById(R.id.Txt_Amount);
			vHolder.categoryView = (TextView) convertView
					.findViewById(R.id.Txt_Descriptoin);
			convertView.setTag(vHolder);

		} else {
			vHolder = (AccountViewHolder) convertView.getTag();
		}
		final Transaction transaction = (Transaction) getItem(position);
		final String accountNumber = AppUtils
				.formatCurrency(transaction.getBeneficiaryName());
		vHolder.numberView.setText(accountNumber);
		final String decrption = transaction.getDisplayName();
		final String nickName = AppUtils.maskAccountNumber(transaction
				.getMemo());
		vHolder.categoryView.setText(decrption);
		// nameView is not looked up in this method, so the masked memo is written only when the
		// holder already has that view.
		if (vHolder.nameView != null) {
			// A null or empty masked memo clears the text, so a recycled row does not keep an
			// earlier name.
			if (nickName == null || nickName.length() <= 0) {
				vHolder.nameView.setText("");

			} else {
				vHolder.nameView.setText(nickName);

			}
		}
		// The position is stored under a separate tag key, so it does not overwrite the holder
		// kept in the default tag.
		convertView.setTag(R.id.ITEM_POSITION_IN_LIST, position);
		return convertView;
	}

	/*
	 * Inflates and returns the row view. Subclasses can override this.
	 */
	protected View newRowView() {
		return inflater.inflate(R.layout.payschedule_list_cell_layout, null);
	}

	@Override
	public final long getHeaderId(final int position) {
		long itemId = 0;
		final Transaction transaction = (Transaction) getItem(position);
		// All pending and in-process rows get the hash of the processing string as their id, so
		// they fall under one header; getStatus must not be null.
		if (transaction.getStatus().equals("IN_PROCESS")
				|| transaction.getStatus().equals("PENDING")) {
			itemId = AppUtils.getStringForId(R.string.billpay_processing)
					.hashCode();

		} else {
			Date date;
			try {
				final SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd");
				// A parsed date gives its epoch milliseconds at midnight in the default time zone,
				// so rows with the same date share an id.
				date = format.parse(transaction.getDateText());
			} catch (final Exception e) {
				// If parsing fails, the raw text's hash is used, so rows with identical unparsable
				// text still group together.
				return transaction.getDateText().hashCode();
			}
			itemId = date.getTime();
		}
		return itemId;

	}

	@Override
	public final View getHeaderView(final int position, View convertView,
			final ViewGroup parent) {
		final Transaction transaction = (Transaction) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_list_header, null);

		}

		final TextView tv = (TextView) convertView

		.findViewById(R.id.account_info_header);
		// Uses the same status test as getHeaderId, so the processing label matches the processing
		// group.
		if (transaction.getStatus().equals("PENDING")
				|| transaction.getStatus().equals("IN_PROCESS")) {
			tv.setText(AppUtils.getStringForId(R.string.billpay_processing));
		} else {

			try {
				final int dateType = DateValidator.getDateType();

				// Type 1 prefixes the send-on label and type 2 the deliver-by label, each followed
				// by the narrow month-day form of the parsed date.
				switch (dateType) {
				case 1:
					final SimpleDateFormat format1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					final Date date1 = format1.parse(transaction.getDateText());
					tv.setText(AppUtils
							.getStringForId(R.string.billpay_sendon)
							+ DateHelper.formatMonthDayNarrow(date1));
					break;
				case 2:
					final SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd");
					final Date date = format.parse(transaction.getDateText());
					tv.setText(AppUtils
							.getStringForId(R.string.billpay_deliverby)
							+ DateHelper.formatMonthDayNarrow(date));
					break;
				}

			} catch (final Exception e) {
				// A parse failure shows the raw date text as the header.
				tv.setText(transaction.getDateText());
			}
		}
		// The cast requires the context passed to the constructor to be the IFSApplication
		// instance; any other context throws ClassCastException.
		final IFSApplication app = (IFSApplication) context;
		final ThemeColors currentTheme = app.themeColors;
		final Drawable drawable = currentTheme.getSectionHeaderDrawable();
		tv.setBackgroundDrawable(drawable);

		return convertView;
	}
}
