/*
 * Caches every view a payment row binds and is stored as the row's tag, so recycled rows skip the
 * lookups; activeArrow points at whichever arrow the mode uses for the expand state.
 */
package com.banking.tab.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PaymentDetailViewHolder {
	TextView payeeNameView;
	TextView toAccountView;
	TextView fundingAccountView;
	TextView fromAccountView;
	TextView sendOnView;
	TextView deliverView;
	TextView sendOnProcessingView;
	TextView deliverByProcessingView;
	TextView confirmationView;
	TextView balanceView;
	ImageView sendOnArrow;
	ImageView deliverArrow;
	LinearLayout payeeLayout;
	LinearLayout balanceLayout;
	LinearLayout sendOnLayout;
	LinearLayout deliverByLayout;
	Button cancelButton;
	TextView processingView;
	ImageView activeArrow;
	
}
