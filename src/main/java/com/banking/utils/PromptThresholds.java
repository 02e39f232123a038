/*
 * Holds the app-rating prompt thresholds in static fields, loaded from integer resources for one
 * user type (0, 1 or 2), and decides from an AppRater's event counts whether an event should
 * trigger the prompt. loadThresholds must run with the same user type before shouldPrompt, because
 * the fields are shared and unloaded fields read as 0, which every count meets. A separate active
 * flag is only stored and read.
 */
package com.banking.utils;

import com.banking.components.AppRater;
import com.ifs.banking.fiid5399.R;

/**
 * This class contains set getter methods for threshold variables 
 */
public final class PromptThresholds
{
	/**
	 * Thresholds for the various user types on for the various events
	 */
	private static int billPayThreshold;
	private static int transferThreshold;
	private static int rdcThreshold;
	private static int billPayClubThreshold;
	private static int transferClubThreshold;
	private static int rdcClubThreshold;
	private static int loginThreshold; 
	/**
	 * Independent of the thresholds; nothing here reads it besides isActive.
	 */
	private static boolean active;
	
	/**
	 * The following method will load all the thresholds from the Resource File into the static fields
	 */
	public static void loadThresholds(int eligibleUser)
	{
		switch (eligibleUser)
		{
			case 0:
				billPayThreshold = AppUtils.getIntegerResource(R.integer.New_NumBillPayEventToPrompt);
				transferThreshold = AppUtils.getIntegerResource(R.integer.New_NumTransferEventToPrompt);
				rdcThreshold = AppUtils.getIntegerResource(R.integer.New_NumRDCEventToPrompt);
				billPayClubThreshold = AppUtils.getIntegerResource(R.integer.New_NumBillPayLoginClubEventsToPrompt);
				transferClubThreshold = AppUtils.getIntegerResource(R.integer.New_NumTransferLoginClubEventToPrompt);
				rdcClubThreshold = AppUtils.getIntegerResource(R.integer.New_NumRDCLoginClubEventsToPrompt);
				loginThreshold = AppUtils.getIntegerResource(R.integer.New_NumLoginEventsToPrompt);
				break;
			// Type 1 loads no club thresholds, so they keep any values from an earlier load;
			// shouldPrompt does not read them for this type.
			case 1:
				billPayThreshold = AppUtils.getIntegerResource(R.integer.Exist_NumBillPayEventToPrompt);
				transferThreshold = AppUtils.getIntegerResource(R.integer.Exist_NumTransferEventToPrompt);
				rdcThreshold = AppUtils.getIntegerResource(R.integer.Exist_NumRDCEventToPrompt);
				loginThreshold = AppUtils.getIntegerResource(R.integer.Exist_NumLoginEventsToPrompt);
				break;
			case 2:
				billPayThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumBillPayEventToPrompt);
				transferThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumTransferEventToPrompt);
				rdcThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumRDCEventToPrompt);
				billPayClubThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
				transferClubThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
				rdcClubThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
				loginThreshold = AppUtils.getIntegerResource(R.integer.RemindLater_NumLoginEventsToPrompt);
				break;
			// Any other user type loads nothing and leaves every field as it was.
			default:
		}
	}

	public static boolean shouldPrompt(AppRater dialog, int eligibleUser,String message)
	{
		boolean prompt = false;
		switch (eligibleUser)
		{
			// Type 0 prompts when the event count alone reaches its threshold, or when logins
			// reach loginThreshold and the event count reaches the club threshold. With
			// transferThreshold 5, loginThreshold 3 and transferClubThreshold 2, two transfers
			// after four logins prompt through the second rule.
			case 0:
				if (message.equals("EVENT_TRANSFER"))
					if ((dialog.getEventCount("EVENT_TRANSFER") >= transferThreshold)
							|| (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_TRANSFER") >= transferClubThreshold))
						prompt = true;
				if (message.equals("EVENT_BILLPAY"))
					if ((dialog.getEventCount("EVENT_BILLPAY") >= billPayThreshold)
							|| (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_BILLPAY") >= billPayClubThreshold))
						prompt = true;
				if (message.equals("EVENT_RDC"))
					if ((dialog.getEventCount("EVENT_RDC") >= rdcThreshold)
							|| (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_RDC") >= rdcClubThreshold))
						prompt = true;
				break;
			// Type 1 checks only the per-event threshold; logins do not count.
			case 1:
				if (message.equals("EVENT_TRANSFER"))
					if (dialog.getEventCount("EVENT_TRANSFER") >= transferThreshold)
						prompt = true;	
				if (message.equals("EVENT_BILLPAY"))
					if (dialog.getEventCount("EVENT_BILLPAY") >= billPayThreshold)
						prompt = true;
				if (message.equals("EVENT_RDC"))
					if (dialog.getEventCount("EVENT_RDC") >= rdcThreshold)
						prompt = true;
				break;
			// Type 2 requires both the login threshold and the club threshold; the plain per-event
			// threshold loaded for this type is not read.
			case 2:
				if (message.equals("EVENT_TRANSFER"))
					if (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_TRANSFER") >= transferClubThreshold )
						prompt = true;
				if (message.equals("EVENT_BILLPAY"))
					if (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_BILLPAY") >= billPayClubThreshold )
						prompt = true;
				if (message.equals("EVENT_RDC"))
					if (dialog.getEventCount("LOGIN_EVENT") >= loginThreshold && dialog.getEventCount("EVENT_RDC") >= rdcClubThreshold )
						prompt = true;
				break;
			default:
		}
		// Messages other than the three event names, and unknown user types, return false.
		return prompt;
	}
	
	public static boolean isActive()
	{
		return active;
	}
	
	public static void setActive(boolean val)
	{
		active = val;
	}
}
