package com.banking.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the quick access and main grid menus
 * 
 */
public class MenuLayout {

    /**
     * gridItems and gridArray both hold the sorted items padded with noItem to a multiple of 3.
     */
    private static List gridItems;
    
    private static List gridArray;

    private static List quickItems;

    private static List quickItemsFull;

    /**
     * Counts real items only, without filler; getPageCount depends on it.
     */
    private static int itemCount;

    private static int lastHeight;

    private static boolean heightChanged;
    
    private static boolean useMeasuredHeight;

    private static final MenuEntry accountsItem = new MenuEntry(
            R.drawable.icon_accounts, R.drawable.icon_accounts,
            R.string.menu_label1, 1);

    private static final MenuEntry transfersItem = new MenuEntry(
            R.drawable.icon_transfers, R.drawable.icon_transfers,
            R.string.menu_label2, 2);

    private static final MenuEntry billPayItem = new MenuEntry(
            R.drawable.icon_billpay, R.drawable.icon_bills, R.string.menu_label3,
            3);

    private static final MenuEntry checkDepositItem = new MenuEntry(
            R.drawable.icon_check_dp, R.drawable.icon_check_dp,
            R.string.menu_label7, 4);

    private static final MenuEntry p2pItem = new MenuEntry(R.drawable.icon_p2p,
            R.drawable.icon_p2p, R.string.menu_label10, 5);

    private static final MenuEntry prItem = new MenuEntry(R.drawable.icon_pr,
            R.drawable.icon_pr, R.string.menu_label8, 6);

    private static final MenuEntry locationItem = new MenuEntry(
            R.drawable.icon_location, R.drawable.icon_location,
            R.string.menu_label4, 7);

    private static final MenuEntry moreItem = new MenuEntry(R.drawable.icon_more,
            R.drawable.icon_more, R.string.menu_label5, 8);

    private static final MenuEntry webItem = new MenuEntry(R.drawable.icon_web,
            R.drawable.icon_web, R.string.menu_label6, 9);

    private static final MenuEntry logItem = new MenuEntry(R.drawable.icon_log,
            R.drawable.icon_log, R.string.menu_label0, 10);

    /**
     * Filler is added after sorting, so its order of -1 never moves it ahead of real items.
     */
    public static final MenuEntry noItem = new MenuEntry(R.drawable.icon_no_item,
            R.drawable.icon_no_item, R.string.noitem, -1);

    /**
     * Base set in ascending order; logItem appears only in the quick lists.
     */
    private static List allItems = new ArrayList();
    static {
        allItems.add(accountsItem);
        allItems.add(transfersItem);
        allItems.add(billPayItem);
        allItems.add(checkDepositItem);
        allItems.add(p2pItem);
        allItems.add(prItem);
        allItems.add(locationItem);
        allItems.add(moreItem);
        allItems.add(webItem);
    }

    /**
     * constructs the quick access bar menu items as two different sets
     */
    public static void buildQuickLists() {
        // Both lists are rebuilt on each call. quickItems drops the location item without maps,
        // while quickItemsFull keeps three slots by putting noItem in its place.
        quickItemsFull = new ArrayList();
        quickItems = new ArrayList();

        quickItems.add(logItem);

        if (DeviceCapabilities.hasMapsApi()) {
            quickItems.add(locationItem);
        }

        quickItems.add(moreItem);

        quickItemsFull.add(logItem);

        if (DeviceCapabilities.hasMapsApi()) {
            quickItemsFull.add(locationItem);

        } else {
            quickItemsFull.add(noItem);
        }

        quickItemsFull.add(moreItem);
    }

    /**
     * construct the items for the main menu
     */
    public static void buildGrid() {
        // we can do all of these checks once and store the values for later
        final boolean vBillPayEnabled = AppUtils
                .getBooleanResource(R.bool.bill_pay_enabled);
        final boolean vWebsiteEnabled = AppUtils
                .getBooleanResource(R.bool.website_enabled);
        final boolean vDepositEnabled = AppUtils
                .getBooleanResource(R.bool.deposit_enabled);
        final boolean vPopMoneyEnabled = AppUtils.isPopMoneyEnabled();
        final boolean vPurchaseRewardsEnabled = (AppUtils
                .isPurchaseRewardsEnabled() && PrefsHelper
                .getBoolean("hasActivePR"));

        // make a copy of the base list
        List vItems = new ArrayList(allItems); // no need clone because
                                                    // all the elements are
                                                    // shared instances.

        // Check if device has and is compatible with maps APIs
        if (!DeviceCapabilities.hasMapsApi()) {
            // remove matches by equals, which MenuEntry does not override, so only the shared
            // constant instances are found.
            vItems.remove(locationItem);
        }

        // Check to see if bill pay is available
        if (!vBillPayEnabled) {
            vItems.remove(billPayItem);
        }

        if (!vWebsiteEnabled) {
            vItems.remove(webItem);
        }

        // Check to see if PR should be on
        if (!vPurchaseRewardsEnabled) {
            vItems.remove(prItem);
        }

        if (!vDepositEnabled) {
            vItems.remove(checkDepositItem);
        }

        if (!vPopMoneyEnabled) {
            vItems.remove(p2pItem);
        }

        // sort the items
        Collections.sort(vItems);
        // Counted before padding, so pages reflect real items only.
        itemCount = vItems.size();

        // Now build the grid;
        populateGrid(vItems);
        // Both padded lists come from the same sorted list, so the two getters stay consistent
        // after a single buildGrid.
        populateRows(vItems.toArray());
    }
    
