package com.banking.p2p;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.banking.controller.BaseDataController;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;

/**
 * TabHost implementation for P2P Tab.
 */
public class P2PTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * TabInfo entries in the order they were added. They are searched linearly by tag.
     */
    private final ArrayList tabs = new ArrayList();
    private FrameLayout 	tabContentFrame;
    private TabInfo 		currentTab;
    private Context 		context;
    private FragmentManager fragmentManager;
    private int 			tabContentId;
    private OnTabChangeListener tabChangeListener;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. While false, tab changes just
     * notify the listener and no fragment transaction runs.
     */
    private boolean 		attached;

    public P2PTabHost(
        final Context ctx) {
        super(ctx, null);
        setupTabs(ctx, null);
    }

    public P2PTabHost(
        final Context ctx,
        final AttributeSet attrs) {
        super(ctx, attrs);
        setupTabs(ctx, attrs);
    }

    private void setupTabs(
        final Context context,
        final AttributeSet attrs) {
        // The content frame id comes from the inflatedId XML attribute, or 0 if it is absent.
        // setup replaces it later.
        final TypedArray frameIdTypedArray = context.obtainStyledAttributes(attrs, new int[] {
            android.R.attr.inflatedId
            }, 0, 0);
        this.tabContentId = frameIdTypedArray.getResourceId(0, 0);
        frameIdTypedArray.recycle();

        // The super listener is always this object. It switches fragments first, then forwards to
        // tabChangeListener.
        super.setOnTabChangedListener(this);
    }

    private void ensureHierarchy(final Context context) {
        // The default layout is built only when none was inflated: a tab row, a zero-size
        // tabcontent frame that TabHost.setup looks for, and a weighted frame that holds the
        // fragments.
        if (findViewById(android.R.id.tabs) == null) {
            final LinearLayout thisLayout = new LinearLayout(context);
            thisLayout.setOrientation(LinearLayout.VERTICAL);
            addView(thisLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            final TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            thisLayout.addView(tabWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

            final FrameLayout tabContentHeader = new FrameLayout(context);
            tabContentHeader.setId(android.R.id.tabcontent);
            thisLayout.addView(tabContentHeader, new LinearLayout.LayoutParams(0, 0, 0));

            tabContentFrame = new FrameLayout(context);
            // Without inflatedId this id is 0 until setup assigns the real one.
            tabContentFrame.setId(this.tabContentId);
            thisLayout.addView(tabContentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * To be called by the activity to set an specific for the tab host.
     */
    public void setup(final Context context, final FragmentManager manager, final int tabContentId) {
        // Must run before addFragmentTab, because tabs need the context and fragmentManager stored
        // here. TabHost.setup needs the tabs and tabcontent views to exist.
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.tabContentId = tabContentId;

        // When the layout was inflated, the content frame is looked up by the given id. If it is
        // missing, this throws.
        if (tabContentFrame == null) {
            tabContentFrame = (FrameLayout) findViewById(this.tabContentId);
            if (tabContentFrame == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + this.tabContentId);
            }
        }

        // The frame must carry tabContentId so that prepareTabTransaction can add fragments into
        // it.
        tabContentFrame.setId(tabContentId);

        // A view without an id gets no saved hierarchy state, so the current tab would not be
        // restored.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    /**
     * Set the tab change listener. Override method to avoid confusion on which
     * listener should be used. Please use this P2PTabHost instead of setting a
     * listener directly in the super.
     */
    @Override
    public void setOnTabChangedListener(final OnTabChangeListener listener) {
        // Deliberately does not call super. The super listener stays this object, which forwards
        // here after switching fragments.
        tabChangeListener = listener;
    }

    /**
     * Adds a fragment to the tab. Controller instantiation is lazy.
     *
     * @param tabSpec           The tab on which the fragment should be added
     * @param fragmentClass     The fragment class to add (default constructor will be used to instantiate it)
     * @param fragmentArguments Optional arguments for the fragment, will be atached to the created instance
     */
    public final void addFragmentTab(
        final TabSpec tabSpec,
        final Class fragmentClass,
        final Bundle fragmentArguments) {
        // The content factory gets the context stored by setup, so setup must run first.
        tabSpec.setContent(new P2PTabContentFactory(context));
    	String tabTag = tabSpec.getTag();
        TabInfo tabInfo = new TabInfo(tabTag, fragmentClass, fragmentArguments);
        // A fragment already registered under this tag is detached, so only the current tab's
        // fragment remains showing.
        if (attached) {
            final Fragment fragment = fragmentManager.findFragmentByTag(tabTag);
            if ((fragment != null) && !fragment.isDetached()) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(fragment);
                ft.commit();
            }
        }

        /* if we are attached, the initial tab transaction will have
         * happened before any fragment is added. tab will be selected by @see onAttachedToWindow.
         * otherwise, we add the tab which in turn will trigger the @see onTabChanged handler */
        tabs.add(tabInfo);
        // Must come after tabs.add. Adding the first tab makes TabHost select it and call
        // onTabChanged. When attached, that looks up the tag and throws if it is not in tabs yet.
        addTab(tabSpec);
    }

    /**
     * Switches fragments for the given tab using the Fragment transitions available as activity
     * animations. In contrast to other tab transitions, this uses a transaction without back stack
     * so pressing back button will not move back to a previous fragment.
     */
    public final void switchFragment(
        final String tab,
        final BaseDataController fragmentToRemove,
        final BaseDataController fragmentToAdd) {
        // The transaction has no back stack, so Back does not restore the removed fragment.
        // currentTab is not changed here.
        FragmentTransaction ft;
        if (fragmentToRemove != null) {
            AppUtils.logError("P2PTabHost", "Remove fragment " + fragmentToRemove.getClass().getName() + " from tag " + tab);
            ft = fragmentManager.beginTransaction();
            ft.remove(fragmentToRemove);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();
            // Runs the removal now, so it completes before the new fragment is added under the
            // same tag.
            fragmentManager.executePendingTransactions();
        }
        // fragmentToAdd must not be null; its class is read here.
        AppUtils.logError("P2PTabHost", "Add fragment " + fragmentToAdd.getClass().getName() + " to tag " + tab);
        ft = fragmentManager.beginTransaction();
        ft.add(R.id.realtabcontent, fragmentToAdd, tab);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
        // Runs now too, so a tab switch right after detaches the new page under this tag.
        fragmentManager.executePendingTransactions();
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.TabHost#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // sample the currently active fragment by tab host tag and then move everything else to
        // detached state (on orientation change)
        final String tab = getCurrentTabTag();
        FragmentTransaction transaction = null;
        // Every live fragment except the current tab's is detached, all in a single transaction
        // that is created only when needed.
        for (int i = 0 ; i < tabs.size() ; i++) {
            final TabInfo tabContent = (TabInfo) tabs.get(i);
            final Fragment fragment = fragmentManager.findFragmentByTag(tabContent.name);
            if ((fragment != null) && !fragment.isDetached()) {
                if (tabContent.name.equals(tab)) {
                    currentTab = tabContent;
                } else {
                    if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                    }
                    transaction.detach(fragment);
                }
            }
        }

        // select the current tab
        attached = true;
        // The detaches and the current tab's attach or add are committed together. The result is
        // null only when nothing was detached and the current tab was already set.
        transaction = prepareTabTransaction(tab, transaction);
        if (transaction != null) {
            transaction.commit();
            // Runs now so the selected tab's fragment is in place as soon as the view is attached.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.TabHost#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here until the next attach, onTabChanged only notifies the listener.
        attached = false;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged(final String tabId) {
        // Before attach, no transaction runs; onAttachedToWindow later shows the fragment for
        // whatever tab is current.
        if (attached) {
            // alright, tabs has been set up already - switch tab
            final FragmentTransaction transaction = prepareTabTransaction(tabId, null);
            if (transaction != null) {
                transaction.commit();
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Empty override, so TabHost's own handling of touch-mode changes, such as moving focus to the
     * current tab, does not run.
     */
    @Override
	public void onTouchModeChanged(boolean isInTouchMode) {
	}
    /**
     * Prepare fragment transaction for tab switch, optionally creating the fragment, detaching the
     * currently active fragment and attaching the next fragment.
     */
    private FragmentTransaction prepareTabTransaction(
        final String tabId,
        FragmentTransaction transaction) {
        // lookup current tab and remember, abort if tab is unknown
        TabInfo tab = null;
        // There is no break, so if tags repeat, the last matching TabInfo wins.
        for (int i = 0; i < tabs.size(); i++) {
            final TabInfo candidate = (TabInfo) tabs.get(i);
            if (candidate.name.equals(tabId)) {
                tab = candidate;
            }
        }
        if (tab == null) {
            throw new IllegalStateException("No tab known for tag " + tabId);
        }
        // When the tab is already current, the incoming transaction is returned unchanged,
        // possibly null.
        if (currentTab != tab) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (currentTab != null) {
                final Fragment currentFragment = fragmentManager.findFragmentByTag(currentTab.name);
                // The fragment may already be gone, for example after switchFragment removed it.
                if (currentFragment != null) {
                    transaction.detach(currentFragment);
                    AppUtils.logError("P2PTabHost", "Detach fragment " + currentFragment.getClass().getName() +
                        " from tag " + currentTab.name);
                }
            }
            if (tab != null) {
                final Fragment newFragment = fragmentManager.findFragmentByTag(tab.name);
                if (newFragment == null) {
                    // The default constructor is used and the arguments are attached. The fragment
                    // is added under the tab name so later tag lookups find it.
                    final Fragment fragment = Fragment.instantiate(this.context, tab.targetClass.getName(), tab.arguments);
                    transaction.add(tabContentId, fragment, tab.name);
                    AppUtils.logError("P2PTabHost", "Instantiate fragment " + tab.targetClass.getName() +
                        " to tag " + tab.name);
                } else {
                    transaction.attach(newFragment);
                    AppUtils.logError("P2PTabHost", "Attach fragment " + newFragment.getClass().getName() +
                        " to tag " + tab.name);
                }
            }

            // currentTab changes when the transaction is built, before it is committed.
            currentTab = tab;
        }
        return transaction;
    }
}
