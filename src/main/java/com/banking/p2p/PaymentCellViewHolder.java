/*
 * Caches a payment row's four text views, kept as the row's tag.
 */
package com.banking.p2p;

import android.widget.TextView;

final class PaymentCellViewHolder {
  PaymentCellViewHolder() {}
  TextView subjectView;
  TextView dateView;
  TextView amountView;
  TextView descriptionView;
}
