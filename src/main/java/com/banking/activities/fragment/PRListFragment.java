/*
 * Builds the promotional-offer screen. It pairs each voucher summary in SessionState with its
 * matching account, lets the user pick an account, and lists that account's redeemable offers with
 * a cash-back total from recent redemptions. onActivityCreated assembles the accounts, then
 * onStateChanged fills the list and applySortOption re-sorts it with the saved sort index. Account
 * picks go through onSelectionChanged, and sort picks go through the dialog built in createDialog.
 * Tapping an offer stores it in SessionState and either sends an OfferRequest, whose reply arrives
 * in onReloadAction, or opens PROfferDetailActivity directly. Static fields keep the selected
 * account, tapped position and pending request code across instances.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.PROfferDetailActivity;
import com.banking.adapter.AccountSpinnerAdapter;
import com.banking.adapter.NoDataAdapter;
import com.banking.adapter.PromoOfferAdapter;
import com.banking.adapter.SortByAdapter;
import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.components.PRSpinner;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.voucher.RedemptionRecord;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.model.datacontainer.ItemGroup;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.request2.OfferRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DialogFactory;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;
import com.ifs.banking.fiid5399.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Presents the offer list to the user and handles
 * the offer click event to load the offer detail page
 * 
 */
public class PRListFragment extends BaseActivityFragment implements AdapterView.OnItemClickListener {

    /**
     * Built by onStateChanged; it stays null when the account has no offers, which makes
     * applySortOption skip sorting.
     */
    private PromoOfferAdapter offerAdapter;
    /**
     * Static, so the picked account index is shared by every instance; onStateChanged recomputes
     * it from findSelectedIndex on each refresh.
     */
    static int selectedAccountIndex;
    /**
     * The selected account's redeemable offers, or null when the selected index is past the end of
     * accounts.
     */
    private List offers;
    /**
     * Code of the OfferRequest awaiting a reply; -1 means none, and onReloadAction sets it back to
     * -1 after every reload.
     */
    private static int pendingActionCode = -1;
    /**
     * VoucherSummary items, each carrying its matched Account; built in onActivityCreated only
     * while this is still null.
     */
    List accounts;
    
