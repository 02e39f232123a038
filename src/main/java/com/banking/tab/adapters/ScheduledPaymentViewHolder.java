/*
 * Caches a scheduled payment row's date and amount views.
 */
package com.banking.tab.adapters;

import android.widget.TextView;

final class ScheduledPaymentViewHolder {
  public TextView dateView;
  public TextView amountView; 
}
