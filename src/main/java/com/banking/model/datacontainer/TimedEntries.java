/*
 * Orders TimelineRecord entries by time in a TreeMap keyed by milliseconds. The key comes from the
 * start date or the end date, depending on the DeliveryMode that the constructor reads from
 * SessionState.
 */
package com.banking.model.datacontainer;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.timeline.TimelineRecord;

import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class TimedEntries extends BaseContainer {
	private Map entriesByTime = new TreeMap();
	private DeliveryMode mode;

	@SuppressWarnings("unchecked")
	public TimedEntries() {
		super();
		
		mode = (DeliveryMode) SessionState.getInstance().getObject(DeliveryMode.class.getName());
	}

	public final Map getEntriesByTime() {
		return entriesByTime;
	}

	public final void addEntry(TimelineRecord entry) {
		// extract the datetime to the key value
		// the same time gets overwritten
		switch (mode.getMode()) {
		case DeliveryMode.SEND_ON:
			entriesByTime.put(entry.getStartDate().getTime(), entry);
			break;
		case DeliveryMode.DELIVER_ON:
			entriesByTime.put(entry.getEndDate().getTime(), entry);
			break;
		}
	}
}
