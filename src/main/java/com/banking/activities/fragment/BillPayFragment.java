/*
 * Shows the bill pay schedule. On first creation it builds an ordered list of request groups from
 * whatever the session cache lacks and passes it to the inherited request queue. Once the queue is
 * empty it draws the cached Records into a sticky-header list with a total footer, or shows an
 * empty state. SessionState is the store shared by the requests and the screen: showPayments reads
 * Records from it, and onUnhandledMessage sorts those records for message 1009. handleMessage and
 * onError share the static noCustomerIdError flag, so a user error whose name matches the
 * no-customer-ID text takes its own alert path through BillPayHandler.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.adapter.ScheduleListAdapter;
import com.banking.cache.SessionState;
import com.banking.controller.PriorityQueueFragment;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.DeliveryMode;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.Transactions;
import com.banking.model.request2.ConfirmRequest;
import com.banking.model.request2.ReceiptRequest;
import com.banking.model.request2.RefreshRequest;
import com.banking.model.request2.ReminderRequest;
import com.banking.model.request2.SubmitRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment handling bill pay.
 */
public class BillPayFragment extends PriorityQueueFragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives the fragment instance. isRetryAllowed sets it so that a null Records
     * still shows the empty state, and a fresh onActivityCreated resets it to false.
     */
    protected static boolean backPressed = false;
    /**
     * should be true if we get a NO CUSTOMER ID error.
     */
    static boolean noCustomerIdError = false;
    /**
     * Preference key for a flag. When the flag is true at creation, cached Records and
     * Transactions are dropped so they are fetched again. The flag is cleared both in
     * onActivityCreated and in onQueueEmpty.
     */
    public static String billPayUpdateKey = "KEY_BILL_PAY_UPDATE";
    /**
     * Static, so the list scroll position survives re-creation of the fragment: onPause saves it
     * and onResume restores it.
     */
    private static Parcelable listState;
    private StickyListHeadersListView stickyListView;
    private Button makeNewPaymentButton;
    /**
     * Set from the Records items in showPayments; onItemClick checks the selected index against
     * its size.
     */
    private List payments;
    private View footerView;
    private View headerView;
    private View noPaymentsLayout;
    private View.OnClickListener makeNewPaymentClickListener = new BillPayClickListener(this);

    /**
     * Drops the cached response for request 1029 and opens the account details.
     */
    void openAccountDetails() {
        // Clears the cached response for id 1029 before the config refresh, so later lookups of
        // that id read null instead of an older response.
        SessionState.getInstance().putCachedResponse(1029, (AccountInfo) null);
        onConfigRefresh();
        startActivity(new Intent(context, AccountDetailActivity.class));
        // The host is finished after the new activity starts.
        finishHost();
    }

    /**
     * Opens the new payment screen, or shows an alert when it can't be opened.
     */
    void startNewPayment() {
        // A device id is required to start a new payment. Without one, the alert depends on
        // whether the last error set noCustomerIdError.
        if (SessionState.getInstance().getDeviceId() != null) {
            startActivity(new Intent(context, MakeNewPaymentActivity.class));
        } else if (noCustomerIdError) {
            showAlert(R.string.bill_noCustomerID, R.string.Dialog_Message_Title);
        } else {
            showAlert(R.string.Generic_Error_Message, R.string.Dialog_Error_Title);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();

        // Requests are queued only on first creation. On restore the screen is drawn straight from
        // the cached session data.
        if (savedInstanceState == null) {
            final String deviceId = SessionState.getInstance().getDeviceId();

            // Holds groups in order, each group a list of requests: submit (no device id),
            // reminder (no known delivery mode), refresh (always), and then one group of
            // position-2 requests if any are needed.
            final List priorityList = new ArrayList();
            List requestsForPriority;

            // A null or empty device id queues a SubmitRequest as its own group ahead of the
            // others.
            if (deviceId == null || deviceId.length() <= 0) {
                requestsForPriority = new ArrayList();
                final SubmitRequest submitRequest = new SubmitRequest();
                submitRequest.setPosition(1);
                requestsForPriority.add(submitRequest);
                priorityList.add(requestsForPriority);
            }

            final DeliveryMode deliveryMode = (DeliveryMode) SessionState.getInstance().getObject(
                    DeliveryMode.class.getName());

            // A mode of -1 is handled the same way as having no cached DeliveryMode.
            if (deliveryMode == null || deliveryMode.getMode() == -1) {
                requestsForPriority = new ArrayList();
                final ReminderRequest reminder = new ReminderRequest();
                reminder.setPosition(1);
                requestsForPriority.add(reminder);
                priorityList.add(requestsForPriority);
            }
            // The refresh group is added on every fresh creation, whatever the cache holds.
            requestsForPriority = new ArrayList();
            final RefreshRequest refreshData = new RefreshRequest();
            refreshData.setPosition(1);
            requestsForPriority.add(refreshData);
            priorityList.add(requestsForPriority);
            // New list for the last group. It collects the confirm and receipt requests and is
            // added only if it ends up non-empty.
            requestsForPriority = new ArrayList();
            // if user is comming back from deleting or modifying one of the
            // payment, show the proper data on empty state.
            if (PrefsHelper.getBoolean(billPayUpdateKey)) {
                SessionState.getInstance().removeObject(Records.class.getName());
                SessionState.getInstance().removeObject(Transactions.class.getName());
                PrefsHelper.putBoolean(billPayUpdateKey, false);
            }

            // Read after the update-flag handling. After a delete or modify this returns null,
            // which queues a ConfirmRequest.
            final Records records = getRecords();
            // Both static flags are reset on each fresh screen, because static values carry over
            // from earlier instances.
            backPressed = false;
            noCustomerIdError = false;
            if (records == null || records.getItems().size() <= 0) {
                final ConfirmRequest confirmInformation = new ConfirmRequest();
                confirmInformation.setPosition(2);
                requestsForPriority.add(confirmInformation);
            }

            // The receipt request is added only when a subclass enables new payments and no
            // Transactions are cached.
            if (isNewPaymentEnabled()
                    && (Transactions) SessionState.getInstance().getObject(Transactions.class.getName()) == null) {
                final ReceiptRequest receiptRequest = new ReceiptRequest();
                receiptRequest.setPosition(2);
                requestsForPriority.add(receiptRequest);
            }
            if (requestsForPriority.size() > 0) {
                priorityList.add(requestsForPriority);
            }
            if (priorityList.size() > 0) {
                // The wait message id is set before requestData is called.
                setRequestId(R.string.Please_wait);
                requestData(priorityList);
            } else {
                showPayments();
            }
        } else {
            showPayments();
        }
    }

    /**
     * Inflates the layout together with the list footer and header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer and header are inflated here but are attached to the list only in
        // showPayments, once there are payments to show.
        rootView = createInflater(inflater).inflate(R.layout.payment_schedule_screen_layout, null);

        footerView = createInflater(inflater).inflate(R.layout.payment_schedule_screen_footer, null);
        headerView = createInflater(inflater).inflate(R.layout.payment_schedule_screen_header, null);
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        if (stickyListView != null) {
            // Saved into the static listState for onResume to restore.
            listState = stickyListView.onSaveInstanceState();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Stores the bill pay icon id under currentSelectedMenuId.
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_billpay);
        if (listState != null && stickyListView != null) {
            stickyListView.onRestoreInstanceState(listState);

        }
    }

    /**
     * Finds the list, the new payment button and the empty state layout.
     */
    protected void setupViews() {
        stickyListView = (StickyListHeadersListView) findView(R.id.List_PayDataList_sticky);
        makeNewPaymentButton = (Button) findView(R.id.Btn_MakeNewPayment);
        makeNewPaymentButton.setOnClickListener(makeNewPaymentClickListener);
        noPaymentsLayout = findView(R.id.no_payment_layout);
        notifyHostProgress(0);
    }

    /**
     * Does this fragment enable new payments. Subclasses will override this.
     *
     * @return true if new payments are enabled
     */
    protected boolean isNewPaymentEnabled() {
        // The base class returns false, so it never queues a ReceiptRequest.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRetryAllowed() {
        // backPressed is set before showPayments so that a null Records leads to the empty state
        // instead of leaving the screen unchanged.
        backPressed = true;
        showPayments();
        return super.isRetryAllowed();
    }

    /**
     * Shows the scheduled payments, otherwise the empty state.
     */
    protected void showPayments() {
        // There are three outcomes. Items present: draw the list. Records present but empty: show
        // the empty state. Records null: show the empty state only when backPressed is set,
        // otherwise change nothing.
        final Records records = getRecords();
        if (records != null) {
            if (records.getItems() != null && records.getItems().size() > 0) {
                payments = records.getItems();
                // The total is the sum of each transaction's getBeneficiaryName parsed as a float.
                // For example, "10.50" and "4.25" give 14.75, which is then passed to
                // formatCurrency. A value that is not numeric throws NumberFormatException.
                float totalAmount = 0;
                for (final Transaction object : (List<Transaction>) payments) {
                    totalAmount = Float.parseFloat(object.getBeneficiaryName()) + totalAmount;
                }
                final TextView totalAmountText = (TextView) footerView.findViewById(R.id.text_totalAmountId);
                if (totalAmountText != null) {
                    totalAmountText.setText(AppUtils.formatCurrency("" + totalAmount));
                    totalAmountText.setVisibility(View.VISIBLE);
                }
                // Header and footer are added once, as not selectable, so taps on them do not
                // reach onItemClick.
                if (stickyListView.getFooterViewsCount() == 0) {
                    stickyListView.addFooterView(footerView, null, false);
                    stickyListView.addHeaderView(headerView, null, false);
                }
                // A new adapter is built on every call, over the same payments list.
                stickyListView.setAdapter(new ScheduleListAdapter(context, payments));
                stickyListView.setOnItemClickListener(this);
            } else {
                // show the appropriate empty state
                showEmptyState();
            }
        } else if (backPressed) {
            showEmptyState();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int requestId) {
        super.onError(requestId);
        // handleMessage set the flag earlier. Clearing it before posting message 0 to
        // BillPayHandler sends later errors down the normal path.
        if (noCustomerIdError) {
            // now handle the proper message.
            noCustomerIdError = false;
            final BillPayHandler getBillPaymentHandler = new BillPayHandler(this);
            getBillPaymentHandler.sendEmptyMessage(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        // msg.arg2 carries the request id whose cached response is checked.
        final AccountInfo response = SessionState.getInstance().getCachedResponse(msg.arg2);

        if (response != null && "USER_ERROR".equals(response.getDisplayName())) {
            // check if its no customer error then show the no customer error
            // message.
            if (response.getName().equalsIgnoreCase(AppUtils.getStringForId(R.string.bill_noCustomerID))) {
                noCustomerIdError = true;
            }
        }
        // The flag is set before delegating, so the inherited handling and onError can see it.
        super.handleMessage(msg);
    }

    /**
     * Opens the details of the selected payment.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The index comes from the row's ITEM_POSITION_IN_LIST tag, not from the position
        // argument. A row without that tag throws NullPointerException at toString.
        final int selected = Integer.parseInt(view.getTag(R.id.ITEM_POSITION_IN_LIST).toString());
        if (selected < payments.size()) {
            final Intent paymentDetailIntent = new Intent(context, PaymentDetailActivity.class);
            // Passes the payment index and a flag marking the bill screen as the source.
            paymentDetailIntent.putExtra("index", selected);
            paymentDetailIntent.putExtra("KEY_FROM_BILLSCREEN", true);
            startActivity(paymentDetailIntent);
            finishHost();
        }
    }

    /**
     * Returns the instance fo records.
     *
     * @return Returns the instance fo records.
     */
    protected static Records getRecords() {
        // Records live in the session cache, keyed by class name. The value is null until a
        // request stores it, and again after it is removed.
        return (Records) SessionState.getInstance().getObject(Records.class.getName());
    }

    /**
     * Called once all queued requests are done.
     */
    @Override
    protected final void onQueueEmpty() {
        // Runs after all queued requests finish. The update flag is cleared and the list is
        // redrawn from whatever the requests left in the session.
        onFailure();
        PrefsHelper.putBoolean(billPayUpdateKey, false);
        showPayments();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onUnhandledMessage(int what) {
        switch (what) {
            case 1009:
                final Records records = getRecords();
                if (records != null && records.getItems() != null && records.getItems().size() > 0) {
                    // Sorts the cached items in place by their natural ordering, so the list is
                    // drawn in that order.
                    Collections.sort(records.getItems());
                }
                break;
            case 1029:
                // Message 1029 clears the no-customer-ID flag.
                noCustomerIdError = false;
                break;
            default:
                break;

        }
    }

    /**
     * Hides the list and fills both text lines of the empty-state layout before making it visible.
     */
    private void showEmptyState() {
        stickyListView.setVisibility(View.GONE);

        final TextView line1 = (TextView) noPaymentsLayout.findViewById(R.id.no_data_line_1);
        final TextView line2 = (TextView) noPaymentsLayout.findViewById(R.id.no_data_line_2);
        line1.setText(AppUtils.getStringForId(R.string.bill_pay_nopaymentsscheduled));
        line2.setText(AppUtils.getStringForId(R.string.bill_pay_makenewpaymentbelow));
        noPaymentsLayout.setVisibility(View.VISIBLE);
    }
}
