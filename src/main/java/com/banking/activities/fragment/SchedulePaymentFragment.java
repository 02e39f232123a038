/*
 * Schedules one bill payment from a chosen funding account to a payee whose details arrive in the
 * host intent. On a fresh start, restoreState reads the payee extras and picks a matching upcoming
 * payment from the session's Records. It then queues account-summary and date-window requests, and
 * setUpScreen2 wires the rows, fonts, amount control and date field. Payee, funding-account,
 * amount and error values sit in static fields, so every instance shares them and they survive
 * recreation; selection index, selected date and the amount flag go through the saved-state
 * bundle. validateAndSubmit checks the input and opens confirmation dialog 104, submitPayment
 * posts the schedule request, and dialog 105 shows the confirmation id.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.adapter.FundingAccountPopupAdapter;
import com.banking.adapter.FundingSpinnerAdapter;
import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.controller.IFSApplication;
import com.banking.controller.PriorityQueueFragment;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.datacontainer.DefaultRecords;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.TimedEntries;
import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.model.datacontainer.timeline.TimelineRecord;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.request2.AccountSummaryRequest;
import com.banking.model.request2.AddressRequest;
import com.banking.model.request2.BillPaymentScheduleRequest;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

/**
 * This fragment lets you schedule one payment from
 * a funding account to a payee
 * 
 * @see PriorityQueueFragment Fragment
 */

public class SchedulePaymentFragment extends PriorityQueueFragment implements View.OnTouchListener{
	/**
	 * Form rows looked up in setUpScreen2; the from, amount and date rows get click listeners
	 * there, while the two payee rows are only kept as references.
	 */
	protected LinearLayout payeeAccountRow;	
	protected LinearLayout payeeMessageRow;
	protected LinearLayout fromRow;
	protected LinearLayout amountRow;
	protected LinearLayout dateRow;
	
	/**
	 * These payee fields are static, so all instances share them and they keep their values when
	 * the fragment is recreated; restoreState refills them from the host intent only on a fresh
	 * start.
	 */
	protected static String payeeAccount;
	protected static String payeeName;
	protected static String payeeId;
	public static String fromAccountName;
	public static String fromAccountNumber;
	/**
	 * Funding accounts taken from the session's ApprovedItems; set to null on a fresh start and
	 * refilled by refreshFundingAccount and createPopupDialog.
	 */
	public static List fundingAccounts;	
	protected static String lastTransactionAmount;
	protected static String lastTransactionDate;
	/**
	 * Set in restoreState only when the session holds a non-empty Records; otherwise it keeps its
	 * earlier static value.
	 */
	protected static Transaction scheduledPayment;

	protected MoneyControl amountControl;
	public static String fundingAccountId;
	/**
	 * Amount shown in the confirmation dialog and passed on to the payment detail screen;
	 * validateAndSubmit clears it so dialog 104 reads the field again.
	 */
	private static String billAmount = null;
	private TextView paymentMessage;
	private TextView deliverByMessage;
	TextView dateField;
	private TextView dateLabel;

	
	/**
	 * itemSelected and selectedIndex record the chosen funding account, with -1 meaning none yet;
	 * onSaveInstanceState saves both.
	 */
	public boolean itemSelected = false;
	protected boolean amountEntered = false;
	public int selectedIndex = -1;
	
	/**
	 * Key into DateValidator's date map; -1 means none chosen, and showErrorDialog then takes the
	 * map's first key.
	 */
	public long selectedDate;

	/**
	 * Set by handleMessage for codes 1031 and 1007; a later onError then reopens bill pay. Only
	 * restoreState clears it, and only on a fresh start.
	 */
	private static boolean refreshNeeded;
	/**
	 * Holds the last date validation message; while it is non-null, validateAndSubmit shows it
	 * instead of the confirmation, and setUpScreen2 puts it back on the date field.
	 */
	protected static String amountError = null;

	protected Typeface typefaceSmall;
	protected Typeface typefaceLarge;
	protected Typeface typefaceMedium;
	private TextView fundingAccountText;
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{			
		super.onActivityCreated(savedInstanceState);
		setUpScreen2(savedInstanceState);
	}	
	
