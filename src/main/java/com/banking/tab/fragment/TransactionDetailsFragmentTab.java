/*
 * Shows one account's transaction history in a tab: a header with the account's balances and due
 * details, a sortable list of transactions, and a load-more footer. loadTransactions(Bundle)
 * restores saved state, binds the header views and schedules a delayed first load, and
 * loadTransactions(boolean) fills transactions2 and items from the AccountCache check list, or
 * sends a TransactionRequest when nothing is cached. onShow re-runs the reload path in
 * onReloadAction, and onHide shows the presenter's error text. bindTransactions,
 * updateBalanceColumn and sortTransactions keep the adapter, the balance column and the sort
 * arrows in step. onSaveInstanceState writes sortColumn, daysVisible and the load flags, and the
 * restore path reads them back.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.fragment.AccountsHistoryFragment;
import com.banking.cache.SessionState;
import com.banking.listener.BooleanListener;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountKind;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.model.request2.TransactionRequest;
import com.banking.tab.adapters.NoDataAdapter;
import com.banking.tab.adapters.TransactionHistoryAdapter;
import com.banking.tab.cancel.CloseListener;
import com.banking.tab.components.AccountCache;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class TransactionDetailsFragmentTab extends AccountsHistoryFragment implements TextActionCallback {
    AccountCache presenter;
    /**
     * Static, so every instance of this fragment shares one direction; 1 and 0 are the two
     * directions that updateSortOrder toggles between and updateSortArrows reads.
     */
    static int sortDirection = 1;
    /**
     * Index into accounts of the account shown; -1 from the argument default marks no account, and
     * every lookup first checks it against accounts.size().
     */
    int accountIndex;
    /**
     * Visible items from the session's ItemGroups; stays null when the session has none, which
     * skips the header and list setup.
     */
    List accounts;
    TransactionHistoryAdapter adapter;
    private View selectedView;
    private LinearLayout progressLayout;
    private TextView footerButton;
    private boolean runningBalanceAvailable;
    private BooleanListener accountListener;
    private CloseListener callbackActivity;
    private ImageView spinnerLeft;
    private ImageView spinnerRight;
    private boolean requestInFlight = false;
    private int totalHistoryCount = 0;
    private Account currentAccount;
    /**
     * Rows backing the adapter; it is cleared and refilled in place rather than replaced, so the
     * adapter built in bindTransactions keeps the same list.
     */
    private final List transactions2 = new ArrayList();
    /**
     * Length in days of the loaded history window; it grows to the check list's days since start
     * and drops by 30 in onHide.
     */
    private int daysVisible = 30;
    private LinearLayout balanceHeaderLayout;
    private final SessionTimer sessionTimer = SessionTimer.getInstance();
    /**
     * Current sort column: 0 date, 1 description, 2 deposit, 3 withdrawal, matching the header
     * clicks in onClick.
     */
    private int sortColumn = 0;
    private ImageView sortArrow;
    /**
     * scrollPosition is the row that bindTransactions scrolls back to after it sets a new adapter.
     */
    int firstVisible = 0, totalCount = 0, scrollPosition = 0;
    /**
     * Expiring-check list sorted alongside transactions2 and handed to the check image screen;
     * openCheckImage looks up the tapped row's position in it.
     */
    private List items = new ArrayList();
	/**
	 * Static, so all instances post their delayed loads on one Handler.
	 */
	private static Handler handler = new Handler();
	private final String reqStateKey = "KEY_REQ_STATE";
    private final AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    // Orders transactions whose pending flag is set before the others.
    static int compareByPrimary(CustomerSummary first, CustomerSummary second) {
        // For example, pending against not pending gives -1, not pending against pending gives 1,
        // and two rows with the same flag give 0, which leaves their order to the sort.
        return first.isPending() == second.isPending() ? 0 : first.isPending() && !second.isPending() ? -1 : 1;
    }

    // Joins description and memo as "description / memo", skipping missing or "null" parts.
    static String nameOf(CustomerSummary transaction) {
        // For example, description "Coffee" with memo "Card 12" gives "Coffee / Card 12", a null
        // description with memo "x" gives " / x", and an empty memo adds nothing.
        StringBuffer buffer = new StringBuffer();
        if (transaction.getDescription() != null && !transaction.getDescription().equalsIgnoreCase("null")) {
            buffer.append(transaction.getDescription());
        }
        if (transaction.getMemo() != null && !transaction.getMemo().equalsIgnoreCase("null") && transaction.getMemo().length() != 0) {
            buffer.append(" / " + transaction.getMemo());
        }
        return buffer.toString();
    }

    /**
     * Switches the load-more footer into its loading look through setLoadingState(true); it does
     * not change requestInFlight.
     */
    static void resetLoadState(TransactionDetailsFragmentTab fragment) {
        fragment.setLoadingState(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // callbackActivity stays null unless the host is a CloseListener. Later use checks it for
        // null.
        FragmentActivity activity = getActivity();
        if (activity instanceof CloseListener) {
            callbackActivity = (CloseListener) activity;
        }

        LayoutInflater layoutInflater = createInflater(inflater);
        rootView = layoutInflater.inflate(R.layout.transaction_details_layout_tab, null);
        return rootView;
    }



    @Override
    public List scheduleStaleCheck() {
        // Returns the expiring-check list, the same list that setTransactions replaces.
        return items;
    }

    @Override
    public void setTransactions(List list) {
        items = list;
    }

    public void setAccountListener(BooleanListener listener) {
        this.accountListener = listener;
    }

    @Override
    protected List getCachedTransactions() {
        return transactions2;
    }

    @Override
    protected void setDayRange(int days) {
        daysVisible = days;
    }

    @Override
    protected int requestReauth() {
        // Returns the loaded window length in days.
        return daysVisible;
    }

    @Override
    protected int getLoadedCount() {
        return totalHistoryCount;
    }

    @Override
    protected void setLoadedCount(int totalCount) {
        totalHistoryCount = totalCount;
    }

    @Override
    public void loadTransactions(Bundle savedInstanceState) {

        // Saved state is read only after the base setup, and accountIndex comes back from the
        // fragment arguments rather than from the bundle.
        initTransactionState(savedInstanceState);

        if (savedInstanceState == null) {
            // A fresh start resets the shared static direction so that a previous instance's sort
            // does not carry over.
            sortDirection = 1;
        } else {
            accountIndex = getArguments().getInt("KEY_LOADED_ACCOUNT_INDEX", -1);
            sortColumn = savedInstanceState.getInt("Current Sorted Column Index", 0);
            runningBalanceAvailable = savedInstanceState.getBoolean("RUNNING_BALANCE_AVAILABILITY");
            requestInFlight = savedInstanceState.getBoolean(reqStateKey);
            totalHistoryCount = savedInstanceState.getInt("KEY_TOTAL_HISTORY_COUNT");
            daysVisible = savedInstanceState.getInt("KEY_DAY_TO_VISIBLE");
        }

        ItemGroups itemGroups = (ItemGroups) SessionState.getInstance().getObject(ItemGroups.class.getName());
        if (itemGroups != null) {
            accounts = itemGroups.getVisibleItems();
        }
        presenter = AccountCache.getInstance();

        presenter.setCallback(this);

        // Headers and arrows all route their clicks to onClick, which tells them apart by view id.
        spinnerLeft = (ImageView) findView(R.id.historySpinnerLeft);
        spinnerRight = (ImageView) findView(R.id.historySpinnerRight);
        LinearLayout dateHeaderTxt = (LinearLayout) findView(R.id.dateHeaderLayout);
        LinearLayout depositHeaderTxt = (LinearLayout) findView(R.id.depositHeaderLayout);
        LinearLayout withdrawalHeaderTxt = (LinearLayout) findView(R.id.withdrawalHeaderLayout);
        balanceHeaderLayout = (LinearLayout) findView(R.id.balanceHeaderLayout);
        RelativeLayout descriptionHeaderTxt = (RelativeLayout) findView(R.id.descriptionHeaderLayout);
        dateHeaderTxt.setOnClickListener(this);
        depositHeaderTxt.setOnClickListener(this);
        withdrawalHeaderTxt.setOnClickListener(this);
        descriptionHeaderTxt.setOnClickListener(this);

        spinnerLeft.setOnClickListener(this);
        spinnerRight.setOnClickListener(this);
        progressLayout = (LinearLayout) findView(R.id.progressLayout);

        // Header setup runs only when accountIndex points inside accounts; otherwise the header
        // keeps its layout defaults.
        if (!(accountIndex == -1 || accounts == null || accounts.size() <= accountIndex)) {

            Account account = (Account) accounts.get(accountIndex);

            ViewHolder holder = new ViewHolder(this);
            holder.titleView = (TextView) findView(R.id.accountNickNameView);
            holder.subtitleView = (TextView) findView(R.id.accountPrimaryNumber);
            holder.dateView = (TextView) findView(R.id.accountavailableBalance);
            holder.amountView = (TextView) findView(R.id.accountBalanceView);
            holder.statusView = (TextView) findView(R.id.accountvariousinfo);
            holder.titleView.setText(account.getHolderName());
            holder.amountView.setText(AppUtils.formatCurrency(account.getBalance()));

            // Loan accounts relabel the amount columns as credit and charge; credit card loans
            // keep the deposit column, and other loans hide it.
            if (account.getAccountKind() == AccountKind.LOAN) {
                TextView depositLabel = (TextView) findView(R.id.depositView);
                depositLabel.setText(R.string.CreditHeader);

                TextView withDrawalLabel = (TextView) findView(R.id.withdrawalView);
                withDrawalLabel.setText(R.string.Charge);

                LinearLayout depositLayout = (LinearLayout) findView(R.id.depositHeaderLayout);
                depositLayout.setVisibility(View.VISIBLE);
                depositLayout.setClickable(true);

                if (account.getAccountType() == AccountType.CREDIT_CARD_LOAN) {

                    holder.subtitleView.setText(formatAccountLabel(account));
                    holder.subtitleView.setVisibility(View.VISIBLE);

                    if (account.hasAvailableBalance()) {
                        // The footer shows the masked user id only when an available balance
                        // exists; without one the balance shows a loading text and the footer is
                        // hidden.
                        updateFooterButton(true);
                        holder.dateView.setText(formatMaskedTitle(AppUtils.formatCurrency(account.getAvailableBalance()), R.string.availableCreditBalHistory));
                    } else {
                        holder.dateView.setText(R.string.Loading);
                        updateFooterButton(false);
                    }

                    String dueAmount = AppUtils.formatCurrency(account.getRoutingNumber());
                    String dueDate = DateHelper.formatMonthDay(account.getAccountNumber());

                    // Missing parts become empty so that the length checks below pick the case;
                    // for example, a date with no amount selects the loan no-amount string with
                    // only the date.
                    if (dueAmount == null) {
                        dueAmount = "";
                    }

                    if (dueDate == null) {
                        dueDate = "";
                    }
                    if (dueDate.length() > 0 && dueAmount.length() > 0) {
                        // Both present: the credit string takes the date first and then the
                        // amount, the reverse of the order used for other loans below.
                        holder.statusView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforCredit, new Object[]{dueDate, dueAmount}));
                    } else if (dueAmount.length() > 0) {
                        holder.statusView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforCreditNoDate, new Object[]{dueAmount}));
                    }else if (dueDate.length() > 0) {
                        holder.statusView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforLoanNoAmount, new Object[]{dueDate}));
                	} else {
                        holder.statusView.setText("");
                    }

                } else {
                    TextView withDrawalLabel1 = (TextView) findView(R.id.withdrawalView);
                    withDrawalLabel1.setText(R.string.Amount);

                    LinearLayout depositLayout1 = (LinearLayout) findView(R.id.depositHeaderLayout);
                    depositLayout1.setVisibility(View.GONE);
                    depositLayout1.setClickable(false);

                    holder.subtitleView.setVisibility(View.GONE);
                    String dueAmount = AppUtils.formatCurrency(account.getRoutingNumber());
                    String dueDate = DateHelper.formatMonthDay(account.getAccountNumber());

                    if (dueAmount == null) {
                        dueAmount = "";
                    }

                    if (dueDate == null) {
                        dueDate = "";
                    }
                    if (dueDate.length() > 0 && dueAmount.length() > 0) {
                        // Here the loan string takes the amount first and then the date, and the
                        // due line goes into dateView, while the account label takes statusView.
                        holder.dateView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforLoan, new Object[]{dueAmount, dueDate}));
                    } else if (dueAmount.length() > 0) {
                        holder.dateView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforCreditNoDate, new Object[]{dueAmount}));
                    } else if (dueDate.length() > 0) {
                        holder.dateView.setText(AppUtils.getFormattedString(R.string.formattedDueAmountforLoanNoAmount, new Object[]{dueDate}));
                    } else {
                        holder.dateView.setText("");
                    }

                    updateFooterButton(false);
                    holder.statusView.setText(formatAccountLabel(account));


                }
            } else {
                // Deposit and withdrawal accounts restore the default labels and make both column
                // headers visible, undoing any loan setup left in the views.
                TextView depositLabel = (TextView) findView(R.id.depositView);
                depositLabel.setText(R.string.headerDeposit);

                TextView withDrawalLabel = (TextView) findView(R.id.withdrawalView);
                withDrawalLabel.setText(R.string.headerWithdrwal);

                LinearLayout depositLayout = (LinearLayout) findView(R.id.depositHeaderLayout);
                depositLayout.setVisibility(View.VISIBLE);
                depositLayout.setClickable(true);

                LinearLayout withdrawalLayout = (LinearLayout) findView(R.id.withdrawalHeaderLayout);
                withdrawalLayout.setVisibility(View.VISIBLE);

                if (account.hasAvailableBalance()) {
                    updateFooterButton(true);
                    holder.dateView.setText(formatMaskedTitle(AppUtils.formatCurrency(account.getAvailableBalance()), R.string.availableBalHistory));
                } else {
                    holder.dateView.setText(R.string.Loading);
                    updateFooterButton(false);
                }
                holder.statusView.setText(formatAccountLabel(account));


            }
        }
        // A fresh start loads only when the host intent asked for a list load for this same
        // account index; removing the extras afterwards stops the request from repeating on the
        // next creation. A restored start always schedules a refresh, one second later.
        if (savedInstanceState == null) {
            if (getHostIntent().hasExtra("KEY_LOAD_TRANSACTION_LIST") && getHostIntent().hasExtra("Current Account Index")
                    && getHostIntent().getExtras().getInt("Current Account Index", -1) == accountIndex) {
                handler.postDelayed(new DelayedInvokeRunnable(this), 1000);
                getHostIntent().removeExtra("KEY_LOAD_TRANSACTION_LIST");
                getArguments().remove("KEY_FRAGMENT_LOAD_LIST");
            }
        } else {
            handler.postDelayed(new RefreshRunnable(this), 1000);
        }
        updateSpinnerMargins();
        // With only one account there is nothing to switch between, so a host that is a
        // CloseListener is told to close.
        if (accounts != null && accounts.size() == 1 && this.callbackActivity != null) {
            this.callbackActivity.onClose();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones loadTransactions(Bundle) reads back; accountIndex is not
        // stored here because it is read from the arguments.
        outState.putInt("Current Sorted Column Index", sortColumn);
        outState.putBoolean("RUNNING_BALANCE_AVAILABILITY", runningBalanceAvailable);
        outState.putInt("KEY_DAY_TO_VISIBLE", daysVisible);
        outState.putInt("KEY_TOTAL_HISTORY_COUNT", totalHistoryCount);
        outState.putBoolean(reqStateKey, requestInFlight);
        super.onSaveInstanceState(outState);


    }

    private void updateBalanceVisibility() {
        if (balanceHeaderLayout != null) {
            // Both visible branches have the same result, so the header shows exactly when running
            // balances exist and the screen is landscape, whatever the sort column.
            if (runningBalanceAvailable && AppUtils.isLandscape() && sortColumn == 0) {
                balanceHeaderLayout.setVisibility(View.VISIBLE);
            } else if (runningBalanceAvailable && AppUtils.isLandscape() && sortColumn != 0) {
                balanceHeaderLayout.setVisibility(View.VISIBLE);
            } else {
                balanceHeaderLayout.setVisibility(View.GONE);
            }
        }

    }

    public void loadTransactions(boolean visible) {
        // A requested reload also resets the sort to date in direction 1.
        if (visible) {
            sortColumn = 0;
            sortDirection = 1;
        }

        if (!(accountIndex == -1 || accounts == null || accounts.size() <= accountIndex)) {

            Account account = (Account) accounts.get(accountIndex);

            currentAccount = account;

            // Only archived accounts without a nickname have history loaded; any other account
            // clears both lists and shows the list view empty.
            if (account.isArchived() && account.getNickname() == null) {
                boolean cacheValid;

                // Reuse the cached history unless nothing is loaded yet or a reload was asked for.
                if ((transactions2 == null || transactions2.size() <= 0 || visible) && account.isArchived() && account.getNickname() == null) {
                    CheckList checkList = (CheckList) presenter.getCheckList(account.getDescriptorValue());

                    if (checkList == null || transactions2 == null) {
                        cacheValid = false;
                    } else {
                        transactions2.clear();
                        appendTransactions(checkList.getChecks());
                        if (items != null && checkList.getExpiringChecks() != null) {
                            items.clear();
                            items.addAll(checkList.getExpiringChecks());
                        }
                        cacheValid = true;

                        // The window only grows here; for example, a cached list covering 60 days
                        // raises a 30-day window to 60, while a 20-day list leaves it at 30.
                        if (daysVisible < checkList.getDaysSinceStart()) {
                            daysVisible = checkList.getDaysSinceStart();
                        }
                    }
                } else {
                    cacheValid = true;
                }

                if (cacheValid) {
                    progressLayout.setVisibility(View.GONE);
                    transactionListView.setVisibility(View.VISIBLE);
                    if (presenter.isLoading(account.getDescriptorValue())) {
                        setLoadingState(true);
                    } else {
                        setLoadingState(false);
                    }
                } else {
                    // No cached list: the progress view replaces the list until a result arrives,
                    // and the request starts 29 days back, which with today spans 30 calendar
                    // days.
                    progressLayout.setVisibility(View.VISIBLE);
                    transactionListView.setVisibility(View.GONE);
                    String accountId = account.getDescriptorValue();
                    Calendar c = Calendar.getInstance();

                    c.add(Calendar.DAY_OF_YEAR, -29);

                    Date date29thago = c.getTime();

                    TransactionRequest request = new TransactionRequest();

                    request.setTransactionId(accountId);
                    request.setTransactionDate(SessionState.getInstance().getBaseUrl());
                    request.setTransactionType(DateHelper.formatIsoDate(date29thago));

                    requestHistory(request);

                }
            } else {
                transactions2.clear();
                items.clear();
                progressLayout.setVisibility(View.GONE);
                transactionListView.setVisibility(View.VISIBLE);
            }
        }
        bindTransactions();

        // With rows, the balance column is worked out and the rows sorted; with none, only the
        // adapter's sort column and the arrows are updated.
        if ((transactions2 != null) && transactions2.size() > 0) {
            updateBalanceColumn(transactions2);
            sortTransactions(sortColumn);
        } else if (adapter != null) {
            adapter.setSortColumn(sortColumn);
            updateSortArrows();
        }

        // The view-more footer shows only when more can be loaded and the account is the archived,
        // unnamed kind that loads history.
        if (transactions2 != null && canLoadMore() && currentAccount != null && currentAccount.isArchived() && currentAccount.getNickname() == null) {
            onStateChanged(true);
        } else {
            onStateChanged(false);
        }
    }


    @Override
    protected void requestHistory(TransactionRequest request) {
        // The account id set by the caller is replaced with the current account's, and the
        // callback is registered under that same id before the load starts, so results route back
        // here. requestInFlight is cleared again in onReloadAction and onHide.
        Account account = (Account)accounts.get(accountIndex);
        request.setTransactionId(account.getDescriptorValue());
        presenter.submitRequest(request);
        presenter.registerCallback(account.getDescriptorValue(), this);
        presenter.loadAccount(account.getDescriptorValue());
        requestInFlight = true;
    }


    private static String formatAccountLabel(Account account) {
        String label;
        // No category gives the plain account-number label; a category with a loan account or no
        // reference gives the joint label; otherwise the label also names the reference.
        if (account.getCategory() == null || account.getCategory().length() <= 0) {

            label = AppUtils.getFormattedString(R.string.formattedAccountNumber, new Object[]{account.getRegion()});
        } else if (account.getAccountKind() == AccountKind.LOAN || account.getReference() == null || account.getReference().length() <= 0) {

            label = AppUtils.getFormattedString(R.string.formattedJointAccNo, new Object[]{account.getCategory(), account.getRegion()});
        } else {

            label = AppUtils.getFormattedString(R.string.formattedJointAccNoWHolderName, new Object[]{account.getReference(), account.getCategory(), account.getRegion()});
        }


        return label;
    }


    /**
     * Puts "**" before the formatted amount when the session's config flag is set, and an empty
     * prefix otherwise, into the string resource id.
     */
    private static String formatMaskedTitle(String date, int id) {

        SessionState sessionInstance = SessionState.getInstance();

        String label;

        if (sessionInstance.isConfigFlagSet()) {
            label = AppUtils.getFormattedString(id, new Object[]{"**", AppUtils.formatCurrency(date)});
        } else {
            label = AppUtils.getFormattedString(id, new Object[]{"", AppUtils.formatCurrency(date)});
        }

        return label;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused fragment stops receiving results
        // for its account.
        if (accounts != null && accounts.size() > 0) {
            presenter.unregisterCallback(((Account) accounts.get(accountIndex)).getDescriptorValue());
        }
    }

    @Override
    protected void bindTransactions() {
        // Without a host context the adapter and the string lookups cannot be built, so nothing is
        // bound.
        if (com.banking.tab.fragment.TransactionDetailsFragmentTab.this.getHostContext() == null) {
            return;
        }

        if (transactions2 == null || transactions2.size() <= 0) {
            // Picks the empty-list message by account state: not archived, then nicknamed, then by
            // window size. For example, 120 days shows as 4 months (120 / 30), while 60 days shows
            // as 60 days and also attaches the scroll listener.
            String message = AppUtils.getStringForId(R.string.No_Transaction_Found);
            if (currentAccount != null) {

                if (!currentAccount.isArchived()) {
                    message = AppUtils.getStringForId(R.string.TransctnHsryNotdwnlblbTab);
                } else if (currentAccount.getNickname() != null) {
                    message = AppUtils.getStringForId(R.string.Txt_sso_msg);
                } else if (daysVisible > 90) {
                    message = AppUtils.getFormattedString(R.string.No_transaction_found_braces, new Object[]{daysVisible / 30, AppUtils.getStringForId(R.string.months)});
                } else {
					
                    message = AppUtils.getFormattedString(R.string.No_transaction_found_braces, new Object[]{daysVisible, AppUtils.getStringForId(R.string.days)});
                    transactionListView.setOnScrollListener(scrollListener);
                }

            }

            showMessage(message);
            return;
        }

        // A new adapter is built on each bind, and the scroll position is restored after setting
        // it.
        adapter = new TransactionHistoryAdapter(com.banking.tab.fragment.TransactionDetailsFragmentTab.this.getHostContext(), transactions2, currentAccount);

        Account account = (Account) accounts.get(accountIndex);
        adapter.setProductType(account.getRemark());
        adapter.setAccountType(account.getProductSubtype());
        adapter.setCheckClickListener(this);
        transactionListView.setAdapter(adapter);

        transactionListView.setOnItemClickListener(this);
        transactionListView.setOnScrollListener(scrollListener);
        transactionListView.setSelectionFromTop(scrollPosition, 0);
        // The balance column needs both landscape and at least one row with a running balance;
        // otherwise its header is hidden.
        if (AppUtils.isLandscape() && runningBalanceAvailable) {
            adapter.setShowAmounts(true);
            updateBalanceVisibility();
        } else {
            adapter.setShowAmounts(false);
            balanceHeaderLayout.setVisibility(View.GONE);
        }
        adapter.setBalanceShown(runningBalanceAvailable);
        adapter.notifyDataSetChanged();
    }

    private void showMessage(String errorMessage) {
        // Shows a single message row by swapping in a NoDataAdapter in place of the transaction
        // adapter.
        List messageList = new ArrayList();

        messageList.add(errorMessage);

        NoDataAdapter errorAdapter = new NoDataAdapter(getHostContext(), messageList);

        transactionListView.setAdapter(errorAdapter);
    }

    private void updateBalanceColumn(List transactions) {
        int i = 0;

        int noOfRows = transactions.size();

        // Running balances count as available once any row has a non-null name; for example, three
        // rows with only the last set still turns the column on.
        runningBalanceAvailable = false;

        for (i = 0; i < noOfRows; i++) {
            if (((CustomerSummary) transactions.get(i)).getName() != null) {
                runningBalanceAvailable = true;
                break;
            }
        }

        if (adapter != null) {
            if (AppUtils.isLandscape() && runningBalanceAvailable) {
                adapter.setShowAmounts(true);
                updateBalanceVisibility();
            } else {
                adapter.setShowAmounts(false);
                balanceHeaderLayout.setVisibility(View.GONE);
            }
            adapter.setBalanceShown(runningBalanceAvailable);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onConfigRefresh() {
        super.onConfigRefresh();
        // Cancels pending requests and detaches this fragment from the shared presenter before
        // resetting it, so no late result reaches a fragment that is being rebuilt.
        presenter.cancelRequests();
        presenter.setCallback(null);
        presenter.reset();
    }


    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        boolean handled = false;

        // With one account or fewer, back opens host dialog 101 rather than the default back
        // handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (accounts != null && accounts.size() <= 1)) {
            showHostDialog(101);
            handled = true;
        } else {
            handled = super.handleKey(keyCode, event);
        }

        return handled;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_check:
                // The check icon's tag holds its row index; the view is kept so that onResume can
                // clear its background on return.
                openCheckImage(((Integer) view.getTag()).intValue());
                selectedView = view;
                break;

            case R.id.historySpinnerLeft:
                // The left arrow reports true and the right arrow false to the listener that
                // switches accounts.
                accountListener.onChanged(true);
                break;
            case R.id.historySpinnerRight:
                accountListener.onChanged(false);
                break;
            case R.id.dateHeaderLayout:  //Date Header
                // The sort direction is updated before sorting, since sortTransactions reads
                // sortColumn as the previous column through updateSortOrder's comparison.
                updateSortOrder(0);
                sortTransactions(0);
                break;

            case R.id.descriptionHeaderLayout: //Description Header
                updateSortOrder(1);
                sortTransactions(1);
                break;

            case R.id.depositHeaderLayout: //Deposit Header
                updateSortOrder(2);
                sortTransactions(2);

                break;

            case R.id.withdrawalHeaderLayout: //Withdrawal Header
                updateSortOrder(3);
                sortTransactions(3);

                break;

            case R.id.balanceHeaderLayout: //Balance Header

                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * The parameter is a column index. A new column starts in direction 0 for description and 1
     * for the others, while clicking the same column again flips between 0 and 1. For example,
     * date sorted in 1, then a date click gives 0.
     */
    private void updateSortOrder(int direction) {
        if (sortColumn != direction) {
            if (direction == 1) {
                sortDirection = 0;
            } else {
                sortDirection = 1;
            }
        } else {
            if (sortDirection == 0) {
                sortDirection = 1;
            } else if (sortDirection == 1) {
                sortDirection = 0;
            }
        }
    }

    private void sortTransactions(int column) {
        // Without rows or an adapter nothing is sorted, and sortColumn keeps its old value.
        if (transactions2 == null || transactions2.size() <= 0 || adapter == null) {
            return;
        }

        // Clears any highlighted row, since its index would point at a different row after
        // sorting.
        adapter.setHighlightedRow(-1);

        sortColumn = column;

        adapter.setSortColumn(sortColumn);

        adapter.setBalanceShown(runningBalanceAvailable);

        // The adapter's list mode follows the same rules as the balance header: 0 for a date sort
        // with running balances in landscape, 4 for other columns in that state, 8 otherwise.
        if (runningBalanceAvailable && AppUtils.isLandscape() && column == 0) {
            if (balanceHeaderLayout == null) {
                balanceHeaderLayout = (LinearLayout) findView(R.id.balanceHeaderLayout);
            }
            balanceHeaderLayout.setVisibility(View.VISIBLE);
            adapter.setListMode(0);
        } else if (runningBalanceAvailable && AppUtils.isLandscape() && column != 0 && balanceHeaderLayout != null) {
            balanceHeaderLayout.setVisibility(View.VISIBLE);
            adapter.setListMode(4);
        } else {
            balanceHeaderLayout.setVisibility(View.GONE);
            adapter.setListMode(8);
        }

        Comparator comparator;
        switch (column) {
            case 0:
                comparator = new DateComparator(this);
                adapter.sort(comparator);
                // items is sorted with the same comparator so that its order matches the
                // adapter's.
                Collections.sort(items, comparator);
                break;
            case 1:
                comparator = new NameComparator(this);
                adapter.sort(comparator);
                Collections.sort(items, comparator);
                break;
            case 2:
                comparator = new AmountComparator(this);
                adapter.sort(comparator);
                Collections.sort(items, comparator);
                break;
            case 3:
                comparator = new ReverseAmountComparator(this);
                adapter.sort(comparator);
                Collections.sort(items, comparator);
                break;
        }
        adapter.notifyDataSetChanged();
        updateSortArrows();
    }


    private void updateSortArrows() {
        ImageView sortViewDate = (ImageView) findView(R.id.dateViewArrow);
        ImageView sortViewDeposit = (ImageView) findView(R.id.depositViewArrow);
        ImageView sortViewWithdrawl = (ImageView) findView(R.id.withdrawalViewArrow);
        ImageView sortViewBalance = (ImageView) findView(R.id.balanceViewArrow);
        ImageView sortViewDescr = (ImageView) findView(R.id.descriptionViewArrow);

        // All arrows are hidden first, so that only the current column's arrow ends up visible.
        sortViewDate.setVisibility(View.GONE);
        sortViewDeposit.setVisibility(View.GONE);
        sortViewWithdrawl.setVisibility(View.GONE);
        sortViewDescr.setVisibility(View.GONE);
        sortViewBalance.setVisibility(View.GONE);

        switch (sortColumn) {
            case 0:
                sortArrow = sortViewDate;
                break;
            case 1:
                sortArrow = sortViewDescr;
                break;
            case 2:
                sortArrow = sortViewDeposit;
                break;
            case 3:
                sortArrow = sortViewWithdrawl;
                break;
            default:
                break;
        }


        if (sortArrow != null) {
            // Date and the amount columns use the up arrow for direction 0 and the plain arrow for
            // 1, while description uses the reverse.
            if (sortDirection == 0) {
                if (sortColumn != 2 && sortColumn != 3 && sortColumn != 0) {
                    sortArrow.setBackgroundResource(R.drawable.account_details_sort_arrow);
                } else {
                    sortArrow.setBackgroundResource(R.drawable.account_details_sort_arrow_up);
                }
            } else if (sortDirection == 1) {
                if (sortColumn != 2 && sortColumn != 3 && sortColumn != 0) {
                    sortArrow.setBackgroundResource(R.drawable.account_details_sort_arrow_up);
                } else {
                    sortArrow.setBackgroundResource(R.drawable.account_details_sort_arrow);
                }
            }

            sortArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(String userId) {
        // Restarts the session timer and runs the same path as a user reload.
        this.sessionTimer.restartTimer();
        this.onReloadAction();
    }


    @Override
    public final View findView(int viewId) {
        // Looks in this fragment's root view first and falls back to the base class lookup when
        // the id is not found there.
        View view = null;
        if (rootView != null) {
            view = rootView.findViewById(viewId);
            if (view != null) {
                return view;
            }
        }
        return super.findView(viewId);
    }


    @Override
    public void onHide(String userId) {
        // The pending request is marked done even when the fragment is detached, before the early
        // return.
        requestInFlight = false;
        if (getActivity() == null) {
            return;
        }

        // Takes back the 30 days that the failed load would have added; for example, 60 becomes
        // 30, while 0 stays 0.
        daysVisible = daysVisible > 0 ? daysVisible - 30 : daysVisible;

        sessionTimer.restartTimer();
        progressLayout.setVisibility(View.GONE);
        transactionListView.setVisibility(View.VISIBLE);
        setLoadingState(false);
        LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.account_history_footer_tab, null);
        footer.setVisibility(View.VISIBLE);

        // With no rows and no window left, the presenter's message for this id, or a generic
        // error, replaces the list. Otherwise the existing rows stay and the message shows in the
        // error text view.
        if (transactions2.size() <= 0 && daysVisible <= 0) {
            AccountInfo info = presenter.getAccountInfo(userId);

            if (info != null) {
                showMessage(info.getName());
            } else {
                showMessage(AppUtils.getStringForId(R.string.GenericErrorMessage));
            }
        } else {
        	AccountInfo info = presenter.getAccountInfo(userId);
            TextView txtMessageDescription = (TextView) findView(R.id.txt_error_info);
            txtMessageDescription.setVisibility(View.VISIBLE);
            if (info != null ) {
            	 txtMessageDescription.setText(info.getName());
            } else {
            	txtMessageDescription.setText(AppUtils.getStringForId(R.string.GenericErrorMessage));
            }
           
        }
    }

    @Override
    protected void buildHeader() {
        LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle extras = getHostIntent().getExtras();
        final View viewMoreLayout = inflater.inflate(R.layout.account_history_footer_tab, null);
        // The footer is added only once, since a second call would stack another copy under the
        // list.
        if (transactionListView.getFooterViewsCount() == 0) {
            transactionListView.addFooterView(viewMoreLayout);
        }

        footerButton = (TextView) viewMoreLayout.findViewById(R.id.Btn_Footer);
        SessionState sessionInstance = SessionState.getInstance();

        // The footer button shows "**" followed by the session user id when the config flag is
        // set, and is hidden otherwise.
        if (sessionInstance.isConfigFlagSet()) {
             AppSession appSession = AppSession.getInstance();

            footerButton.setText("**" + appSession.getUserId());
        } else {
            footerButton.setVisibility(View.GONE);
        }

        LinearLayout viewMoreButton = (LinearLayout) findView(R.id.viewmorelayout);
        viewMoreButton.setOnClickListener(new ErrorRetryClickListener(this));
        // With both extras at their defaults the view-more button is hidden; it shows only when
        // "Disable history" is true and "externalBrokerAvailable" is false.
        if (!extras.getBoolean("Disable history", true) || getHostIntent().getBooleanExtra("externalBrokerAvailable", true)) {
            onStateChanged(false);
        } else {
            onStateChanged(true);
        }
    }

    @Override
    protected void onStateChanged(boolean visible) {
        // The view-more layout may not exist yet, so a missing view is skipped rather than shown.
        LinearLayout viewMoreButton = (LinearLayout) findView(R.id.viewmorelayout);

        if (viewMoreButton != null) {
            if (visible) {
                viewMoreButton.setVisibility(View.VISIBLE);
            } else {
                viewMoreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter hides the field of the same name, so this changes only the footer's look.
     * Loading disables the button and shows a progress bar; otherwise the button and the
     * more-transactions text come back.
     */
    private void setLoadingState(boolean requestInFlight) {
        LinearLayout viewMoreButton = (LinearLayout) findView(R.id.viewmorelayout);
        ProgressBar buttonProgress = (ProgressBar) findView(R.id.viewmoreProgress);
        TextView buttonLabel = (TextView) findView(R.id.txt_viewmore);
        Button button = (Button) findView(R.id.viewMore);

        if (viewMoreButton != null) {
            if (requestInFlight) {
                viewMoreButton.setEnabled(false);
                buttonLabel.setText(R.string.LoadingTransactions);
                buttonProgress.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            } else {
                viewMoreButton.setEnabled(true);
                buttonLabel.setText(R.string.moreTransactions);
                buttonProgress.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * The left arrow is hidden on the first account and the right arrow on the last. With no
     * account list the right arrow stays visible. The first check sets leftMargin and the second
     * rightMargin.
     */
    private void updateSpinnerMargins() {
        spinnerLeft = (ImageView) findView(R.id.historySpinnerLeft);
        spinnerRight = (ImageView) findView(R.id.historySpinnerRight);

        RelativeLayout spinnerViewItem = (RelativeLayout) findView(R.id.spinnerItem);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spinnerViewItem.getLayoutParams();

        // The same layout params object is changed and set again after each check; for example,
        // with three accounts and index 2, the left arrow shows and the right one is hidden.
        if (accountIndex <= 0) {
            spinnerLeft.setVisibility(View.GONE);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.account_history_list_header_date_margin_left);
            spinnerViewItem.setLayoutParams(layoutParams);
        } else {
            spinnerLeft.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_zero);
            spinnerViewItem.setLayoutParams(layoutParams);

        }

        if (accounts != null && accountIndex >= accounts.size() - 1) {
            spinnerRight.setVisibility(View.GONE);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_right);
            spinnerViewItem.setLayoutParams(layoutParams);
        } else {
            spinnerRight.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.History_detail_header_margin_zero);
            spinnerViewItem.setLayoutParams(layoutParams);
        }
    }


    @Override
    protected void openCheckImage(int rowIndex) {
        // Out-of-range row indexes are ignored, so a tag from an old list cannot open the wrong
        // check.
        if (transactions2 == null || transactions2.size() <= 0 || transactions2.size() <= rowIndex) {
            return;
        }

        CustomerSummary item = (CustomerSummary) adapter.getItem(rowIndex);

        if (AppUtils.isEligibleForCheckImaging(item, currentAccount)) {
            // The full items list goes into the session, and the tapped check's position in it is
            // passed; indexOf gives -1 when the row is not in items.
            SessionState.getInstance().setEntries(items);

            String accountId = currentAccount.getDescriptorValue();
            String acctType = currentAccount.getProductSubtype();

            Intent intent = new Intent(getHostContext(), CheckImageDisplayActivity.class);
            intent.putExtra("Account identifier", accountId);
            intent.putExtra("Acc Type", acctType);
            intent.putExtra("KEY_POSITON", items.indexOf(item));
            startActivity(intent);
        } else {
            // Rows that are not eligible for check imaging are only highlighted.
            adapter.setHighlightedRow(rowIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadAction(){
        System.err.println("!@# ON POST REQUEST");
        requestInFlight = false;
        CheckList checkListObject = null;
        List checkList = null;
        SessionState sessionInstance = SessionState.getInstance();

        // The session's CheckList decides which reload path runs.
        checkListObject = (CheckList) sessionInstance.getObject(CheckList.class.getName());

        if (checkListObject != null) {
            checkList = checkListObject.getChecks();
        }
        if (getActivity() == null) {
            AppUtils.logError("", "getActivity is null");
            return;
        }

        // A reload resets everything when the session check list has checks or the window is at
        // most 30 days. Otherwise the current rows are rebound, and the next window is requested
        // if more can still be loaded.
        if ((checkList != null && checkList.size() > 0) || daysVisible <= 30) {
            // Full reset: progress is set to 0, both lists are cleared, and the rows are reloaded
            // from the presenter cache or a new request, then resorted with the footer out of its
            // loading state.
            onFailure();
            notifyHostProgress(0);
            transactions2.clear();
            items.clear();
            loadTransactions(false);
            updateSpinnerMargins();
            updateBalanceColumn(transactions2);
            sortTransactions(sortColumn);
            setLoadingState(false);
        } else {
            // Keeps the current rows and sort; the next window is requested only while canLoadMore
            // is true, and otherwise the footer is reset and hidden.
            bindTransactions();
            sortTransactions(sortColumn);
            updateSortArrows();
            if (!canLoadMore()) {
                setLoadingState(false);
                onStateChanged(false);
            } else {
                requestNextWindow();
            }
        }
    }

    @Override
    protected boolean isLoadAllowed() {
        // Always false, whatever the state.
        return false;
    }

    private void updateFooterButton(boolean secureLoginEnabled) {

        // Looked up lazily, since buildHeader may not have set the footer button yet.
        if (footerButton == null) {
            footerButton = (TextView) findView(R.id.Btn_Footer);
        }

        if (footerButton != null) {
            SessionState sessionInstance = SessionState.getInstance();

            // The masked user id shows only when the session's config flag is set and the caller
            // passes true; any other case hides the button.
            if (sessionInstance.isConfigFlagSet() && secureLoginEnabled) {
                AppSession appSession = AppSession.getInstance();

                footerButton.setText("**" + appSession.getUserId());
                footerButton.setVisibility(View.VISIBLE);
            } else {
                footerButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Records this screen's icon as the selected menu item.
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_acc_72_tab);
        if (accounts != null && accounts.size() > 0) {
        	// Re-registers for the current account's results, mirroring the unregister in onPause.
        	presenter.registerCallback(((Account) accounts.get(accountIndex)).getDescriptorValue(), this);
        }
        
        if (selectedView != null) {
        	// Clears the background of the check icon tapped before leaving for the image screen.
        	selectedView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    @Override
    public boolean handleIntent(Intent intent) {
        // Each of these entry points resets the account index and the presenter before the base
        // class handles them.
        resetState();
        return super.handleIntent(intent);
    }

    @Override
    public void redirectToLogin() {
        resetState();
        super.redirectToLogin();
    }

    @Override
    protected void clearSession() {
        resetState();
        super.clearSession();
    }


    @Override
    public boolean showLoginIfNeeded() {
        resetState();
        return super.showLoginIfNeeded();
    }

    private void resetState() {
        // Goes back to the first account, sets AccountDetailFragmentTab.selectedViewIndex to -1
        // and resets the shared presenter.
        accountIndex = 0;
        AccountDetailFragmentTab.selectedViewIndex = -1;
        presenter.reset();
    }

    public void setAccountIndex(int index) {
        // Sets the account shown; on a fresh start this is the only source of accountIndex, since
        // saved state restores it from the arguments.
        accountIndex = index;
    }

}
