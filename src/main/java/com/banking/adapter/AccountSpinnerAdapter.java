/*
 * Adapts a list of VoucherSummary entries for an account spinner, taking each entry's Account from
 * getProduct. Drop-down rows show a category-prefixed text with the masked account number and a
 * holder or branch name, an offer count, and a non-clickable radio that marks selectedPosition.
 * The collapsed view shows only the name and offer count of the selected entry. Both views use one
 * helper that picks singular or plural offer text.
 */
package com.banking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.controller.IFSActivityController;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public final class AccountSpinnerAdapter extends SpinnerBaseAdapter {
	private List accounts;

	public AccountSpinnerAdapter(final Context context, final List accounts) {
		super(context);
		this.accounts = accounts;
	}

	@Override
	public final int getCount() {
		return accounts.size();
	}

	@Override
	public final View getDropDownRowView(final int position, View view) {
		// List elements must be VoucherSummary instances, or the cast throws.
		final VoucherSummary voucher = (VoucherSummary) accounts.get(position);
		final Account account = voucher.getProduct();
		// A recycled row is reused as is; only a missing one is inflated.
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.pr_spinner_dialog_row, null);
		}

		String accountText = "";
		final String category = account.getCategory();

		if (category != null) {
			// A null category leaves no prefix; for example, category "Checking" starts the text
			// as "Checking:".
			accountText = category + ":";
		}
		accountText = accountText + AppUtils.maskAccountNumber(account.getRegion()) + " ";

		String holderName = account.getBranch();
		final String nName = account.getHolderName();
		// A null or whitespace-only holder name falls back to the branch value; for example, "  "
		// trims to length 0, so the branch is used.
		if (nName != null && nName.trim().length() > 0) {
			holderName = nName;
			accountText = accountText + holderName;
		} else {
			accountText = accountText + holderName;
		}

		final TextView accountName = (TextView) view.findViewById(R.id.spinner_account);
		final TextView accountNumber = (TextView) view.findViewById(R.id.spinner_accountNumber);
		final TextView offerUnused = (TextView) view.findViewById(R.id.spinner_offers);

		// The number view stays hidden because the masked number is already part of accountText.
		accountNumber.setVisibility(View.GONE);
		accountName.setText(accountText);
		final CharSequence offers = formatOfferCount(voucher);
		offerUnused.setText(offers);

		final RadioButton selectRadio = (RadioButton) view.findViewById(R.id.listRadio);
		selectRadio.setClickable(false);
		// -1 means no selection; every other row is explicitly unchecked because a recycled view
		// keeps its previous checked state.
		if (selectedPosition != -1 && position == selectedPosition) {
			selectRadio.setChecked(true);
		} else {
			selectRadio.setChecked(false);
		}
		// The row's tag carries its position as an Integer.
		view.setTag(Integer.valueOf(position));
		return view;
	}

	@Override
	public final View getSelectedItemView(View view) {
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			if (IFSActivityController.isTabletLayout()) {
				view = inflater.inflate(R.layout.pr_spinner_layout_tab, null);
			} else {
				view = inflater.inflate(R.layout.pr_spinner_layout, null);
			}
		}

		final TextView accountName = (TextView) view.findViewById(R.id.Txt_AccountName);
		// Requires selectedPosition to be a valid index into the list; a holder name that is null
		// or blank gives way to the branch value.
		String accountText = ((VoucherSummary) accounts.get(selectedPosition)).getProduct().getHolderName();
		if (accountText != null && accountText.trim().length() > 0) {
			accountName.setText(accountText);
		} else {
			accountText = ((VoucherSummary) accounts.get(selectedPosition)).getProduct().getBranch();
			accountName.setText(accountText);
		}
		final TextView offerText = (TextView) view.findViewById(R.id.txt_pr_offer_count);
		final CharSequence offers = formatOfferCount((VoucherSummary) accounts.get(selectedPosition));
		offerText.setText(offers);
		// Notifies observers after every collapsed-view build so the drop-down rows are rebound
		// with the current selection.
		notifyDataSetChanged();
		return view;
	}

	/**
	 * A null offer list counts as zero and uses the plural string; exactly one offer uses the
	 * singular, so 3 offers give no_of_offers formatted with 3.
	 */
	private static String formatOfferCount(final VoucherSummary voucher) {
		String offers = "";

		if (voucher.getRedeemableOffers() != null) {
			final int totalOffers = voucher.getRedeemableOffers().size();
			if (totalOffers == 1) {
				offers = AppUtils.getFormattedString(R.string.no_of_offer, Integer.valueOf(totalOffers));
			} else {
				offers = AppUtils.getFormattedString(R.string.no_of_offers, Integer.valueOf(totalOffers));
			}
		} else {
			offers = AppUtils.getFormattedString(R.string.no_of_offers, Integer.valueOf(0));
		}
		return offers;
	}
}
