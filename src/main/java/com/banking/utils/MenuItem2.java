package com.banking.utils;

/**
 * Simple structure to hold data for a slider menu item
 */
public final class MenuItem2 implements Comparable {
	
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
		MenuItem2 otherItem = (MenuItem2)arg0;
		// Never returns 0, even for equal orders; otherwise the order is ascending. A
		// non-MenuItem2 argument throws ClassCastException.
		return (this.order < otherItem.order) ? -1 : 1 ;
	}
	
	public MenuItem2(int aIcon, int aAltIcon, int aLabel, int aOrder){
		this.icon = aIcon;
		this.altIcon = aAltIcon;
		this.labelRes = aLabel;
		this.order = aOrder;
	}
	
	/**
	 * Single-icon form: altIcon is the same as icon.
	 */
	public MenuItem2(int aIcon, int aLabel, int aOrder){
		this.icon = aIcon;
		this.altIcon = aIcon;
		this.labelRes = aLabel;
		this.order = aOrder;
	}
}
