package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.Descriptor;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.utils.DateHelper;
import com.banking.utils.PreferenceStore;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CheckList container
 */

public class CheckList extends BaseContainer {
	private List checks;
	private List expiringChecks;
	private String startDate;
	private String date;
	private Descriptor checkItem = new Descriptor();

	/**
	 * Retrieves checks
	 *
	 * @return List
	 */
	public final List getChecks() {
		return checks;
	}

	/**
	 * Sets startDate
	 *
	 * @param string
	 */
	public final void setStartDate(String string) {
		startDate = string;
	}

	/**
	 * Sets date
	 *
	 * @param string
	 */
	public final void setDate(String string) {
		date = string;
	}

	/**
	 * RetrievesexpiringChecks
	 *
	 * @return List
	 */
	public final List getExpiringChecks() {
		return expiringChecks;
	}

	/**
	 * Adds check
	 *
	 * @param check
	 */
	public final void addCheck(CustomerSummary check) {
		// The two lists are created together, so a non-null checks means expiringChecks is
		// non-null too. Both stay null until the first check arrives.
		if (checks == null) {
			checks = new ArrayList();
			expiringChecks = new ArrayList();
		}
		checks.add(check);
        // a check with a note whose date is fewer than the configured days away
        // is marked and also added to the expiring list
        try {
            // Only a check with a non-empty note is tested. Its date is read from getAmount in
            // yyyy-MM-dd form. On a ParseException the check stays only in checks.
            if (check.getNote() != null && check.getNote().length() > 0) {
                Date expiration = DateHelper.parseDateWithFormat(check.getAmount(), "yyyy-MM-dd");
                Date today = new Date();
                boolean active = true;
                if (PreferenceStore.getStringOrResource(0, "checkImagingDaysToExpire") != null) {
                    // Without the checkImagingDaysToExpire setting, active stays true and nothing
                    // is marked. Example: a setting of 5 with the date 3 days away makes active
                    // false.
                    int minDays = Integer.parseInt(PreferenceStore.getStringOrResource(0, "checkImagingDaysToExpire"));
                    active = DateHelper.daysBetween(today, expiration) >= minDays;
                }
                // A check that is already active is never marked or added to the expiring list.
                if (!active && !check.isActive()) {
                    check.markCheckImage();
                    expiringChecks.add(check);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Selects check
	 *
	 * @param checkId
	 */
	public final void selectCheck(String checkId) {
		checkItem.setValue(checkId);
	}

	/**
	 * Adds All
	 *
	 * @param aCheckList
	 */
	public final void addAll(CheckList aCheckList) {
		if (aCheckList != null) {
			// startDate is taken over even when the other list has no checks.
			startDate = aCheckList.startDate;
			if (aCheckList.checks != null) {
				if (checks == null) {
					checks = new ArrayList();
					expiringChecks = new ArrayList();
				}
				checks.addAll(aCheckList.checks);
				// Safe to add because checks and expiringChecks are always created together.
				expiringChecks.addAll(aCheckList.expiringChecks);
			}
		}
	}
	/**
	 * Retrieves the days from the start date to today, both counted
	 *
	 * @return int
	 */
	public final int getDaysSinceStart() {
		int value = 0;

		try {
			// startDate is parsed here as a yyyy-MM-dd date; a value that does not parse returns
			// 0.
			Date start = DateHelper.parseDateWithFormat(startDate, "yyyy-MM-dd");
			Date today = new Date();
			value = DateHelper.daysBetween(start, today) + 1;
		} catch (ParseException ex) {
		}
		return value;
	}

}
