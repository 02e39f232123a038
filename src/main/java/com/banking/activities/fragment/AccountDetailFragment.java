/*
 * Lists the user's enabled accounts and opens the history screen for the one tapped. onCreate
 * registers the fragment with SessionState as the network listener under key 3000L.
 * onActivityCreated then builds the list from the ItemGroups held in the session, and on a fresh
 * start with SHOW_LOADING_DIALOG it also starts LoginService to fetch the accounts. Replies come
 * back through onReloadAction, which is routed by the static pendingRequest, and through
 * onAccountsLoaded, onMessageReceived and onClear. The static fields are shared by every instance
 * and outlive any one fragment, so a re-created screen starts from the values its predecessor
 * left.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AccountsHistoryActivity;
import com.banking.adapter.GroupedAccountListAdapter;
import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.listener.MessageCallback;
import com.banking.listener.ReadyListener;
import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.model.request2.TransactionRequest;
import com.banking.services.LoginService;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the item click listener of its own list and as the callback object handed to the account
 * adapter.
 */
public class AccountDetailFragment extends BaseController implements View.OnClickListener, AdapterView.OnItemClickListener, ReadyListener, MessageCallback {

    /**
     * Receives the message 0 that startLoad posts 200 ms after the list is first built.
     */
    private final Handler handler = new AccountDetailResizeHandler(this);
    private View footerView;
    /**
     * deferLoadUntilResume sets this to 1000 while the activity is detached, and onResume resets
     * it to -1 and runs that step again.
     */
    private int resumeAction = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logError("loginservice", "ON_DATALOAD_LISTENER");
        SessionState.getInstance().addNetworkListener(3000L, this);
        PrefsHelper.putLong("screenId", 2130837828L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered unless a newer summary has taken the key since, so that LoginService calls
        // no closed one.
        if (SessionState.getInstance().getNetworkListener(3000L) == this) {
            SessionState.getInstance().removeNetworkListener(3000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's params are not resolved against a
        // container.
        View empenoView = createInflater(inflater).inflate(R.layout.account_details_layout, null);
        rootView = empenoView;
        return empenoView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startLoad builds the list first, so accountList is set before showNoAccountMessage runs
        // below.
        startLoad(savedInstanceState);

        // Fetch the accounts through the login service when requested on a fresh start
        if (getActivityIntent().hasExtra("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
            // -1 marks that a fetch has been requested, and onAccountsLoaded later sets IDLE.
            // loadState is static, so on other starts a value left by an earlier instance decides
            // the else branch.
            loadState = -1;
            Intent intent = new Intent();
            intent.putExtra("KEY_GET_ACCOUNT", true);
            intent.setClass(getHostContext(), LoginService.class);
            startHostService(intent);
            reload();
        } else if (loadState != -1) {
            showNoAccountMessage();
        }
    }

    protected void startLoad(Bundle savedInstanceState) {
        // Builds the list and may send the account update request before the delayed handler
        // message is posted.
        scheduleStaleCheck();
        this.handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public final void onReloadAction() {
        // Routes the reply by the request that was last sent: 1001, the update sent by
        // scheduleStaleCheck, rebuilds the list, and 1002, the 30-day history sent by openAccount,
        // opens the history screen.
        if (pendingRequest == ACCOUNT_HISTORY_REQUEST) {
            loadAccountList();
        } else if (pendingRequest == TRANSACTION_REQUEST_ID) {
            showErrorDialog();
        }
        // Reset before the restart below, so a stale id cannot route the next instance's first
        // reply.
        pendingRequest = -1;
        // If the update flag is still set, it is cleared and the screen is restarted as a fresh
        // AccountDetailActivity, and that new instance reads the flag as false.
        if (PrefsHelper.getBoolean("updateAcc")) {
            PrefsHelper.putBoolean("updateAcc", false);
            Intent intent = new Intent(getHostContext(), AccountDetailActivity.class);
            closeActivity();
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // listState is static, so the next instance's onResume can restore the scroll position
        // even after this fragment is re-created.
        listState = accountList.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the 1000 marker left by deferLoadUntilResume triggers the retry, and it is cleared
        // first so the retry runs once.
        if (resumeAction == 1000) {
            resumeAction = -1;
            deferLoadUntilResume();
        }
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_accounts);
        if (listState != null) {
            accountList.onRestoreInstanceState(listState);
        }
    }

    /**
     * Values kept in pendingRequest so that onReloadAction knows which reply has arrived.
     */
    protected static final int TRANSACTION_REQUEST_ID = 1002;
    protected static final int ACCOUNT_HISTORY_REQUEST = 1001;

    /**
     * Rebuilds the account list, resets the host progress to 0, and sends an AccountDetailRequest
     * when the updateAcc preference is set. The request carries the fiid string resource and the
     * session base URL.
     */
    protected final void scheduleStaleCheck() {
        loadAccountList();

        notifyHostProgress(0);
        if (PrefsHelper.getBoolean("updateAcc")) {
            AccountDetailRequest arg4 = new AccountDetailRequest();
            arg4.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
            arg4.setAccountName(SessionState.getInstance().getBaseUrl());
            this.executeRequestAndPost(arg4);
            // Set after the send; the reply is matched against it in onReloadAction.
            pendingRequest = ACCOUNT_HISTORY_REQUEST;
        }
    }

    /**
     * Loads the account list.
     */
    protected void loadAccountList() {
        // The phone lists the accounts under sticky section headers, the tablet in a plain list.
        View listView = findView(R.id.listAccountList);
        // Any other view type is cast straight to ListView, so the layout must supply one of the
        // two.
        StickyListHeadersListView stickyList = listView instanceof StickyListHeadersListView ? (StickyListHeadersListView) listView : null;
        accountList = stickyList != null ? stickyList.getWrappedList() : (ListView) listView;

        // Add the footer, if allowed
        if (hasFooter() && accountList.getFooterViewsCount() == 0) {
            footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_detail_footer, null);
            // Hidden until onReady decides whether to show the session text.
            footerView.findViewById(R.id.account_info_footer_text).setVisibility(View.INVISIBLE);
            accountList.addFooterView(footerView);
        }

        // When the session holds no ItemGroups, accounts becomes null and the current adapter is
        // left in place. showNoAccountMessage then shows the empty view.
        accounts = getAccountList(requestReauth());
        if (accounts != null) {
            List<Account> displayList = new ArrayList<Account>();
            // The filtered copy replaces accounts, so adapter positions, selectedAccountIndex and
            // the totals in buildAccountArguments all count enabled accounts only.
            for (Account account : (List<Account>) accounts) {
                // add enabled account only
                if (account.isEnabled()) {
                    displayList.add(account);
                }
            }
            accounts = displayList;
            // A sticky list needs an adapter that implements StickyListHeadersAdapter, or the cast
            // throws.
            if (stickyList != null) {
                stickyList.setAdapter((StickyListHeadersAdapter) createAdapter());
            } else {
                accountList.setAdapter(createAdapter());
            }
        }
    }

    /**
     * Returns the account groups held by the session, if any.
     */
    protected static ItemGroups requestReauth() {
        return (ItemGroups) SessionState.getInstance().getObject(ItemGroups.class.getName());
    }

    /**
     * Load the account list from the container.
     */
    protected List getAccountList(ItemGroups ancestor) {
        return ancestor == null ? null : ancestor.getSortedItems();
    }

    /**
     * Subclasses can return false to skip both the footer and the footer text shown in onReady.
     */
    protected boolean hasFooter() {
        return true;
    }

    /**
     * Create the adapter, any extended controllers may override this and
     * create their own adapter implementation.
     */
    protected ArrayAdapter createAdapter() {
        final GroupedAccountListAdapter adapter;

        // The item click listener is wired here, so each adapter rebuild also rewires clicks to
        // onItemClick.
        accountList.setOnItemClickListener(this);
        SessionState.getInstance();
        SessionState.isConfigFlagSet();

        // The adapter gets the filtered accounts list as it stands at this call.
        adapter = new GroupedAccountListAdapter(getHostContext(), accounts);
        adapter.setCallback(this);
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or past the account count, such as the footer's, are ignored.
        if (position < accounts.size()) {
            Account selectedAccount = (Account) accounts.get(position);
            // Static, so putAccountExtras and buildAccountArguments read this index after the
            // history request returns.
            selectedAccountIndex = position;
            openAccount(selectedAccount);
        }
    }

    protected static int selectedAccountIndex = 0;

    protected void openAccount(Account account) {
        // Do nothing for closed accounts
        if (account.isClosed()) {
            return;
        }
        // Open the history screen directly unless recent history has to be requested first
        if (!account.isArchived() || account.getNickname() != null) {
            showErrorDialog();
            return;
        }
        // Request the history of the last 30 days
        Calendar calendar = Calendar.getInstance();
        // Going back 29 days gives a 30-day window that includes today. For a run on the 31st, the
        // window starts on the 2nd of the same month.
        calendar.add(Calendar.DAY_OF_YEAR, -29);
        Date startDate = calendar.getTime();

        // Marks the pending reply so that onReloadAction opens the history screen once the
        // transactions arrive.
        pendingRequest = TRANSACTION_REQUEST_ID;

        TransactionRequest arg2 = new TransactionRequest();
        arg2.setTransactionId(account.getDescriptorValue());
        arg2.setTransactionDate(SessionState.getInstance().getBaseUrl());
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale is.
        arg2.setTransactionType(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate));
        this.executeRequestAndPost(arg2);
    }

    /**
     * Packs the account into extras under the keys that AccountsHistoryFragment.buildHeader,
     * loadTransactions and requestNextWindow read. The value under each key comes from the getter
     * on its line as written. The index and total both count the filtered list.
     */
    protected final Bundle buildAccountArguments(Account lookupAccount) {
        Bundle bundle = new Bundle();
        bundle.putString("Account identifier", lookupAccount.getDescriptorValue());
        bundle.putString("Account description", lookupAccount.getBranch());
        bundle.putString("Account nick name", lookupAccount.getHolderName());
        bundle.putString("Avail balance", lookupAccount.getAvailableBalance());
        bundle.putString("Overdraft Limit", lookupAccount.getPendingAmount());
        bundle.putString("Overdraft Balance", lookupAccount.getMaturityDate());
        bundle.putString("Overdraft Account", lookupAccount.getRate());
        bundle.putBoolean("hasAvailableBalance", lookupAccount.hasAvailableBalance());
        bundle.putBoolean("hasCurrentBalance", lookupAccount.hasBalance());
        bundle.putBoolean("hasOverdraftLimit", lookupAccount.hasPendingAmount());
        bundle.putBoolean("hasOverdraftAccount", lookupAccount.hasRate());
        bundle.putBoolean("hasOverdraftBalance", lookupAccount.hasMaturityDate());
        bundle.putString("Ledger balance", lookupAccount.getBalance());
        bundle.putString("Acc category", lookupAccount.getRemark());
        bundle.putString("Acc Type", lookupAccount.getProductSubtype());
        bundle.putBoolean("Disable history", lookupAccount.isArchived());
        bundle.putString("Last statement bal", lookupAccount.getOwnerId());
        bundle.putString("due date", lookupAccount.getAccountNumber());
        bundle.putString("Minimum amount", lookupAccount.getRoutingNumber());
        bundle.putBoolean("externalBrokerAvailable", lookupAccount.getNickname() != null);
        bundle.putString("Minimum amount", lookupAccount.getRoutingNumber());
        bundle.putInt("Current Account Index", selectedAccountIndex);
        bundle.putInt("KEY_TOTAL_NUMBER_OF_ACCOUNTS", accounts.size());
        // Transfer is offered only when the account is pending or verified.
        bundle.putBoolean("Transfer Not Available", !(lookupAccount.isPending() || lookupAccount.isVerified()));
        return bundle;
    }

    /**
     * Opens the history screen for the selected account.
     */
    protected final void showErrorDialog() {
        Intent intent = new Intent(getHostContext(), AccountsHistoryActivity.class);
        putAccountExtras(intent);
        startActivity(intent);
        // The history activity is started before this one is closed.
        closeActivity();
    }

    protected void putAccountExtras(Intent intent) {
        // selectedAccountIndex must be a valid index into the current accounts list, or get
        // throws.
        Account account = (Account) accounts.get(selectedAccountIndex);
        if (account.hasInterest()) {
            // The scan stops at the first account whose opened date equals this account's interest
            // value.
            for (Account searchAccount : (List<Account>) accounts) {
                if (searchAccount.hasOpenedDate()) {
                    // Find the account with the given number and attach the
                    // interest rate
                    if (searchAccount.getOpenedDate().equals(
                            account.getInterest())) {
                        // Writes into the shared Account object, so the copied value stays on it
                        // after this screen closes.
                        account.setRate(searchAccount.getRegion());
                        break;
                    }
                }
            }
        }

        intent
               .putExtras(buildAccountArguments(account));
    }

    @Override
    public final boolean handleKey(int keyCode, KeyEvent event) {
        // Back is consumed here and shows host dialog 101, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHostDialog(101);
            return true;
        }
        return super.handleKey(keyCode, event);
    }

    @Override
    public final void onReady() {
        // Show the session footer text when the config flag is set
        if (hasFooter() && footerView != null) {
            // The footer exists only if loadAccountList added it, which is why footerView is
            // checked for null first.
            TextView text = (TextView) footerView.findViewById(R.id.account_info_footer_text);
            SessionState.getInstance();
            if (SessionState.isConfigFlagSet()) {

                AppSession appSession = AppSession.getInstance();
                // The text is the double_asterisk string followed by the session's user id.
                text.setText(getString(R.string.double_asterisk) + appSession.getUserId());
                text.setVisibility(View.VISIBLE);

            }
        }

    }

    public void onRefreshed() {
    }

    /**
     * Static load marker: -1 means a fetch was requested, IDLE means accounts arrived, and
     * PENDING_LOAD is set for a message with arg2 1002.
     */
    private static int loadState;
    protected ListView accountList;
    /**
     * Scroll state saved in onPause, shared across instances.
     */
    private static Parcelable listState;

    private static final int IDLE = 1000, PENDING_LOAD = 1001;
    protected List accounts;
    /**
     * Id of the request whose reply onReloadAction is waiting for, or -1 when there is none.
     */
    private static int pendingRequest = -1;

    @Override
    public void onAccountsLoaded() {

        // Recording IDLE makes later starts without SHOW_LOADING_DIALOG show the empty-state
        // message straight away.
        loadState = IDLE;
        reloadAccounts();
    }

    private void reloadAccounts() {
        // Rebuilds the list from the session, runs the onRefreshed hook, then toggles the list or
        // empty view to match the result.
        loadAccountList();
        onRefreshed();
        showNoAccountMessage();
    }

    private void showNoAccountMessage() {
        // Covers both the missing container and an empty filtered list, for example when every
        // account is disabled.
        if (accounts == null || (accounts != null && accounts.size() == 0)) {
            View emptyView = findView(R.id.no_account_layout);
            if (emptyView != null) {
                TextView line1 = (TextView) emptyView.findViewById(R.id.no_data_line_1);
                TextView line2 = (TextView) emptyView.findViewById(R.id.no_data_line_2);
                // no_account_error is shown when the session holds no ItemGroups at all, and
                // no_account when it holds groups but none are enabled.
                line2.setText(AppUtils.getStringForId(requestReauth() == null ? R.string.no_account_error : R.string.no_account));
                emptyView.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }

            // accountList must already be set by loadAccountList, or this throws.
            accountList.setVisibility(View.GONE);
        } else {
            View emptyView = findView(R.id.no_account_layout);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            accountList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onMessageReceived(Message message) {
        // Each message first retries or defers the deferred step, then rebuilds the list.
        deferLoadUntilResume();
        reloadAccounts();
        // Only arg2 1002 moves loadState to PENDING_LOAD and passes the message to the base
        // handler. onClear then stops deferring.
        if (message.arg2 == 1002) {
            loadState = PENDING_LOAD;
            super.handleMessage(message);
        }
    }

    @Override
    public final void onClear() {
        // While a PENDING_LOAD message is being handled, clear events do not trigger the deferred
        // step.
        if (loadState != PENDING_LOAD) {
            deferLoadUntilResume();
        }
    }

    private void deferLoadUntilResume() {
        if (isActivityDetached()) {
            // Run again once the fragment is resumed
            resumeAction = 1000;
        } else {
            // With the activity attached, onFailure runs at once instead of waiting for onResume.
            onFailure();
        }
    }

    @Override
    public final void onStop2() {
        refreshScreen();
    }

}