	/**
	 * restoreState runs first because it fills the static payee and funding values that the views
	 * below display. requestReauth runs last because it needs dateField and deliverByMessage
	 * already looked up.
	 */
	protected void setUpScreen2(Bundle savedInstanceState)
	{
		restoreState(savedInstanceState);

		getActivity().getWindow().setSoftInputMode(241);
		
		payeeAccountRow = (LinearLayout)findView(R.id.sp_payeeaccount_row);
		payeeMessageRow = (LinearLayout)findView(R.id.sp_payeemessage_row);

		
		fromRow = (LinearLayout)findView(R.id.sp_from_row);
		fromRow.setOnClickListener(new SchedulePaymentRefreshListener(this));

		amountRow = (LinearLayout)findView(R.id.sp_amount_row);
		amountRow.setOnClickListener(new SchedulePaymentFocusListener(this));
		

		dateRow = (LinearLayout)findView(R.id.sp_date_row);
		dateRow.setOnClickListener(new SchedulePaymentPickerClickListener(this));
		
		paymentMessage = (TextView)findView(R.id.sp_payment_message);
		deliverByMessage = (TextView)findView(R.id.deliverByDate_message);
		
		amountControl = ((MoneyControl) findView(R.id.Edt_Amount));
		amountControl.setMaxAmountLength(PreferenceStore.getStringOrResource(R.string.billpay_max_amount, "billPayMaxAmount"));
		// A fresh start shows 0.00. After recreation the amount is rewritten only if the user had
		// entered one, using the text now in the same Edt_Amount field as stripped by
		// getAmountText.
		if (savedInstanceState == null)
		{
			amountControl.setAmount("0.00");
		}	
		else if (amountEntered)
		{
			amountControl.setVisibility(View.VISIBLE);
			amountControl.setAmount(getAmountText());
		}		
		

		typefaceLarge = FontLoader.getTypeface(13);
		typefaceMedium = FontLoader.getTypeface(11);
		typefaceSmall = FontLoader.getTypeface(9);
		
		((TextView)findView(R.id.Txt_PayeeAccName)).setTypeface(typefaceMedium);
		((TextView)findView(R.id.sp_payment_message)).setTypeface(typefaceSmall);
		((TextView)findView(R.id.sp_from_label)).setTypeface(typefaceSmall);
		((TextView)findView(R.id.sp_funding_account)).setTypeface(typefaceMedium);
		((TextView)findView(R.id.labelAmount)).setTypeface(typefaceSmall);
		((TextView)findView(R.id.labelDate)).setTypeface(typefaceSmall);
		((TextView)findView(R.id.Edt_Date)).setTypeface(typefaceMedium);
		((TextView)findView(R.id.deliverByDate_message)).setTypeface(typefaceLarge);
		dateField = (TextView)findView(R.id.Edt_Date);
				
		notifyHostProgress(0);
		
		((TextView)findView(R.id.Txt_PayeeAccName)).setText(payeeName);
		
		// The message prefers a scheduled payment for this payee, then the last payment from the
		// intent extras, then a no-recent-payment text. A date that does not parse as yyyy-MM-dd
		// is shown as the raw string instead of the short month-day form.
		if (paymentMessage != null) {
			if (scheduledPayment!=null) {
				String dt = scheduledPayment.getDate();				
				SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d = sdfSource.parse(dt);
					// getBeneficiaryName is formatted as a currency amount here; restoreState
					// parses the same field as a float when it compares payments.
					paymentMessage.setText(AppUtils.getFormattedString(R.string.payment_on, new Object[]{CurrencyFormatter.formatCurrency(scheduledPayment.getBeneficiaryName()),
								DateHelper.formatMonthDayNarrow(d)}));
				} catch (java.text.ParseException pe){					
					paymentMessage.setText(AppUtils.getFormattedString(R.string.payment_on, new Object[]{CurrencyFormatter.formatCurrency(scheduledPayment.getBeneficiaryName()),
							dt}));					
				}				
				View img = findView(R.id.sp_scheduled_payment_icon);
				img.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(lastTransactionAmount)){
				SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d = sdfSource.parse(lastTransactionDate);
					paymentMessage.setText(AppUtils.getFormattedString(R.string.lastPayment,
							new Object[] { CurrencyFormatter.formatCurrency(lastTransactionAmount),
									DateHelper.formatMonthDayNarrow(d) }));
				}catch (java.text.ParseException pe){
					paymentMessage.setText(AppUtils.getFormattedString(R.string.lastPayment, new Object[]{CurrencyFormatter.formatCurrency(lastTransactionAmount),
							lastTransactionDate}));
				}
			}else {
				paymentMessage.setText(R.string.billpay_nopaymentlastxdays);
			}
			
		}
		 dateLabel= (TextView)findView(R.id.labelDate);
		// Date type 1 labels the date as a send-on date and type 2 as a deliver-by date; any other
		// type keeps the layout's own label.
		switch (DateValidator.getDateType()) {
		
		case 1:
			dateLabel.setText(R.string.billpay_sendon);
			break;
		case 2:
			dateLabel.setText(R.string.billpay_deliverby);
			break;

		default:
			break;
		}
		
		((Button)findView(R.id.Btn_SchedulePay)).setOnClickListener(new SchedulePaymentClickListener(this));
		
		// The detector is built before the touch listener is attached, because onTouch passes
		// every event straight to it.
		gestureDetector = new GestureDetector(context, gestureListener);
		dateField.setOnTouchListener(this);

		// A date error kept in the static amountError from before recreation is shown on the date
		// field again.
		if(amountError != null){
			dateField.setError(amountError);
		}

		requestReauth();
	}
	
	protected final void restoreState(Bundle savedInstanceState)
	{		
		// A fresh start clears the selection state and the shared funding list; on recreation the
		// values come back from the keys written in onSaveInstanceState.
		if(savedInstanceState == null)
		{
			fundingAccounts = null;
			itemSelected = false;
			selectedIndex = -1;	
			selectedDate = -1;	
			refreshNeeded = false;
		}
		else
		{
			itemSelected = savedInstanceState.getBoolean("ITEM_SELECTED_BOOL");
			selectedIndex = savedInstanceState.getInt("ITEM_SELECTED");
			selectedDate = savedInstanceState.getLong("CURRENT_SELECTED_DATE");
			amountEntered = savedInstanceState.getBoolean("IS_AMOUNT_ENTERED");
		}

		// Payee data and server requests are set up only on a fresh start; after recreation no new
		// request is sent and the static payee fields keep their earlier values.
		if (savedInstanceState == null)
		{
			payeeName = this.getHostIntent().getExtras().getString("payeeName");
			payeeAccount = this.getHostIntent().getExtras().getString("payeeAcc");
			payeeId = this.getHostIntent().getExtras().getString("payeeId");
			lastTransactionAmount = this.getHostIntent().getExtras().getString("payeeLastTransactionAmount");
			lastTransactionDate = this.getHostIntent().getExtras().getString("payeeLastTransactionDate");
		
			Records nearestScheduledPayments = (Records)SessionState.getInstance().getObject(Records.class.getName());
			if (nearestScheduledPayments != null) {				
				if (!nearestScheduledPayments.getItems().isEmpty()) {
					List p = nearestScheduledPayments.getItems();
					Hashtable ht = new Hashtable();				
					Transaction t = null;												
					// keep the earliest payment per payee; on the same date the larger amount
					for(int i=0; i<p.size(); i++) {
						t = (Transaction)p.get(i);
						
						// Entries are keyed by getDescription, but the result is looked up with
						// payeeId below, so a payment is found only when its description equals
						// the payee id.
						String name = t.getDescription();
						int anInt;
						if ((Transaction)ht.get(name)==null) {
							ht.put(name, t);
						}else {
							String date = ((Transaction)ht.get(name)).getDate();
							SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
							try {
								Date compareDate = sdfSource.parse(date);
								Date tDate = sdfSource.parse(t.getDate());
								anInt = tDate.compareTo(compareDate);
								// Example: a stored payment of 20 and a new one of 35 on the same
								// day give anInt 0, so the date check replaces nothing, then 35 >
								// 20 replaces it. A later-dated new payment gives a positive anInt
								// and is skipped. After an earlier-dated replacement, the amount
								// check compares the entry with itself, so it stays.
								if (anInt <= 0) {
									if (anInt==-1) {
										ht.put(name, t);
									}
									float tAmount = Float.parseFloat(t.getBeneficiaryName());
									float aAmount = Float.parseFloat(((Transaction)ht.get(name)).getBeneficiaryName());
									if (tAmount>aAmount) {
										ht.put(name, t);
									}
								}		
							}catch (ParseException ex){
								// If either date fails to parse, the error is logged and the
								// stored entry for that key is left unchanged.
								AppUtils.logError("nearestScheduledPaymentsByPayeeId", ex.getMessage() );
							}
									
						}						
					}					
					scheduledPayment = (Transaction)ht.get(payeeId);				
				}
			}
			
			AppUtils.logError("setUpScreen", "mStrLastTransactionAmount" +lastTransactionAmount+" mStrLastTransactionDate"+lastTransactionDate );

			amountError = null;

			// requestList holds a single nested list of requests, which startRequest hands to
			// requestData.
			List requestList = new ArrayList();
			List childRequestList = new ArrayList();
			SessionState session = SessionState.getInstance();
			
			ApprovedItems approvedItem = (ApprovedItems)session.getObject(ApprovedItems.class.getName());
			// Funding accounts are requested only when the session does not already hold
			// ApprovedItems.
			if (approvedItem == null)
			{
				AppUtils.logError("setUpScreen() ", "Requesting FundingAccountsInfo");
				childRequestList.add(new AccountSummaryRequest());	 
			}
	
			// Any TimedEntries left in the session is removed before the date request is queued,
			// the same removal that onConfigRefresh performs.
			TimedEntries minimumDate = (TimedEntries)session.getObject(TimedEntries.class.getName());
			if (minimumDate != null)
			{
				SessionState.getInstance().removeObject(TimedEntries.class.getName());
			}
			
			// The request carries payeeId as the postal code, today's ISO date as the street and
			// the ISO date one year later as the city.
			AddressRequest addGetAddressRequest1 = new AddressRequest();
			addGetAddressRequest1.setPostalCode(payeeId);
			childRequestList.add(addGetAddressRequest1);
			
			GregorianCalendar startCalendar = new GregorianCalendar();
			addGetAddressRequest1.setStreet(DateHelper.formatIsoDate(startCalendar.getTime()));
			// by default, add 1 year into current date
			startCalendar.add(Calendar.YEAR, 1);
			addGetAddressRequest1.setCity(DateHelper.formatIsoDate(startCalendar.getTime()));
			
			requestList.add(childRequestList);
			setRequestId(R.string.Please_wait);
			startRequest(requestList);
		}		
		// Runs on both paths, filling the from-account text from whatever session data exists now;
		// onUnhandledMessage runs it again on code 1007.
		refreshFundingAccount();
	}
	

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.arg2 == 1031 ||
				message.arg2 == 1007) {
			refreshNeeded = true;
		}		
	}
	
	@Override
	public final void onError(int errorId) {
		super.onError(errorId);
		// With refreshNeeded set, an error sends the user back to bill pay: onConfigRefresh drops
		// TimedEntries, the bill pay activity starts and the host finishes.
		if(refreshNeeded)
		{
			Intent newIntent = new Intent(context,BillPayActivity.class);
			onConfigRefresh();
			startActivity(newIntent);
			finishHost();
		}
	}
	
	@Override
	public void onResume() {
		// Marks bill pay as the current menu entry before the base resume runs.
		PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_billpay);	

		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) 
	{
		rootView = createInflater(inflater).inflate(R.layout.schedule_payment_layout, null);
		return rootView;
	}
	
	@Override
	protected void onQueueEmpty() {	
		onFailure();
	}

	protected void startRequest(List requestList) {
		requestData(requestList);	
	}
	
	/**
     * Handles the given message code
     * @param inMsgCode
     */
	@Override
	protected void onUnhandledMessage(int inMsgCode)
    {
		// Code 1007 reloads the funding-account text from the session; code 1031 rereads the
		// selected timeline date into the date field and the deliver-by message.
		switch (inMsgCode){
		case 1007: {
			refreshFundingAccount();
			break;
		}		
		case 1031: {
			requestReauth();
			break;
		}
		default: {
			break;
		}
		}
    }
	
	protected void requestReauth(){
	// Fills dateField with the date onClear picks for the selected timeline entry in short
	// month-day form, falls back to the US date form when that formatting throws ParseException,
	// and then refreshes the deliver-by message.
	Date currentDate = onClear();
	AppUtils.logError("initBusinessDate", DateHelper.formatUsDate(currentDate));

		try {
			dateField.setText(DateHelper.formatMonthDayNarrow(currentDate));
		} catch (ParseException pe){
			dateField.setText(DateHelper.formatUsDate(currentDate));
		}
	updateDeliverByMessage();
	}
	
	
	protected final TimelineRecord showErrorDialog(){
		
		// Returns the TimelineRecord for selectedDate, or null when DateValidator has no map or
		// the key is absent. With nothing selected, the sorted map's first key becomes
		// selectedDate, so later calls return the same entry.
		TreeMap myTreeMap = DateValidator.getDateMap();
		TimelineRecord timelinerecord = null;
		
		if(myTreeMap!=null)
		{
			if(selectedDate == -1){
				selectedDate = ((Long)myTreeMap.firstKey()).longValue();
			}		
			timelinerecord = (TimelineRecord)myTreeMap.get(selectedDate);		
		}
		return timelinerecord;
		
	}
	
	protected final Date onClear() {
		// Returns the record's start date for date type 1 and its end date for type 2. With no
		// record it returns the current date; with a record but any other type it returns null.
		TimelineRecord timelinerecord = showErrorDialog();		
		Date currentDate = null;
		if(timelinerecord != null){
			switch (DateValidator.getDateType()) {
			case 1:
				currentDate = timelinerecord.getStartDate();
			break;
			case 2:
				currentDate = timelinerecord.getEndDate();
				break;
			}
		}else{
			currentDate = new Date();
		}
		
		return currentDate;
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These four keys are the only ones restoreState reads back; the static fields are not
		// written to the bundle.
		outState.putBoolean("ITEM_SELECTED_BOOL", itemSelected);
		outState.putInt("ITEM_SELECTED", selectedIndex);
		outState.putLong("CURRENT_SELECTED_DATE", selectedDate);
		outState.putBoolean("IS_AMOUNT_ENTERED", amountEntered);
		
		super.onSaveInstanceState(outState);
	}	
	
	@Override
	public void onReloadAction() {
		// The payment changed the scheduled list: bill pay loads it again.
		PrefsHelper.putBoolean(BillPayFragment.billPayUpdateKey, true);
		openPaymentDetail();		
	}		
	
	protected void refreshFundingAccount()
	{	
		// On the first call with accounts present, it takes the default index from ApprovedItems
		// and copies the id, masked number and holder name into the static fields. Later calls
		// keep the user's choice because itemSelected is already true. With no accounts, the text
		// is emptied but stays visible.
		fundingAccountText = (TextView)findView(R.id.sp_funding_account);
				
		ApprovedItems approvedFromAccounts = (ApprovedItems)SessionState.getInstance().getObject(ApprovedItems.class.getName());
		if (approvedFromAccounts != null)
		{
			AppUtils.logError("setFundingAccount() ", "container size " + approvedFromAccounts.getItems().size());
		}
		if (approvedFromAccounts != null && !approvedFromAccounts.getItems().isEmpty())
		{
			fundingAccounts = approvedFromAccounts.getItems();
			FundingSpinnerAdapter adapter = new FundingSpinnerAdapter(context,fundingAccounts);					

			if (!itemSelected)
			{
				selectedIndex = approvedFromAccounts.getDefaultIndex();
				itemSelected = true;
				// getName supplies the id that submitPayment sends as the biller name, and
				// getAddress is masked to be shown as the account number.
				fundingAccountId = ((CustomerProfile)fundingAccounts.get(selectedIndex)).getName();
				fromAccountNumber = AppUtils.maskAccountNumber(((CustomerProfile)fundingAccounts.get(selectedIndex)).getAddress());
				fromAccountName = ((CustomerProfile)fundingAccounts.get(selectedIndex)).getHolderName();	
			}								
			adapter.setSelectedPosition(selectedIndex);				
			adapter.setHasSelection(itemSelected);
			
			fundingAccountText.setText(fromAccountName);
			fundingAccountText.setVisibility(View.VISIBLE);	

		}
		else
		{
			fundingAccountText.setText("");
			fundingAccountText.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * Shows the holder name of the chosen funding account
	 */
	static void showFundingAccountName(SchedulePaymentFragment fragment, CustomerProfile account) {
		((TextView)fragment.findView(R.id.sp_funding_account)).setText(account.getHolderName());
	}
	
	static void refreshDeliverByMessage(SchedulePaymentFragment fragment) {
		fragment.updateDeliverByMessage();
	}
	
	/**
	 * Resets both the field error and the shared amountError, so validateAndSubmit no longer
	 * blocks on the date.
	 */
	static void clearDateError(SchedulePaymentFragment fragment) {
		fragment.dateField.setError(null);
		amountError = null;
	}
	
	static void showPaymentDetail(SchedulePaymentFragment fragment) {
		fragment.openPaymentDetail();
	}
	
	/*
	 * Shows a popup listing the funding accounts to choose from
	 */
	static void createPopupDialog(SchedulePaymentFragment fragment) {
		// Nothing is shown when the session has no funding accounts. The dialog lists the same
		// ApprovedItems list, which also refreshes the static fundingAccounts, and its window is
		// set to full width with a height that wraps its content before it is shown.
		ApprovedItems approvedFromAccounts = (ApprovedItems)SessionState.getInstance().getObject(ApprovedItems.class.getName());
		if (approvedFromAccounts != null && !approvedFromAccounts.getItems().isEmpty())
		{
			AppUtils.logError("createPopupDialog()", "container size " + approvedFromAccounts.getItems().size());
			fundingAccounts = approvedFromAccounts.getItems();
			String title = fragment.getString(R.string.billpay_popup_title_from);
			Dialog dialog = new Dialog(fragment.getActivity(), R.style.transfer_popup);
			dialog.setContentView(R.layout.transfer_popup_layout);
			ListView listView = (ListView)dialog.findViewById(R.id.list);
			TextView titleView = (TextView)dialog.findViewById(R.id.title);
			View separator = dialog.findViewById(R.id.seperator);
			Button cancelButton = (Button)dialog.findViewById(R.id.cancel);
			cancelButton.setTypeface(fragment.typefaceLarge);
			IFSApplication application = (IFSApplication)fragment.getHostApplication();
			titleView.setText(title);
			titleView.setBackgroundDrawable(application.themeColors.getDialogHeaderDrawable());
			separator.setBackgroundColor(application.themeColors.getAccentColor());
			titleView.setTypeface(fragment.typefaceLarge);
			listView.setAdapter(new FundingAccountPopupAdapter(fragment.getActivity(), fundingAccounts));
			listView.setOnItemClickListener(new SchedulePaymentItemClickListener(fragment, dialog));
			cancelButton.setOnClickListener(new SchedulePaymentDismissListener(fragment, dialog));
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(dialog.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		}
	}
	
	/*
	 * Sends the user to payment detail screen
	 */
	private void openPaymentDetail(){ 
		// Passes the static from, to and amount values as extras, where billAmount is the value
		// set when dialog 104 was built. onConfigRefresh drops TimedEntries before the activity
		// starts and the host finishes.
		Intent paymentDetailIntent = new Intent(context,PaymentDetailActivity.class);
		paymentDetailIntent.putExtra("from Account", fromAccountName);
		paymentDetailIntent.putExtra("to Account", payeeName);
		paymentDetailIntent.putExtra("displayToAccNumber", payeeAccount);
		paymentDetailIntent.putExtra("displayFromAccNumber", fromAccountNumber);
		paymentDetailIntent.putExtra("bill amount", billAmount);
			
		onConfigRefresh();
		startActivity(paymentDetailIntent);
		finishHost();
	}
	
	protected String getAmountText()
	{
		// Strips the app's currency symbol and commas, so with a '$' symbol the text '$1,234.50'
		// becomes '1234.50', which Float.parseFloat accepts.
		return ((EditText)findView(R.id.Edt_Amount)).getText().toString().replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim(); 
	}
	
	protected final void validateAndSubmit() 
	{
		// Checks run in this order: a funding account must be chosen, the amount must be non-empty
		// and not below min_amount, not above billpay_max_amount, and no date error may be
		// pending. Only then is the confirmation dialog shown.
		String amt = getAmountText();
		float fAmount = 0;
		try{		
			// Text that does not parse leaves fAmount at 0, so for example 'abc' fails the minimum
			// check whenever the minimum is above 0.
			fAmount = Float.parseFloat(amt);
		}catch (Exception e) {
			// do nothing
		}
		
		if (fundingAccountId != null && itemSelected== true){
			String minAmt = PreferenceStore.getStringOrResource(R.string.min_amount, "billPayMinAmount");
			// Example: with a minimum of 1.00, '0.50' parses to 0.5, which is below it and shows
			// the minimum-amount message; '1.00' passes this check.
			if(amt != null && !amt.equals("") && !(fAmount < Float.parseFloat(minAmt)) ){
				String maxAmt = PreferenceStore.getStringOrResource(R.string.billpay_max_amount, "billPayMaxAmount");
				if(fAmount > Float.parseFloat(maxAmt)){
					showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_max_ammount_filled,new Object[]{AppUtils.formatCurrency(maxAmt)}), R.string.Dialog_Information_Title);

				}else {
					if (amountError!=null) {
						showErrorMessage(amountError, R.string.Dialog_Information_Title);
					}
					// Change amount just before showing bills transaction dialog screen
					else {
						// Clearing billAmount makes dialog 104 read the current field text instead
						// of an amount kept from an earlier confirmation.
						billAmount = null;
						showConfirmDialog();
					}
				}							
			}
			else{
				showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_ammount_filled, new Object[]{AppUtils.formatCurrency(minAmt)}), R.string.Dialog_Information_Title);							
				return;
			}
		}else{
			showErrorMessage(AppUtils.getStringForId(R.string.pleaseSelectFundingAccount), R.string.Dialog_Information_Title);
		}	
	}

	/**
	 * This function sends the displayed values to the server.	 
	 */
	public final void submitPayment()
	{				
		// Sends the funding account id, the date onClear gives for the selected entry as an ISO
		// date, the payee id and the stripped amount text; the amount is read again from the
		// field, not taken from billAmount.
		AnalyticsTracker.trackEvent(AnalyticsEvent.SCHEDULE_BILL_PAY);
		BillPaymentScheduleRequest genericAccountsFromPayment = new BillPaymentScheduleRequest();
		genericAccountsFromPayment.setBillerName(fundingAccountId);
 		genericAccountsFromPayment.setScheduleDate(DateHelper.formatIsoDate(onClear()));
		genericAccountsFromPayment.setBillerAccount(payeeId);
		genericAccountsFromPayment.setScheduleAmount(getAmountText());
		executeRequestAndPost(genericAccountsFromPayment);
	}
	
	protected final void applyDate(Date date) {
		// The deliver-by text is first set to the unavailable message and any old error is
		// cleared. getDateErrorMessage returns -1 for an accepted date and otherwise a string
		// resource id that becomes the error.
		deliverByMessage.setText(R.string.billpay_dateUnavailable);
		
		int resId = DateValidator.getDateErrorMessage(date);
		
		dateField.setError(null);
		
		if(DateValidator.getDateErrorMessage(date) != -1){
			String error = com.banking.utils.AppUtils.getStringForId(resId);
			showDateError(error);
		}
	}
	
	protected void showDateError(String error){		
		// The message is kept in amountError, so validateAndSubmit blocks submission until
		// clearDateError resets it.
		amountError=error;
		dateField.setError(error);
		showErrorMessage(amountError, R.string.Dialog_Information_Title);
	}
	
	private void updateDeliverByMessage() {
		if (deliverByMessage != null) {
			// Only date type 1 shows a deliver-by line, built from the label and the selected
			// entry's end date, with the unavailable message when that text is empty; type 2 and
			// every other type hide it.
			switch (DateValidator.getDateType()) {
			default:
				deliverByMessage.setText("");
				deliverByMessage.setVisibility(View.GONE);
				break;
			case 1:
				
				if (!TextUtils.isEmpty(getDeliverByText())) {	
					deliverByMessage.setText(com.banking.utils.AppUtils.getStringForId(R.string.billpay_deliverby) + getDeliverByText());
				} else {
					deliverByMessage.setText(R.string.billpay_dateUnavailable);
				}
				deliverByMessage.setVisibility(View.VISIBLE);
				break;
			}
		}
	}	
	
	private String getDeliverByText(){
		    	
		// Returns an empty string when there is no selected timeline entry or its end date cannot
		// be formatted.
		TimelineRecord timelinerecord = showErrorDialog();		
		String deliverby = "";
		if (timelinerecord !=null) {
			try {
				deliverby = DateHelper.formatMonthDayNarrow(timelinerecord.getEndDate());
			}catch (ParseException pe){
				// do nothing
			}
		}				
		return deliverby;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	protected View createSuccessView(Context ctx) {
		// Inflates the success layout with the given context and no parent; dialog 105 then fills
		// in its message and confirmation id.
		View v = LayoutInflater.from(ctx).inflate(R.layout.transfer_success_dialog, null);

		return v;
	
	}
	
	@Override
	protected Dialog createDialog(int inId) 
	{
		// Id 100 builds a date picker, 104 the payment confirmation and 105 the success notice;
		// any other id goes to the base class.
		setCurrentDialogId(inId);
		Dialog dialog = null;
		switch (inId) {
		
		case 100: {
			// The picker opens on the date onClear gives for the selected entry; on devices
			// matched by PlatformUtils it is built with the device default theme.
			Date currentDate = onClear();
			GregorianCalendar currentcal = new GregorianCalendar();
			currentcal.setTime(currentDate);
			if (PlatformUtils.isKindleFireHd()) {
				ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault);
				dialog = new DatePickerDialog(ctw, dateSetListener, currentcal.get(Calendar.YEAR),
						currentcal.get(Calendar.MONTH), currentcal.get(Calendar.DAY_OF_MONTH));				
			} else {
				dialog = new DatePickerDialog(getActivity(), dateSetListener, currentcal.get(Calendar.YEAR),
						currentcal.get(Calendar.MONTH), currentcal.get(Calendar.DAY_OF_MONTH));
			}		
			break;
		}
		case 104: 
		{
			int dialogIconId = PlatformUtils.getDialogIconResId();
			Context styledContext = PlatformUtils.wrapForLegacyTheme(getActivity());
			AlertDialog.Builder builder = new AlertDialog.Builder(styledContext);
			
			LayoutInflater factory = LayoutInflater.from(styledContext);
            final View textEntryView = factory.inflate(R.layout.bill_confirmation_dialog, null);	
            

            ((TextView)textEntryView.findViewById(R.id.Txt_DialogFrom)).setText(fromAccountName);
            
            ((TextView)textEntryView.findViewById(R.id.Txt_AccNumber)).setText(payeeAccount);
            
            
            ((TextView)textEntryView.findViewById(R.id.Txt_DialogTo)).setText(payeeName);
            
            ((TextView)textEntryView.findViewById(R.id.txt_fromAccNumber)).setText(fromAccountNumber);
                           
            // billAmount is read from the field only when validateAndSubmit has cleared it, and is
            // then shown as currency.
            TextView tmp = ((TextView)textEntryView.findViewById(R.id.Txt_DialogAmount));
            if(billAmount == null){
            	billAmount = getAmountText();
            }
            tmp.setText(AppUtils.formatCurrency(billAmount));
            
            tmp = ((TextView)textEntryView.findViewById(R.id.Txt_DialogDate));
            TextView deliverTv =  ((TextView)textEntryView.findViewById(R.id.Txt_DialogDeliverby));
            TimelineRecord timelinerecord = showErrorDialog();
            // Without a selected timeline entry, both the send date and the deliver-by date fall
            // back to today.
            if (timelinerecord == null) {
            	timelinerecord = new TimelineRecord();            
            	timelinerecord.setEndDate(new Date());
            	timelinerecord.setStartDate(new Date());
            }   
                        
            // Type 1 shows both the send date and the deliver-by date; type 2 hides the send-date
            // row and shows only deliver-by.
            switch (DateValidator.getDateType()) {
            case 1:
            	tmp.setText(DateHelper.formatUsDate(timelinerecord.getStartDate()));
            	deliverTv.setText(DateHelper.formatUsDate(timelinerecord.getEndDate()));
    			break;
            case 2:
            	textEntryView.findViewById(R.id.sendDateParent).setVisibility(View.GONE);
            	deliverTv.setText(DateHelper.formatUsDate(timelinerecord.getEndDate()));
                break;
    		}
                        
            builder.setView(textEntryView);
            // With cancelling turned off, the user leaves this dialog only through its confirm or
            // cancel button.
            builder.setCancelable(false)
                .setPositiveButton(com.banking.utils.AppUtils.getStringForId(R.string.Confirm_accept), new SchedulePaymentConfirmAndQuitListener(this))
                .setNegativeButton(AppUtils.getStringForId(R.string.Confirm_cancel), new SchedulePaymentConfirmListener(this));
            builder.setTitle(com.banking.utils.AppUtils.getStringForId(R.string.CONFIRM_DIALOGUE_TITLE));
        	builder.setIcon(AppUtils.getTabletDrawableId(dialogIconId));  
        	
        	dialog=builder.create();
            break;
		}
		case 105: 
		{
			Context styledContext = PlatformUtils.wrapForLegacyTheme(getActivity());
			AlertDialog.Builder successBuilder = new AlertDialog.Builder(styledContext);

			// use the 'styledContext' to create the content view
			View successview = createSuccessView(styledContext);

			((TextView) successview.findViewById(R.id.Txt_DialogMessage)).setText(R.string.Txt_payment_scheduled);
			((TextView) successview.findViewById(R.id.Txt_DialogConfId)).setText(getConfirmationId());
			
			successBuilder.setView(successview);
			// Also not cancellable, so only the Done button closes the success notice.
			successBuilder.setCancelable(false).setPositiveButton(com.banking.utils.AppUtils.getStringForId(R.string.Done), new SchedulePaymentCancelListener(this));
			successBuilder.setTitle(context.getResources().getString(R.string.Txt_confirmation_title));
			successBuilder.setIcon(getResources().getDrawable(R.drawable.icon_dialog_check));
			dialog = successBuilder.create();
			break;
		}		
		default: {
			dialog = super.createDialog(inId);
			break;
		}
		}
		return dialog;
	}
	
    /**
     * Uses getCurrency of the first item in the session's DefaultRecords as the confirmation id,
     * and returns an empty string when that list is null or empty.
     */
    public static String getConfirmationId()
    {
    	String confirmationId = "";
		DefaultRecords defaultAccountsFromPaymentConfirmation = (DefaultRecords)SessionState.getInstance().getObject(DefaultRecords.class.getName());
		List confirmationList = defaultAccountsFromPaymentConfirmation.getItems();
		if (confirmationList != null && confirmationList.size() > 0)
		{
			Transaction item = (Transaction)defaultAccountsFromPaymentConfirmation.getItems().get(0);
			confirmationId = item.getCurrency();

		}
		return confirmationId;		
    }

    @Override
	public final boolean handleKey(int input, KeyEvent keyEvent) 
    {
		// Back opens the new-payment screen and finishes the host, returning true so the event is
		// consumed; other keys go to the base class.
		int keyCode = keyEvent.getKeyCode();
    	if(keyCode == KeyEvent.KEYCODE_BACK)
        {
    		return onBackPressedToNewPayment();	
        }else {
        	return super.handleKey(input, keyEvent);
        }
    }
	
	protected boolean onBackPressedToNewPayment(){
		Intent billpaymentIntent = new Intent(context,MakeNewPaymentActivity.class);
		onConfigRefresh();	
		startActivity(billpaymentIntent);
		finishHost();
		return true;
	}
			
	/**
	 * Both listeners are built with this fragment when it is constructed; dateSetListener goes to
	 * the picker in dialog 100 and gestureListener to the detector made in setUpScreen2.
	 */
	private final DatePickerDialog.OnDateSetListener dateSetListener = new SchedulePaymentDateSetListener(this);
	private final GestureDetector.OnGestureListener gestureListener = new SchedulePaymentGestureListener(this);
	private GestureDetector gestureDetector;
	
	@Override
	public boolean onTouch (View v,MotionEvent event)
	{
		// Every touch on the date field goes to the gesture detector, and its result decides
		// whether the event is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public final void onConfigRefresh() {
		// Removes TimedEntries from the session; each path here that leaves the screen calls this
		// before starting the next activity.
		SessionState.getInstance().removeObject(TimedEntries.class.getName());		
	}

	protected void showConfirmDialog() {
		// Id 104 matches the confirmation case in createDialog.
		showHostDialog(104);
	}	

}
