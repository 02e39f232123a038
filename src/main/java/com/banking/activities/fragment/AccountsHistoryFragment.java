/*
 * Shows one account's summary header and its transaction history, fetched backwards from today in
 * 30-day windows. buildHeader fills the list header from the extras that
 * AccountDetailFragment.buildAccountArguments placed on the intent. Fetched entries collect in the
 * static transactionCache, which is appended to, sorted and bound to one TransactionAdapter.
 * requestNextWindow asks for the window just before dayRange and moves dayRange back by 30. Its
 * reply arrives in onReloadAction, which binds the entries or, when the window came back empty,
 * asks for the next window until dayRange reaches 179. Tapping an entry that has a check image
 * puts the static transactions list into the session and opens the check image screen.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.adapter.NoDataStickyAdapter;
import com.banking.adapter.TransactionAdapter;
import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.model.request2.TransactionRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Handles its own list item clicks, which it maps to check image entries.
 */
public class AccountsHistoryFragment extends BaseController implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Static, so it outlives the fragment. It holds the entries with a check image, or the CheckList's
     * expiring checks, that openCheckImage hands to the session.
     */
    protected static List transactions;

    /**
     * Returns the static check-image list itself, so callers such as onReloadAction add to it
     * directly.
     */
    public List scheduleStaleCheck() {
        return AccountsHistoryFragment.transactions;
    }

    public void setTransactions(List nTransactions) {
        AccountsHistoryFragment.transactions = nTransactions;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the open state of the overdraft details is saved. The cache, transactions and day
        // range are static and survive on their own.
        outState.putBoolean("DetailsShow", detailsShown);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list must be found before buildHeader adds its header and footer and before
        // loadTransactions sets an adapter.
        // The phone list shows the adapter's date headers (a sticky list around a ListView), the
        // tablet's is a plain ListView.
        View listView = findView(R.id.transactionList);
        stickyList = listView instanceof StickyListHeadersListView ? (StickyListHeadersListView) listView : null;
        transactionListView = stickyList != null ? stickyList.getWrappedList() : (ListView) listView;
        if (savedInstanceState != null) {
            // Read before buildHeader, which uses it to decide between the open details panel and
            // the details tab.
            detailsShown = savedInstanceState.getBoolean("DetailsShow");
        }
        buildHeader();
        loadTransactions(savedInstanceState);
    }

    public void loadTransactions(Bundle savedInstanceState) {
        initTransactionState(savedInstanceState);

        // The session CheckList is used only on a fresh start. After a restore, the static cache
        // already holds those entries.
        if (savedInstanceState == null) {
            CheckList checkList = (CheckList) SessionState.getInstance().getObject(CheckList.class.getName());
            if (checkList != null) {
                // AccountDetailFragment sends its 30-day history request only for accounts with
                // this extra true, so this is where that reply's entries seed the cache.
                if (getActivityIntent().getBooleanExtra("Disable history", false)) {
                    appendTransactions(checkList.getChecks());
                    AccountsHistoryFragment.transactions = checkList.getExpiringChecks();
                }
            }
        }

        if (getCachedTransactions() != null && getCachedTransactions().size() > 0) {
            bindTransactions();
        } else {
            // Missing extras default to a broker message. If the broker extra is false and Disable
            // history is missing, the fragment goes on to fetch.
            boolean broker = getActivityIntent().getBooleanExtra("externalBrokerAvailable", true);
            List list = new ArrayList();
            if (broker) {
                list.add(context.getResources().getString(R.string.Txt_sso_msg));
            } else if (getActivityIntent().getBooleanExtra("Disable history", true)) {
                // An empty placeholder adapter is set before bindTransactions, which finds the
                // cache empty and either requests the next window or shows No_transaction_found.
                setListAdapter(new NoDataStickyAdapter(getHostContext(), list));
                bindTransactions();
                return;
            } else {
                list.add(context.getResources().getString(R.string.No_History));
            }
            setListAdapter(new NoDataStickyAdapter(getHostContext(), list));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View depenoView = createInflater(inflater).inflate(R.layout.transaction_details_layout, null);
        rootView = depenoView;
        return depenoView;
    }

    /**
     * START_DATE is both the first day offset and the window step, DATE_INC is the extra days back
     * to a window's start, and MERCHANT_DATE is the day offset at which paging stops.
     */
    protected static final int START_DATE = 30;
    protected static final int MERCHANT_DATE = 179;
    protected static final int DATE_INC = 29;
    protected ListView transactionListView;
    private StickyListHeadersListView stickyList;

    /**
     * Seeds an empty transaction container on a fresh start.
     */
    protected final void initTransactionState(Bundle savedInstanceState) {
        // A fresh start resets the static cache, the check list and the day range. A restore keeps
        // them and only drops paging if the range is already exhausted.
        if (savedInstanceState == null) {
            transactionCache = new ArrayList();
            setTransactions(new ArrayList());
            setDayRange(START_DATE);
        } else if (canLoadMore() == false) {
            onStateChanged(false);
        }
        notifyHostProgress(0);
    }

    protected final boolean canLoadMore() {
        // With steps of 30 from 30, the offsets run 30, 60, 90, 120, 150, 180, so the check fails
        // first at 180.
        return requestReauth() < MERCHANT_DATE;
    }

    protected void setDayRange(int nDayRange) {
        dayRange = nDayRange;
    }

    protected int requestReauth() {
        return dayRange;
    }

    /**
     * loadingMore is true from a window request until its reply has been handled. detailsShown
     * keeps the overdraft panel open.
     */
    boolean loadingMore = false, detailsShown = false;

    protected void bindTransactions() {
        Intent args = getActivityIntent();
        if (args != null) {
            SessionState session = SessionState.getInstance();
            ItemGroups accountGroups = (ItemGroups) session.getObject(ItemGroups.class.getName());
            // Extras must be present, since getString is called on them without a null check.
            String accountIdentifier = args.getExtras().getString("Account identifier");
            Account account = null;

            if (accountIdentifier != null && accountGroups != null) {
                Iterator iterator = accountGroups.getItems().iterator();
                while (iterator.hasNext()) {
                    Account item = (Account) iterator.next();
                    // The first account in the session whose descriptor matches is handed to the
                    // adapter. If there is none, the adapter receives null.
                    if (item.getDescriptorValue().equals(accountIdentifier)) {
                        account = item;
                        break;
                    }
                }
            }
            // The adapter is created once per fragment, and later calls only notify it. The click
            // listener is always attached; the scroll listener only if more windows remain then.
            if (getCachedTransactions() != null && getCachedTransactions().size() > 0 && historyAdapter == null) {
                historyAdapter = new TransactionAdapter(getHostContext(), getCachedTransactions(), account);
                setListAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                transactionListView.setOnItemClickListener(this);
                if (canLoadMore()) {
                    setScrollListener(new AccountsHistoryScrollListener(this));
                }

            } else if (getCachedTransactions() != null && getCachedTransactions().size() > 0) {
                historyAdapter.notifyDataSetChanged();
            } else {
                if (canLoadMore()) {
                    // An empty cache with windows left fetches the next one. Once no windows are
                    // left, the No_transaction_found message is shown instead.
                    requestNextWindow();
                } else {
                    List list = new ArrayList();
                    list.add(context.getResources().getString(R.string.No_transaction_found));
                    NoDataStickyAdapter noDataStickyAdapter = new NoDataStickyAdapter(getHostContext(), list);
                    setListAdapter(noDataStickyAdapter);
                    noDataStickyAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private TransactionAdapter historyAdapter = null;

    /**
     * Static cache of every fetched history entry, kept sorted. It is null after onConfigRefresh
     * until a fresh start creates it again.
     */
    private static List transactionCache = null;

    /**
     * Cache size before the most recent append, used by scrollToLoadedPosition.
     */
    private static int loadedCount = 0;
    /**
     * Day offset where the next window ends, counted back from today. It starts at 30 because the
     * first 30 days are fetched by AccountDetailFragment.
     */
    private static int dayRange = START_DATE;

    ProgressBar progressBar;

    /**
     * Build the screen header from the account summary extras
     */
    protected void buildHeader() {
        LayoutInflater listInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout header
        View headerView = listInflater.inflate(R.layout.account_history_header, null);

        // Retrieve the summary information if there is any
        Bundle summary = getActivityIntent().getExtras();
        String accCategory = summary.getString("Acc category");
        String accountType = summary.getString("Acc Type");

        String nickName = summary.getString("Account nick name");
        String accDescription = summary.getString("Account description");

        // The nickname is preferred, and the description is used when the nickname is null or
        // empty.
        String accountNockName = !TextUtils.isEmpty(nickName) ? nickName : accDescription;
        TextView accountNick = (TextView) headerView.findViewById(R.id.account_nick_name);
        accountNick.setText(accountNockName);

        String availBalance = null;
        String balance = null;

        View itemCurrentBalance, itemAvailableBalance;
        // Hook the summary view
        availBalance = summary.getString("Avail balance");
        balance = summary.getString("Ledger balance");
        itemCurrentBalance = headerView.findViewById(R.id.account_info);
        // Both balances live in the same account_info view. Only their rows differ.
        itemAvailableBalance = itemCurrentBalance;

        if (summary.getBoolean("hasCurrentBalance")) {
            TextView textView = (TextView) itemCurrentBalance.findViewById(R.id.current_balance_amount);
            textView.setText(AppUtils.formatCurrency(balance));
        } else {
            itemCurrentBalance.findViewById(R.id.current_balance_row).setVisibility(View.GONE);
        }
        if (summary.getBoolean("hasAvailableBalance")) {
            TextView textView = (TextView) itemAvailableBalance.findViewById(R.id.available_balance_amount);
            textView.setText(AppUtils.formatCurrency(availBalance));
            if (!summary.getBoolean("hasCurrentBalance")) {
                // When the current balance row is hidden, the available balance is sized as the
                // primary balance.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.acct_trxn_primary_balance_text_size));
            }
        } else {
            itemAvailableBalance.findViewById(R.id.available_balance_row).setVisibility(View.GONE);
        }

        // Hook the loan info
        if (accountType != null && accountType.equalsIgnoreCase("CREDIT_CARD_LOAN")) {
            View amountInfoView = headerView.findViewById(R.id.account_credit_header);
            amountInfoView.setVisibility(View.VISIBLE);

            String minimumAmount = summary.getString("Minimum amount");
            String duDate = summary.getString("due date");
            String lastStatementBala = summary.getString("Last statement bal");
            if (minimumAmount != null) {
                TextView minAmountView = (TextView) amountInfoView.findViewById(R.id.credit_nextPaymentAmount_amount);
                minAmountView.setText(AppUtils.formatCurrency(minimumAmount));
            } else {
                amountInfoView.findViewById(R.id.credit_amountDue_row).setVisibility(View.GONE);
            }

            if (duDate != null) {
                TextView dueDateView = (TextView) amountInfoView.findViewById(R.id.creditDue_date);
                // Due dates are shown as month and day only, for example Mar 5.
                String showDate = DateHelper.reformatDate(duDate, "MMM d");
                dueDateView.setText(showDate);
            } else {
                amountInfoView.findViewById(R.id.credit_dueDate_row).setVisibility(View.GONE);
            }

            if (lastStatementBala != null) {
                TextView lastStatementView = (TextView) amountInfoView.findViewById(R.id.credit_lastStatementBalance_amount);
                lastStatementView.setText(AppUtils.formatCurrency(lastStatementBala));
            } else {
                amountInfoView.findViewById(R.id.credit_statementBalance_row).setVisibility(View.GONE);
            }
        } else if (accCategory != null && (accCategory.equalsIgnoreCase("TIERED_LOAN") || accCategory.equalsIgnoreCase("LOAN"))) {
            View amountInfoView = headerView.findViewById(R.id.account_loan_header);
            amountInfoView.setVisibility(View.VISIBLE);

            String minimumAmount = summary.getString("Minimum amount");

            if (minimumAmount != null) {
                TextView minAmountView = (TextView) amountInfoView.findViewById(R.id.loan_nextPaymentAmount_amount);
                minAmountView.setText(AppUtils.formatCurrency(minimumAmount));
            } else {
                amountInfoView.findViewById(R.id.loan_amountDue_row).setVisibility(View.GONE);
            }
            String duDate = summary.getString("due date");
            if (duDate != null) {
                TextView dueDateView = (TextView) amountInfoView.findViewById(R.id.loan_due_date);
                String showDate = DateHelper.reformatDate(duDate, "MMM d");
                dueDateView.setText(showDate);
            } else {
                amountInfoView.findViewById(R.id.loan_dueDate_row).setVisibility(View.GONE);
            }
        }

        // Hook the OD info
        View additionalView = headerView.findViewById(R.id.additional_details);
        String overdraftLimit = summary.getString("Overdraft Limit");
        String overdraftBala = summary.getString("Overdraft Balance");
        String overdraftAccNum = summary.getString("Overdraft Account");
        boolean hasOverdraftLimit = summary.getBoolean("hasOverdraftLimit");
        boolean hasOverdraftBalance = summary.getBoolean("hasOverdraftBalance");
        boolean hasOverdraftAccount = summary.getBoolean("hasOverdraftAccount");
        // The overdraft section appears only if at least one of the three flags is set. Rows whose
        // flag is false are hidden.
        if (hasOverdraftLimit || hasOverdraftBalance || hasOverdraftAccount) {
            View detailsButton = headerView.findViewById(R.id.details_tab);
            // After a tap on the details tab, detailsShown is saved and restored, so a re-created
            // screen opens the panel directly.
            if (detailsShown) {
                additionalView.setVisibility(View.VISIBLE);
                detailsButton.setVisibility(View.GONE);
            } else {
                detailsButton.setVisibility(View.VISIBLE);
                detailsButton.setOnClickListener(new DetailsTabClickListener(this));
            }
            if (hasOverdraftLimit) {
                TextView overdrafttextView = (TextView) additionalView.findViewById(R.id.overdraft_limit_amount);
                overdrafttextView.setText(AppUtils.formatCurrency(overdraftLimit));
            } else {
                additionalView.findViewById(R.id.overdraft_limit_row).setVisibility(View.GONE);
            }

            if (hasOverdraftBalance) {
                TextView balanceTextView = (TextView) additionalView.findViewById(R.id.overdraft_balance_amount);
                balanceTextView.setText(AppUtils.formatCurrency(overdraftBala));
            } else {
                additionalView.findViewById(R.id.overdraft_balance_row).setVisibility(View.GONE);
            }

            if (hasOverdraftAccount) {
                TextView odAccountTextView = (TextView) additionalView.findViewById(R.id.overdraft_account_num);
                odAccountTextView.setText(overdraftAccNum);
            } else {
                additionalView.findViewById(R.id.overdraft_account_row).setVisibility(View.GONE);
            }

        }

        Button trnsferButton = (Button) headerView.findViewById(R.id.Account_button);
        if (summary.getBoolean("Transfer Not Available")) {
            trnsferButton.setVisibility(View.GONE);
        } else {
            // Loan and credit categories relabel the button as Pay Now. Every other account gets
            // Transfer Money, with the same click listener.
            if (accCategory != null && (accCategory.equalsIgnoreCase("CREDIT_CARD_LOAN") || accCategory.equalsIgnoreCase("TIERED_LOAN") || accCategory
                    .equalsIgnoreCase("LOAN"))) {
                trnsferButton.setText(R.string.PayNow_Text);
            } else {
                trnsferButton.setText(R.string.TransferMoney_Text);
            }
            trnsferButton.setOnClickListener(new TransferClickListener(this));
        }

        // The header takes list position 0, which openCheckImage relies on when it maps positions
        // to cache indexes.
        transactionListView.addHeaderView(headerView);

        // Footer below the transaction list
        final View suggestClick = listInflater.inflate(R.layout.account_history_footer, null);
        // The footer is added as not selectable, so taps on it reach no item click.
        transactionListView.addFooterView(suggestClick, null, false);

        progressBar = (ProgressBar) findView(R.id.transactionPBar);

    }

    /**
     * With dayRange 30, the window runs from today-59 to today-30, and dayRange becomes 60. The
     * last window, from offset 150, covers today-179 to today-150 and takes the range to 180.
     */
    final public void requestNextWindow() {
        Bundle summary;
        final Date numberDate, dateFilter;
        String accountNumber;

        // Return if the end of the history has been reached
        if (requestReauth() > MERCHANT_DATE || getActivityIntent() == null) {
            // Past the last window, or once detached from an activity, nothing is sent.
            return;
        }

        // Retrieve the input account number
        summary = getActivityIntent().getExtras();
        accountNumber = (summary.getString("Account identifier") != null ? summary.getString("Account identifier") : "");
        // Compute the bounds of the next date range
        final Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_YEAR, -requestReauth());

        // The window end lies dayRange days back, and the start lies 29 days before that, so each
        // window spans 30 days and meets the next without overlap.
        numberDate = instance.getTime();
        instance.add(Calendar.DAY_OF_YEAR, -DATE_INC);

        dateFilter = instance.getTime();

        // Set the current day range
        setDayRange(requestReauth() + START_DATE);

        // Send the next transaction request
        final String transType = DateHelper.formatIsoDate(dateFilter);
        final String transStatus = DateHelper.formatIsoDate(numberDate);

        final TransactionRequest request = new TransactionRequest();
        request.setTransactionId(accountNumber);
        request.setTransactionDate(SessionState.getInstance().getBaseUrl());
        request.setTransactionType(transType);
        request.setTransactionStatus(transStatus);

        // Stop paging once the oldest range has been requested
        if (isLoadAllowed() && requestReauth() >= MERCHANT_DATE) {
            onStateChanged(false);
        }
        loadingMore = true;
        requestHistory(request);
    }

    @Override
    final public void reload() {
        // Don't do anything here
    }

    /**
     * Runs when a history response arrives. It appends the new CheckList entries to the cache and
     * adds the ones with a check image to transactions.
     */
    @Override
    public void onReloadAction() {

        CheckList checks = (CheckList) SessionState.getInstance().getObject(CheckList.class.getName());
        List loadedChecks = null;
        if (checks != null) {
            // The size before the append marks where the scan for entries with a check image starts. It stays
            // -1 only when there is no cache, and then the scan is skipped.
            int lastSize = -1;
            if (getCachedTransactions() != null) {
                lastSize = getCachedTransactions().size();
            }
            loadedChecks = checks.getChecks();
            // Appending also sorts the cache and records the size before the append as
            // loadedCount.
            appendTransactions(loadedChecks);
            // When no check list exists yet, the reply's expiring checks become the list.
            // Otherwise entries with a check image are added from lastSize onward.
            if (scheduleStaleCheck() == null) {
                setTransactions(checks.getExpiringChecks());
            } else {
                if (getCachedTransactions() != null) {
                    for (int i = lastSize; i < getCachedTransactions().size(); i++) {
                        CustomerSummary summary = (CustomerSummary) getCachedTransactions().get(i);
                        if (summary.hasCheckImage()) {
                            scheduleStaleCheck().add(summary);
                        }
                    }
                }
            }
        }
        // The progress bar shown by requestHistory is hidden after every reply, including an empty
        // one.
        progressBar.setVisibility(View.INVISIBLE);
        // Refresh the transactions UI
        if ((loadedChecks != null && loadedChecks.size() > 0) || requestReauth() >= MERCHANT_DATE) {
            bindTransactions();
        } else {
            requestNextWindow();
        }
        loadingMore = false;
    }

    protected boolean isLoadAllowed() {
        return true;
    }

    @Override
    final public void retryAfterReset() {
        // Runs the reply handling at once on whatever CheckList the session holds.
        Log.e("Account History", "stopWaitingForResponse");
        onReloadAction();
    }

    /**
     * In session state 1003, dayRange steps back by 30. This undoes the advance made in
     * requestNextWindow, so the next request repeats the same window. The method always returns
     * false.
     */
    @Override
    final public boolean isRetryAllowed() {
        // Step the day range back in session state 1003
        if (SessionState.getInstance().getState() == 1003 && requestReauth() > 0) {
            setDayRange(requestReauth() - START_DATE);
        }
        return false;
    }

    protected final void appendTransactions(List checks) {
        // Skipped when either list is null, for example after onConfigRefresh has cleared the
        // cache.
        if (checks != null && getCachedTransactions() != null) {
            setLoadedCount(getCachedTransactions().size());
            getCachedTransactions().addAll(checks);
            // The entries must be mutually Comparable, or Collections.sort throws
            // ClassCastException.
            Collections.sort(getCachedTransactions());
        }
    }

    protected void onStateChanged(boolean hasMorePages) {
        // Only false has an effect, since a listener that has been removed is never added back by
        // this method.
        if (!hasMorePages) {
            setScrollListener(null);
        }
    }

    private void setListAdapter(ListAdapter adapter) {
        // The same sticky-or-plain split as in onActivityCreated. A sticky list needs a
        // StickyListHeadersAdapter, or the cast throws.
        if (stickyList != null) {
            stickyList.setAdapter((StickyListHeadersAdapter) adapter);
        } else {
            transactionListView.setAdapter(adapter);
        }
    }

    private void setScrollListener(AbsListView.OnScrollListener listener) {
        if (stickyList != null) {
            stickyList.setOnScrollListener(listener);
        } else {
            transactionListView.setOnScrollListener(listener);
        }
    }

    /** Keeps the overdraft details open after the details tab was tapped. */
    static void showAdditionalDetails(AccountsHistoryFragment fragment) {
        fragment.detailsShown = true;
    }

    protected void requestHistory(TransactionRequest request) {
        // Made visible before the send and hidden in onReloadAction.
        progressBar.setVisibility(View.VISIBLE);
        executeRequestAndPost(request);
    }

    final protected void scrollToLoadedPosition() {
        // Because the header sits at position 0, list position loadedCount shows cache entry
        // loadedCount-1.
        transactionListView.setSelection(getLoadedCount());
    }

    @Override
    public void onConfigRefresh() {
        // Clear the cached history and its session container
        AccountsHistoryFragment.transactionCache = null;
        // loadedCount is reset with the cache so that a later scroll does not point past the new
        // list.
        setLoadedCount(0);

        // Removing the session CheckList keeps a fresh start from seeding the cache with stale
        // entries.
        SessionState.getInstance().removeObject(CheckList.class.getName());

        super.onConfigRefresh();
    }

    protected void openCheckImage(int position) {

        // Positions past the cache size are clamped to the last entry. With an empty cache the
        // position becomes 0 and nothing opens.
        if (getCachedTransactions() != null && position > getCachedTransactions().size()) {
            position = getCachedTransactions().size();
        }

        // Position 0 is the header, so position i maps to cache index i-1. Only entries with a check image
        // open the check image screen.
        if (position > 0) {
            if ((getCachedTransactions() != null && ((CustomerSummary) getCachedTransactions().get(position - 1)).hasCheckImage())) {
                // The check screen gets the whole check-image list, plus this entry's index within
                // that list, not its cache index. indexOf returns -1 if the entry is missing from
                // the list.
                SessionState.getInstance().setEntries(scheduleStaleCheck());
                Bundle extras = getActivityIntent().getExtras();
                String accountIdentifier = (extras.getString("Account identifier") != null ?
                        extras.getString("Account identifier") :
                        "");
                String accountType = (extras.getString("Acc Type") != null ?
                        extras.getString("Acc Type") :
                        "");
                CustomerSummary check = (CustomerSummary) getCachedTransactions().get(position - 1);
                Intent intent = new Intent(getHostContext(), CheckImageDisplayActivity.class);
                intent.putExtra("Account identifier", accountIdentifier);
                intent.putExtra("Acc Type", accountType);
                intent.putExtra("KEY_POSITON", scheduleStaleCheck().indexOf(check));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView list, View view, int position, long time) {
        // The raw list position is passed on, header included, and openCheckImage subtracts one
        // for it.
        openCheckImage(position);
    }

    /**
     * Gets the loaded count of transactions.
     */
    protected int getLoadedCount() {
        return AccountsHistoryFragment.loadedCount;
    }

    /**
     * Sets the loaded count of transactions.
     */
    protected void setLoadedCount(int mLoadedCount) {
        AccountsHistoryFragment.loadedCount = mLoadedCount;
    }

    /**
     * Gets the transaction cache.
     */
    protected List getCachedTransactions() {
        return AccountsHistoryFragment.transactionCache;
    }

}
