/*
 * Supplies one transaction-details fragment per account page and keeps the activity's fragmentMap,
 * keyed by the position as a string (position 3 gives "3"), in step with the live pages. getItem
 * builds a fragment only on a map miss, and instantiateItem runs on every attach and marks the
 * page for loading with KEY_FRAGMENT_LOAD_LIST, which the history message handler consumes.
 * destroyItem drops the map entry and unbinds the details. The activity field serves the map and
 * binding calls, while owner is registered as each fragment's account listener.
 */
package com.banking.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.banking.tab.fragment.TransactionDetailsFragmentTab;
import com.banking.utils.AppUtils;

final class HistoryPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Fixed at construction, so the pager shows exactly this many pages.
     */
    private final int pageCount;
    
    final AccountsHistoryActivity activity;
    final AccountsHistoryActivity owner;
    
    public HistoryPagerAdapter(AccountsHistoryActivity act, final FragmentManager fm, final int count, final AccountsHistoryActivity ownerRef)
    {
        super(fm);
        this.activity = act;
        this.pageCount = count;
        this.owner = ownerRef;
    }
    
    @Override
    public final Fragment getItem(final int position)
    {
        // A fragment already in the map is reused; only a miss creates, binds and records a new
        // one.
        TransactionDetailsFragmentTab accountFrag = (TransactionDetailsFragmentTab) this.activity.fragmentMap.get("" + position);
        
        if (accountFrag == null) {
            // make request to load data
            final Bundle argument = new Bundle();
            accountFrag = new TransactionDetailsFragmentTab();
            accountFrag.setArguments(argument);
            // set account listener
            accountFrag.setAccountListener(this.owner);
            
            // map details
            this.activity.bindAccountDetails(accountFrag,  position);
            
            // store into map
            this.activity.fragmentMap.put("" + position, accountFrag);
            
            // set accounts selected
            if (AccountsHistoryActivity.selectedAccounts != null) {
                AccountsHistoryActivity.selectedAccounts.add(position);
            }
        }
        
        // specify index
        accountFrag.setAccountIndex(position);
        return accountFrag;
    }
    
    @Override
    public final Object instantiateItem(
            final ViewGroup viewGroup, final int position) {
        AppUtils.logError("HistoryLoad", "instantiateItem position "+position);
        final TransactionDetailsFragmentTab fragment = (TransactionDetailsFragmentTab) super
                .instantiateItem(viewGroup, position);
        // set account listener
        fragment.setAccountListener(this.owner);
        // Store it's reference in our hash map for later access
        this.activity.fragmentMap.put("" + position, fragment);
        fragment.setAccountIndex(position);
        // These arguments are set again on every attach, so a page that is reattached after
        // destroyItem is marked to load again.
        fragment.getArguments().putInt("KEY_LOADED_ACCOUNT_INDEX", position);
        fragment.getArguments().putBoolean("KEY_FRAGMENT_LOAD_LIST", true);
        
        // append details
        this.activity.bindAccountDetails(fragment, position);
        
        return fragment;
    }
    
    /**
     * The current page takes the screen's keys and header items, from the pager's first layout on.
     */
    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);
        this.activity.showPageFragment((TransactionDetailsFragmentTab) object, position);
    }

    @Override
    public final void destroyItem(final ViewGroup container,
            final int position, final Object object) {
        // The map entry and bound details are released before super detaches the fragment, and
        // instantiateItem puts them back if this position returns.
        this.activity.fragmentMap.remove("" + position);
        this.activity.unbindAccountDetails(position);
        
        super.destroyItem(container, position, object);
    }
    
    @Override
    public final int getCount() {
        return this.pageCount;
    }
}
