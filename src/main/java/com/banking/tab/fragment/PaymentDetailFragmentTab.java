/*
 * Shows scheduled bill payments in a list that can be sorted by five column headers, and cancels a
 * selected payment. refreshList reads the session's Records, keeps only one payee's payments when
 * asked to, and calls mergeDetailData. That method attaches ApprovedItems profiles by name, or
 * requests an account summary when there are none. In onUnhandledMessage, status 1007 runs the
 * merge again and status 1009 rebuilds the list. Cancelling goes through requestReauth, then a
 * first onReloadAction that sends a ConfirmRequest, then a second onReloadAction that reloads, all
 * tracked by the static pendingRequest. Sort column, selected payment and payee filter are saved
 * in the instance bundle, while sortDirection and dataLoadFailed are static and shared.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.activities.fragment.PaymentDetailFragment;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.listener.ItemSelectable;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.AccountItem;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.request2.AccountSummaryRequest;
import com.banking.model.request2.CancelPaymentRequest;
import com.banking.model.request2.ConfirmRequest;
import com.banking.tab.adapters.PaymentDetailAdapter;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PaymentDetailFragmentTab extends PaymentDetailFragment
        implements ItemSelectable {

    /**
     * Payments in the list. null means the next refreshList rebuilds it from the session, which
     * onClear, onReloadAction and status 1009 rely on.
     */
    private List accountDetails;

    /**
     * Static and shared by all instances: 0 shows the down arrow and 1 the up arrow. Repeated taps
     * on a header flip it, and a fresh setupScreen resets it to 0.
     */
    static int sortDirection = 1;
    // 1001 while a payment cancel is pending, 1003 while its follow-up request is pending
    private static int pendingRequest = -1;
    private String selectedPaymentId;

    /**
     * Active sort column, 0 to 4, matching the five headers handled in onClick.
     */
    private int sortColumn = 0;
    private PaymentDetailAdapter adapter;

    /**
     * True when the payee-ID extra is present or the saved state says so; refreshList then keeps
     * only that payee's payments.
     */
    private boolean filterByPayee;
    private boolean fromBillPay;
    boolean compactMode;
    private ListView listView;
    /**
     * Static, so a failed account summary is remembered across instances; only a fresh setupScreen
     * clears it.
     */
    private static boolean dataLoadFailed;

    /**
     * Compares two payments by payee name, falling back to the payee name
     * when no nickname is set.
     */
    static int comparePayeeName(Transaction a,
                                Transaction b) {
        String nameA = a.getNickName();
        if (nameA == null) {
            nameA = a.getPayeeName();
        }
        String nameB = b.getNickName();
        if (nameB == null) {
            nameB = b.getPayeeName();
        }
        // With both nicknames null and payee names "Alpha" and "Beta",
        // "Beta".compareToIgnoreCase("Alpha") is positive, so a sorts after b and the order is
        // reverse alphabetical. If either name is still null, the pair compares equal.
        return nameA != null && nameB != null ? nameB.compareToIgnoreCase(nameA) : 0;
    }

    /**
     * Returns the date of the given payment that is used for sorting by the
     * given column.
     */
    static Date getSortDate(PaymentDetailFragmentTab tab,
                            Transaction item, int column) {
        String date = "";
        // In compact mode the column is ignored and the amount field is parsed. Otherwise column 1
        // uses the date text and column 2 the amount field.
        if (tab.compactMode) {
            date = item.getAmount();
        } else {
            switch (column) {
                case 1:
                    date = item.getDateText();
                    break;
                case 2:
                    date = item.getAmount();
                    break;
                default:
                    break;
            }
        }
        // For columns other than 1 and 2 outside compact mode, date stays "" and is still passed
        // to DateHelper.parseDate.
        return DateHelper.parseDate(date);
    }

    final Date getSortDate(Transaction item, int column) {
        return getSortDate(this, item, column);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyed by BillPayFragmentTab.loadTime; onPause removes the listener under that same
        // key.
        SessionState.getInstance().addNetworkListener(BillPayFragmentTab.loadTime,
                this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionState.getInstance()
                .removeNetworkListener(BillPayFragmentTab.loadTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The host becomes the session listener and registers this fragment with its action bar
        // helper only when it has those types. Any other host leaves listener null, which
        // setupScreen and updateSelectAll check.
        if (activity instanceof SessionListener)
            setListener((SessionListener) activity);
        if (activity instanceof IFSActivityController)
            ((IFSActivityController) activity).actionBarHelper.register(
                    this);
        rootView = createInflater(inflater).inflate(
                R.layout.payment_detail_layout_tab, null);
        if (PlatformUtils.isAmazonCached()) {
            rootView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.kindle_accounts_background));
        }
        return rootView;
    }

    @Override
    protected final void setupScreen(Bundle savedInstanceState) {
        compactMode = DateValidator.isLimitedMode();
        fromBillPay = getHostIntent().hasExtra("IS COME FROM BILL PAY");
        filterByPayee = getHostIntent()
                .hasExtra("PAYEE ID FOR DETAIL");
        if (AppUtils.isLandscape()) {
            int resourceId = fromBillPay ? R.string.Payment : R.string.Payees;
            if (listener != null)
                listener.onStepChanged(resourceId);
        }
        // On a fresh start, the first column depends on how the screen was reached. Coming from
        // bill pay sorts by payee (2), compact mode by deliver-by (1), and anything else by
        // send-on (0).
        if (savedInstanceState == null) {
            if (fromBillPay) {
                sortColumn = 2;
            } else if (compactMode) {
                sortColumn = 1;
            } else
                sortColumn = 0;
            selectedPaymentId = "";
            sortDirection = 0;
            dataLoadFailed = false;
        } else {
            // On restore, the saved filter overrides the intent extra, so a filter cleared by
            // show-all stays cleared. sortDirection keeps whatever static value the previous
            // instance left.
            sortColumn = savedInstanceState.getInt("Current Sorted Column Index");
            selectedPaymentId = savedInstanceState
                    .getString("Current Current Selected Payment");
            filterByPayee = savedInstanceState
                    .getBoolean("Reset To Full");

        }
        updateSelectAll();

        LinearLayout sendOnHEader = (LinearLayout) findView(R.id.sendOnHeaderLayout);

        // Compact mode hides the send-on column header.
        if (compactMode) {
            sendOnHEader.setVisibility(View.GONE);
        } else
            sendOnHEader.setVisibility(View.VISIBLE);
        // refreshList may open BillPayActivity and finish the host when there are no payments;
        // progress 0 is still reported afterwards.
        refreshList();
        notifyHostProgress(0);

    }

    /**
     * Clear everything and rebuild.
     */
    private void onClear() {
        // Nulling both the list and the adapter makes refreshList read Records again and build a
        // new adapter, so the filter change takes effect.
        accountDetails = null;
        adapter = null;
        updateSelectAll();
        refreshList();
    }

    private void updateSelectAll() {
        // Passes the current filter state to the listener's onSetupComplete; without a listener
        // nothing happens.
        if (listener != null)
            if (filterByPayee)
                listener.onSetupComplete(true);
            else
                listener.onSetupComplete(false);
    }

    /**
     * Refresh the entire list and its adapter. Fire off request for more rich
     * data if necessary.
     */
    private void refreshList() {

        // The list is rebuilt only when accountDetails is null. Otherwise the existing list and
        // adapter are bound to the view again and re-sorted.
        if (accountDetails == null) {

            Records records = (Records) SessionState.getInstance().getObject(
                    Records.class.getName());

            if (records != null) {
                List newList = new ArrayList<>();
                List tempList = records.getItems();
                // Keeps payments whose description equals the payee ID from the intent extras. For
                // example, descriptions "P1", "P2", "P1" with payee "P1" leave two payments.
                if (filterByPayee) {
                    String payeeId = getHostIntent().getExtras().getString(
                            "PAYEE ID FOR DETAIL");
                    for (Transaction item : (List<Transaction>) tempList) {
                        if (((Transaction) item).getDescription()
                                .equals(payeeId)) {
                            newList.add(item);
                        }
                    }
                    tempList = newList;
                }
                // When the session has no Records, accountDetails stays null and the branch below
                // leaves for BillPayActivity.
                accountDetails = tempList;
                mergeDetailData();
            }
        }

        listView = (ListView) findView(R.id.paymentdetailList);

        // An empty or missing list sends the user to BillPayActivity and finishes the host.
        // sortByColumn then does nothing, because it needs a non-empty list.
        if (accountDetails != null && accountDetails.size() > 0) {

            // The adapter is kept across refreshes and is recreated only after accountDetails and
            // adapter have both been nulled.
            if (adapter == null) {
                adapter = new PaymentDetailAdapter(getHostContext(), accountDetails);
            }
            adapter.setSortColumn(sortColumn);
            listView.setAdapter(adapter);
            adapter.setClickListener(this);
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(context, BillPayActivity.class);
            startActivity(intent);
            finishHost();
        }

        // Applies the current column again without flipping the direction, then attaches the click
        // listener to all five headers.
        sortByColumn(sortColumn, false);
        LinearLayout payeeHeader = (LinearLayout) findView(R.id.payeeHeaderLayout);
        LinearLayout sendOnHeader = (LinearLayout) findView(R.id.sendOnHeaderLayout);
        LinearLayout deliverByHeader = (LinearLayout) findView(R.id.deliverByHeaderLayout);
        LinearLayout statusHeader = (LinearLayout) findView(R.id.confirmationHeaderLayout);
        LinearLayout amountHeader = (LinearLayout) findView(R.id.AmountHeaderLayout);
        payeeHeader.setOnClickListener(this);
        sendOnHeader.setOnClickListener(this);
        deliverByHeader.setOnClickListener(this);
        statusHeader.setOnClickListener(this);
        amountHeader.setOnClickListener(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones setupScreen reads back; the static sortDirection and
        // dataLoadFailed are not saved.
        outState.putInt("Current Sorted Column Index", sortColumn);
        outState.putString("Current Current Selected Payment",
                selectedPaymentId);
        outState.putBoolean("Reset To Full", filterByPayee);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // A header tap sorts with changeOrder true, so tapping the active column reverses the
            // direction.
            case R.id.sendOnHeaderLayout:
                sortByColumn(0, true);
                break;
            case R.id.deliverByHeaderLayout:
                sortByColumn(1, true);
                break;
            case R.id.payeeHeaderLayout:
                sortByColumn(2, true);
                break;
            case R.id.confirmationHeaderLayout:
                sortByColumn(3, true);
                break;
            case R.id.AmountHeaderLayout:
                sortByColumn(4, true);
                break;
            case R.id.sendOnParentLayout:
            case R.id.deliverByParentLayout:
                // A row tap carries the row position as its tag. Tapping the row already selected
                // clears the selection with -1; tapping any other row selects it.
                int tag = ((Integer) view.getTag()).intValue();
                if (adapter.getSelectedPosition() == tag) {
                    tag = -1;
                }
                adapter.setSelectedPosition(tag);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancelEmptyView:

                // The payment ID is stored before dialog 104 is shown; requestReauth reads this
                // field when it builds the cancel request.
                selectedPaymentId = (String) view
                        .getTag(R.id.btn_cancelEmptyView);
                showHostDialog(104);
                break;
            default:
                super.onClick(view);
        }
    }

    private void mergeDetailData() {
        ApprovedItems favoriteItems = (ApprovedItems) SessionState
                .getInstance().getObject(ApprovedItems.class.getName());
        // Each payment gets the first profile whose name matches its originator name, ignoring
        // case; a payment with no match keeps its earlier value.
        if (favoriteItems != null) {
            List payeeAccounts = favoriteItems.getItems();

            for (Iterator it = accountDetails.iterator(); it.hasNext(); ) {
                Transaction detailItem = (Transaction) it.next();

                for (Iterator itAcc = payeeAccounts.iterator(); itAcc.hasNext(); ) {
                    AccountItem.CustomerProfile acc = (AccountItem.CustomerProfile) itAcc.next();

                    if (acc.getName().equalsIgnoreCase(
                            detailItem.getOriginatorName())) {
                        detailItem.setStatement(acc);
                        break;
                    }
                }
            }

        } else if (!dataLoadFailed) {
            // The account summary request is nested in a list of lists, the shape requestData and
            // startRequest take. It is sent only while no profiles are cached and no earlier load
            // has failed.
            List requests = new ArrayList<>();
            List request = new ArrayList<>();
            AccountSummaryRequest accountRequest = new AccountSummaryRequest();
            request.add(accountRequest);
            requests.add(request);
            setRequestId(R.string.Please_wait);
            // When the dynamic-funding extra is present, the request goes through startRequest
            // with true instead of requestData.
            if (!getHostIntent().hasExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT")) {
                requestData(requests);
            } else {
                startRequest(requests, true);
            }
        }
    }

    /**
     * Remembers a failed account summary request so it is not sent again.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg2 == 1007) {
            // Once set, mergeDetailData stops requesting the summary, and onError sends the user
            // back.
            dataLoadFailed = true;
        }
    }

    @Override
    public final boolean isRetryAllowed() {
        boolean isRe = true;

        // Retry is allowed only while a cancel is pending (1001). In any other state the cached
        // ApprovedItems are dropped from the session and a funding-account alert is shown.
        if (1001 != pendingRequest) {
            SessionState.getInstance().removeObject(
                    ApprovedItems.class.getName());

            showErrorCode(R.string.AlertMessage_FundingAcc,
                    R.string.Dialog_Alert_Title);
            isRe = false;
        }
        return isRe;
    }

    @Override
    public final void onError(int errorCode) {
        super.onError(errorCode);
        // After a failed account summary, any error returns the user through navigateBack.
        if (dataLoadFailed) {
            navigateBack();
        }
    }

    @Override
    protected final void onQueueEmpty() {
        onFailure();
    }

    @Override
    protected final void onUnhandledMessage(int statusCode) {
        // 1009 throws away the list and adapter and rebuilds them from the session. 1007 merges
        // profiles into the current list in place and redraws the rows.
        if (statusCode == 1009) {
            accountDetails = null;
            adapter = null;
            refreshList();
        } else if (statusCode == 1007) {
            mergeDetailData();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    // sends the cancel request for the selected payment
    @Override
    protected final void requestReauth() {
        CancelPaymentRequest request = new CancelPaymentRequest();
        request.setPaymentId(selectedPaymentId);
        // The state is set before the request is posted, so handleRetry and onReloadAction already
        // see a pending cancel.
        pendingRequest = 1001;
        executeRequestAndPost(request);
    }

    @Override
    protected final void handleRetry(boolean retry) {
        // While a cancel is pending, the base class is told not to retry, whatever value was
        // passed in.
        if (pendingRequest == 1001) {
            super.handleRetry(false);
        } else {
            super.handleRetry(retry);
        }
    }

    @Override
    public final void onReloadAction() {
        // The first call after a cancel sends a ConfirmRequest and moves the state to 1003. The
        // next call resets it to -1 and rebuilds the list from the session. With any other state
        // this does nothing.
        if (pendingRequest == 1001) {
            ConfirmRequest request = new ConfirmRequest();
            pendingRequest = 1003;
            executeRequest(request);

        } else if (pendingRequest == 1003) {
            // reload data
            pendingRequest = -1;
            accountDetails = null;
            adapter = null;
            refreshList();
        }
    }

    /**
     * Sort the items in the list and modify the header arrows.
     *
     * @param column      index of the column to sort by
     * @param changeOrder whether the sort direction should be updated
     */
    private void sortByColumn(int column, boolean changeOrder) {
        if (accountDetails != null && accountDetails.size() > 0
                && adapter != null) {
            if (changeOrder) {
                // A new column starts at direction 1 for column 4 and 0 for the rest; tapping the
                // same column flips between 0 and 1. For example, with payee (2) at 0, tapping
                // payee gives 1, and then tapping amount (4) gives 1.
                if (sortColumn != column) {
                    if (column == 4) {
                        sortDirection = 1;
                    } else
                        sortDirection = 0;
                } else if (sortDirection == 0) {
                    sortDirection = 1;
                } else if (sortDirection == 1) {
                    sortDirection = 0;
                }
            }
            sortColumn = column;
            adapter.setSortColumn(sortColumn);
            // Sorting moves rows around, so the selection is cleared rather than left pointing at
            // a different payment.
            adapter.setSelectedPosition(-1);

            ImageView payeeNameArrow = (ImageView) findView(R.id.payeeViewArrow);
            ImageView paidFromArrow = (ImageView) findView(R.id.sendOnViewArrow);
            ImageView lastDeliverByArrow = (ImageView) findView(R.id.deliverViewArrow);
            ImageView statusArrow = (ImageView) findView(R.id.confirmationViewArrow);
            ImageView balArrow = (ImageView) findView(R.id.balanceViewArrow);

            payeeNameArrow.setVisibility(View.GONE);
            paidFromArrow.setVisibility(View.GONE);
            lastDeliverByArrow.setVisibility(View.GONE);
            balArrow.setVisibility(View.GONE);
            statusArrow.setVisibility(View.GONE);

            // Each column is sorted by its own comparator class built with this fragment. A column
            // outside 0 to 4 leaves every arrow hidden and the order unchanged.
            switch (column) {
                case 0:
                    showSortArrow(paidFromArrow);
                    adapter.sort(new PaymentAmountDateComparator(this));
                    break;
                case 1:
                    showSortArrow(lastDeliverByArrow);
                    adapter.sort(new PaymentAmountDateTypeComparator(this));
                    break;
                case 2:
                    showSortArrow(payeeNameArrow);
                    adapter.sort(new PaymentAmountThenDateComparator(this));
                    break;
                case 3:
                    showSortArrow(statusArrow);
                    adapter.sort(new PaymentDescriptionComparator(this));
                    break;
                case 4:
                    showSortArrow(balArrow);
                    adapter.sort(new PaymentDateFirstComparator(this));
                    break;
                default:
                    break;
            }

        }
    }

    private static void showSortArrow(ImageView arrow) {
        arrow.setVisibility(View.VISIBLE);
        if (sortDirection == 0) {
            arrow.setImageResource(R.drawable.account_details_sort_arrow);
        } else {
            arrow.setImageResource(R.drawable.account_details_sort_arrow_up);
        }
    }

    /**
     * Compares two payments by amount, larger amounts first.
     */
    static int compareAmount(Transaction a,
                             Transaction b) {
        // The amount is read from getBeneficiaryName() as a number. For example a = 5.00 and b =
        // 10.00 give 1, so a sorts after b. Equal amounts give 0. A null or non-numeric value
        // leaves 0.
        int result = 0;
        try {
            if (a.getBeneficiaryName() != null
                    && b.getBeneficiaryName() != null) {
                double transA = Double.parseDouble(a.getBeneficiaryName());
                double transB = Double.parseDouble(b.getBeneficiaryName());
                if (transB > transA) {
                    result = 1;
                } else if (transB < transA)
                    result = -1;
            }
        } catch (Exception e) {
            // Just swallow on error
        }
        return result;
    }

    @Override
    public final boolean handleKey(int keyCode, KeyEvent event) {
        // Back is sent to navigateBack, whose result is always false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return navigateBack();
        }
        return super.handleKey(keyCode, event);
    }

    private boolean navigateBack() {
        // Coming from bill pay, the schedule-payment screen is opened again with payee details
        // copied from this fragment's extras. The payee ID is taken from the "PAYEE ID FOR DETAIL"
        // extra. Otherwise BillPayActivity opens, and in both cases the host finishes.
        if (fromBillPay) {
            Bundle bundle = getHostIntent().getExtras();
            Intent intent = new Intent(context, SchedulePaymentActivity.class);
            intent.putExtra("payeeAcc",
                    bundle.getString("payeeAcc"));
            intent.putExtra("payeeName",
                    bundle.getString("payeeName"));
            intent.putExtra("payeeId",
                    bundle.getString("PAYEE ID FOR DETAIL"));
            intent.putExtra("payeeLastTransactionDate",
                    bundle.getString("payeeLastTransactionDate"));
            intent.putExtra("payeeLastTransactionAmount",
                    bundle.getString("payeeLastTransactionAmount"));
            intent.putExtra("Defualt Funding Account",
                    bundle.getString("Defualt Funding Account"));
            startActivity(intent);
            finishHost();
        } else {
            Intent intent = new Intent(context, BillPayActivity.class);
            startActivity(intent);
            finishHost();
        }
        return false;
    }

    @Override
    public final boolean isItemEnabled(int id) {
        boolean handled = false;
        // Only the show-all id is handled: it clears the payee filter, rebuilds the full list and
        // returns true.
        if (R.id.show_all_actionview == id) {
            filterByPayee = false;
            onClear();
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean isItemSelected(int id) {
        boolean handled = false;
        // Same as isItemEnabled, but for the show-all layout id.
        if (R.id.layout_show_all_actionview == id) {
            filterByPayee = false;
            onClear();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void setItemSelected(int id) {
        // nothing
    }

}
