/*
 * Binds each Party in a bill-pay list to a row showing its sort name, the masked email value as a
 * bracketed account number, the country value as a formatted date and the postcode value as a
 * currency amount. Rows are built from billpay_list_item, with a DetailViewHolder cached in the
 * view tag and reused when a row is recycled. A party missing either the postcode or the country
 * value shows the no_recent text and hides its date and divider. An arrow image marks verified
 * parties. setSortHighlighted decides which of the two columns gets the sort background the next
 * time getView runs.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.model.datacontainer.party.Party;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * The Class BillPayAdapter.
 */
public final class BillPayAdapter extends ArrayAdapter {
	private  Context context;

	/** The parties. */
	private List parties;

	/**
	 * When true the payee column gets the sort background and the last-payment column the default
	 * one; when false the two are swapped.
	 */
	private boolean sortHighlighted;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		// Positions index the parties list, which must hold Party objects or the cast fails.
		return getParty(position);
	}

	/**
	 * Instantiates a new bill pay adapter.
	 * 
	 * @param context
	 *            the context
	 * @param parties
	 *            the parties
	 */
	public BillPayAdapter(final Context context, final List parties) {
		// Resource id 0 is passed because getView builds every row itself from billpay_list_item.
		super(context, 0, parties);
		this.context = context;

		this.parties = parties;
	}

	/**
	 * Sets the sort highlighted.
	 * 
	 * @param sortHighlighted
	 *            the new sort highlighted
	 */
	public void setSortHighlighted(final boolean sortHighlighted) {
		this.sortHighlighted = sortHighlighted;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return this.parties.size();
	}

	/**
	 * Gets the party.
	 * 
	 * @param position
	 *            the position
	 * @return the party
	 */
	private Party getParty(final int position) {
		return (Party) this.parties.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View billPayView = convertView;
		DetailViewHolder detailViewHolder;

		final Party party = getParty(position);
		// Views are looked up once per new row and cached in the tag holder; recycled rows reuse
		// them.
		if (billPayView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			billPayView = inflater.inflate(R.layout.billpay_list_item, null);
			detailViewHolder = new DetailViewHolder();

			detailViewHolder.titleView = (TextView) billPayView
					.findViewById(R.id.txt_accountName);
			detailViewHolder.subtitleView = (TextView) billPayView
					.findViewById(R.id.txt_accountNo);
			detailViewHolder.amountView = (TextView) billPayView
					.findViewById(R.id.txt_lastpaymentDate);
			detailViewHolder.dateView = (TextView) billPayView
					.findViewById(R.id.txt_lastPayment);
			detailViewHolder.arrowView = ((ImageView) billPayView
					.findViewById(R.id.img_schduledPayment));

			detailViewHolder.divider = billPayView
					.findViewById(R.id.bill_pay_seprator);
			detailViewHolder.leftLayout = (LinearLayout) billPayView
					.findViewById(R.id.payeeLayout);
			detailViewHolder.rightLayout = (LinearLayout) billPayView
					.findViewById(R.id.lastPaymentLayout);

			billPayView.setTag(detailViewHolder);

		} else {
			detailViewHolder = (DetailViewHolder) billPayView.getTag();
		}
		detailViewHolder.titleView.setText(party.getSortName());

		// A null or empty masked value leaves the subtitle blank instead of showing empty
		// brackets.
		if (AppUtils.maskAccountNumber(party.getEmail()) != null && AppUtils.maskAccountNumber(party.getEmail()).length() > 0) {
			detailViewHolder.subtitleView.setText(context.getResources().getString(
            R.string.bracket_account_number_txt, AppUtils.maskAccountNumber(party.getEmail())));
		} else {
			detailViewHolder.subtitleView.setText(""); 
			
		}

		if (party.getCountry() != null) {
			detailViewHolder.amountView
					.setText(DateHelper.formatDateSafe(party.getCountry()));
		} else {
			detailViewHolder.amountView.setText("");
		}

		// If either the postcode or the country value is empty there is no recent payment: the
		// no_recent text is shown and the date view and divider are hidden; otherwise the
		// currency-formatted postcode is shown with both visible.
		if (AppUtils.isNullOrEmpty(party.getPostcode())
				|| AppUtils.isNullOrEmpty(party.getCountry())) {
			detailViewHolder.dateView.setText(context.getResources().getString(
					R.string.no_recent));
			detailViewHolder.amountView.setVisibility(View.GONE);
			detailViewHolder.divider.setVisibility(View.GONE);
		} else {
			detailViewHolder.dateView.setText(AppUtils.formatCurrency(party
					.getPostcode()));
			detailViewHolder.amountView.setVisibility(View.VISIBLE);
			detailViewHolder.divider.setVisibility(View.VISIBLE);
		}

		final boolean verificationStatus;
		verificationStatus = party.isVerified();

		// Each branch sets visibility explicitly because a recycled row may still carry the state
		// of another party.
		if (!verificationStatus) {
			detailViewHolder.arrowView.setVisibility(View.GONE);
		} else {
			detailViewHolder.arrowView.setVisibility(View.VISIBLE);
		}

		// Both layouts are always reset so a recycled row never keeps the other mode's
		// backgrounds.
		if (sortHighlighted) {
			detailViewHolder.leftLayout
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.listitemsortbackground));
			detailViewHolder.rightLayout
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.listitemdefaultbackground));
		} else {
			detailViewHolder.leftLayout
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.listitemdefaultbackground));
			detailViewHolder.rightLayout
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.listitemsortbackground));

		}
		return billPayView;
	}

}