    /**
     * Added with the first list refresh and shown in portrait only.
     */
    private LinearLayout footerView;
    // selected offer index position.
    private static int selectedOfferPosition;    
    /**
     * Set once the user picks an account in the spinner, and passed to
     * AccountSpinnerAdapter.setHasSelection.
     */
    boolean hasUserSelection;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {        
        final View view = createInflater(inflater).inflate(R.layout.purchase_reward_layout, null);    
        rootView = view;
        return view;
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The "retainposition" extra is set when Back on the detail screen restarts the list, so
        // only then does the list scroll back to the previously tapped offer; any other launch
        // starts at the top.
        if( !getHostIntent().hasExtra( "retainposition" ) ) {
            selectedOfferPosition = 0;
        }

        AnalyticsTracker.trackEvent(AnalyticsEvent.PR_OFFER_ENABLED);
        SessionState state = SessionState.getInstance();
        // Accounts are built only while the field is still null, so a later onActivityCreated on
        // the same instance keeps the existing list.
        ItemGroup vsItemGroup = (ItemGroup) state.getObject(ItemGroup.class.getName());
        if (vsItemGroup != null && accounts == null)
        {
            List vsItems = vsItemGroup.getChildren();
            if (vsItems != null)
            {
                // Precondition: ItemGroups must be in SessionState whenever ItemGroup has
                // children, because its items are read without a null check.
                ItemGroups vcItemGroups = (ItemGroups) state.getObject(ItemGroups.class.getName());
                List vcAccountItems = vcItemGroups.getItems();
                // This local list shadows the field and is assigned to it only after matching
                // ends.
                List accounts = new ArrayList();
                VoucherSummary vSummary = null;
                Account vcAccount = null;
                for(Iterator itr = vsItems.iterator(); itr.hasNext();)
                {
                    vSummary = (VoucherSummary) itr.next();
                    for(Iterator vcItr = vcAccountItems.iterator();vcItr.hasNext();)
                    {
                        vcAccount = (Account) vcItr.next();
                        // A summary is kept only if an account's descriptor value matches its
                        // code, ignoring case. It is added once per matching account, so two
                        // matching accounts add it twice, and summaries with no match are dropped.
                        if(vcAccount.getDescriptorValue().equalsIgnoreCase(vSummary.getCode()))
                        {
                            vSummary.setProduct(vcAccount);
                            accounts.add(vSummary);
                        }
                    }
                }
                this.accounts = accounts;
            }
        }
        if (accounts != null) {
            // Relies on VoucherSummary's natural ordering; indices computed afterwards refer to
            // this sorted order.
            Collections.sort(accounts);
        }

        notifyHostProgress( 0 );
        // Fills the offer list before the spinner is set up, using the index findSelectedIndex
        // gives for the current accounts.
        onStateChanged(false);

        ImageView landScapeArrow = (ImageView) findView(R.id.arrow_landscape);
        ImageView portrateArrow = (ImageView) findView(R.id.arrow_potrait);

        // Exactly one of the two arrow images is visible, chosen by orientation.
        if (AppUtils.isLandscape()) {
            landScapeArrow.setVisibility(View.VISIBLE);
            portrateArrow.setVisibility(View.INVISIBLE);
        } else {
            landScapeArrow.setVisibility(View.INVISIBLE);
            portrateArrow.setVisibility(View.VISIBLE);
        }
        
        View sort = findView(R.id.sortby_layout);
        // Only the enabled sort bar gets a click listener here; the disabled layout shown by
        // setSortEnabled(false) has none.
        sort.setOnClickListener(new PRListAddClickListener(this)); 

        View cashBack = findView(R.id.cashback_layout);
        cashBack.setOnClickListener(new PRListCashBackClickListener(this));
        final PRSpinner spinnerPR = (PRSpinner) findView(R.id.spinner_pr_account);
        spinnerPR.enableNegativeButton();

        spinnerPR.setActivity(this.getActivity());
        // Set an EmptyView for the spinner
        TextView emptyView = new TextView(context);
        emptyView.setText(AppUtils.getStringForId(R.string.No_Account));
        spinnerPR.setEmptyView(emptyView);
        
        // With two or more accounts the spinner lists them; with one or none, the fixed account
        // bar is shown instead and no spinner adapter is set.
        if (accounts != null && accounts.size() > 1)
        {

            final PRSpinner spinnerAsset = (PRSpinner) findView(R.id.spinner_pr_account);
            // Sort again to ensure that the selectedIndex works.
            Collections.sort(accounts);
            final AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(context, accounts);
            selectedAccountIndex = findSelectedIndex(accounts);
            adapter.setSelectedPosition(selectedAccountIndex);
            adapter.setHasSelection(hasUserSelection);
            // One listener instance serves both the spinner and its adapter.
            PRAccountSelectListener tempListener = new PRAccountSelectListener(this, adapter);
            spinnerAsset.setSpinnerSelectionListener( tempListener );
            adapter.setListener(tempListener);
            spinnerAsset.setAdapter( adapter );               
        }
        else
        {
            final RelativeLayout accountBarParent = (RelativeLayout) findView(R.id.accountBarParent);
            accountBarParent.setVisibility(View.VISIBLE);
            TextView accountName = (TextView) findView(R.id.pr_single_account);
            TextView accountNumber = (TextView) findView(R.id.pr_single_accountNumber);
            // With missing or empty accounts, the bar shows the no-account text and hides the
            // number.
            if (accounts == null || accounts.size() == 0)
            {
                accountName.setText(AppUtils.getStringForId(R.string.No_Account));
                accountNumber.setVisibility(View.GONE);
            }
            else if (accounts.size() == 1)
            {
                Account account = ((VoucherSummary)accounts.get(0)).getProduct();
                String name = account.getHolderName();
                // A blank or whitespace-only holder name falls back to the branch.
                accountName.setText((name==null || name.trim().length()<=0)?account.getBranch():name);
                accountNumber.setText(account.getRegion());           
                // The single account's code goes into SecureVault, and its title becomes
                // selectedAccountName, which onItemClick later sends as the offer id.
                SecureVault.getInstance().putValue("KEY_PR_SELECTED_ACC_ID", ((VoucherSummary)accounts.get(0)).getCode());           
                selectedAccountName = ((VoucherSummary) accounts.get(0)).getTitle();
            }
        }

        // restore the saved sort option and sort by it.
        int selected = PrefsHelper.getInt( "LIST_SELECTED_INDEX" );
        // Passing null for the adapter skips the dialog refresh; the saved value is used directly
        // as an index into pr_sort_option.
        applySortOption(null, selected); 
        ListView lv = (ListView) findView(R.id.offerlist);
        // selectedOfferPosition is a ListView position that counts the header row, so it can be
        // passed straight to setSelection.
        lv.setSelection(selectedOfferPosition);
    }

