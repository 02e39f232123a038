/*
 * Binds each Account in the list to one tab-mode account row: a grid part filled by
 * AccountRowBinder and a preview part that shows up to four recent checks from AccountCache, or a
 * message when there are none. When a row's check list is not cached yet, getView asks the cache
 * to fetch the last 30 days and registers the adapter as its callback; onShow and onHide then
 * restart the session timer and call notifyDataSetChanged, so every row is built again from the
 * cache. Clicks are handled only by listeners fastened to child views, which put the row position
 * in the view tag and pass the view to itemClickListener.
 */
package com.banking.tab.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.listener.ReadyListener;
import com.banking.listener.TextActionCallback;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.CheckList;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.model.request2.TransactionRequest;
import com.banking.tab.components.AccountCache;
import com.banking.tab.components.AccountRowBinder;
import com.banking.tab.components.MyFullAccountView;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 
 *This is data binding adapter for AccountActivity in TAB mode. 
 * 
 */
public final class AccountListAdapter extends ArrayAdapter implements TextActionCallback
{

    /**
     * Package-visible so the click listeners in this package can read resources through it.
     */
    Context context;
    private AccountCache accountCache;
    private Bundle savedState;
    private SessionTimer accountLoader = SessionTimer.getInstance();
    private ReadyListener readyListener;
    /**
     * Shared by the listener classes of this package; each sets the row position as the clicked
     * view's tag before calling it, and the account, grid and layout listeners skip the call while
     * it is null.
     */
    View.OnClickListener itemClickListener;

    public AccountListAdapter(Context context, List accountList)
    {
        super(context, 0, accountList);
        this.context = context;
        accountCache = AccountCache.getInstance();
        SessionState.getInstance().resetCheckImageSupported2();
    }

    public final void setRefreshListener(ReadyListener listener) {
        readyListener = listener;
    }

    /**
     * Together with isEnabled, reports every row as not enabled, so the ListView does not treat
     * rows as selectable or clickable; all interaction goes through the child view listeners set
     * in getView.
     */
    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final boolean isEnabled(int pos)
    {
        return false;
    }

