/*
 * Item click handler for the payee list. It paints the tapped row's payee and last-payment
 * sections in the pressed colour, then opens the schedule-payment screen for that position.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ifs.banking.fiid5399.R;

final class PayeeItemClickListener implements AdapterView.OnItemClickListener {

    final BillPayFragmentTab fragment;

    PayeeItemClickListener(BillPayFragmentTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both colours are set before openSchedulePayment runs, and nothing here restores them.
        view.findViewById(R.id.payeeLayout).setBackgroundColor(fragment.getResources().getColor(R.color.hololight_pressed_color));
        view.findViewById(R.id.lastPaymentLayout).setBackgroundColor(fragment.getResources().getColor(R.color.hololight_pressed_color));
        BillPayFragmentTab.openSchedulePayment(fragment, parent, position);
    }
}