    /**
     * Rebuilds the offer list for the current account: it picks the account's redeemable offers,
     * adds the header and footer once, updates the cash-back total, then shows either the offers
     * or an empty-state view.
     */
    void onStateChanged(boolean reloadData) {

        // Only onSelectionChanged passes true; the first call from onActivityCreated passes false
        // and keeps the cached adapter.
        if (reloadData == true) {
            // - clear the instance to reset the cache
            PromoOfferAdapter.clearInstance();
        }

        ListView listview = (ListView) findView(R.id.offerlist);
        
        // Assigns the static field and the local in one step; if the index is not below
        // accounts.size(), offers become null and an empty state is shown.
        int selectedIndex = PRListFragment.selectedAccountIndex = findSelectedIndex(accounts);

        offers = (accounts != null && accounts.size() > selectedIndex) ?
            ((VoucherSummary)accounts.get(selectedIndex)).getRedeemableOffers() : null;

        final ListView lv = (ListView) findView(R.id.offerlist);

        // Header and footer are added only when absent, because this runs again on every account
        // change; the header is not selectable and occupies list position 0.
        if (lv.getHeaderViewsCount() == 0) {
            final RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pr_list_header_layout, null);
            lv.addHeaderView(headerView, null, false);
        }

        if (lv.getFooterViewsCount() == 0)
        {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_footer, null);
            lv.addFooterView(footerView, null, false);
            if (footerView != null) {
                // Footer visibility is set only when the footer is first added, using the
                // orientation at that time.
                if (AppUtils.isLandscape() == true) {
                    footerView.setVisibility(View.GONE);
                } else {
                    // Potrait mode, make the footer visible.
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Sort starts enabled on each refresh; showEmptyState(true) later switches it to the
        // disabled layout.
        setSortEnabled(true); 

        // Computed before the branch because a zero total is what separates the two empty states
        // below.
        float totalDiscount = calculateTotalAmount(selectedAccountIndex);

        setButtonBarVisible(true);

        if (offers != null && offers.size() > 0) {

            // On the reload path this is the first getInstance call since the cached instance was
            // cleared above.
            offerAdapter = PromoOfferAdapter.getInstance(context, offers);
            listview.setAdapter(offerAdapter);
            listview.setOnItemClickListener(this);
        } else {

            // With no offers and no recent cash back, the button bar is hidden and the
            // footer-style layout is shown. With cash back, the button bar stays and the no-offers
            // description is shown with sort disabled.
            if (totalDiscount == 0) {
                setButtonBarVisible(false);
                showEmptyState(false);
            } else {
                showEmptyState(true);
            }
        }

    }
    
    /**
     * An account was picked in the spinner: its offers and cash-back total replace the list.
     */
    void onSelectionChanged() {
        // Recorded before the reload, so a later onActivityCreated passes it to the spinner
        // adapter.
        hasUserSelection = true;
        onStateChanged(true);
    }

    /**
     * Redraws the account spinner so that it shows the new selection.
     */
    void refreshAccountList() {
        // Assumes the spinner adapter is an AccountSpinnerAdapter, which is set only when there
        // are two or more accounts.
        PRSpinner spinner = (PRSpinner) findView(R.id.spinner_pr_account);
        ((AccountSpinnerAdapter) spinner.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Replaces the offer list with a NoDataAdapter holding one "no offers" row plus a description
     * view. The layout depends on showOffersMessage, and both layouts must contain
     * textView_HowToGetOffersBody.
     */
    private void showEmptyState(boolean showOffersMessage) {
        final ListView lv = (ListView) findView(R.id.offerlist);
        List skus = new ArrayList();
        skus.add(context.getResources().getString(R.string.no_offers));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View howToGetOffersView = null;
        final String bodyText;
        if (showOffersMessage) {
            howToGetOffersView = inflater.inflate(R.layout.pr_no_offer_description, null);
            bodyText = AppUtils.getFormattedString(R.string.no_offer_description, new Object[] { AppUtils.getStringForId(R.string.card_type) });
            setSortEnabled(false);
        } else {
            howToGetOffersView = inflater.inflate(R.layout.pr_list_footer_layout, null);
            // no_pr_detail receives the card type for both of its arguments.
            bodyText = AppUtils.getFormattedString(R.string.no_pr_detail, new Object[] { AppUtils.getStringForId(R.string.card_type), AppUtils.getStringForId(R.string.card_type) });
            ((TextView) howToGetOffersView.findViewById(R.id.txt_pr_header_one)).setText(AppUtils.getFormattedString(R.string.no_pr_header_one, new Object[] { AppUtils.getStringForId(R.string.card_type) }));

        }
        

        NoDataAdapter emptyAdapter = new NoDataAdapter(context, howToGetOffersView, skus);
        lv.setAdapter(emptyAdapter);
        // Removing the click listener keeps the placeholder rows from opening a detail screen.
        lv.setOnItemClickListener(null);
        TextView stepsTextView = (TextView) howToGetOffersView.findViewById(R.id.textView_HowToGetOffersBody);
        stepsTextView.setText(bodyText);
    }
    
    /**
     * Exactly one of the enabled and disabled sort bars is visible at a time.
     */
    private void setSortEnabled(boolean enabled) {
        RelativeLayout enabledSortLayout = (RelativeLayout) findView(R.id.sortby_layout);
        RelativeLayout disabledSortLayout = (RelativeLayout) findView(R.id.sortby_layout_disabled);
        if (enabled) {
            enabledSortLayout.setVisibility(View.VISIBLE);
            disabledSortLayout.setVisibility(View.GONE);
        } else {
            enabledSortLayout.setVisibility(View.GONE);
            disabledSortLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonBarVisible(boolean visible) {
        View parent = (View) findView(R.id.button_bar);
        if (visible == true) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    
    /**
     * Sums the redemption amounts of the account's other offers whose receipt date is under two
     * months from today. It stores the sum on the summary with setDiscount, shows it in
     * txt_pr_amount and returns it; with no accounts it returns 0 and leaves the text unchanged.
     */
    private float calculateTotalAmount(int selectedIdx) 
    {
        // Calculate the total discounts for offers which have been redeemed in the last 2 months
        float totalDiscount = 0;
        Date today = new Date();
        
        if (accounts != null && accounts.size() > 0)
        {
            // selectedIdx is used without a bounds check, so it must be below accounts.size().
            List redeemedOffers = ((VoucherSummary)accounts.get(selectedIdx)).getOtherOffers();

            if (redeemedOffers != null)
            {
                List y2000Offers = redeemedOffers;
                for (Iterator y2kIter = y2000Offers.iterator(); y2kIter.hasNext();)
                {
                    Voucher validOffer = (Voucher)y2kIter.next();
                    List discounts = validOffer.getRedemptions();

                    if (discounts != null)
                    {
                        for (Iterator discountIter = discounts.iterator(); discountIter.hasNext();)
                        {
                            RedemptionRecord redemption = (RedemptionRecord)discountIter.next();
                            // The amount is read from getLocation and trimmed before parsing.
                            String value = redemption.getLocation().trim();

                            // Parsed before the date, so a NumberFormatException here is not
                            // handled by the ParseException catch below.
                            float discount = Float.parseFloat(value);

                            try {
                                Date offerDate = DateHelper.parseDateWithFormat(redemption.getReceipt(), "yyyy-MM-dd");
                                // Only items which have been offered in the last 2 months are valid
                                if (Math.abs(DateHelper.monthsBetween(offerDate, today)) < 2)
                                {
                                    // The month difference is taken as an absolute value, so a
                                    // receipt one month ahead also counts. For example, amounts
                                    // 5.00 and 2.50 at 0 and 1 months give 7.5, while one at 2
                                    // months is left out.
                                    totalDiscount += discount;
                                }
                            } catch (ParseException e) {
                                // A receipt with an unparseable date is logged and skipped; the
                                // other redemptions still count.
                                AppUtils.logError("PurchaseRewardListActivity", "Date parse error");
                            }
                        }
                    }
                }
            }
            ((VoucherSummary)accounts.get(selectedIdx)).setDiscount(totalDiscount);
            TextView totalDiscountText = (TextView) findView(R.id.txt_pr_amount);
            // The float becomes a string by concatenation before formatting, so 7.5 is passed as
            // "7.5".
            totalDiscountText.setText(AppUtils.formatCurrency("" + totalDiscount));
        }

        return totalDiscount;
    }

    @Override
    protected final Dialog createDialog(int id) {

        Dialog dialog = null;       
        if (id == 2001) 
        {
            final String[] sortOpt = getResources().getStringArray(R.array.pr_sort_option);
            final AlertDialog.Builder builder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(getActivity()));
            builder.setTitle(AppUtils.getStringForId(R.string.sort_by));
            builder.setNegativeButton(AppUtils.getStringForId(R.string.cancel_button), null);

            final SortByAdapter sortAdapter = new SortByAdapter(context, sortOpt);
            // Each sort choice is handled by PRListDialogClickListener, which also receives the
            // adapter.
            builder.setAdapter(sortAdapter, new PRListDialogClickListener(this,sortAdapter));
            dialog = builder.create();
        } 
        else if (id == 102) 
        {
            // Only the progress dialog records itself as the current dialog id.
            setCurrentDialogId(id);
            final Context activity = PlatformUtils.wrapForLegacyTheme(getActivity());

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);           
            builder.setCancelable(false);

            getHelper(); 
            
            // The message comes from the string resource id returned by getRequestId, formatted
            // with the card type.
            dialog = DialogFactory.createProgressDialog(builder,
                    AppUtils.getFormattedString(getRequestId(), new Object[] { AppUtils.getStringForId(R.string.card_type) }), activity);
        } 
        else 
        {
            dialog = super.createDialog(id);
        }
        return dialog;
    }

    /**
     * Apply the sort option.
     * 
     * @param sortAdapter
     * @param position
     */
    void applySortOption(SortByAdapter sortAdapter, int position) {
        // position indexes pr_sort_option directly, so a value outside the array throws before the
        // labels or the saved index are updated.
        final String[] sortOpt = getResources().getStringArray(R.array.pr_sort_option);
        // set the sort option in the sort for text view.
        TextView txtSort = (TextView) findView(R.id.txt_sort_opt);
        // A "~" in the option text is shown as a space in both sort labels.
        txtSort.setText(sortOpt[position].replace("~", " "));

        txtSort = (TextView) findView(R.id.txt_sort);
        txtSort.setText(sortOpt[position].replace("~", " "));

        // save the sort index position.
        PrefsHelper.putInt("LIST_SELECTED_INDEX", position);

        if (sortAdapter != null) {
            sortAdapter.notifyDataSetChanged();
        }

        // Sorting runs only once an offer adapter exists; the labels and the saved index are
        // updated even without one.
        if (offerAdapter != null) {
            // 0 is sortByAmount(true) and 3 is sortByAmount(false); 1 is name order then featured
            // first; 2 is sortByAmount(false) then featured first; 4 is name order only; any other
            // value only refreshes.
            switch (position) {
            case 0:
                sortByAmount(true);
                break;
            case 1:
                moveFeaturedToTop(false);
                break;
            case 2:
                moveFeaturedToTop(true);
                break;
            case 3:
                sortByAmount(false);
                break;
            case 4:
                // sort by Alphabet
                showErrorDialog();
                break;
            }

            offerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the offers with the name comparator.
     * */
    private void showErrorDialog() {
        // Each call sorts the whole adapter in place with a new PRListNameComparator.
        offerAdapter.sort(new PRListNameComparator( this ));
    }

    /**
     * Sort by amount,.
     * 
     * @param isReverse
     *            sort in reverse order.
     */
    private void sortByAmount(boolean isReverse) {
        // Name order is applied first and PRListDateComparator second; items equal under the
        // second comparator keep name order only if offerAdapter.sort is stable.
        showErrorDialog();
        offerAdapter.sort(new PRListDateComparator(this, isReverse));
    }

    /**
     * Move all featured items to the top of list.
     * 
     * @param saveState
     *            if true, first sorts with sortByAmount(false), otherwise by name.
     */
    private void moveFeaturedToTop(boolean saveState) {
        if (saveState == true) {
            sortByAmount(false);
        } else {
            showErrorDialog();
        }

        // Now move the featured item to the top of the list.
        //Move the items from the bottom of the list
        int start = offerAdapter.getCount() - 1;
        // Scans from the bottom up. Each featured voucher found is moved to index 0, and end grows
        // so the moved items are not scanned again.
        int end = 0;

        for (int i = start; i >= end; i--) {
            if (i > (start)) {
                continue;
            }
            Voucher voucher = (Voucher) offerAdapter.getItem(i);

            // STATUS_ON_CARD marks a voucher as featured; other vouchers keep their sorted order
            // below the featured block.
            if (voucher.getMaxRedemptions() == Voucher.STATUS_ON_CARD) {
                // remove the existing position and re-insert as the top item.
                offerAdapter.remove(voucher);
                offerAdapter.insert(voucher, 0);

                // i++ cancels the loop's i--, so the item that shifted into slot i is checked
                // next. For example, [F1, A, F2] becomes [F2, F1, A] and then [F1, F2, A], keeping
                // the featured items' relative order.
                i++;
                end++;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // get selected offer position.
        // if headerview clicked then dont try to go to detail view
        if(position != 0 && position < parent.getCount()) 
        {
            // The list position, header included, is reused for the detail screen's extra and for
            // setSelection on return.
            selectedOfferPosition = position;
            Voucher offer = (Voucher) parent.getItemAtPosition(selectedOfferPosition);
            // Read back later with getObject(Voucher.class.getName()) by onReloadAction and
            // PROfferDetailFragment.
            SessionState.getInstance().putObject(offer);
            // if reward redeemable. IF not then just display the detail.
            if (offer.getMaxRedemptions() == Voucher.STATUS_NEW)
            {
                final OfferRequest offerRequest = new OfferRequest();
                offerRequest.setOfferName(offer.getVoucherCode());
                offerRequest.setOfferId(selectedAccountName);
                // The request code is recorded after the request is sent; onReloadAction acts on
                // it only when it equals 1021.
                executeRequestAndPost(offerRequest);
                pendingActionCode = offerRequest.getCode();
            }
            else
            {
                // Vouchers not in STATUS_NEW open the detail screen without a request.
                onClear();
            }
            
            offerAdapter.notifyDataSetChanged();            
        }
    }

    /**
     * Opens PROfferDetailActivity with the tapped position under "key" and finishes the host, so
     * this list is rebuilt when the detail screen's Back restarts it.
     */
    private void onClear() {

        Intent nextIntent = new Intent(context, PROfferDetailActivity.class);
        // pass the selected position.
        nextIntent.putExtra("key", selectedOfferPosition);
        startActivity(nextIntent);  
        finishHost();
    }

    @Override
    public final void onReloadAction()
    {    
        // Move to Offer detail
        if (pendingActionCode == 1021)
        {
            // Precondition: the voucher stored by onItemClick is still in SessionState.
            final SessionState state = SessionState.getInstance();
            final Voucher offer = (Voucher) state.getObject(Voucher.class.getName());
            // setting the voucher status.
            offer.setMaxRedemptions(Voucher.STATUS_ON_CARD);
            // Stored again so the detail screen reads the STATUS_ON_CARD value.
            state.putObject(offer);
            onClear();
        }        
        pendingActionCode = -1; // reset.
    }
    
    @Override
    public void onDestroy()
    {      
        PRSpinner spinner = (PRSpinner) findView(R.id.spinner_pr_account);
        // Drops the spinner's activity reference before the base class tears down.
        spinner.setActivity(null);
        
        super.onDestroy();
    }

    
  
}
