/*
 * FULL or ACTIVITY_ONLY. P2PTabChangeListener reloads data on the pay tab only under
 * ACTIVITY_ONLY.
 */
package com.banking.activities.fragment;

enum ViewMode {
	FULL, ACTIVITY_ONLY
}
