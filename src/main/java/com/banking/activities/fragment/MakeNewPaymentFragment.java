/*
 * Lists bill-pay payees and opens payment scheduling for the one tapped. A first creation uses the
 * Transactions object cached in SessionState; when none is cached, it queues a single
 * ReceiptRequest, and onQueueEmpty sorts the cached list before showing it. The payee list's
 * scroll state is saved statically on pause and restored on resume. Back opens BillPayActivity,
 * and a payee tap opens SchedulePaymentActivity; both finish the host.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.adapter.NoDataAdapter;
import com.banking.adapter.PayeeListAdapter;
import com.banking.cache.SessionState;
import com.banking.controller.PriorityQueueFragment;
import com.banking.model.datacontainer.Transactions;
import com.banking.model.datacontainer.party.Party;
import com.banking.model.request2.ReceiptRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeNewPaymentFragment extends PriorityQueueFragment implements ListView.OnItemClickListener {
	private ListView payeeList;
	private List payees;
	/**
	 * Set by isRetryAllowed and reset on each fresh creation; when nothing is cached, showPayees
	 * uses it to show the single placeholder row.
	 */
	private static boolean showNoPayee = false;
	/**
	 * Static, so one saved scroll position is shared by every instance and restored on the next
	 * resume.
	 */
	private static Parcelable listState = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// A recreated fragment shows whatever is cached and sends no request.
			showPayees();
		} else {
			Transactions payees = (Transactions) SessionState.getInstance().getObject(Transactions.class.getName());
			showNoPayee = false;
			if (payees == null) {
				notifyHostProgress(0);
				// requestData takes a list of groups, each a list of requests; here there is one
				// group holding one ReceiptRequest.
				List group = new ArrayList();
				group.add(new ReceiptRequest());
				List requests = new ArrayList();
				requests.add(group);
				requestData(requests);
			} else {
				showPayees();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.make_newpay_screen_layout, null);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (payeeList != null)
			listState = payeeList.onSaveInstanceState();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listState != null && payeeList != null)
			payeeList.onRestoreInstanceState(listState);
	}

	@Override
	protected final void onQueueEmpty() {
		String storage = Transactions.class.getName();
		Transactions payees = (Transactions) SessionState.getInstance().getObject(storage);
		if (payees != null) {
			if (!payees.getTransactions().isEmpty()) {
				// Sorted in place in the cache before the list is shown, so every later read sees
				// the sorted order.
				Collections.sort(payees.getTransactions());
			}
		}
		onFailure();
		showPayees();
	}

	@Override
	public final void onReloadAction() {
		showPayees();
	}

	@Override
	public final boolean isRetryAllowed() {
		showNoPayee = true;
		// Drops the cached payees and shows a single "NoPayee" row through NoDataAdapter;
		// returning true allows the retry.
		SessionState.getInstance().removeObject(Transactions.class.getName());
		List paylist = new ArrayList();
		paylist.add(AppUtils.getStringForId(R.string.NoPayee));
		payeeList = (ListView) findView(R.id.List_PayDataList);
		payeeList.setAdapter(new NoDataAdapter(getActivity(), paylist));
		return true;
	}

	private void showPayees() {
		payeeList = (ListView) findView(R.id.List_PayDataList);
		payeeList.setVisibility(View.VISIBLE);
		// In portrait (orientation 1) one empty 90-pixel footer is added below the list.
		if (getActivity().getResources().getConfiguration().orientation == 1 && payeeList.getFooterViewsCount() == 0) {
			View view = new View(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 90);
			view.setLayoutParams(params);
			payeeList.addFooterView(view);
		}

		notifyHostProgress(0);
		String storage = Transactions.class.getName();
		Transactions payees = (Transactions) SessionState.getInstance().getObject(storage);
		// A non-empty cached list gets the adapter and click handling; an empty list hides the
		// list and shows the no-payee row; no cache with showNoPayee set shows the placeholder
		// row; no cache otherwise leaves the list as it is.
		if (payees != null) {
			this.payees = payees.getTransactions();
			if (this.payees != null && this.payees.size() > 0) {
				PayeeListAdapter adapter = new PayeeListAdapter(context, this.payees);
				payeeList.setAdapter(adapter);
				payeeList.setOnItemClickListener(this);
			} else {
				payeeList.setVisibility(View.GONE);
				View noPayRow = findView(R.id.noPayeeRow);
				TextView tx1 = (TextView) noPayRow.findViewById(R.id.no_data_line_1);
				TextView tx2 = (TextView) noPayRow.findViewById(R.id.no_data_line_2);
				tx1.setText(AppUtils.getStringForId(R.string.bp_no_payee_line_1));
				tx2.setText(AppUtils.getStringForId(R.string.bp_no_payee_line_2));
				noPayRow.setVisibility(View.VISIBLE);
			}
		} else if (showNoPayee) {
			List payeeList = new ArrayList();
			payeeList.add(AppUtils.getStringForId(R.string.NoPayee));
			this.payeeList.setAdapter(new NoDataAdapter(getActivity(), payeeList));
		}

	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The footer sits at index payees.size(), so this check ignores taps on it.
		if (position < payees.size()) {
			Party party = (Party) parent.getItemAtPosition(position);
			Intent payment = new Intent(context, SchedulePaymentActivity.class);
			// Party getters are carried under payment keys: email as payeeAcc, surname as payeeId,
			// country as the last transaction date and postcode as the last amount; readers of
			// these extras rely on the same mapping.
			payment.putExtra("payeeAcc", party.getEmail());
			payment.putExtra("payeeName", party.getDisplayName());
			payment.putExtra("payeeId", party.getSurname());
			payment.putExtra("payeeLastTransactionDate", party.getCountry());
			payment.putExtra("payeeLastTransactionAmount", party.getPostcode());
			startActivity(payment);
			finishHost();
		}

	}

	@Override
	public final boolean handleKey(int keyCode, KeyEvent event) {
		boolean backStatus = false;
		// The check reads the event's own key code, not the keyCode argument; back is reported as
		// consumed after it opens BillPayActivity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(context, BillPayActivity.class));
			finishHost();
			backStatus = true;
		} else {
			backStatus = super.handleKey(keyCode, event);
		}

		return backStatus;
	}

}
