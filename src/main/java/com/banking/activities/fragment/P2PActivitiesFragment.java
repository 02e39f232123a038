/*
 * Shows the P2P payment activity list for a P2PActivity host. On first creation it dispatches
 * request 1036 if no payment list is cached. When the result arrives, or when the data is already
 * present, it sorts the payments into on-hold, active and completed groups and binds them to the
 * history ListView. The waitingForPayments flag survives recreation through the saved-instance
 * bundle, so a second request is not sent while one is outstanding. The list's scroll state is
 * kept in the fragment arguments on detach and restored on resume, and P2PHistoryItemClickListener
 * reads items by position to open the tapped entry.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.adapter.NoDataStickyAdapter;
import com.banking.adapter.StickyItemAdapter;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDataController;
import com.banking.controller.IFSApplication;
import com.banking.listener.MessageReceiver;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentType;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.p2p.P2PPaymentHistoryItem;
import com.banking.p2p.P2PTodoItem;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class P2PActivitiesFragment extends BaseDataController implements MessageReceiver {
	
	/**
	 * Host activity, assigned in onActivityCreated and also used by the click listener, so it is
	 * null before that callback runs.
	 */
	P2PActivity activity;
	
	/**
	 * Replaced by buildItems on each fill and left null until the first one. It is package-private
	 * so P2PHistoryItemClickListener can index it with the list position.
	 */
	List items=null;
	private ListView historyList;
	
	/* Custom font */
	private Typeface typefaceLarge;
	private Typeface typefaceSmall;
	
	/**
	 * True from dispatching request 1036 until its result arrives through the boolean
	 * onResultReceived overload.
	 */
	private boolean waitingForPayments = false;
	
	/**
	 * Constructor
	 */
	public P2PActivitiesFragment(){}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Tracker */
		AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_ACTIVITY_ENTRY);
		
		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		rootView = createInflater(inflater).inflate(R.layout.p2p_activities_layout, null);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = (P2PActivity)getActivity();
		
		/* Views */
		historyList = (ListView)findView(R.id.payment_history_list);
		notifyHostProgress(0);
		
		/* Custom Font */
		this.typefaceLarge = FontLoader.getTypeface(13);
		this.typefaceSmall = FontLoader.getTypeface(11);
		
		// Dates
		TextView lastUpdateDate = (TextView)findView(R.id.activities_last_update);
		// Lock
		TextView topMessage = (TextView)findView(R.id.locked_top_message);
		TextView bottomMessage = (TextView)findView(R.id.locked_bottom_message);
		
		// Dates
		lastUpdateDate.setTypeface(this.typefaceLarge);
		// Lock
		topMessage.setTypeface(this.typefaceSmall);
		bottomMessage.setTypeface(this.typefaceLarge);
		
		// Restoring the flag stops a recreated fragment from sending the request again while the
		// earlier one is still pending.
		if(savedInstanceState!=null){
			waitingForPayments = savedInstanceState.getBoolean("IsWaitingForPayments");
		}
		/* Request the payment list only once while no data is available */
		if(getRecipientData() == null && !waitingForPayments){
			// Only sent when no list is cached and nothing is outstanding; the list is then filled
			// later in onResultReceived.
			activity.dispatchRequest(1036, (Bundle) null);
			waitingForPayments = true;
		}else if(getRecipientData() != null) {
			// When a request is pending and no data is cached, neither branch runs and the list
			// stays unbound until the result arrives.
			onClear();
		}
		activity.resumeFragment();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(historyList != null){
			// The arguments bundle outlives the view, so onResume can restore the scroll position
			// from it. Nothing is saved if the fragment was created without arguments.
			Bundle savedState = getArguments();
			if (savedState != null) {
			    savedState.putParcelable("ListViewSaveState", historyList.onSaveInstanceState());
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {
		super.onSaveInstanceState(savedInstance);
		savedInstance.putBoolean("IsWaitingForPayments", waitingForPayments);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Bundle prevState = getArguments();
		if (prevState != null) {
		  // Reads the state stored by onDetach; historyList was assigned in onActivityCreated,
		  // which runs before onResume.
		  Parcelable listState = prevState.getParcelable("ListViewSaveState");
		  if(listState!=null){
			  historyList.onRestoreInstanceState(listState);
		  }
		}
	}
	

	/**
	 * Adds the list footer once
	 */
	private void showErrorDialog(){
		// The footer count check keeps repeated fills from stacking extra footers.
		if(historyList.getFooterViewsCount() <= 0){
			LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listFooterSection = inflater.inflate(R.layout.p2p_activities_footer,null);
			historyList.addFooterView(listFooterSection,null,false);
		}
	}
	
	/**
	 * Fill the listview with data
	 */
	private void onClear(){
		// Both callers check that getRecipientData is non-null before calling, and buildItems
		// depends on that because it reads the payment list directly.
		buildItems();
		// List View and Headers
		if(items != null && !items.isEmpty()){
			// Handle click event
			historyList.setOnItemClickListener(new P2PHistoryItemClickListener(this));
			// The footer goes in before setAdapter, since older ListView versions reject
			// addFooterView after an adapter is set. buildItems replaced items, so each fill
			// gets an adapter over the new list, also after the no-data adapter.
			showErrorDialog();
			historyList.setAdapter(new StickyItemAdapter(getHostContext(), items));
		}else{
			// When there are no items, a single no-recent-activities row is bound through
			// NoDataStickyAdapter instead of StickyItemAdapter.
			List dataList = new ArrayList();
			dataList.add((context.getResources()).getString(R.string.p2p_activities_no_recent_activities));
			// Header
			if(historyList.getHeaderViewsCount() <= 0){
				LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View header = inflater.inflate(R.layout.p2p_nodata_header,null);
				TextView historyMessage = (TextView)header.findViewById(R.id.p2p_history_header);
				// Text
				historyMessage.setText(AppUtils.getStringForId(R.string.p2p_activities_subheader_history));
				// Background
				Drawable sectionBg = ((IFSApplication)(context)).themeColors.getSectionHeaderDrawable();
				historyMessage.setBackgroundDrawable(sectionBg);	
				historyList.addHeaderView(header);
			}
			showErrorDialog();
			historyList.setAdapter(new NoDataStickyAdapter(getHostContext(), dataList));
		}
		// Update Date
		String currentDate = getRecipientData().getNextPageToken();
		// The payment list's next-page token is read as the update date string. When it is null,
		// the last-update label is left as it was.
		if(currentDate != null){
			TextView lastUpdate = (TextView)findView(R.id.activities_last_update);
			// Date Format
			String formattedDate = "";
			final String PRESENT_DAY_FORMAT_OUT = "hh:mmaa"; 
			final String PREVIOUS_DAY_FORMAT_OUT = "MM/dd/yy hh:mmaa";
						
			// Current date: Today 12:48PM
			// Previous day: 06/17/15 03:15PM
			String tzid = "America/Los_Angeles";
			// Both the today check and the formatting use the fixed zone id, so "today" is judged
			// in that zone, not the device's.
			if(DateHelper.isToday(currentDate, tzid)){
				formattedDate = "Today " + DateHelper.convertDateFormat(currentDate, tzid, PRESENT_DAY_FORMAT_OUT);
			}else{
				formattedDate = DateHelper.convertDateFormat(currentDate, tzid, PREVIOUS_DAY_FORMAT_OUT);
			}
			String updatedText = AppUtils.getStringForId(R.string.p2p_activities_last_update_label);
			// The formatted date is appended directly to the label text with no separator added
			// here.
			updatedText += formattedDate;
			// Set
			lastUpdate.setText(updatedText);
			lastUpdate.setVisibility(View.VISIBLE);
		}
		
		// Tracker
		AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS);	
	}
	
	/**
	 * Build P2P TODO and Payment items
	 */
	private synchronized void buildItems(){
		// Get data
		P2PPaymentsList paymentList = getRecipientData();
		
		// Pending actions
		List todo = new ArrayList();
		// Pending - On Hold
		List holdPayments = new ArrayList();
		// Pending Payments
		List activePayments = new ArrayList();
		// Complete Payments
		List completePayments = new ArrayList();
		
		List paymentsInfo = paymentList.getPayments();
		Iterator paymentIterator = paymentsInfo.iterator();
		while(paymentIterator.hasNext()){
			P2PPayment payment = (P2PPayment)paymentIterator.next();
			/* Gift card payments are not shown in the activity list */
			if(payment.getPaymentType() != P2PPaymentType.SENDER_GIFT_CARD
			&& payment.getPaymentType() != P2PPaymentType.RECEIVER_GIFT_CARD){
				// ON_HOLD goes to the hold group. PENDING and IN_PROGRESS go to the active group
				// only for senders, or for receivers with a deposit account, and every other
				// status is treated as complete. For example, a PENDING RECEIVER payment with a
				// null deposit account lands in no group and is not shown.
				switch(payment.getStatus()){
					case ON_HOLD:// On Hold
						holdPayments.add(new P2PPaymentHistoryItem(payment));
					break;
						
					case PENDING: // Pending
					case IN_PROGRESS: // In Progress
						if ( payment.getPaymentType() == P2PPaymentType.SENDER 
							|| ( payment.getPaymentType() == P2PPaymentType.RECEIVER 
								 && payment.getDepositAccount() != null )) {
							activePayments.add(new P2PPaymentHistoryItem(payment));
						}
					break;
					
					default: 
						completePayments.add(new P2PPaymentHistoryItem(payment));
					break;
				}
			}
		};
		
		// Payment Notifications
		Integer requestCount = getTransferData().getUserActionTotal();
		// A positive user-action total adds one to-do row after the on-hold payments; a zero total
		// adds nothing.
		if(requestCount.intValue() > 0){
			holdPayments.add(new P2PTodoItem(requestCount));
		}
		// All Payments
		todo.addAll(holdPayments);
		todo.addAll(activePayments);
		todo.addAll(completePayments);
		// The resulting order is on-hold payments, then the to-do row, then active, then
		// completed. The field is replaced in one assignment after the new list is fully built.
		items = todo;
	}
	
	@Override
	public final void onResultReceived(int messageID, Bundle bundle, boolean isRetry) {
		super.onResultReceived(messageID, bundle, isRetry);
		// On request 1036 the host list is refreshed and the view is filled when data is present.
		// waitingForPayments is cleared even when no data came back, so a later onActivityCreated
		// can request again.
		if(1036 == messageID){
			activity.refreshList(messageID);
        	/* Populate data */
			if(getRecipientData() != null) {
		    	onClear();
			}
			waitingForPayments = false;
		}
	}

	@Override
	public final void onResultReceived(int messageID, Bundle bundle, int messageType) {
		super.onResultReceived(messageID, bundle, messageType);
		// This overload refreshes the host and, when a cached AccountInfo exists for 1036, passes
		// it to the host through setTransferData. It neither fills the list nor clears
		// waitingForPayments.
		if(1036 == messageID){
			activity.refreshList(messageID);
			/**
			 * refresh Transfer Fragment if failed to fetch the todo item
			 */
			AccountInfo cachedResponse = SessionState.getInstance().getCachedResponse(messageID);
			if(cachedResponse != null){
				activity.setTransferData(cachedResponse);
			}
			
		}
	}
	
}
