package com.banking.model.datacontainer;

import com.banking.model.datacontainer.voucher.VoucherSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemGroup container extends BaseContainer
 */

public class ItemGroup extends BaseContainer {

	private String title;
	private String subtitle;
	private int count;
	private boolean selected;
	/**
	 * children starts empty and getChildren hands out the list itself. title and subtitle have
	 * setters only.
	 */
	private List children = new ArrayList();

	/**
	 * Constructor
	 */
	public ItemGroup() {
		super();
	}

	/**
	 * Sets title
	 *
	 * @param string
	 */
	public final void setTitle(String string) {
		title = string;
	}

	/**
	 * Sets subtitle
	 *
	 * @param string
	 */
	public final void setSubtitle(String string) {
		subtitle = string;
	}

	/**
	 * Retrieves isSelected
	 *
	 * @return boolean
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Sets selected
	 *
	 * @param b
	 */
	public final void setSelected(boolean b) {
		selected = b;
	}

	/**
	 * Retrieves count
	 *
	 * @return int
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * Sets count
	 *
	 * @param i
	 */
	public final void setCount(int i) {
		// Stored as given; it need not match the number of children.
		count = i;
	}

	/**
	 * Retrieves children
	 *
	 * @return List
	 */
	public final List getChildren() {
		return children;
	}

	/**
	 * Adds Child
	 *
	 * @param child
	 */
	public final void addChild(VoucherSummary child) {
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
	}
}
