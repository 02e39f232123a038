package com.banking.tab.components.slider;

import com.banking.utils.MenuItem2;
import com.banking.utils.MenuLayout;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static tablet slider items shared by the accounts and transfers menu screens.
 */
public final class SliderMenuItems extends MenuLayout {

	protected static final MenuItem2 accountsItem = new MenuItem2(
			R.drawable.icons_acc_72_tab, R.string.item_accounts,
			1);

	protected static final MenuItem2 transfersItem = new MenuItem2(
			R.drawable.icons_tra_72_tab, R.string.item_transfers,
			2);

	protected static final MenuItem2 billPayItem = new MenuItem2(
			R.drawable.icons_bil_72_tab, R.string.item_pay,
			3);

	protected static final MenuItem2 checkItem = new MenuItem2(
			R.drawable.icon_drawer_check_tab, R.string.item_depositChecks,
			4);

	protected static final MenuItem2 prItem2 = new MenuItem2(
			R.drawable.icon_pr_72_tab, R.string.item_personalRecords,
			5);

	protected static final MenuItem2 contactItem = new MenuItem2(
			R.drawable.icons_con_72_tab, R.string.contact_us,
			10);

	/**
	 * getMenuItems returns this same mutable list every time, so any caller's change is seen by
	 * all.
	 */
	protected static List menuItems;

	static {
		// List order follows the add calls: accounts, transfers, bill pay, contact.
		menuItems = new ArrayList();
		menuItems.add(accountsItem);
		menuItems.add(transfersItem);
		menuItems.add(billPayItem);
		menuItems.add(contactItem);
	}

	public static List getMenuItems() {
		return menuItems;
	}
}
