/*
 * Defines the icon, title and number of each tablet menu entry, and the shared list that menu
 * screens show.
 */
package com.banking.tab.components.slider;

import com.banking.utils.MenuEntry;
import com.banking.utils.MenuLayout;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

public final class SliderMenuItems extends MenuLayout {

	/**
	 * The icon resource id doubles as the click id that SliderNavigator.onItemClick switches on.
	 */
	protected static final MenuEntry accountsItem = new MenuEntry(
			R.drawable.icons_acc_72_tab, R.string.item_accounts,
			1);

	protected static final MenuEntry transfersItem = new MenuEntry(
			R.drawable.icons_tra_72_tab, R.string.item_transfers,
			2);

	protected static final MenuEntry billPayItem = new MenuEntry(
			R.drawable.icons_bil_72_tab, R.string.item_pay,
			3);

	protected static final MenuEntry checkItem = new MenuEntry(
			R.drawable.icon_drawer_check_tab, R.string.item_depositChecks,
			4);

	protected static final MenuEntry prItem2 = new MenuEntry(
			R.drawable.icon_pr_72_tab, R.string.item_personalRecords,
			5);

	protected static final MenuEntry contactItem = new MenuEntry(
			R.drawable.icons_con_72_tab, R.string.contact_us,
			10);

	/**
	 * Built once at class load with four entries in order: accounts, transfers, bill pay, contact.
	 * getMenuItems hands out this same list, so a change made through it is seen by every caller.
	 */
	protected static List menuItems;

	static {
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
