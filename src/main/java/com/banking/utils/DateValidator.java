package com.banking.utils;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.DeliveryMode;
import com.banking.model.datacontainer.TimedEntries;
import com.ifs.banking.fiid5399.R;

import java.util.Date;
import java.util.TreeMap;

public final class DateValidator
{
	/**
	 * This method will return the appropriate Date Error Message based on comparison with service order deliver date map
	 * @param chosenDate - the date which is causing this Error
	 * @return the stringID for the error message
	 */
	public static int getDateErrorMessage(Date chosenDate)
	{
		// A date that is a valid key, or any date when no map exists, still gets the generic
		// Date_Error. A date past the last key gives exceed_date_error and one before the first
		// gives privious_date_error. A gap inside the range stays generic.
		int stringID = R.string.Date_Error;
		TreeMap<Long,Date> serviceOrders = getDateMap();
		
		if(serviceOrders != null && !serviceOrders.containsKey(chosenDate.getTime()))
		{
			long earliestDate = serviceOrders.firstKey();
			long latestDate = serviceOrders.lastKey();
			long chosenDateTime = chosenDate.getTime();
			
			if(chosenDateTime > latestDate)
			{
				stringID = R.string.exceed_date_error;
			}
			else if(chosenDateTime < earliestDate)
			{
				stringID = R.string.privious_date_error;
			}
		} 
		
		return stringID;
	}
	
	/**
	 * Checks if the passed date is a valid delivery date
	 * @param chosenDate - the date to check
	 * @return true if the chosenDate is available
	 */
	public static boolean isAvailableDate(Date chosenDate)
	{
		boolean isDateAvailable = false;
		// Keys are epoch milliseconds, so the date must match an entry to the millisecond.
		long chosenDateTime = chosenDate.getTime();
		TreeMap<Long,Date> serviceOrders = getDateMap();
		
		if(serviceOrders != null && serviceOrders.containsKey(chosenDateTime))
		{
			isDateAvailable = true;
		} 
		
		return isDateAvailable;
	}
	
	public static TreeMap<Long,Date> getDateMap()
	{
		// Returns null rather than an empty map when there are no entries. getEntriesByTime() must
		// return a TreeMap for the cast to hold.
		TreeMap<Long,Date> dateMap = null;
		
		TimedEntries timedEntries = ((TimedEntries)SessionState.getInstance().getObject(TimedEntries.class.getName()));
		if(timedEntries != null && timedEntries.getEntriesByTime().isEmpty() == false)
		{
			dateMap =(TreeMap)timedEntries.getEntriesByTime();
		}
		
		return dateMap;
	}
	
	public static boolean isLimitedMode()
	{
		DeliveryMode deliveryMode = (DeliveryMode)(SessionState.getInstance().getObject(DeliveryMode.class.getName()));
		
		if(deliveryMode != null)
		{
			return (deliveryMode.getMode() == 2);
		}
		else
		{
			return false;
		}
	}
	
	public static int getDateType()
	{
		DeliveryMode deliveryMode = (DeliveryMode)(SessionState.getInstance().getObject(DeliveryMode.class.getName()));
		
		if(deliveryMode != null)
		{
			return deliveryMode.getMode();
		}
		else
		{
			// Without a DeliveryMode in the session the type defaults to 1, and isLimitedMode is
			// true only for mode 2.
			return 1;
		}
	}
}