    public final void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    /**
     * Reuses the holder from a recycled row or builds a new one, picks the preview content
     * (message, progress bar or check rows), then binds the grid part, tags the views with the
     * account and fastens new click listeners carrying the current position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v =null;
        Account ac = (Account) getItem(position);
        AccountViewHolder viewHolder = null;
        // Child views are looked up once per inflated row and kept in the holder, which is stored
        // as the row's tag so a recycled row skips the lookups.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.account_list_layout, null);
            viewHolder = new AccountViewHolder();
            viewHolder.availableBalanceView = (TextView) v.findViewById(R.id.txt_availableBlance);
            viewHolder.availableBalanceView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.Account_availableText_margin_bottom));
            viewHolder.progressLayout = (LinearLayout)v.findViewById(R.id.progressbarLayout);
            viewHolder.previewLayout = (LinearLayout)v.findViewById(R.id.previewListLayout);
            viewHolder.accountIdLayout = (LinearLayout)v.findViewById(R.id.viewListAccountId);
            viewHolder.fullAccountView = (MyFullAccountView) viewHolder.accountIdLayout.findViewById(R.id.viewListAccountId1);
            v.setTag(viewHolder);
            viewHolder.gridLayout= (RelativeLayout)v.findViewById(R.id.gridItemLayout);
            viewHolder.gridContentLayout = (RelativeLayout)viewHolder.gridLayout.findViewById(R.id.relativeLayoutContent);
            viewHolder.contentLayout = (RelativeLayout)v.findViewById(R.id.layout_content);
            viewHolder.noHistoryView = (TextView)v.findViewById(R.id.noHistoryFound);
            viewHolder.noHistoryView.setVisibility(View.GONE);
            viewHolder.ownerView = (TextView) v.findViewById(R.id.ownertextViewId);
        } else {
            // A recycled row may still show preview rows from the account it showed before, so all
            // four are hidden here; the loop below shows only as many as the current account has
            // checks.
            v = convertView;
            viewHolder = (AccountViewHolder) v.getTag();
            viewHolder.previewLayout.findViewById(R.id.listRow1).setVisibility(
                    View.GONE);
            viewHolder.previewLayout.findViewById(R.id.listRow2).setVisibility(
                    View.GONE);
            viewHolder.previewLayout.findViewById(R.id.listRow3).setVisibility(
                    View.GONE);
            viewHolder.previewLayout.findViewById(R.id.listRow4).setVisibility(
                    View.GONE);

        }
        // Shows a message instead of a preview: the SSO text when the account has a nickname,
        // otherwise the no-history text. For example, an account that is not archived and has no
        // nickname gets the no-history text, and any account with a nickname gets the SSO text.
        if(!ac.isArchived() || ac.getNickname() != null)
        {
            viewHolder.progressLayout.setVisibility(View.GONE);
            String msg = null;
            if(ac.getNickname() != null) {
                msg = AppUtils.getStringForId(R.string.Txt_sso_msg);
            } else {
                msg = AppUtils.getStringForId(R.string.Txt_no_history);
            }
            viewHolder.noHistoryView.setText(msg);
            viewHolder.noHistoryView.setVisibility(View.VISIBLE);

        }
        else
        {
            viewHolder.noHistoryView.setVisibility(View.GONE);
            String accountId = ac.getDescriptorValue();
            // Both lookups use the account's descriptor value as the cache key.
            CheckList cList = (CheckList) accountCache.getCheckList(accountId);
            AccountInfo aInfo = accountCache.getAccountInfo(accountId);

            // Account info without a check list means there is no preview to show, so the info's
            // name is shown as the message.
            if (aInfo != null && cList == null) {
                viewHolder.progressLayout.setVisibility(View.GONE);
                String msg = aInfo.getName();
                viewHolder.noHistoryView.setText(msg);
                viewHolder.noHistoryView.setVisibility(View.VISIBLE);
            }

            else if (cList == null) {
                // no preview loaded yet: request the transactions of the last 30 days
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                // Going back 29 days from today gives a window of today plus the 29 days before
                // it, 30 days in all; the start is sent ISO-formatted with the account id and the
                // session's base URL.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -29);
                Date mapsDate = calendar.getTime();
                TransactionRequest tr = new TransactionRequest();
                tr.setTransactionId(accountId);
                tr.setTransactionDate(SessionState.getInstance().getBaseUrl());
                String fmtDate = DateHelper.formatIsoDate(mapsDate);
                tr.setTransactionType(fmtDate);
                accountCache.fetchTransactions(tr);
                // The account is marked pending and the adapter becomes the cache callback, so
                // when the fetch ends onShow or onHide rebuilds the rows and this row then takes
                // the cached-list branch.
                accountCache.markPending(accountId);
                accountCache.setCallback(this);
            } else {

                List<CustomerSummary> childList = cList.getChecks();
                if (childList != null && childList.size() > 0)
                {
                    // Sorts the cached list itself by CustomerSummary's natural order, so the
                    // first four after sorting are the ones previewed.
                    Collections.sort(childList);
                    int count = childList.size();
                    // Caps the preview at four rows: 6 checks show rows 1 to 4, 2 checks show rows
                    // 1 and 2.
                    int tempCount  = 4;
                    if(tempCount > count)
                        tempCount = count;
                    for (int i = 0; i < tempCount; i++) {
                        CustomerSummary cs = (CustomerSummary) childList.get(i);
                        View listRow = null;

                        switch (i) {
                            case 0:
                                listRow = viewHolder.previewLayout
                                        .findViewById(R.id.listRow1);
                                break;
                            case 1:
                                listRow = viewHolder.previewLayout
                                        .findViewById(R.id.listRow2);
                                break;
                            case 2:
                                listRow = viewHolder.previewLayout
                                        .findViewById(R.id.listRow3);
                                break;
                            case 3:
                                listRow = viewHolder.previewLayout
                                        .findViewById(R.id.listRow4);
                                break;
                        }
                        listRow.setVisibility(View.VISIBLE);
                        // The first visible row hides its divider, which then only separates later
                        // rows.
                        if(i == 0)
                            listRow.findViewById(R.id.accountList_divider).setVisibility(View.INVISIBLE);
                        // When the check is eligible for imaging, its index is stored under the
                        // icon_layout key; CheckIconClickListener parses it back to know which
                        // check was tapped.
                        if(!AppUtils.isEligibleForCheckImaging(cs, ac))
                        {
                            ImageView checkImg = (ImageView) listRow.findViewById(R.id.img_check);
                            checkImg.setVisibility(View.GONE);
                        } else {
                            ImageView checkImg = (ImageView) listRow.findViewById(R.id.img_check);
                            checkImg.setTag(R.id.icon_layout, i);
                            checkImg.setVisibility(View.VISIBLE);
                            checkImg.setOnClickListener(new CheckIconClickListener(this, checkImg, cList, ac));
                        }
                        TextView dateText = (TextView) listRow
                                .findViewById(R.id.txt_dateValue);

                        TextView decriptionText = (TextView) listRow
                                .findViewById(R.id.txt_transactionDetailValue);
                        TextView balenceText = (TextView) listRow
                                .findViewById(R.id.txt_balanceValue);
                        // Builds the description from the reference and then " / kind", skipping
                        // either one when null or the literal text "null" in any case; reference
                        // "ATM" with kind "Debit" gives "ATM / Debit ".
                        StringBuilder checkDescription = new StringBuilder();
                        StringBuffer stringBuffer = new StringBuffer();
                        if (cs.getReference() != null
                                && !cs.getReference().equalsIgnoreCase("null")) {
                            stringBuffer.append(cs.getReference());
                        }
                        if (cs.getKind() != null
                                && !cs.getKind().equalsIgnoreCase("null")
                                && cs.getKind().length() != 0) {
                            stringBuffer.append(" / " + cs.getKind());
                        }
                        checkDescription.append(stringBuffer.toString()).append(
                                " ");
                        decriptionText.setText(checkDescription.toString());
                        // A missing formatted amount shows as empty; an amount on a check that is
                        // not locked gets a leading minus, so "12.00" becomes "-12.00".
                        String amount = AppUtils.formatCurrency(cs.getDetailsValue());
                        if (amount == null) amount = "";
                        else if (!cs.isLocked()) amount = "-" + amount;
                        balenceText
                                .setText(amount + " ");
                        StringBuilder date = new StringBuilder();
                        // Pending (active) checks show the Pending label in place of the date and
                        // use the pending style on all three columns.
                        String typeDate = (cs.isActive())?AppUtils.getStringForId(R.string.Pending):DateHelper.formatDateSafe(cs.getAmount());
                        date.append(typeDate).append(" ");
                        dateText.setText(date.toString());
                        if (cs.isActive()) {

                            applyPendingStyle(dateText);
                            applyPendingStyle(decriptionText);
                            applyPendingStyle(balenceText);

                        } else {
                            dateText.setTextAppearance(context,
                                    R.style.accountpreviewlist_normalitem);
                            decriptionText.setTextAppearance(context,
                                    R.style.accountpreviewlist_normalitem);
                            balenceText.setTextAppearance(context,
                                    R.style.accountpreviewlist_normalitem);

                        }

                        // Only locked checks that are not pending get the credit color; all others
                        // are mid grey.
                        if (cs.isLocked() && !cs.isActive()) {
                            balenceText.setTextColor(context.getResources()
                                    .getColor(R.color.amount_credit_color));
                        } else {
                            balenceText.setTextColor(context.getResources()
                                    .getColor(R.color.mid_grey));
                        }

                    }
                }
                else
                {
                    // With an empty or missing check list, the message states the period searched:
                    // 45 days reads as 45 days, 90 as 90 days, and 100 is past the 90-day limit
                    // and reads as 100 / 30 = 3 months, with integer division dropping the rest.
                    int daysSinceStart = cList.getDaysSinceStart();

                    viewHolder.progressLayout.setVisibility(View.GONE);
                    String beforeMonthMessage = AppUtils.getFormattedString(R.string.No_transaction_found_braces, new Object[]{
                            daysSinceStart, AppUtils.getStringForId(R.string.days)
                    });
                    String messageToShow = beforeMonthMessage;
                    if(daysSinceStart > 90)
                    {
                        int months = daysSinceStart/30;
                        messageToShow = AppUtils.getFormattedString(R.string.No_transaction_found_braces, new Object[]{
                                months, AppUtils.getStringForId(R.string.months)
                        });
                    }
                    viewHolder.noHistoryView.setText(messageToShow);
                    viewHolder.noHistoryView.setVisibility(View.VISIBLE);
                }
                // Hides the progress bar on every path that has a cached list, including after the
                // check rows are drawn.
                viewHolder.progressLayout.setVisibility(View.GONE);
            }
        }

        AccountRowBinder binder = AccountRowBinder.getInstance();
        binder.bind(viewHolder.gridLayout, ac, viewHolder, false);

        if (ac.hasAvailableBalance()) {
            // An account that has its available balance tells the refresh listener that it is
            // ready.
            readyListener.onReady();
        }


        // Each clickable part carries the account under its own id key so the item click listener
        // can read which account was tapped.
        viewHolder.accountIdLayout.setTag(R.id.viewListAccountId, ac);
        viewHolder.gridContentLayout.setTag(R.id.viewListAccountId, ac);
        viewHolder.contentLayout.setTag(R.id.layout_content, ac);

        // New listeners are created on every bind because a recycled row now stands for a
        // different position; touches on the account id layout are forwarded to the full account
        // view.
        viewHolder.accountIdLayout.setOnTouchListener(new AccountTouchListener(this,viewHolder));
        viewHolder.fullAccountView.setOnClickListener (new AccountClickListener(this, position));
        viewHolder.gridContentLayout.setOnClickListener(new AccountGridClickListener(this, position));
        viewHolder.contentLayout.setOnClickListener(new AccountLayoutClickListener(this, position));
        return v;
    }

    public final void setItemClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    /**
     * Called by the cache after a fetch; both handlers restart the session timer and rebind all
     * rows from the cache.
     */
    @Override
    public final void onShow(String accountId) {
        accountLoader.restartTimer();
        notifyDataSetChanged();

    }

    @Override
    public final void onHide(String accountId) {
        accountLoader.restartTimer();
        notifyDataSetChanged();
    }

    private void applyPendingStyle(TextView view) {
        view.setTextAppearance(context,
                R.style.accountpreviewlist_pendingrow);
    }
}
