/*
 * Runs the bill-payment scheduling screen for one payee. Payee and last-payment data come from the
 * host intent, and the screen shows amount entry, a business-day calendar, the funding account
 * spinner and recent and scheduled payments. A confirm popup (popupId 2) leads to a success popup
 * (popupId 1). popupId, popupPending, popupWindow, popupView, viewSwitcher and animatePopup
 * together hold the popup state; dismissPopup clears all of them, and only popupId, the amount and
 * the cancel flag are saved for recreation. Cancel visibility reaches the host through
 * activityCallbacks, and network listeners are active only between onResume and onPause.
 */
package com.banking.tab.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.banking.activities.BillPayActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.fragment.SchedulePaymentFragment;
import com.banking.components.AppRater;
import com.banking.components.PRSpinner;
import com.banking.controller.IFSActivityController;
import com.banking.listener.Cancellable;
import com.banking.listener.ItemSelectable;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.AccountItem.CustomerProfile;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.timeline.TimelineRecord;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.request2.ConfirmRequest;
import com.banking.services.FundingAccountService;
import com.banking.cache.SessionState;
import com.banking.tab.adapters.FundingAccountAdapter;
import com.banking.tab.adapters.ScheduledPaymentAdapter;
import com.banking.tab.components.CalculatorControl;
import com.banking.tab.components.MoneyControlTab;
import com.banking.tab.components.calendarcontrol.CalendarControl;
import com.banking.tab.cancel.StateListener;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulePaymentFragmentTab extends SchedulePaymentFragment implements ItemSelectable, Cancellable, StateListener
{
	/**
	 * Static and assigned only when there is no saved state, so a recreated instance reuses the
	 * value left here; it is handed to the funding adapter and to the payment detail screen.
	 */
	private static String defaultFundingAccount;

	ViewSwitcher viewSwitcher;
	/**
	 * 0 means no popup, 1 the success popup and 2 the confirm popup; it is saved and restored
	 * across recreation.
	 */
	int popupId;
	/**
	 * True when a nonzero popupId was restored, so updatePopup waits for a layout pass before
	 * showing the window instead of showing it at once.
	 */
	boolean popupPending;
	PopupWindow popupWindow;
	View popupView;
	/**
	 * One-shot flag set by onReloadAction so the success view fades in; updatePopup clears it
	 * after use.
	 */
	boolean animatePopup = false;
	/**
	 * Whether the cancel action is showing; it is pushed to the host by syncCancelState and
	 * onStateChanged.
	 */
	boolean cancelShowing;
	private MoneyControlTab moneyControl;
	/**
	 * Taken from DateValidator.isLimitedMode; it picks deliver-date versus send-date wording and
	 * is passed to the calendar.
	 */
	private boolean postDateModel;
	private String enteredBillAmount;
	/**
	 * Last completed payment amount from the host intent; null or empty hides the recent payment
	 * row.
	 */
	private String lastTransactionAmount2;
	private Button schedulePaymentButton;
	private CalendarControl calendarControl;
	private String lastTransactionDate2;
	/**
	 * Set in onCreateView only when the host activity implements SessionListener, so every use
	 * checks for null.
	 */
	private SessionListener activityCallbacks;

	/**
	 * Builds the screen once the view exists. moneyControl must be found before its text is reset
	 * or restored, and popupId and popupPending must be set before updateDeliverByMessage runs,
	 * because updatePopup reads both.
	 */
	@Override
	protected final void setUpScreen2(Bundle savedInstanceState)
	{
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		restoreState(savedInstanceState);
		postDateModel = DateValidator.isLimitedMode();

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		CalculatorControl control = (CalculatorControl) findView(R.id.moneyControlTab);
		// Looked up only if no control is already held.
		if (moneyControl == null)
		{
			moneyControl = (MoneyControlTab) findView(R.id.tfrAmntEditTxt);
		}
		moneyControl.setMoneyControlListener(this);
		control.setActionButtonListener(this);
		control.setActionButtonText(AppUtils.getStringForId(R.string.billpay_SchedulePayment));
		control.setMaxLength(PreferenceStore.getStringOrResource(R.string.billpay_max_amount, "billPayMaxAmount"));

		schedulePaymentButton = (Button) findView(R.id.btn_SchedulePayment);
		if (schedulePaymentButton != null)
		{
			schedulePaymentButton.setText(AppUtils.getStringForId(R.string.billpay_SchedulePayment));
			schedulePaymentButton.setOnClickListener(this);
		}

		// A fresh start takes the default funding account from the intent, with no popup and an
		// empty amount. On recreation, the popup id, amount text and cancel flag come from the
		// bundle instead.
		if (null == savedInstanceState)
		{
			Intent intent = getHostIntent();
			SchedulePaymentFragmentTab.defaultFundingAccount = intent.getExtras().getString("Defualt Funding Account");

			popupId = 0;
			enteredBillAmount = "";
			moneyControl.reset();
		}
		else
		{
			popupId = savedInstanceState.getInt("CURRENT_POP_ID");
			enteredBillAmount = savedInstanceState.getString("CURRENT ENTERED BILL AMOUNT");
			cancelShowing = savedInstanceState.getBoolean("KEY_IS_CANCEL_SHOWING");
			moneyControl.setText(enteredBillAmount);
		}
		// Last payment data is read from the intent in both cases, because the bundle does not
		// hold it.
		Intent intent = getHostIntent();
		lastTransactionAmount2 = intent.getExtras().getString("payeeLastTransactionAmount");
		lastTransactionDate2 = intent.getExtras().getString("payeeLastTransactionDate");

		popupPending = false;

		// A restored nonzero id means a popup was open before recreation; updatePopup shows it
		// once the container has been laid out.
		if (popupId != 0)
		{
			popupPending = true;
		}

		payeeAccount = AppUtils.maskAccountNumber(payeeAccount);

		final TextView dateHeader = (TextView) findView(R.id.txt_dateHeader);
		final TextView amountHeader = (TextView) findView(R.id.txt_amountHeader);

		// The column headers appear only when the CheckForxLarge string resolves to non-null.
		String checkForxLarge = AppUtils.getStringForId(R.string.CheckForxLarge);
		if (checkForxLarge != null)
		{
			dateHeader.setText(R.string.DateHeader);
			amountHeader.setText(R.string.AmountHeader);
			dateHeader.setVisibility(View.VISIBLE);
			amountHeader.setVisibility(View.VISIBLE);
		}
		else
		{
			dateHeader.setVisibility(View.GONE);
			amountHeader.setVisibility(View.GONE);
		}
		// The host learns the cancel state before it gets the step and payee credentials.
		syncCancelState();
		if (activityCallbacks != null)
		{
			activityCallbacks.onStepChanged(R.string.Payees);
		}

		// The host shows the masked number wrapped in the bracket format; an empty number stays
		// empty, so no empty brackets appear.
		String maskedAccountNumber = AppUtils.maskAccountNumber(payeeAccount);
		if (!maskedAccountNumber.equals(""))
		{
			maskedAccountNumber = AppUtils.getFormattedString(R.string.bracket_account_number_txt,
			        new Object[] { maskedAccountNumber });
		}
		if (activityCallbacks != null)
		{
			activityCallbacks.onCredentials(payeeName, maskedAccountNumber);
		}
		notifyHostProgress(0);
		// Runs last, because it depends on postDateModel, popupId and the last payment fields set
		// above.
		updateDeliverByMessage();
	}

	/**
	 * Captures the host callbacks and registers with the action bar helper when the host is an
	 * IFSActivityController. The layout is inflated with no parent, and the framework attaches the
	 * returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final FragmentActivity activity = getActivity();
		if (activity instanceof SessionListener)
		{
			activityCallbacks = (SessionListener) activity;
		}
		if (activity instanceof IFSActivityController)
		{
			IFSActivityController owner = (IFSActivityController) activity;
			owner.actionBarHelper.register(this);
		}
		final LayoutInflater cached = createInflater(inflater);
		rootView = cached.inflate(R.layout.shedule_payment_layout_tab, null);
		// Amazon devices get the Kindle background drawable.
		if (PlatformUtils.isAmazonCached())
		{
			rootView.setBackgroundDrawable(getResources().getDrawable(
			        R.drawable.kindle_accounts_background));
		}
		return rootView;
	}

	/**
	 * Registers listeners under the loadTime and FundingAccountService keys; onPause removes the
	 * same keys, so network callbacks reach this fragment only while it is resumed.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_bil_72_tab);
		SessionState.getInstance().addNetworkListener(BillPayFragmentTab.loadTime, this);
		SessionState.getInstance().addNetworkListener(FundingAccountService.listenerKey, this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		SessionState.getInstance().removeNetworkListener(BillPayFragmentTab.loadTime);
		SessionState.getInstance().removeNetworkListener(FundingAccountService.listenerKey);
	}

	/**
	 * Rebuilds the calendar section, popup, scheduled list and recent payment row, in that order.
	 */
	private void updateDeliverByMessage()
	{

		getDeliverByText();
		updatePopup();
		updateScheduledList();
		updateRecentPayment();

	}

	/**
	 * Saves only popupId, the current amount text and the cancel flag, under the same keys
	 * setUpScreen2 reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Reads the live text so an amount typed after the last submit is also kept.
		enteredBillAmount = moneyControl.getText().toString();
		outState.putInt("CURRENT_POP_ID", popupId);
		outState.putString("CURRENT ENTERED BILL AMOUNT", enteredBillAmount);
		outState.putBoolean("KEY_IS_CANCEL_SHOWING", cancelShowing);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The one-argument form always passes true as the second argument.
	 */
	@Override
	protected final void startRequest(List items)
	{
		startRequest(items, true);
	}

	/**
	 * Loads the business-day map into the calendar and reselects the date onClear returns, if any.
	 * calendarControl must already be set; getDeliverByText sets it before calling this.
	 */
	@Override
	protected final void requestReauth()
	{
		calendarControl.setBusinessDates(DateValidator.getDateMap());
		Date temp = onClear();
		if (temp != null)
		{
			calendarControl.setSelectedDate(temp);
		}
	}

	/**
	 * Sets the date prompt and wires the calendar's date-change and error listeners. It then
	 * either shows the progress bar while business dates are missing, or fills the calendar
	 * through requestReauth and shows the grey layer.
	 */
	private void getDeliverByText()
	{
		final TextView selectDate = (TextView) findView(R.id.selectDateView);
		if (selectDate != null)
		{
			if (postDateModel == true)
			{
				selectDate.setText(R.string.billpay_Selectdeliverdate);
			}
			else
			{
				selectDate.setText(R.string.billpay_Selectsenddate);
			}
		}

		final ProgressBar progressBar = (ProgressBar) findView(R.id.calendarProgress);
		final RelativeLayout transParentLayer = (RelativeLayout) findView(R.id.greylayout);

		calendarControl = (CalendarControl) findView(R.id.calendarControl);
		calendarControl.setPostDateModel(postDateModel);
		calendarControl.setOnDateChangedNotification(new CalendarDateSelectionListener(this));
		calendarControl.setOnErrorNotificationListner(new CalendarDaySelectionListener(this));

		// A null date map means business dates are not loaded yet; onQueueEmpty runs this method
		// again.
		if (DateValidator.getDateMap() == null)
		{
			progressBar.setVisibility(View.VISIBLE);
			transParentLayer.setVisibility(View.GONE);
		}
		else
		{
			requestReauth();
			progressBar.setVisibility(View.GONE);
			transParentLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the key in amountError instead of showing it right away.
	 */
	@Override
	protected final void showDateError(String errorRawKey)
	{
		amountError = errorRawKey;
	}

	/**
	 * Fills the funding account spinner from the session's ApprovedItems. The spinner is disabled
	 * when nothing is cached. With nothing cached or an empty list, the method returns before
	 * building an adapter.
	 */
	@Override
	protected final void refreshFundingAccount()
	{
		final ApprovedItems approvedItems = (ApprovedItems) SessionState.getInstance().getObject(
		        ApprovedItems.class.getName());

		final PRSpinner fundAcc = (PRSpinner) findView(R.id.cmb_fromAccnt);
		if (approvedItems == null)
		{
			fundAcc.setEnabled(false);
		}
		else
		{
			fundAcc.setEnabled(true);
		}
		fundAcc.setActivity(getActivity());
		fundAcc.requestFocus();
		fundAcc.enableNegativeButton();

		if ((approvedItems == null) || approvedItems.getItems().isEmpty())
		{
			return;
		}

		fundingAccounts = approvedItems.getItems();
		// The default index is applied only on the first pass; after a user pick or an earlier
		// pass, itemSelected keeps that choice.
		if (!itemSelected)
		{
			selectedIndex = approvedItems.getDefaultIndex();
			itemSelected = true;
			// The chosen profile's name, masked address and holder name become the account id,
			// number and name; bindPopupDetails shows the last two.
			fundingAccountId = ((CustomerProfile) fundingAccounts.get(selectedIndex)).getName();
			fromAccountNumber = AppUtils.maskAccountNumber(((CustomerProfile) fundingAccounts.get(selectedIndex)).getAddress());
			fromAccountName = ((CustomerProfile) fundingAccounts.get(selectedIndex)).getHolderName();

		}

		final FundingAccountAdapter fundingAccountAdapter = new FundingAccountAdapter(context, fundingAccounts);

		fundingAccountAdapter.setSelectedPosition(selectedIndex);
		fundingAccountAdapter.setHasSelection(itemSelected);
		// One callback instance serves as both the spinner selection listener and the adapter
		// listener.
		SchedulePaymentCallback spCallback = new SchedulePaymentCallback(this, fundingAccountAdapter);
		fundingAccountAdapter.setSelectedName(SchedulePaymentFragmentTab.defaultFundingAccount);
		fundAcc.setSpinnerSelectionListener(spCallback);
		fundingAccountAdapter.setListener(spCallback);
		fundAcc.setAdapter(fundingAccountAdapter);
	}

	/**
	 * Applies a pick at index: it updates the selection flags on both fragment and adapter and
	 * recomputes the account id, masked number and holder name. index must lie within
	 * fundingAccounts.
	 */
	void selectFundingAccount(int index, FundingAccountAdapter adapter)
	{
		selectedIndex = index;
		itemSelected = true;
		adapter.setSelectedPosition(selectedIndex);
		adapter.setHasSelection(itemSelected);
		fundingAccountId = ((CustomerProfile) fundingAccounts.get(selectedIndex)).getName();
		fromAccountNumber = AppUtils.maskAccountNumber(((CustomerProfile) fundingAccounts.get(selectedIndex)).getAddress());
		fromAccountName = ((CustomerProfile) fundingAccounts.get(selectedIndex)).getHolderName();
	}

	void showInformation(String message)
	{
		showErrorMessage(message, R.string.Dialog_Information_Title);
	}

	/**
	 * Sets the cancel flag without telling the host, and always returns true.
	 */
	boolean markCancelShowing()
	{
		cancelShowing = true;
		return true;
	}

	/**
	 * Closes any open window and clears every popup field, so the next updatePopup inflates a
	 * fresh view and window.
	 */
	void dismissPopup()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
		popupId = 0;
		popupPending = false;
		popupWindow = null;
		viewSwitcher = null;
		popupView = null;
		animatePopup = false;
	}

	/**
	 * Shows the last completed payment, or the empty message when the amount or date is null or
	 * empty.
	 */
	private void updateRecentPayment()
	{
		final RelativeLayout recentRow = (RelativeLayout) findView(R.id.recentItemRow);
		final TextView noRecentCompleted = (TextView) findView(R.id.noRecentCompleted);

		if ((lastTransactionAmount2 == null) || (lastTransactionDate2 == null)
		        || lastTransactionAmount2.equals("") || lastTransactionDate2.equals(""))
		{
			noRecentCompleted.setVisibility(View.VISIBLE);
			recentRow.setVisibility(View.GONE);
		}
		else
		{
			noRecentCompleted.setVisibility(View.GONE);
			recentRow.setVisibility(View.VISIBLE);
			final TextView paymentDate = (TextView) findView(R.id.paymentDateView);
			final TextView paymentAmount = (TextView) findView(R.id.paymentAmountView);

			// An unparseable date leaves the date blank but still shows the amount; a parsed date
			// is formatted as, for example, Mar 5.
			final Date date = DateHelper.parseDate(lastTransactionDate2);
			if (date != null)
			{
				paymentDate.setText(DateHelper.formatDateWithPattern(date, "MMM d"));
			}
			else
			{
				paymentDate.setText("");
			}

			paymentAmount.setText(AppUtils.formatCurrency(lastTransactionAmount2));

		}
	}

	// Orders scheduled payments by date, then by amount.
	static int compareByDate(Transaction lhs, Transaction rhs)
	{
		Date rhsDate = DateHelper.parseDate(rhs.getDate());
		// Negative when lhs is earlier, so earlier dates sort first.
		int result = DateHelper.parseDate(lhs.getDate()).compareTo(rhsDate);
		return result == 0 ? compareAmounts(lhs, rhs) : result;
	}

	/**
	 * Parses each transaction's getBeneficiaryName value as a double and sorts the larger first.
	 * For lhs 50.00 and rhs 20.00, Double.compare(20.00, 50.00) is negative, so 50.00 comes first.
	 * A null value or a parse failure returns 0, treating the pair as equal.
	 */
	static int compareAmounts(Transaction lhs, Transaction rhs)
	{
		try
		{
			if ((lhs.getBeneficiaryName() != null) && (rhs.getBeneficiaryName() != null))
			{
				double amount1 = Double.parseDouble(lhs.getBeneficiaryName());
				double amount2 = Double.parseDouble(rhs.getBeneficiaryName());

				return Double.compare(amount2, amount1);
			}
		}
		catch (Exception e)
		{
		}
		return 0;
	}

	/**
	 * Collects the session's records whose description equals payeeId and shows them sorted by
	 * ScheduledPaymentComparator. With no match, it hides the list and the detail button and shows
	 * the empty message.
	 */
	private void updateScheduledList()
	{

		List<Transaction> activities = new ArrayList<Transaction>();
		final ListView detailList = (ListView) findView(R.id.scheduledetailList);
		Records records = (Records) SessionState.getInstance().getObject(Records.class.getName());

		if (records != null)
		{
			for (Transaction transaction : (List<Transaction>) records.getItems())
			{
				if (transaction.getDescription().equals(payeeId))
				{
					activities.add(transaction);
				}
			}
		}

		final TextView noRecentScheduled = (TextView) findView(R.id.noRecentScheduled);
		final TextView paymentDetailButton = (TextView) findView(R.id.paymentDetailButton);

		if (activities.size() <= 0)
		{
			paymentDetailButton.setVisibility(View.GONE);
			noRecentScheduled.setVisibility(View.VISIBLE);
			detailList.setVisibility(View.GONE);
		}
		else
		{
			paymentDetailButton.setVisibility(View.VISIBLE);
			noRecentScheduled.setVisibility(View.GONE);
			detailList.setVisibility(View.VISIBLE);
			final ScheduledPaymentAdapter adapter = new ScheduledPaymentAdapter(context, activities);
			detailList.setAdapter(adapter);
			// The adapter is sorted after it is attached, then notified so the list redraws in the
			// new order.
			adapter.sort(new ScheduledPaymentComparator(this));
			adapter.notifyDataSetChanged();
		}
		// The listener is set even when the button is hidden.
		paymentDetailButton.setOnClickListener(this);

	}

	/**
	 * Strips the currency symbol, commas and outer spaces; with a dollar symbol, "$1,234.50"
	 * becomes "1234.50".
	 */
	@Override
	protected final String getAmountText()
	{
		String amount = moneyControl.getText().toString();
		amount = amount.replace(AppUtils.getCurrencySymbol(), "");
		amount = amount.replace(",", "");
		return amount.trim();
	}

	@Override
	public void onClick(View v)
	{
		// Both submit button ids share one path; selectedDate -1 means no date is chosen, so an
		// error is shown instead of validating.
		switch (v.getId())
		{
			case R.id.btn_SchedulePayment:
			case R.id.btn_Transfer:
			{
				// Kept for bindPopupDetails, which formats it in the confirm and success popups.
				enteredBillAmount = getAmountText();
				if (selectedDate != -1)
				{
					validateAndSubmit();
				}
				else
				{
					showErrorMessage(AppUtils.getStringForId(R.string.no_date_error),
					        R.string.Dialog_Information_Title);
				}
				break;
			}
			case R.id.paymentDetailButton:
			{
				// Hands payee, last payment and default account data to the detail screen. It
				// flags dynamic funding account loading when none are cached, then finishes the
				// host.
				Intent paymentDetailsIntent = new Intent(context, PaymentDetailActivity.class);
				paymentDetailsIntent.putExtra("IS COME FROM BILL PAY", true);
				paymentDetailsIntent.putExtra("PAYEE ID FOR DETAIL", payeeId);
				paymentDetailsIntent.putExtra("payeeAcc", payeeAccount);
				paymentDetailsIntent.putExtra("payeeName", payeeName);
				paymentDetailsIntent.putExtra("payeeLastTransactionDate", getHostIntent().getExtras().getString(
				        "payeeLastTransactionDate"));
				paymentDetailsIntent.putExtra("payeeLastTransactionAmount", getHostIntent().getExtras().getString(
				        "payeeLastTransactionAmount"));

				paymentDetailsIntent.putExtra("Defualt Funding Account",
				        SchedulePaymentFragmentTab.defaultFundingAccount);
				final ApprovedItems approvedItems = (ApprovedItems) SessionState.getInstance().getObject(
				        ApprovedItems.class.getName());

				if (approvedItems == null)
				{
					paymentDetailsIntent.putExtra("KEY_LOAD_DYNAMIC_FUNDING_ACCOUNT", true);
				}

				startActivity(paymentDetailsIntent);
				finishHost();
				break;
			}
			case R.id.cancel_button_layout:
			{
				resetForm();
				break;
			}
			default:
			{
				// Any other id goes to the superclass handler.
				super.onClick(v);
			}
		}
	}

	/**
	 * Clears the amount, date and account choice and hides cancel, telling the host. It then
	 * rebuilds the screen; because itemSelected is false again, refreshFundingAccount reselects
	 * the default account.
	 */
	void resetForm()
	{
		moneyControl.reset();
		selectedDate = -1;
		itemSelected = false;
		selectedIndex = -1;
		enteredBillAmount = "";
		cancelShowing = false;
		syncCancelState();
		updateDeliverByMessage();
		refreshFundingAccount();
	}

	/**
	 * Id 1, which cancel() requests from the host, is the app rating dialog; other ids go to the
	 * superclass.
	 */
	@Override
	protected final Dialog createDialog(int id)
	{
		switch (id)
		{
			case 1:
			{
				return AppRater.getInstance(context).getDialog();
			}
		}
		return super.createDialog(id);

	}

	/**
	 * Switches to the success popup with a fade. When the enableAppRatings preference reads true,
	 * case-insensitively, it records a bill payment event with the rater and points the rater at
	 * this fragment and activity.
	 */
	@Override
	public final void onReloadAction()
	{
		popupId = 1;
		animatePopup = true;
		updatePopup();

		String appRaterEnabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");

		if ((appRaterEnabled != null) && appRaterEnabled.equalsIgnoreCase("true"))
		{
			AppRater.getInstance(context).setRatingListener(this);
			AppRater.getInstance(context).setHostContext(getActivity());
			AppRater.getInstance(context).registerEvent("EVENT_BILLPAY");
			AppRater.getInstance(context).recordEvent("EVENT_BILLPAY");
		}

		String isAppraterEnabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");
		if ((isAppraterEnabled != null) && isAppraterEnabled.equalsIgnoreCase("true"))
		{
			AppRater.getInstance(context).setRatingListener(this);
			AppRater.getInstance(context).setHostContext(getActivity());
		}

	}

	/**
	 * Shows the confirm popup, reusing any window already open.
	 */
	@Override
	protected final void showConfirmDialog()
	{
		popupId = 2;
		updatePopup();
	}

	/**
	 * Fills a confirm or success view with payee, amount, funding account and dates. Account
	 * numbers get the bracket format only when non-empty. Dates come from the record
	 * showErrorDialog returns; when it returns null, today is used for both.
	 */
	private void bindPopupDetails(View successRootView)
	{
		((TextView) successRootView.findViewById(R.id.txt_payeeName)).setText(payeeName);
		TextView txtPayeeNumber = (TextView) successRootView.findViewById(R.id.txt_payeeNumber);
		String payeeAccountNumberFormatted = payeeAccount;
		if (!payeeAccountNumberFormatted.equals(""))
		{
			payeeAccountNumberFormatted = AppUtils.getFormattedString(R.string.bracket_account_number_txt,
			        new Object[] { payeeAccountNumberFormatted });
		}
		txtPayeeNumber.setText(payeeAccountNumberFormatted);

		TextView txtDialogAmount = (TextView) successRootView.findViewById(R.id.Txt_DialogAmount);
		String formattedAmount = AppUtils.formatCurrency(enteredBillAmount);
		txtDialogAmount.setText(formattedAmount);

		((TextView) successRootView.findViewById(R.id.Txt_DialogFrom)).setText(fromAccountName);
		TextView txtFromAccNumber = (TextView) successRootView.findViewById(R.id.txt_fromAccNumber);

		String fromAccNumberFormatted = fromAccountNumber;

		if (!fromAccNumberFormatted.equals(""))
		{
			fromAccNumberFormatted = AppUtils.getFormattedString(R.string.bracket_account_number_txt,
			        new Object[] { fromAccNumberFormatted });
		}
		txtFromAccNumber.setText(fromAccNumberFormatted);

		final TextView sendOnDate = (TextView) successRootView.findViewById(R.id.Txt_sendondate);
		final TextView deliverByDate = (TextView) successRootView.findViewById(R.id.Txt_deliverbydate);
		final LinearLayout linearLayout1 = (LinearLayout) successRootView.findViewById(R.id.dialog_row2);
		TimelineRecord timeLineRecord = showErrorDialog();

		if (timeLineRecord == null)
		{
			timeLineRecord = new TimelineRecord();
			timeLineRecord.setEndDate(new Date());
			timeLineRecord.setStartDate(new Date());
		}
		// Date type 1 shows the send-on row and both dates; type 2 hides the send-on row and shows
		// only the deliver-by date; other types leave both texts untouched.
		switch (DateValidator.getDateType())
		{
			case 1:
			{
				linearLayout1.setVisibility(View.VISIBLE);
				sendOnDate.setText(DateHelper.formatDateWithPattern(timeLineRecord.getStartDate(), "EEE, MMM dd"));
				deliverByDate.setText(DateHelper.formatDateWithPattern(timeLineRecord.getEndDate(), "EEE, MMM dd"));
				break;
			}
			case 2:
			{
				linearLayout1.setVisibility(View.GONE);
				deliverByDate.setText(DateHelper.formatDateWithPattern(timeLineRecord.getEndDate(), "EEE, MMM dd"));
				break;
			}
			default:
			{
				break;
			}
		}
	}

	/**
	 * Pushes cancelShowing to the host when one is attached.
	 */
	final void syncCancelState()
	{
		if (activityCallbacks != null)
		{
			activityCallbacks.onLoginResult(cancelShowing);
		}
	}

	/**
	 * Shows or refreshes the popup for popupId, where 0 means nothing to show. The view and window
	 * are created once and reused until dismissPopup clears them, so moving from confirm (2) to
	 * success (1) keeps the same window.
	 */
	private void updatePopup()
	{
		if (popupId == 0)
		{
			return;
		}

		if (popupView == null)
		{
			final LayoutInflater layoutInflater = LayoutInflater.from(getHostContext());
			popupView = layoutInflater.inflate(R.layout.bill_popovers, null);
			viewSwitcher = (ViewSwitcher) popupView.findViewById(R.id.viewswitcher);

		}

		final View viewLayout = popupView;

		if (popupWindow == null)
		{
			popupWindow = new PopupWindow(viewLayout, ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.MATCH_PARENT, true);

			final View parentContainer = findView(R.id.schedulePaymentPraentContainer);
			// For a restored popup, showing waits for the container's next global layout through
			// PopupLayoutListener; otherwise the window is centred at once.
			if (popupPending)
			{
				parentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				        new PopupLayoutListener(this, parentContainer));
			}
			else
			{
				popupWindow.showAtLocation(parentContainer, Gravity.CENTER, 0, 0);
			}
		}
		// The confirm view gets its button listeners: make-payment uses
		// SchedulePaymentClickListener and cancel uses ScheduleRefreshClickListener.
		if (popupId == 2)
		{
			View confirmSuccessRoot = popupView.findViewById(R.id.confirmationPopUp);
			bindPopupDetails(confirmSuccessRoot);
			((Button) confirmSuccessRoot.findViewById(R.id.btn_makepayment))
			        .setOnClickListener(new SchedulePaymentClickListener(this));
			((Button) confirmSuccessRoot.findViewById(R.id.btn_Cancel))
			        .setOnClickListener(new ScheduleRefreshClickListener(this));
		}
		else if (popupId == 1)
		{
			View makePaymentRoot = popupView.findViewById(R.id.successPopUp);
			final TextView txtBillconfirmationnumber = (TextView) makePaymentRoot
			        .findViewById(R.id.txt_billconfirmationnumber);
			// The success view shows the confirmation id from getConfirmationId.
			txtBillconfirmationnumber.setText(getConfirmationId());
			bindPopupDetails(makePaymentRoot);
			((Button) makePaymentRoot.findViewById(R.id.btn_close))
			        .setOnClickListener(new ScheduleConfirmClickListener(this));

			// Fades are set only when onReloadAction asked for them; a restored success popup
			// switches without animation.
			if (animatePopup)
			{
				Animation inAnimation = AnimationUtils.loadAnimation(getHostContext(), R.anim.activity_fade_in);
				viewSwitcher.setInAnimation(inAnimation);
				Animation outAnimation = AnimationUtils.loadAnimation(getHostContext(), R.anim.activity_fade_out);
				viewSwitcher.setOutAnimation(outAnimation);
			}
			else
			{
				viewSwitcher.setAnimation(null);
				viewSwitcher.clearAnimation();
			}
			animatePopup = false;
			// Flips the ViewSwitcher to its other child each time this branch runs.
			viewSwitcher.showNext();
		}
	}

	/**
	 * Calls onConfigRefresh, opens the bill pay screen and finishes the host; a back press to a
	 * new payment also comes here.
	 */
	final void goToBillPay()
	{
		onConfigRefresh();
		Intent intent = new Intent(context, BillPayActivity.class);
		startActivity(intent);
		finishHost();

	}

	/**
	 * Builds a one-step queue, a list holding one list with a ConfirmRequest at position 2, and
	 * runs it.
	 */
	protected final void openPaymentDetail()
	{

		final List methodQueue = new ArrayList();
		final List requestQueue = new ArrayList();
		final ConfirmRequest task = new ConfirmRequest();
		task.setPosition(2);
		requestQueue.add(task);
		methodQueue.add(requestQueue);

		startRequest(methodQueue, true);
	}

	/**
	 * Message 1009 refreshes the scheduled and recent payments; other codes go to the superclass.
	 */
	@Override
	protected final void onUnhandledMessage(int what)
	{
		if (what == 1009)
		{
			updateScheduledList();
			updateRecentPayment();
		}
		else
		{
			super.onUnhandledMessage(what);
		}

	}

	/**
	 * Runs the calendar setup again, which fills the calendar once the date map is present.
	 */
	@Override
	protected final void onQueueEmpty()
	{
		getDeliverByText();
	}

	/**
	 * Only a change to true, while cancel is hidden, turns cancel on and tells the host; false
	 * leaves cancelShowing as it is.
	 */
	@Override
	public final void onStateChanged(boolean state)
	{
		if (state && !cancelShowing)
		{
			cancelShowing = true;
			if (activityCallbacks != null)
			{
				activityCallbacks.onLoginResult(cancelShowing);
			}
		}

	}

	@Override
	protected final boolean onBackPressedToNewPayment()
	{
		goToBillPay();
		return true;
	}

	/**
	 * Inflated from the given host context with no parent view.
	 */
	@Override
	protected final View createSuccessView(Context hostContext)
	{
		final LayoutInflater layoutInflater = LayoutInflater.from(hostContext);
		return layoutInflater.inflate(R.layout.transfer_success_dialog_tab, null);
	}

	/**
	 * Asks the host for dialog 1, which createDialog maps to the rating dialog.
	 */
	@Override
	public final void cancel()
	{
		showHostDialog(1);
	}

	/**
	 * Cancels any pending rating dialog when ratings are enabled, before the superclass teardown.
	 */
	@Override
	public void onDestroy()
	{
		String appRaterEnabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater, "enableAppRatings");

		if ((appRaterEnabled != null) && appRaterEnabled.equalsIgnoreCase("true"))
		{
			AppRater.getInstance(context).cancelPendingDialog();
		}

		super.onDestroy();
	}

	/**
	 * Only the cancel action id gets true, and it resets the form as a side effect of this query;
	 * other ids get false.
	 */
	@Override
	public final boolean isItemEnabled(int id)
	{
		if (R.id.cancel_actionview == id)
		{

			resetForm();
			return true;
		}
		return false;
	}

	/**
	 * Same as isItemEnabled, for the cancel layout id: it resets the form and returns true; other
	 * ids get false.
	 */
	@Override
	public final boolean isItemSelected(int id)
	{
		if (R.id.layout_cancel_actionview == id)
		{
			resetForm();
			return true;
		}
		return false;
	}

	@Override
	public final void setItemSelected(int id)
	{
	}
}
