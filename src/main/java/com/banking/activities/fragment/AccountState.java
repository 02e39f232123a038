/*
 * Account states, looked up by ordinal in FragmentSwitchMaps to pick a switch case.
 */
package com.banking.activities.fragment;

enum AccountState {
	NONE, NO_DATA, ON_HOLD, ON_HOLD_MOBILE, ON_HOLD_WEB, SUSPENDED, NO_ACCOUNTS, LOW_BALANCE
}