    private static void populateRows(Object[] aArray){
        
        gridArray=new ArrayList();
        
        MenuEntry item=null;
        
        for(int i=0;i<aArray.length;i++){
            item=(MenuEntry)aArray[i];
            gridArray.add((MenuEntry)item);
        }
        
        // Fill the blanks with 'noItem's.
        int vFiller = 0;
        // Pads to a full row of three: 7 items get 2 fillers, while 9 items or 0 items get none.
        if (aArray.length % 3 != 0) {
            vFiller = 3 - aArray.length % 3;
        }
        for (int i = 0; i < vFiller; i++) {
            gridArray.add(noItem);
        }
    }

    /**
     * build the grid items ArrayList
     */
    private static void populateGrid(List aItemList) {

        gridItems = new ArrayList();

        // Fill the blanks with 'noItem's, which are placed at the end of grid.
        int vFiller = 0;
        // Pads to a full row of three: 7 items get 2 fillers, while 9 items or 0 items get none.
        if (aItemList.size() % 3 != 0) {
            vFiller = 3 - aItemList.size() % 3;
        }

        for (int i = 0; i < aItemList.size(); i++) {
            gridItems.add(aItemList.get(i));
        }
        
        
        System.err.println("!@# filler count = " +vFiller+" -- -"+aItemList.size());
        for (int i = 0; i < vFiller; i++) {
            gridItems.add(noItem);
        }
    }

    /**
     * retrieves the grid items ArrayList
     * 
     * @return (List)
     */
    public static List getGridItems() {
        // Built lazily. buildGrid also rebuilds gridArray and itemCount.
        if (gridItems == null) {
            buildGrid();
        }

        return gridItems;
    }
    
    public static List getRows() {
        if (gridArray == null) {
            buildGrid();
        }

        return gridArray;
    }

    /**
     * Retrieves the quick items ArrayList
     * 
     * @return (List)
     */
    public static List getQuickItems() {
        // Null until buildQuickLists has run.
        return quickItems;
    }

    /**
     * Retrieves the quick items full ArrayList
     * 
     * @return (List)
     */
    public static List getQuickItemsFull() {
        return quickItemsFull;
    }

    /**
     * Gets the number of pages
     * 
     * @return (int)
     */
    public static int getPageCount() {
        // itemCount / 3 is integer division, so Math.ceil has nothing to round, and the remainder
        // test adds the partial page. For example, 7 items give 2 + 1 = 3 pages.
        int vPageCount = (int) (Math.ceil(itemCount / 3) + (itemCount % 3 > 0 ? 1
                : 0));
        return vPageCount;
    }

    /**
     * computes the size of the slider and stores the button and separator
     * heights in the prefs
     * 
     * @param aWindow 
     */
    public static void calculateSliderSize(Window aWindow, Context aContext) {
    	final View vActivityView = aWindow.getDecorView();
    	
		final Display vDisplay = ((WindowManager) aContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		final Rect rect = new Rect();
		Window window = aWindow;
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		final View vContentView = aWindow.findViewById(android.R.id.content);
		int heightDifference;
    	
        if (AppUtils.isLandscape()) {
        	// Landscape uses the content view's current height, which is 0 before layout.
        	heightDifference = vContentView.getHeight();
            useMeasuredHeight = false;
        } else {
            // height taken from the screen beyond the measured decor view
            int imeHeight = vDisplay.getHeight()
                    - vActivityView.getMeasuredHeight();

            // Portrait takes the decor width minus the gap between display height and measured
            // decor height. For example, width 1080, display 1920 and measured 1800 give 960.
            heightDifference = vActivityView.getWidth() - imeHeight;
            useMeasuredHeight = true;
        }

        // The first call compares against 0, so heightChanged is true unless the size is 0.
        heightChanged = (lastHeight != heightDifference);
        lastHeight = heightDifference;

        // Buttons get a third of the height and separators 5 percent. For example, 960 gives 320
        // and 48.
        int buttonHeight = heightDifference / 3;
        PrefsHelper.putInt("buttonHeightv35", buttonHeight);
        
        int seperatorHeight = (int)((heightDifference * .1)/ 2);
        PrefsHelper.putInt("seperatorHeight", seperatorHeight);

        System.err.println("!@# calculated slider size --" + buttonHeight);
    }
}
