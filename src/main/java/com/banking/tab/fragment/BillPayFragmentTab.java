/*
 * Shows bill-pay payees and scheduled payments, hiding the scheduled pane in portrait.
 * showPayments drives everything: it rebinds views through setupViews and reads the payee list
 * from SessionState. It marks each payee verified when a scheduled record's description equals its
 * surname, then sorts and binds the payees. Finally it fills the scheduled list with a total
 * footer, or shows a message. Sort state lives in two static fields shared by every instance;
 * header clicks update it through postEmptyMessage and sortBy, and onClear resets it when the
 * screen hands off to another activity, refreshes config or clears the session.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.activities.fragment.BillPayFragment;
import com.banking.controller.IFSActivityController;
import com.banking.listener.ItemSelectable;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.Transactions;
import com.banking.model.datacontainer.party.Party;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.tab.adapters.BillPayAdapter;
import com.banking.tab.adapters.PaymentScheduleAdapter;
import com.banking.tab.adapters.StyledNoDataAdapter;
import com.banking.tab.components.TextView;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BillPayFragmentTab extends BillPayFragment implements View.OnClickListener, ItemSelectable {

    /**
     * Captured once when the class is initialized, so every instance sees the same value.
     */
    public final static long loadTime = System.currentTimeMillis();
    /**
     * Static, so the chosen column outlives any single fragment instance: 0 is the payee column
     * and 1 the last-payment column.
     */
    private static int sortColumn = 0;
    /**
     * Sort direction, shared the same way; updateSortIcon shows the down arrow for 0 and the up
     * arrow for 1.
     */
    static int sortOrder = 0;

    private LinearLayout payeeHeader;
    private LinearLayout lastPaymentHeader;
    private ListView payeeListView;
    private ImageView payeeSortIcon;
    private ImageView lastPaymentSortIcon;
    private Bitmap arrowUpBitmap;
    private Bitmap arrowDownBitmap;
    private BillPayAdapter payeeAdapter;
    private PaymentScheduleAdapter scheduledAdapter;
    /**
     * Remembered so the total footer can be removed again when the scheduled list turns empty or
     * fails to load.
     */
    private View scheduledFooter;
    /**
     * Set only when the host activity implements SessionListener; when null, every onReset call in
     * this class is skipped.
     */
    private SessionListener activityListener2;

    // Opens the payment scheduling screen for the payee at the given list position.
    static void openSchedulePayment(BillPayFragmentTab tab, AdapterView view, int position) {
        // The payee's fields are passed as string extras under fixed keys, each read from a Party
        // getter as listed. The sort state is reset before the host is finished, so the next
        // instance of this screen starts on the payee column.
        Party party = (Party) view.getItemAtPosition(position);
        Intent intent = new Intent(tab.context, SchedulePaymentActivity.class);
        intent.putExtra("Defualt Funding Account", party.getStreet());
        intent.putExtra("payeeAcc", party.getEmail());
        intent.putExtra("payeeName", party.getDisplayName());
        intent.putExtra("payeeId", party.getSurname());
        intent.putExtra("payeeLastTransactionDate", party.getCountry());
        intent.putExtra("payeeLastTransactionAmount", party.getPostcode());
        tab.startActivity(intent);
        onClear();
        tab.finishHost();
    }

    // Clicking the current column again flips the order; a new column starts at 0, or 1 for the last-payment column.
    private static void postEmptyMessage(int columnID) {
        // For example, from column 0 with order 0, clicking column 0 gives order 1, and clicking
        // column 1 also gives order 1; a second click on column 1 then gives 0. When the same
        // column is clicked, an order other than 0 or 1 is left as is.
        if (sortColumn == columnID) {
            if (sortOrder == 0) {
                sortOrder = 1;
            }
            else if (sortOrder == 1) {
                sortOrder = 0;
            }
        }
        else {
            sortOrder = 0;
            if (columnID == 1) {
                sortOrder = 1;
            }
        }
    }

    /**
     * Only options 0 and 1 do anything. The icon fields must already be bound by
     * setupViews. The adapter may still be null before payees load; in that case only the
     * icons change.
     */
    private void sortBy(int sortOption) {
        switch (sortOption) {
        case 0:
            // Column 0 turns on the adapter's sort highlight and sorts with SortStateComparator;
            // column 1 turns it off and uses PayeeComparator. Both comparators receive this
            // fragment.
            updateSortIcon(payeeSortIcon);
            if (payeeAdapter != null) {
                payeeAdapter.setSortHighlighted(true);
                payeeAdapter.sort(new SortStateComparator(this));
            }
            // Only the active column's icon stays visible, so the arrow marks the current sort
            // column.
            lastPaymentSortIcon.setVisibility(View.GONE);
            payeeSortIcon.setVisibility(View.VISIBLE);
            break;
        case 1:
            updateSortIcon(lastPaymentSortIcon);
            if (payeeAdapter != null) {
                payeeAdapter.setSortHighlighted(false);
                payeeAdapter.sort(new PayeeComparator(this));
            }
            lastPaymentSortIcon.setVisibility(View.VISIBLE);
            payeeSortIcon.setVisibility(View.GONE);
            break;
        }
    }

    private static float totalAmount(List scheduledList) {
        // Sums each record's getBeneficiaryName parsed as a float: records "10.5" and "4.5" give
        // 15.0, and an empty list gives 0. A value Float.parseFloat cannot read throws
        // NumberFormatException, which propagates out of showPayments.
        float f = 0.0F;
        for (Iterator iterator = scheduledList.iterator(); iterator.hasNext();) {
            Transaction transaction = (Transaction) iterator.next();
            f += Float.parseFloat(transaction.getBeneficiaryName());
        }

        return f;
    }

    private void updateSortIcon(ImageView sortIcon) {
        // Any other order value leaves the icon's current image unchanged.
        if (sortOrder == 0) {
            sortIcon.setImageBitmap(arrowDownBitmap);
        }
        else if (sortOrder == 1) {
            sortIcon.setImageBitmap(arrowUpBitmap);
        }
    }

    @Override
    protected final void setupViews() {
        // This runs on every showPayments, so the views and arrow bitmaps are bound again each
        // time. The payee item listener is attached once per list view, guarded by the check below.
        arrowUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_up_enabled);
        arrowDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_bottom_enabled);
        payeeSortIcon = (ImageView) findView(R.id.img_payee_sort);
        lastPaymentSortIcon = (ImageView) findView(R.id.img_lastPayment_sort);
        lastPaymentHeader = (LinearLayout) findView(R.id.layout_lastPaymentHeader);
        lastPaymentHeader.setOnClickListener(this);
        payeeHeader = (LinearLayout) findView(R.id.layout_payeeHeader);
        payeeHeader.setOnClickListener(this);
        // These two steps reset the icons to the payee column; when payees exist, showPayments
        // then calls sortBy to show the stored column instead.
        updateSortIcon(payeeSortIcon);
        lastPaymentSortIcon.setVisibility(View.GONE);
        ListView listView = (ListView) findView(R.id.payee_listView);
        if (payeeListView != listView) {
            payeeListView = listView;
            payeeListView.setOnItemClickListener(new PayeeItemClickListener(this));
        }

        // In portrait the payee pane is widened to the full width and the scheduled-payments pane
        // is hidden; landscape keeps the layout as inflated.
        if (!AppUtils.isLandscape()) {
            findView(R.id.payeeLayout).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            findView(R.id.layout_Scheduled_bill_payId).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        FragmentActivity activity = getActivity();
        // Kept for the onReset calls made when the payee or scheduled list is empty or fails to
        // load.
        if (activity instanceof SessionListener) {
            activityListener2 = (SessionListener) activity;
        }

        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).actionBarHelper.addListener(this);
        }
        rootView = createInflater(layoutinflater).inflate(R.layout.payment_schedule_screen_layout_tab, null);
        return rootView;
    }

    @Override
    protected final boolean isNewPaymentEnabled() {
        return true;
    }

    @Override
    protected final void showPayments() {
        // Returns early when the fragment is not attached, since getResources in setupViews throws
        // IllegalStateException for a detached fragment.
        if (!isAdded()) {
            return;
        }
        this.setupViews();

        // The session's Transactions hold the payees, and each element is cast to Party below. An
        // empty list shows the no-payee state; a missing object shows the load-failure state, but
        // only after backPressed.
        Transactions transactions = (Transactions) SessionState.getInstance().getObject(Transactions.class.getName());
        if (transactions != null) {
            List transList = transactions.getTransactions();
            if (transList != null && transList.size() > 0) {
                Records records = getRecords();
                List itemList = null;
                if (records != null) {
                    itemList = records.getItems();
                }
                if (itemList != null || transList != null) {
                    // Keys are scheduled-record descriptions, and a payee counts as verified when
                    // its surname is a key. For example, a record with description "P7" marks the
                    // payee whose surname is "P7". Duplicate descriptions keep the last record,
                    // which does not change the lookup.
                    HashMap verified = new HashMap();
                    Iterator iterator = transList.iterator();
                    if (itemList != null) {
                        for (Iterator iterator1 = itemList.iterator(); iterator1.hasNext();) {
                            Transaction transaction = (Transaction) iterator1.next();
                            verified.put(transaction.getDescription(), transaction);
                        }
                    }
                    if (transList != null) {
                        for (; iterator.hasNext();) {
                            Party party = (Party) iterator.next();
                            if (verified.get(party.getSurname()) != null) {
                                party.setVerified(true);
                            }
                            else {
                                party.setVerified(false);
                            }
                        }
                    }
                }

                // Created only on the first load; later calls reuse this adapter and re-sort it
                // instead of building one from the current list.
                if (payeeAdapter == null) {
                    payeeAdapter = new BillPayAdapter(getHostContext(), transList);
                }
                // Needs payeeAdapter and the icons bound by setupViews. The headers are made
                // clickable again because onStateChanged may have disabled them.
                sortBy(sortColumn);
                findView(R.id.layout_payeeHeader).setClickable(true);
                findView(R.id.layout_lastPaymentHeader).setClickable(true);
                payeeListView.setAdapter(payeeAdapter);
                findView(R.id.billPayHeader).setVisibility(View.VISIBLE);
                findView(R.id.nodataLayout).setVisibility(View.GONE);

            }
            else {
                onStateChanged(false);
            }

        }
        else if (backPressed) {
            onStateChanged(true);
        }

        // The scheduled section is filled from getRecords independently of the payee outcome
        // above.
        Records records = getRecords();
        ListView scheduledListView = (ListView) findView(R.id.List_PayDataList);
        if (records != null) {
            if (records.getItems() != null && records.getItems().size() > 0) {

                List scheduledList = records.getItems();

                float totalAmount = totalAmount(scheduledList);
                View v = LayoutInflater.from(context).inflate(R.layout.payments_schedule_list_footer, null);
                // showPayments can run repeatedly, so the footer is added only once; when one
                // already exists the newly inflated view is discarded. The footer is added as not
                // selectable, so item clicks never reach onItemClick for it.
                if (scheduledListView.getFooterViewsCount() <= 0) {
                    scheduledListView.addFooterView(v, null, false);
                    scheduledFooter = v;
                }

                TextView totalAmountView = (TextView) scheduledListView.findViewById(R.id.text_totalAmountId);
                if (totalAmountView != null) {
                    // The float is turned into a string first, so a total of 15.0 reaches
                    // formatCurrency as "15.0".
                    totalAmountView.setText(AppUtils.formatCurrency(totalAmount + ""));
                }

                // A new adapter is built on every call and sorted with PaymentComparator before
                // binding; this fragment's onItemClick handles taps on its rows.
                scheduledAdapter = new PaymentScheduleAdapter(context, scheduledList);

                if (scheduledAdapter != null) {
                    scheduledAdapter.sort(new PaymentComparator(this));
                }
                scheduledListView.setAdapter(scheduledAdapter);
                scheduledListView.setOnItemClickListener(this);
            }
            else {

                // Records exist but are empty: the listener is reset, the total footer is removed
                // and a single NoPaymentMessage row is shown.
                if (activityListener2 != null) {
                    activityListener2.onReset();
                }
                final List<String> list = new ArrayList<String>();
                list.add(context.getResources().getString(R.string.NoPaymentMessage));
                if (scheduledFooter != null) {
                    scheduledListView.removeFooterView(scheduledFooter);
                }
                final StyledNoDataAdapter noDataAdapter = new StyledNoDataAdapter(getHostContext(), list);
                noDataAdapter.setWidePadding();
                scheduledListView.setAdapter(noDataAdapter);
            }
        }
        else {

            // With no records at all, the unable-to-load row is shown only after backPressed;
            // otherwise the scheduled list is left unchanged.
            if (backPressed) {

                if (activityListener2 != null) {

                    activityListener2.onReset();
                }

                final List<String> list = new ArrayList<String>();
                list.add(context.getResources().getString(R.string.bill_pay_unabletoload));
                if (scheduledFooter != null) {
                    scheduledListView.removeFooterView(scheduledFooter);
                }
                final StyledNoDataAdapter noDataAdapter = new StyledNoDataAdapter(getHostContext(), list);
                noDataAdapter.setWidePadding();
                scheduledListView.setAdapter(noDataAdapter);
            }
        }

    }

    private void openPayeeDetail(String payeeId) {
        // A null payeeId leaves the extra out; isItemEnabled and isItemSelected pass null to open
        // the detail screen without a payee id. The sort state is reset before the host is
        // finished.
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        if (payeeId != null) {
            intent.putExtra("PAYEE ID FOR DETAIL", payeeId);
        }
        startActivity(intent);
        onClear();
        finishHost();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // Rows are Transactions. The description is sent as the payee id, the same field the
        // verified map in showPayments is keyed on.
        Transaction transaction = (Transaction) adapterview.getItemAtPosition(position);
        // The row is painted with the pressed color before the detail screen opens.
        view.setBackgroundColor(getResources().getColor(R.color.hololight_pressed_color));
        view.getId();
        openPayeeDetail(transaction.getDescription());
    }

    private void onStateChanged(boolean isLoadingFailed) {
        // Shared by the empty-payee and failed-load paths: it resets the listener, makes both
        // headers unclickable so no sort can start on an empty list, and shows the no-data layout.
        // With isLoadingFailed true only the NoPayee line shows; with false the first line reads
        // BillPay_NO_Payee_Message1 and the second line is shown.
        if (activityListener2 != null) {

            activityListener2.onReset();

        }
        final List<String> list = new ArrayList<String>();
        list.add(context.getResources().getString(R.string.NoPayee));
        final StyledNoDataAdapter noDataAdapter = new StyledNoDataAdapter(getHostContext(), list);
        noDataAdapter.setGrayBackground();
        findView(R.id.layout_payeeHeader).setClickable(false);
        findView(R.id.layout_lastPaymentHeader).setClickable(false);
        findView(R.id.billPayHeader).setVisibility(View.VISIBLE);
        View view = findView(R.id.nodataLayout);
        TextView txtline1 = (TextView) view.findViewById(R.id.TextView_Line1);

        TextView txtline2 = (TextView) view.findViewById(R.id.TextView_Line2);

        if (isLoadingFailed) {
            txtline1.setText(R.string.NoPayee);

            txtline2.setVisibility(View.GONE);
        }
        else {
            txtline1.setText(R.string.BillPay_NO_Payee_Message1);
            txtline2.setVisibility(View.VISIBLE);

        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean isRetryAllowed() {

        // When the session has no payees, the failure state is shown before deferring to the
        // inherited retry decision.
        Transactions transactions = (Transactions) SessionState.getInstance().getObject(Transactions.class.getName());

        if (transactions == null || transactions.getTransactions() == null || transactions.getTransactions().size() <= 0) {
            onStateChanged(true);
        }
        return super.isRetryAllowed();
    }

    @Override
    public final void setItemSelected(int itemId) {
    }

    @Override
    public final boolean isItemEnabled(int itemId) {
        // For a matching id with at least one scheduled record, this also opens the detail screen
        // and finishes the host as a side effect before returning true.
        if (R.id.viewschedule_actionview == itemId) {
            Records records = getRecords();
            if (records != null && records.getItems() != null && records.getItems().size() > 0) {

                openPayeeDetail(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isItemSelected(int itemId) {
        // Same rule and side effect as isItemEnabled, but for the layout_view_scheduled id.
        if (R.id.layout_view_scheduled == itemId) {
            Records records = getRecords();
            if (records != null && records.getItems() != null && records.getItems().size() > 0) {

                openPayeeDetail(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_payeeHeader:
            // postEmptyMessage must compare against the previous column, so it runs before
            // sortColumn is overwritten.
            postEmptyMessage(0);
            sortColumn = 0;
            sortBy(sortColumn);
            break;
        case R.id.layout_lastPaymentHeader:
            postEmptyMessage(1);
            sortColumn = 1;
            sortBy(sortColumn);
            break;
        }
        // Runs for every view id, including the two headers handled above.
        super.onClick(view);
    }

    static void onClear() {
        // Returns to the payee column with order 0, which updateSortIcon shows as the down arrow.
        sortColumn = 0;
        sortOrder = 0;
    }

    @Override
    public final void onConfigRefresh() {
        super.onConfigRefresh();
        // Sort state is reset after the inherited refresh.
        onClear();
    }

    @Override
    protected final void clearSession() {
        // Sort state is reset before the inherited session clear.
        onClear();
        super.clearSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen's icon drawable id as the current menu selection.
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_bil_72_tab);
    }

}
