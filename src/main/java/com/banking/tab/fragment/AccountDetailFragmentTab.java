/*
 * Shows the accounts on a tablet in one of two modes: a list (selectedViewIndex 0) backed by
 * gridAdapter, or a grid of two accounts per row (index 1) backed by listAdapter over the grouped
 * rows in accountList2. The mode is stored in SessionState storage, switched by the header buttons
 * in onClick, and re-read whenever the adapter calls isItemEnabled or isItemSelected. startLoad
 * sets up the header spacer and picks the first mode; loadAccountList, onAccountsLoaded and
 * isRetryAllowed follow data arrival, and the last two set refreshPending so reloadAccounts can
 * show the empty message and tell the host. SessionState's count carries a scroll position between
 * screens and is used once.
 */
package com.banking.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.fragment.AccountDetailFragment;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.listener.ItemSelectable;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.tab.adapters.AccountGridAdapter;
import com.banking.tab.adapters.AccountListAdapter;
import com.banking.tab.cancel.ToggleListener;
import com.banking.tab.components.AccountCache;
import com.banking.tab.components.TextView;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public class AccountDetailFragmentTab extends AccountDetailFragment implements ItemSelectable {

    /**
     * Static, so it outlives this fragment; true once a load finished or a retry ran, which is
     * when reloadAccounts may report an empty result.
     */
    private static boolean refreshPending = false;

    /**
     * 0 shows the list, 1 the grid; -1 until startLoad reads the stored value. Static, so every
     * instance shares it.
     */
    protected static int selectedViewIndex = -1;

    /**
     * The check row last tapped; onResume clears its background highlight on return.
     */
    private View selectedView;

    /**
     * The host activity, when it implements ToggleListener; told whether accounts are available.
     */
    private ToggleListener tabListener;
    
    final private int oneItemLayout = 1;

    final private int twoItemLayout = 2;

    final private int fourItemLayout = 4;

    final private int sixItemLayout = 6;

    private LinearLayout headerLayout;

    /**
     * An AccountListAdapter over accounts; backs list mode and is built once in createAdapter,
     * then reused.
     */
    private AccountListAdapter gridAdapter;

    /**
     * The grid's rows from deferLoadUntilResume; null when there are no groups.
     */
    private List accountList2;
    
    /**
     * An AccountGridAdapter over accountList2; backs grid mode and is built once by
     * ensureListAdapter.
     */
    private AccountGridAdapter listAdapter;

    public AccountDetailFragmentTab() {
    }

    @Override
    protected final ArrayAdapter createAdapter() {
        // The adapter is created only once, but its saved state from the host intent's extras, its
        // listeners and the header are reapplied on every call.
        if (gridAdapter == null) {
            Context hostContext = getHostContext();
            List items = this.accounts;
            SessionState.getInstance();
            SessionState.isConfigFlagSet();
            gridAdapter = new AccountListAdapter(hostContext, items);
        }
        gridAdapter.setSavedState(getHostIntent().getExtras());
        gridAdapter.setRefreshListener(this);
        gridAdapter.setItemClickListener(this);
        showNoAccountMessage();
        return gridAdapter;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity toggles the header's grid button.
		final FragmentActivity fragmentActivity = getActivity();
		// The host activity is optional as a toggle target; when it is not one, reloadAccounts
		// skips the notifications.
		if (fragmentActivity instanceof ToggleListener) {
			tabListener = (ToggleListener) fragmentActivity;
		}
		// Registering with the action bar helper lets the header button events reach this
		// fragment.
		if (fragmentActivity instanceof IFSActivityController) {
			((IFSActivityController) fragmentActivity).actionBarHelper.setListener(this);
		}
		rootView = createInflater(inflater).inflate(
				R.layout.account_details_layout_tab, null);
		// When the platform check passes, a different background drawable replaces the layout's
		// own.
		if (PlatformUtils.isAmazonCached()) {
			rootView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.kindle_accounts_background));
		}
		return rootView;
	}

    @Override
    protected final void loadAccountList() {
        // Accounts are the sorted items of requestReauth(); exactly one account shows the error
        // dialog instead of any view.
        accounts = getAccountList(requestReauth());
        if (accounts != null && accounts.size() == 1) {
            showErrorDialog();
        }else{
            super.loadAccountList();
          // List mode reuses gridAdapter only once it exists; otherwise, including grid mode, the
          // grouped rows go to listAdapter and the layout is sized for the count.
          if(selectedViewIndex == 0 && gridAdapter != null){
           accountList.setAdapter(gridAdapter);
          }else{
        accountList2 = deferLoadUntilResume();
        if (accountList2 != null){
        	ensureListAdapter();
        	 accountList.setAdapter(listAdapter);
             adjustLayoutForCount();
        }
          }
        }
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Launched with SHOW_LOADING_DIALOG: the empty message stays hidden and refreshPending is
		// reset until the load reports back.
		if (getHostIntent().hasExtra("SHOW_LOADING_DIALOG")) {
			findView(R.id.message_layout).setVisibility(View.GONE);
			refreshPending = false;
		}
		reloadAccounts();
	}

    @Override
    public final boolean isRetryAllowed() {
        refreshPending = true;
        // Dropping the extra means a later onActivityCreated with this host intent no longer hides
        // the message or resets refreshPending.
        getHostIntent().removeExtra("SHOW_LOADING_DIALOG");
        onFailure();
        reloadAccounts();
        return true;
    }

    @Override
	public final void onAccountsLoaded()
	{
		refreshPending = true;
		getHostIntent().removeExtra("SHOW_LOADING_DIALOG");
		super.onAccountsLoaded();
		reloadAccounts();
	}

    // Shows the "no accounts" message when a finished load returned nothing, and tells the host whether accounts are available.
    private void reloadAccounts() {
        // While refreshPending is false the host is told accounts are available and the message is
        // left as it is.
        if (refreshPending) {
            if (accounts == null || (accounts != null && accounts.size() == 0)) {
                findView(R.id.message_layout).setVisibility(View.VISIBLE);
                TextView downloadErrorMessageTextView = (TextView) findView(R.id.textView1);
                // The message text depends only on whether requestReauth() returns null:
                // no_account_error if so, no_account_for_tablet otherwise.
                boolean isReauth = requestReauth() == null;
                if (isReauth) {
                    downloadErrorMessageTextView.setText(R.string.no_account_error);
                }else{                	
                	downloadErrorMessageTextView.setText(R.string.no_account_for_tablet);
                }

                if (tabListener != null) {
                    tabListener.onToggle(false);
                }
            } else {

                if (tabListener != null) {
                    tabListener.onToggle(true);
                }
            }
        } else {
            if (tabListener != null) {
                tabListener.onToggle(true);
            }
        }
    }

    @Override
    public final void onRefreshed() {
        // Fetches the grid rows if they are still missing; then, once accounts exist, highlights
        // the grid button in grid mode and the list button otherwise.
        if (accountList2 == null) {
            accountList2 = deferLoadUntilResume();
        }
        if (accounts != null) {
            ((IFSActivityController) getActivity()).actionBarHelper.setButtonSelected(R.id.btn_gridHeader, selectedViewIndex == 1);
            ((IFSActivityController) getActivity()).actionBarHelper.setButtonSelected(R.id.btn_listHeader, selectedViewIndex != 1);
        }
    }

    @Override
	protected final List getAccountList(ItemGroups items) {
		// No groups yield no list, which reloadAccounts treats as no accounts.
		return items != null ? items.getSortedItems() : null;
	}

    @Override
    protected final boolean hasFooter() {
        return false;
    }

    /**
     * Sizes the header spacer to the list top margin, makes the list fill its parent with list
     * gaps between rows, and adds the header if it is missing.
     */
    private void showNoAccountMessage() {
        Resources resources = getResources();
        if (headerLayout == null) {
            headerLayout = new LinearLayout(context);
        }
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources
                .getDimensionPixelOffset(R.dimen.Account_list_margin_top)));
        ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        accountList.setDividerHeight(resources.getDimensionPixelOffset(R.dimen.Account_list_gap));
        // The adapter is cleared around addHeaderView because older platform versions reject a
        // header added after setAdapter; the header is not selectable.
        if (accountList.getHeaderViewsCount() == 0) {
            accountList.setAdapter(null);
            accountList.addHeaderView(headerLayout, null, false);
            accountList.setAdapter(gridAdapter);
        }
    }

	@Override
	protected final void startLoad( Bundle savedInstanceSate) {
		// On a first start, with no saved instance and no stored mode, list mode is stored as the
		// default.
		if (savedInstanceSate == null
				&& !SessionState.getInstance()
						.getStorage()
						.hasKey("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX")) {
			SessionState.getInstance().getStorage()
					.writeInt("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX", 0);
		}
		selectedViewIndex = SessionState.getInstance().getStorage()
				.readInt("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX", 0);
		headerLayout = new LinearLayout(context);
		accountList = (ListView) findView(R.id.listAccountList);
		headerLayout.setClickable(false);
		accountList2 = deferLoadUntilResume();

		accountList.addHeaderView(headerLayout, null, false);
		scheduleStaleCheck();
		// An out-of-range selection falls back to the first account: with three accounts, index 5
		// becomes 0; with no accounts it is always 0.
		if (accounts == null || accounts.size() <= selectedAccountIndex) {
			selectedAccountIndex = 0;
		}
		
		reloadAccounts();

		// Same rule as loadAccountList: one account shows the error dialog, otherwise the stored
		// mode decides; with no accounts neither view is shown.
		if (accounts != null) {
			if (accounts.size() == 1) {
				showErrorDialog();

			} else {
				if (selectedViewIndex == 1) {
					showGridView();
				} else {
					showListView();
				}

			}

		}

	}

    /**
     * Returns the grid's rows: the visible accounts in pairs. Null when there are no groups.
     */
    private static List deferLoadUntilResume() {
        ItemGroups groups = requestReauth();
        return groups != null ? groups.getGroups() : null;
    }

    @Override
    protected final void putAccountExtras(Intent intent) {
        // Every account intent built here carries KEY_LOAD_TRANSACTION_LIST set to true, added
        // before the superclass adds its own extras.
        intent.putExtra("KEY_LOAD_TRANSACTION_LIST", true);
        super.putAccountExtras(intent);
    }

    /**
     * Opening an account here only shows the error dialog.
     */
    @Override
    protected final void openAccount(Account data) {
        showErrorDialog();
    }

    private void showListView() {
    	showNoAccountMessage();
        accountList.setAdapter(createAdapter());
        accountList.requestLayout();
        // A saved position (not -1) is applied once and then cleared.
        if (SessionState.getInstance().getCount() != -1) {
            accountList.setSelection(SessionState.getInstance().getCount());
            SessionState.getInstance().setCount(-1);
        }
    }
    
    /**
     * Builds listAdapter once over accountList2 and sends its item clicks to onClick.
     */
    private void ensureListAdapter() {
        if (listAdapter == null) {
            Context hostContext = getHostContext();
            List items = this.accountList2;
            SessionState.getInstance();
            SessionState.isConfigFlagSet();
            listAdapter = new AccountGridAdapter(hostContext, items);
            listAdapter.setClickListener(this);
        }
    }

    private void showGridView() {

        // Clears the cached account data before the grid is shown.
        AccountCache.getInstance().reset();
        int listContentPosition;
        if (accounts != null && accountList != null) {
            adjustLayoutForCount();
            ensureListAdapter();
            // With no accounts the grid adapter is not attached, leaving whatever adapter the list
            // had.
            if (accounts != null && accounts.size()>0) {
                accountList.setAdapter(listAdapter);
            }
            if ((listContentPosition = SessionState.getInstance().getCount()) != -1) {
                // the grid shows two accounts per row: positions 4 and 5 are both on row 2
                accountList.setSelection(listContentPosition / 2);
                SessionState.getInstance().setCount(-1);
            }
            accountList.requestLayout();
        }
    }

    private void adjustLayoutForCount() {
        Resources resources = getResources();
        // Layout by count, since the grid shows two accounts per row: up to 2 accounts make one
        // row, with a 1-pixel header, the list wrapping its content and no dividers.
        if (accounts.size() <= 2) {
            headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            accountList.setPadding(0, 0, 0, 0);
            accountList.setDividerHeight(0);

        } else if (accounts.size() > 2 && accounts.size() <= 4) {
            headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
            accountList.setDividerHeight(resources.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap_4));
            layoutParams.height = resources.getDimensionPixelOffset(R.dimen.Account_grid_item_height) * 2
                    + resources.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap_4);
            accountList.setPadding(0, 0, 0, 0);
            accountList.removeHeaderView(headerLayout);
        } else if (accounts.size() > 4 && accounts.size() <= 6) {
            headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources
                    .getDimensionPixelOffset(R.dimen.Account_grid_top_margin)));
            accountList.setDividerHeight(resources.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap));
            accountList.setPadding(0, 0, 0, 0);
        } else {
            headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources
                    .getDimensionPixelOffset(R.dimen.Account_grid_top_margin)));
            accountList.setDividerHeight(resources.getDimensionPixelOffset(R.dimen.Account_grid_horizontal_gap));
            accountList.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_listHeader:
                    // Each header button acts only when it changes the mode, storing the new index
                    // so that syncViewMode and later starts agree.
                    if (selectedViewIndex != 0) {
                        selectedViewIndex = 0;
                        SessionState.getInstance().getStorage()
                                .writeInt("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX",
                                        selectedViewIndex);
                        showListView();
                    }
                    break;
                case R.id.btn_gridHeader:
                    if (selectedViewIndex != 1) {
                        selectedViewIndex = 1;
                        SessionState.getInstance().getStorage()
                                .writeInt("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX",
                                        selectedViewIndex);
                        showGridView();
                    }
                    break;
                case R.id.viewListAccountId:
                case R.id.viewListAccountId1:
                case R.id.viewAccountId:
                case R.id.gridItem01:
                case R.id.gridItem02:
                case R.id.transactionDescriptionLayout:
                case R.id.layout_content:
                case R.id.relativeLayoutContent:
                case R.id.img_check:
                    // The tapped view's tag holds the position: a check index for check rows, an
                    // account index otherwise.
                    int accPosition = (Integer) view.getTag();
                    if (view != null
                            && (view.getId() == R.id.transactionDescriptionLayout
                                    || view.getId() == R.id.img_check)) {
                        // Check rows act on the session's current account, and its index in
                        // accounts is saved as the scroll position to restore on return.
                        Account account = SessionState.getInstance().getUserProfile();
                        Bundle bundle = buildAccountArguments(account);
                        int accPos = accounts.indexOf(account);

                        SessionState.getInstance().setCount(accPos);

                        // Missing identifiers become empty strings, so the extras are never null.
                        String uid = bundle
                                .getString("Account identifier") != null ? bundle
                                .getString("Account identifier") : "";

                        String aid = bundle
                                .getString("Acc Type") != null ? bundle
                                .getString("Acc Type") : "";

                        Intent checkIntent = new Intent(getHostContext(),
                                CheckImageDisplayActivity.class);
                        checkIntent.putExtra("Account identifier", uid);
                        checkIntent.putExtra("Acc Type", aid);

                        CheckList checkList = (CheckList) AccountCache
                                .getInstance().getCheckList(uid);
                        CustomerSummary checkSummary = (CustomerSummary) checkList.getChecks().get(
                                accPosition);
                        List expiringChecks = checkList.getExpiringChecks();
                        if (expiringChecks != null) {
                            // KEY_POSITON is the check's index among the expiring checks, -1 when
                            // it is not one of them.
                            checkIntent.putExtra("KEY_POSITON", expiringChecks.indexOf(checkSummary));
                        }
                        // Remembered so onResume can clear its background when this screen
                        // returns.
                        selectedView = view;
                        startActivity(checkIntent);

                    } else {
                        // Account taps record the selection, clear the account cache, show the
                        // error dialog and save the position for the next list or grid show.
                        selectedAccountIndex = accPosition;
                        AccountCache.getInstance().reset();
                        accounts.get(selectedAccountIndex);

                        showErrorDialog();

                        SessionState.getInstance().setCount(accPosition);
                    }
                    break;
                default:
                    super.onClick(view);
                    break;
            }
    }

    @Override
    protected final void clearSession() {
        // Selection returns to the first account before the session is cleared.
        selectedAccountIndex = 0;
        super.clearSession();

    }

    @Override
    public final void redirectToLogin() {
        // Empties the account cache and detaches its callback before the superclass redirects.
        AccountCache.getInstance().reset();
        AccountCache.getInstance().clear();

        AccountCache.getInstance().setCallback(null);

        super.redirectToLogin();
    }

    @Override
    public final boolean showLoginIfNeeded() {
        selectedAccountIndex = 0;
        return super.showLoginIfNeeded();
    }

    @Override
    public final boolean handleIntent(Intent accountsIntent) {
        // Position 0 makes the next list or grid show select the first row.
        SessionState.getInstance().setCount(0);
        return super.handleIntent(accountsIntent);
    }

    @Override
	public void onResume() {

		// Runs before super.onResume, so the cache is already empty when the superclass resumes.
		if (PrefsHelper.getBoolean("updateAcc")) {
			AccountCache.getInstance().reset();
			AccountCache.getInstance().clear();
		}

		super.onResume();
		// Records the accounts icon id, the same id SliderNavigator maps to AccountDetailActivity.
		PrefsHelper.putInt("currentSelectedMenuId",
				R.drawable.icons_acc_72_tab);
		if (selectedView != null) {
			selectedView.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

    /**
     * Both adapter queries sync the view mode as a side effect and always answer true, whatever
     * the position.
     */
    @Override
    public final boolean isItemEnabled(int position) {
        return syncViewMode();
    }

    // Switches to the list or grid view stored in the session, if it differs from the current one.
    private boolean syncViewMode() {
        // The stored mode wins over the static field: stored 1 with selectedViewIndex 0 switches
        // to the grid, and any other stored value does nothing. Nothing is written back.
        int viewType = SessionState.getInstance().getStorage()
                .readInt("KEY_CURRENT_SELECTED_LIST_VIEW_INDEX", selectedViewIndex);
        switch (viewType) {
            case 0:
                if (selectedViewIndex != 0) {
                    selectedViewIndex = 0;
                    showListView();
                }
                break;
            case 1:
                if (selectedViewIndex != 1) {
                    selectedViewIndex = 1;
                    showGridView();
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public final boolean isItemSelected(int position) {
        return syncViewMode();
    }

    @Override
    public final void setItemSelected(int position) {
    }

}
