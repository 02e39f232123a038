package com.banking.utils;

/**
 * Simple structure to hold data for a slider menu item
 */
public final class MenuEntry implements Comparable {
	
	/**
	 * the on icon overlay
	 */
	public int icon;
	
	/**
	 * the standard icon
	 */
	public int altIcon;
	
	public int labelRes;
	
	public int order;
	
	public final int compareTo(Object arg0) {
		MenuEntry otherItem = (MenuEntry)arg0;
		// Never returns 0, even for equal orders; otherwise the order is ascending. A
		// non-MenuEntry argument throws ClassCastException.
		return (this.order < otherItem.order) ? -1 : 1 ;
	}
	
	public MenuEntry(int aIcon, int aAltIcon, int aLabel, int aOrder){
		this.icon = aIcon;
		this.altIcon = aAltIcon;
		this.labelRes = aLabel;
		this.order = aOrder;
	}
	
	/**
	 * Single-icon form: altIcon is the same as icon.
	 */
	public MenuEntry(int aIcon, int aLabel, int aOrder){
		this.icon = aIcon;
		this.altIcon = aIcon;
		this.labelRes = aLabel;
		this.order = aOrder;
	}
}
