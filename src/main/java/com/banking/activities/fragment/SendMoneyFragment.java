/*
 * Drives the send-money form for one contact. It reads the contact from its arguments, the
 * transfer limits from getPaymentData and the account list from the session, then lets the user
 * pick a source account, delivery speed, amount and message. Fees are fetched with one 1038
 * request per speed through the host P2PActivity, and a confirmed payment goes out as a 1037
 * request; the answers come back through the two onResultReceived overloads, which fill the fee
 * fields or move on to a pending or confirmation fragment. saveState writes the form to a Bundle,
 * both into the saved instance state and, on pause or before the shared-secret screen opens, into
 * the host via setFragmentState; onActivityCreated restores from the host copy first.
 * disableEditing, enableEditing, openMessageBox and showMessageEntry switch visible layouts, and
 * isReady, called from onResume, reads those visibilities to undo whichever switch is in effect.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.adapter.DeliverySpeedAdapter;
import com.banking.adapter.AccountAdapter;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.components.IFSButton;
import com.banking.components.MoneyControl;
import com.banking.components.MultiLineEditText;
import com.banking.controller.BaseDataController;
import com.banking.controller.IFSApplication;
import com.banking.listener.ReadinessChecker;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.p2p.AccountsDataContainer;
import com.banking.model.datacontainer.p2p.P2PAccount;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentPair;
import com.banking.model.datacontainer.p2p.P2PPaymentStatus;
import com.banking.model.datacontainer.p2p.P2PPaymentsList;
import com.banking.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.P2PErrorCode;
import com.banking.p2p.RecentContactManager;
import com.banking.cache.SessionState;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own ReadinessChecker, so the host can call isReady to leave the message editor or
 * re-enable editing. It is registered as a lifecycle listener on the host from the end of
 * onActivityCreated until onDestroyView.
 */
public class SendMoneyFragment extends BaseDataController implements ReadinessChecker {

	/**
	 * Copy of maxMessageLength, written to the character-count view when the form is set up.
	 */
	int maxLength;
	/**
	 * Bundle keys shared by saveState and the restore block in onActivityCreated; a key changed in
	 * one place and not the other restores as null or false.
	 */
	private static final String AMOUNT_ENTERED = "AmountEntered";
	private static final String TEXT_MESSAGE = "TextMessage";
	private static final String SELECTED_ACCOUNT = "SelectedAccount";
	/**
	 * Also the argument key the contact entry arrives under, and the key used to pass the contact
	 * on to the shared-secret screen.
	 */
	private static final String CONTACT_ENTRY = "p2p_key_send_contact_entry";
	private static final String NEXT_DAY_FEE = "NextDayFee";
	private static final String STANDARD_FEE = "StandardFee";
	private static final String SELECTED_AMOUNT = "SelectedAmount";
	private static final String SELECTED_DELIVERY_SPEED = "SelectedDelivery";
	private static final String SECOND_FACTOR_TOKEN = "SecondFactorToken";
	private static final String SECOND_FACTOR_REQUIRED = "SecondFactorRequired";
	private static final String IS_DIALOG_SHOWING = "IsDialogShowing";
	private static final String PREVIOUS_AMOUNT = "PreviousAmount";
	/**
	 * Fee text shown when the next-day fee is zero or negative; formatFee skips currency
	 * formatting for it, and showConfirmDialog counts it as 0 when totalling.
	 */
	private static final String FREE = "Free";


    private TextView minimumAmountMessage;
    private IFSButton sendButton; 	
    /**
     * Both fees stay null until a 1038 response matching the current amount and account arrives,
     * and onClear resets them to null before asking again; getFeeText reports "" while a fee is
     * null.
     */
    private com.banking.model.datacontainer.p2p.P2PMoney nextDayFee;
    private com.banking.model.datacontainer.p2p.P2PMoney standardFee;
    private TextView secondFactorView;
    private LinearLayout rightContainer; 

    protected Typeface labelFont;
    protected Typeface bodyFont;
    protected Typeface boldFont;

	
	com.banking.model.datacontainer.p2p.P2PContactEntry contactEntry;
	com.banking.model.datacontainer.p2p.P2PAccount selectedAccount;
	com.banking.model.datacontainer.p2p.P2PTransferSpeed selectedDelivery;
	/**
	 * Built by buildDeliveryOptions each time the speed popup opens; selectDeliveryOption indexes
	 * it by list position, so its order must match the adapter's.
	 */
	List deliveryOptions;
	String textMessage;
	private BigDecimal minimumAmount;
	/**
	 * Compared with selectedAmount in validateBeforeSend: an e-mail contact sent more than this
	 * needs a second-factor token before the payment can go out.
	 */
	BigDecimal maxAmount;
	/**
	 * Replaced by zero USD in onActivityCreated unless a restored value has both an amount and a
	 * currency.
	 */
	com.banking.model.datacontainer.p2p.P2PMoney selectedAmount;
	private com.banking.model.datacontainer.p2p.P2PFIDataContainer amountLimits;
	int maxMessageLength;
	private com.banking.model.datacontainer.p2p.AccountsDataContainer accountListing;
	/**
	 * Shown in secondFactorView and put into every fee and payment request; empty means none has
	 * been entered yet.
	 */
	String	secondFactorToken;
	/**
	 * Amount string for which fees were last requested; enableEditing and the restore path compare
	 * it with the current amount and re-request fees only when they differ.
	 */
	private String previousAmount;
	boolean amountEntered;
	/**
	 * Set when validateBeforeSend opens the shared-secret screen. It survives in the saved state,
	 * so enableEditing can reopen that screen while no token exists and the confirmation screen
	 * gets the shared-secret flag.
	 */
	boolean secondFactorRequired;
	/**
	 * Set by showConfirmDialog and saved, so a restored fragment shows the confirmation dialog
	 * again.
	 */
	boolean dialogShowing;
	/**
	 * UI COMPONENT
	 */
	MoneyControl amountControl;
	LinearLayout fromRow;
	LinearLayout amountRow;
	MultiLineEditText messageBox;
	LinearLayout deliverRow;
	private LinearLayout messageRow;
	private LinearLayout contactRow;
	P2PActivity p2pActivity;

	/**
	 * Inflates the layout without a parent and keeps it in rootView; all view lookups and wiring
	 * wait for onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
	AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_ENTRY);
	rootView = createInflater(inflater).inflate(R.layout.p2p_send_money_layout, null);
        return rootView;
    }    
    
    	
	/**
	 * Builds the form in a fixed order: fonts and input mode, defaults from the arguments and
	 * session data, an overwrite from saved state, the amount and speed display, listeners, the
	 * contact header, and last a fee refresh when a second factor was already required.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        p2pActivity = (P2PActivity)getActivity();
        notifyHostProgress(0);
        
        // Three typefaces picked by FontLoader index, reused by the labels here and by the dialogs
        // built later.
        bodyFont = FontLoader.getTypeface(13);
        boldFont = FontLoader.getTypeface(11);
        labelFont = FontLoader.getTypeface(9);
                 
        TextView fromLabel = findView(R.id.p2p_from_label);
        TextView deliverLabel = findView(R.id.p2p_deliver_label);
        TextView messageLabel = findView(R.id.p2p_message_label);
        TextView contactName = findView(R.id.contact_name);
        TextView contactToken = findView(R.id.contact_token);
        TextView amountLabel = findView(R.id.p2p_amount_label); 
        TextView minimumAmountMsg = findView(R.id.p2p_sendMoney_minimum_amount_msg);
        TextView dollarSymbol = findView(R.id.p2p_dollar_symbol);

        contactName.setTypeface(boldFont);
        contactToken.setTypeface(bodyFont);
        fromLabel.setTypeface(labelFont);
        deliverLabel.setTypeface(labelFont);
        messageLabel.setTypeface(labelFont);
        amountLabel.setTypeface(bodyFont);
        minimumAmountMsg.setTypeface(bodyFont);
        dollarSymbol.setTypeface(labelFont);
        
        TextView fromTopLine = findView(R.id.p2p_from_top_line);
        TextView fromBottomLine = findView(R.id.p2p_from_bottom_line);
        fromTopLine.setTypeface(bodyFont);
        fromBottomLine.setTypeface(boldFont);
        
        TextView deliverTopLine = findView(R.id.p2p_deliver_top_line);
        TextView deliverBottomLine = findView(R.id.p2p_deliver_bottom_line);
        deliverTopLine.setTypeface(bodyFont);
        deliverBottomLine.setTypeface(boldFont);
 
        // Keeps the keyboard hidden on entry and resizes the window when it opens; onDestroyView
        // puts the mode back to pan.
        getActivity().getWindow().setSoftInputMode(
            	WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // if there is no contact entry as argument
        // do not proceed
        if ( (getArguments() == null)
        		&& (((P2PActivity)getActivity()).getFragmentState() == null)
        		&& (savedInstanceState == null) ) {
        	// With no arguments, no host state and no saved state there is no contact to send to.
        	// The row fields stay unset and no listeners are attached.
        	return;
        }        
        
        	amountControl = findView(R.id.p2p_amount_control);
        	amountRow = findView(R.id.p2p_amount_row);
        	fromRow = findView(R.id.p2p_from_row);
        	deliverRow = findView(R.id.p2p_deliver_row);
        	messageRow = findView(R.id.p2p_message_row);
        	contactRow = findView(R.id.contact_row); 
	        minimumAmountMessage = findView(R.id.p2p_sendMoney_minimum_amount_msg);
	        secondFactorView = findView(R.id.p2p_second_factor_token);
	        messageBox = findView(R.id.tmp_message_box);
	        sendButton = findView(R.id.Btn_SendMoney);
	        
	        // Only the landscape layout has this container; in portrait it stays null, which
	        // disableEditing and enableEditing check for.
	        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	        rightContainer = findView(R.id.sendMoney_container_right);
	                
	        // The contact comes from the arguments first, when there are any. The restore block below
	        // replaces it when a saved state exists.
	        contactEntry = this.getArguments() != null ? (com.banking.model.datacontainer.p2p.P2PContactEntry)this.getArguments().getParcelable(CONTACT_ENTRY) : null;
	        // Transfer limits. The minimum and the shared-secret threshold are read from it right
	        // below, so it must be present.
	        amountLimits = getPaymentData();
	        p2pActivity = (P2PActivity)getActivity();
	        
	        // Pulling out the minimum amount from the data
	        minimumAmount = this.amountLimits.getMinTransferAmount().getAmount();
	        
			// Amount above which an e-mail recipient needs a shared secret
	        maxAmount = this.amountLimits.getSharedSecretThresholdAmount().getAmount();
	        // The message starts in its neutral form with the formatted minimum;
	        // updateAmountStatus swaps it for a flagged form later.
	        minimumAmountMessage.setText(AppUtils.getFormattedString(R.string.p2p_sendMoney_minimum_amount_msg, new Object[]{CurrencyFormatter.formatCurrency(minimumAmount.toString())}));
	        
	        // The account list cached in the session under its class name; getEligibleAccounts
	        // filters it.
	        accountListing = (AccountsDataContainer)SessionState.getInstance().getObject(AccountsDataContainer.class.getName());

	        // Defaults that the restore block below may overwrite.
	        selectedAccount = null;
	        amountEntered = false;
	        textMessage = "";
	        nextDayFee = null;   
	        standardFee = null;
	        
	        // select the default account, otherwise the first eligible one
	        for (P2PAccount acct : (List<P2PAccount>) this.getEligibleAccounts()) {
	        	// A default account wins as soon as it is met; until then the first eligible
	        	// account is held. With eligible accounts A then B, where B is the default, A is
	        	// held first and then replaced by B; with no default, A stays.
	        	if (acct.isDefaultAccount()) {
	        		selectedAccount = acct;
	        		break;
	        	}
	        	if (selectedAccount == null)
	        		selectedAccount = acct;
	        }
	        
	        // Does nothing when no eligible account was found.
	        showAccount(selectedAccount);
	        
	        // A new selection prefers STANDARD when the account lists it, then NEXT_DAY, and falls
	        // back to STANDARD when there is no account or neither speed is listed.
	        if (selectedDelivery == null) {
	        	if (selectedAccount != null) {
	        		List supportedSpeeds = selectedAccount.getTransferSpeedList();
	        		if (supportedSpeeds != null && supportedSpeeds.contains(P2PTransferSpeed.STANDARD)) {
	        			selectedDelivery = P2PTransferSpeed.STANDARD;
	        		} else if (supportedSpeeds != null && supportedSpeeds.contains(P2PTransferSpeed.NEXT_DAY)) {
	        			selectedDelivery = P2PTransferSpeed.NEXT_DAY;
	        		}
	        	}
	        	if (selectedDelivery == null) {
	        		selectedDelivery = P2PTransferSpeed.STANDARD;
	        	}
	        }
	        
	        Bundle pfs = p2pActivity.getFragmentState();
	        // State kept in the host by onPause or openSharedSecretFragment takes precedence over
	        // the system's saved instance state.
	        Bundle state = pfs != null ? pfs : savedInstanceState;
	        if (state != null) {
	        	// Pick up the data from the state of the fragment
	        	if (pfs != null) {
	        		// Reads from a copy of the host's bundle rather than from the host's own
	        		// instance.
	        		state = new Bundle(pfs);
	        	}
	        	// Values missing from the bundle come back as false or null, and this overwrites
	        	// the account, speed and contact chosen above.
	        	amountEntered = state.getBoolean(AMOUNT_ENTERED);
	        	textMessage = state.getString(TEXT_MESSAGE);
	        	previousAmount = state.getString(PREVIOUS_AMOUNT);
	        	secondFactorToken = state.getString(SECOND_FACTOR_TOKEN);
	        	secondFactorRequired = state.getBoolean(SECOND_FACTOR_REQUIRED);
	        	nextDayFee = (com.banking.model.datacontainer.p2p.P2PMoney)state.getSerializable(NEXT_DAY_FEE);
	        	standardFee  = (com.banking.model.datacontainer.p2p.P2PMoney)state.getSerializable(STANDARD_FEE);
	        	selectedAmount = (com.banking.model.datacontainer.p2p.P2PMoney)state.getSerializable(SELECTED_AMOUNT);
	        	selectedAccount = (com.banking.model.datacontainer.p2p.P2PAccount)state.getSerializable(SELECTED_ACCOUNT);
	        	contactEntry = (com.banking.model.datacontainer.p2p.P2PContactEntry)state.getParcelable(CONTACT_ENTRY);
	        	selectedDelivery = 
	        		(com.banking.model.datacontainer.p2p.P2PTransferSpeed)state.getSerializable(SELECTED_DELIVERY_SPEED);
	        	dialogShowing = state.getBoolean(IS_DIALOG_SHOWING);

	        	// A restored message replaces its placeholder label, the same way showMessageEntry
	        	// shows it.
	        	TextView message = (TextView) findView(R.id.p2p_message);
	            if((textMessage!=null) && (textMessage.length() > 0)) {
	                findView(R.id.p2p_message_label).setVisibility(View.GONE);
	                message.setVisibility(View.VISIBLE);
	                message.setText(textMessage);
	            }
	        }
	        
	        // Guarantees a non-null amount and currency, since later code calls getAmount() on it
	        // without checks.
	        if (selectedAmount == null || selectedAmount.getAmount() == null || selectedAmount.getCurrencyCode() == null) {
	    		selectedAmount = new com.banking.model.datacontainer.p2p.P2PMoney();
	    		selectedAmount.setCurrencyCode(com.banking.model.datacontainer.p2p.Currency2.USD);
	    		selectedAmount.setAmount(BigDecimal.ZERO);
	    	}
	        
	        // toPlainString keeps exponent notation out of the control: an amount stored as 1E+1
	        // is shown as 10.
	        amountControl.setAmount(selectedAmount.getAmount().toPlainString());
	        			
			// Recolours the amount and message only if the user had already entered an amount; a
			// fresh form stays neutral.
			if (amountEntered) {
				updateAmountStatus(selectedAmount.getAmount());
			}
	      
			// Phone contacts get 20 characters and others 250; the value feeds the input filter
			// and the character count below.
			if (contactEntry.getType() == TokenType.PHONE_TOKEN) {
		        maxMessageLength = 20;
		     }
		    else {
		    	maxMessageLength = 250;
		     }
		    maxLength = maxMessageLength;
	        
	        // Repeated because the restore block may have replaced selectedAccount after the first
	        // call.
	        showAccount(selectedAccount);
	        updateDeliveryDisplay();
	        
	        // Recreates the confirmation dialog that was open when the state was saved.
	        if (dialogShowing) {
	        	showConfirmDialog();

	        }
	        
	        if (!TextUtils.isEmpty(secondFactorToken)) {
	        	secondFactorView.setText(secondFactorToken);
	        	secondFactorView.setOnClickListener(new KeyboardHideClickListener(this));
	        }
	        
	        // Each row and the send button get their own listener object holding this fragment.
	        this.amountRow.setOnClickListener(new AmountFieldClickListener(this));
	        
	        fromRow.setOnClickListener(new FromAccountClickListener(this));
	           
	        deliverRow.setOnClickListener(new DeliverSpeedClickListener(this));
	              
	        messageRow.setOnClickListener(new MessageFieldClickListener(this));
	        
	        contactRow.setOnClickListener(new SendMoneyActionClickListener(this)); 
	             
	        
	        sendButton.setOnClickListener(new AddPaymentClickListener(this));

	        amountControl.addTextChangedListener(new AmountTextWatcher(this));
	        TextView count=(TextView)findView(R.id.character_count);
	            count.setText(Integer.toString(maxLength));

	        amountControl.setOnEditorActionListener(new NoteEditorActionListener(this));
	        amountControl.setKeyBoardDismissListener(this);

	        messageBox.setOnEditorActionListener(new AmountEditorActionListener(this));
	        messageBox.addTextChangedListener(new MessageTextWatcher(this));
	        // The filter caps the typed message at maxMessageLength, matching the count shown
	        // above.
	        messageBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxMessageLength) });
	        messageBox.setKeyBoardDismissListener(this);
	        
	        ImageView contactImage = findView(R.id.p2p_contact_image);
	        String imageUri = contactEntry.getImageUri();
	        // The image frame becomes visible only when a URI exists and setting it does not
	        // throw.
	        if (imageUri != null) {
	        	try {
	        		contactImage.setImageURI(Uri.parse(imageUri));
	        		findView(R.id.p2p_contact_image_frame).setVisibility(View.VISIBLE);
	        	}
	        	catch (Exception e) {
	        		// ignore a missing or unreadable image
	        	}
	        }
	                
	        TextView contactNameView = findView(R.id.contact_name);
	        TextView contactTokenView = findView(R.id.contact_token);
	
	        String contactTokenText = contactEntry.getTokenContactInfo();
	        if (contactTokenText != null) {
	        	contactTokenView.setText(contactTokenText);
	        }
	        
	        // The name is the first name, then a space and the last name, trimmed: first "X" with
	        // no last name gives "X", and no first name with last "Y" gives "Y".
	        String contactNameText =  "";
	        if (contactEntry != null) {
	        String firstName = contactEntry.getFirstName();
	        String lastName = contactEntry.getLastName();
	        
	        if (firstName != null) {
	        	contactNameText += firstName;
	        }
	        if (lastName != null) {
	        	contactNameText += " ";
	        	contactNameText += lastName;
	        }
	        contactNameText = contactNameText.trim();
	        }
	        contactNameView.setText(contactNameText);

	        // When a second factor was required and the amount changed since the last fee request,
	        // fees are fetched again and the new amount is recorded. With previous "25" and
	        // current 30, a refresh happens.
	        if(secondFactorRequired){
	        	if(previousAmount == null || !previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString())){
	        		onClear();
	        		previousAmount = selectedAmount.getAmount().toString();
	        	}
	        }
	                
	        // The lifecycle listener added here is removed in onDestroyView.
	        p2pActivity.resumeFragment();
	        p2pActivity.addLifecycleListener(this);

	}

   /**
    * The result of isReady is ignored; the call only restores a hidden layout when the user comes
    * back to the screen.
    */
   @Override
    public void onResume() {
	    super.onResume();	
		isReady();
    }
	
	/**
	 * Writes the same keys as onPause, for when the system recreates the fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		saveState(outState);
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the resize mode set in onActivityCreated.
		getActivity().getWindow().setSoftInputMode(
       		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		p2pActivity.removeLifecycleListener(this);
	}
	
    /**
     * Also stores the state in the host, which onActivityCreated reads before savedInstanceState,
     * so the form survives being replaced by another fragment.
     */
    @Override
    public void onPause()     
    {
       super.onPause();
       Bundle state = new Bundle();
       saveState(state);
       p2pActivity.setFragmentState(state);
    }	
    
    /**
     * A null bundle is ignored; every value written here is read back under the same key in
     * onActivityCreated.
     */
    private void saveState(Bundle bundle){
    	
       if (bundle != null) {
           bundle.putBoolean(AMOUNT_ENTERED, amountEntered); 
           bundle.putString(TEXT_MESSAGE, textMessage);
           bundle.putString(PREVIOUS_AMOUNT, previousAmount);
           bundle.putSerializable(SELECTED_ACCOUNT, selectedAccount);	
           bundle.putParcelable(CONTACT_ENTRY, contactEntry);
           bundle.putSerializable(NEXT_DAY_FEE, nextDayFee);
           bundle.putSerializable(STANDARD_FEE, standardFee);
           bundle.putSerializable(SELECTED_AMOUNT, selectedAmount);	
           bundle.putSerializable(SELECTED_DELIVERY_SPEED, selectedDelivery);
           bundle.putString(SECOND_FACTOR_TOKEN, secondFactorToken);
           bundle.putBoolean(SECOND_FACTOR_REQUIRED, secondFactorRequired);
           bundle.putBoolean(IS_DIALOG_SHOWING, dialogShowing);
           
       }
    	
    	
    }

    /**
     * Turns a fee into display text. For NEXT_DAY, a zero or negative fee becomes "Free" and any
     * other amount becomes its plain string; for STANDARD the amount string is used even when
     * zero, so 0.00 stays "0.00". A null fee or any other speed yields "", which
     * validateBeforeSend treats as a fee not yet known.
     */
    private String getFeeText(P2PTransferSpeed deliveryMethod) {
    	String retVal; 
    	switch (deliveryMethod) {
    	case NEXT_DAY:
    		
    		if(nextDayFee != null) {
    			retVal = nextDayFee.getAmount().compareTo(BigDecimal.ZERO) <= 0 ? FREE : nextDayFee.getAmount().toString();
    		} else
    			retVal = "";
              break;    		
    	case STANDARD:
    		
    		if(standardFee != null)
    			retVal = standardFee.getAmount().toString();
    		else
    			retVal = "";
            break;
    		default:
    			retVal = "";
    	}
    	return retVal;
    }

	/** A fee text as shown: "Free" stays as it is, an amount is formatted as currency. */
	private static String formatFee(String fee) {
		return FREE.equals(fee) ? fee : CurrencyFormatter.formatCurrency(fee);
	}

	/**
	 * Also serves as the setter for the selected account: a non-null account is shown by nickname
	 * and formatted available balance, then stored. Null leaves the display and the selection
	 * unchanged.
	 */
	final void showAccount(P2PAccount account) {
		if ((account != null) )	 {
			TextView fromTopLine = findView(R.id.p2p_from_top_line);
			TextView fromBottomLine = findView(R.id.p2p_from_bottom_line);
			fromTopLine.setText(new StringBuffer().append(account.getNickname()).toString());
			String balance = account.getAvailableBalance().getAmount().toString();
			balance = AppUtils.formatCurrency(balance);
			fromBottomLine.setText(balance);
			selectedAccount = account;
		}
			
	}
	

	/**
	 * Shows the speed label and its formatted fee. It tracks an analytics page on every call, so
	 * restoring the form or receiving fees also counts as a field update. A null speed leaves the
	 * row unchanged.
	 */
	final void updateDeliveryDisplay() {
		if (selectedDelivery != null) {
			TextView deliverTopLine = findView(R.id.p2p_deliver_top_line);
			TextView deliverBottomLine = findView(R.id.p2p_deliver_bottom_line);
			AppUtils.logError("debug", "CS DEBUG: " + "ON FROM LIST b " + selectedDelivery);
			if (selectedDelivery == P2PTransferSpeed.STANDARD) {
				AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_STANDARD);
				deliverTopLine.setText(P2PTransferSpeed.STANDARD.label);
			}
			else if (selectedDelivery == P2PTransferSpeed.NEXT_DAY) {
				AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_EXPEDITED);
				deliverTopLine.setText(P2PTransferSpeed.NEXT_DAY.label);
			}
			String fee = getFeeText(selectedDelivery);
			deliverBottomLine.setText(formatFee(fee));
		}
		
	}
	 
	/**
	 * Builds the confirmation dialog. The total is the entered amount plus the fee, added as
	 * decimals: for example, 25 plus 0.50 gives "25.50" before formatting.
	 */
	protected final void showConfirmDialog() {

			 	// Pre-Honeycomb devices get their own dialog style.
			 	int style = PlatformUtils.isPreHoneycomb() ?
			 			R.style.p2p_sendMoney_confirm_popup_v10 : R.style.p2p_sendMoney_confirm_popup;
			 	final Dialog dialog = new Dialog(getActivity(),style);
			 	// Not cancelable, so only the cancel and confirm listeners close it.
			 	dialog.setCancelable(false);
			 	dialog.setTitle(AppUtils.getStringForId(R.string.p2p_send_money_confirm_title));
			 	dialog.setContentView(R.layout.p2p_send_money_confirm_dialog);
			 	
			 	String fee = getFeeText(selectedDelivery);
			 	// The amount comes from the control's text, not from selectedAmount; if the symbol
			 	// is $, "$1,250.00" becomes "1250.00".
			 	String amountText = amountControl.getText().toString().replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
			 	// "Free" is added as 0, so an amount of 25 with a "Free" fee totals 25.
			 	String amount = new BigDecimal(amountText).add(new BigDecimal(FREE.equals(fee) ? "0" : fee)).toPlainString();
			 	
			 	TextView amnt = (TextView) dialog.findViewById(R.id.p2p_confirm_amount);
			 	amnt.setText(CurrencyFormatter.formatCurrency(amount));
			 	amnt.setTypeface(bodyFont);
			 	TextView feeView = (TextView) dialog.findViewById(R.id.p2p_confirm_fee);
			 	feeView.setText(formatFee(fee));
			 	feeView.setTypeface(bodyFont);
			 	TextView cancel = (TextView)dialog.findViewById(R.id.p2p_confirm_popup_cancel_btn);
			 	cancel.setTypeface(bodyFont);
			 	cancel.setOnClickListener(new CancelDialogClickListener(this,dialog));
			  
			 	TextView confirm = (TextView)dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
			    confirm.setTypeface(bodyFont);
			    confirm.setOnClickListener(new ConfirmClickListener(this, dialog));
			    
			    TextView amountLabel = (TextView) dialog.findViewById(R.id.p2p_confirm_amount_label);
			    amountLabel.setTypeface(bodyFont);
			    TextView feeLabel = (TextView) dialog.findViewById(R.id.p2p_confirm_fee_label);
			    feeLabel.setTypeface(bodyFont);

			    dialog.show();
			    // Recorded so saveState keeps it and a restored fragment reopens the dialog.
			    dialogShowing = true;

	}
	
	   
	/**
	 * Makes one option for each speed the selected account lists, or for each P2PTransferSpeed
	 * value when there is no account or no list. Each option carries its fee text as formatted for
	 * display.
	 */
	final void buildDeliveryOptions() {
		List options = new ArrayList();
		
		for (P2PTransferSpeed option : 
				selectedAccount != null && selectedAccount.getTransferSpeedList() != null ? 
						selectedAccount.getTransferSpeedList() :
					Arrays.asList(P2PTransferSpeed.values())) {
			
			String fee =  getFeeText(option);
			options.add(new com.banking.model.datacontainer.p2p.P2PTransferSpeedOption(option,formatFee(fee)));
		}
		deliveryOptions = options;
	}

	/**
	 * The position must come from a list built by buildDeliveryOptions; the display is refreshed
	 * at once.
	 */
	final void selectDeliveryOption(int position) {
		selectedDelivery = ((com.banking.model.datacontainer.p2p.P2PTransferSpeedOption) deliveryOptions.get(position)).getTransferSpeed();
		updateDeliveryDisplay();
	}

	// popup listing either the eligible accounts or the delivery speeds
	final void showSelectionPopup(SendMoneyField popupType) {
		// One dialog serves both popups: FROM_ACCOUNT lists the eligible accounts, and
		// DELIVER_SPEED rebuilds the speed options so their fees are current. Any other type gets
		// an empty title and no list adapter.
		String title = "";
		Dialog dialog = new Dialog(getActivity(), R.style.p2p_sendMoney_popup);
		dialog.setContentView(R.layout.p2p_sendmoney_popup_layout);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		TextView titleView = (TextView) dialog.findViewById(R.id.title);
		View separator = dialog.findViewById(R.id.seperator);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setTypeface(bodyFont);
		IFSApplication application = (IFSApplication) getActivity().getApplication();
		switch (popupType) {
		case FROM_ACCOUNT: {
			List accounts = getEligibleAccounts();
			title = getString(R.string.p2p_send_money_from_popup_title);
			list.setAdapter(new AccountAdapter(getActivity(), accounts));
			list.setOnItemClickListener(new AccountListItemClickListener(this, dialog));
			break;
		}
		case DELIVER_SPEED:
			title = getString(R.string.p2p_send_money_deliver_popup_title);
			buildDeliveryOptions();
			list.setAdapter(new DeliverySpeedAdapter(getActivity(), deliveryOptions));
			list.setOnItemClickListener(new AccountItemClickListener(this, dialog));
			break;
		default:
			break;
		}
		titleView.setText(title);
		titleView.setTextColor(application.themeColors.getButtonTextColor());
		titleView.setBackgroundDrawable(application.themeColors.getDialogHeaderDrawable());
		separator.setBackgroundColor(application.themeColors.getAccentColor());
		titleView.setTypeface(bodyFont);
		cancel.setOnClickListener(new SendMoneyDialogDismissClickListener(this, dialog));
		// Stretches the popup window to full width while keeping its height to its content.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * Swaps the main scroll view and grid for the message editor. showMessageEntry reverses this,
	 * and isReady detects the hidden scroll view to call it.
	 */
	final void openMessageBox() {
		((LinearLayout) findView(R.id.tmp_msg_box_layout)).setVisibility(View.VISIBLE);
		findView(R.id.ScrollView01).setVisibility(View.GONE);
		p2pActivity.refreshFragment();
		findView(R.id.gridviewcontainer).setVisibility(View.GONE);
	}

	/**
	 * Opens the contact in EditContactFragment with editing turned off.
	 */
	final void openContactDetails() {
		Bundle contactArguments = new Bundle();
		contactArguments.putParcelable("p2p_key_contact_entry", contactEntry);
		contactArguments.putString("p2p_key_contact_id", contactEntry.getContactId());
		contactArguments.putBoolean("p2p_key_editable_mode", false);
		p2pActivity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
				EditContactFragment.class, contactArguments);
	}

	// opens the first field that still needs input; true when the payment can be sent
	final boolean validateBeforeSend() {
		// Checks run in order and only the first failure acts. An invalid amount, missing account
		// or missing speed clicks that row; an e-mail contact sent more than maxAmount without a
		// token opens the shared-secret screen; an unknown fee starts a new fee request. With
		// maxAmount 500 and an e-mail contact, sending 600 without a token stops at the
		// shared-secret step. The result is true only when every check passes.
		boolean ready = false;
		if (!isAmountValid()) {
			amountRow.performClick();
		} else if (selectedAccount == null) {
			fromRow.performClick();
		} else if (selectedDelivery == null) {
			deliverRow.performClick();
		} else if (selectedAmount.getAmount().compareTo(maxAmount) > 0 && contactEntry.getType() == TokenType.EMAIL_TOKEN
				&& TextUtils.isEmpty(secondFactorToken)) {
			openSharedSecretFragment();
			secondFactorRequired = true;
		} else if (TextUtils.isEmpty(getFeeText(selectedDelivery))) {
			onClear();
		} else {
			ready = true;
		}
		return ready;
	}

    @Override
    public final void onResultReceived(int requestId, Bundle result, boolean canceled) {
    	
    	super.onResultReceived(requestId, result, canceled);
		// transfer fee response
		if (1038 == requestId) {
			p2pActivity.refreshList(requestId);
			// The fee pair is taken from the session cache rather than from the result bundle.
			P2PPaymentPair p2pPaymentPair = (P2PPaymentPair) SessionState.getInstance().getObject(P2PPaymentPair.class.getName());
			if (p2pPaymentPair != null) {
				AppUtils.logError("debug", "CS DEBUG: ON POST FEE");
				P2PPayment payment = p2pPaymentPair.getPayment();
				P2PPayment relatedPayment = p2pPaymentPair.getRelatedPayment();
				// A fee is applied only when its amount string and source account id equal the
				// current selection, so an answer for an older amount is dropped. The comparison
				// is textual, so "25.00" and "25" do not match. The pair's payment supplies
				// standardFee and its related payment supplies nextDayFee.
				if ((payment != null) && payment.getAmount().getAmount().toString().equalsIgnoreCase(selectedAmount.getAmount().toString())
						&& (payment.getFromAccount().getId().equalsIgnoreCase(selectedAccount.getId()))) {
						standardFee = payment.getPaymentFee();
						AppUtils.logError("debug", "CS DEBUG : STANDARD FEE" + standardFee.getAmount().toString());
			
				}
			
				if ((relatedPayment != null) && relatedPayment.getAmount().getAmount().toString().equalsIgnoreCase(selectedAmount.getAmount().toString())
						&& (relatedPayment.getFromAccount().getId().equalsIgnoreCase(selectedAccount.getId()))) {
						nextDayFee = relatedPayment.getPaymentFee();
						AppUtils.logError("debug", "CS DEBUG : NEXTDAY FEE " + nextDayFee.getAmount().toString());
					
				}
				
				updateDeliveryDisplay();
				
			}
		// payment response
		} else if (1037 == requestId) {
			p2pActivity.refreshList(requestId);
			P2PPayment payment = 
					(P2PPayment) SessionState.getInstance().getObject(P2PPayment.class.getName());
			
			if (payment != null) {
				AppUtils.logError("debug", "CS DEBUG: ON POST PAYMENT");
				String confirmNum = payment.getConfirmationNumber();
				RecentContactManager.storeRecentEntry(contactEntry);

				P2PPaymentStatus status = payment.getStatus();
				String paymentID = payment.getId();
				SessionState.getInstance().removeObject(P2PPaymentsList.class.getName()); // drop the cached payment list
				String firstName = contactEntry.getFirstName();
				String lastName = contactEntry.getLastName();
				Bundle pendingPayment = new Bundle();
				pendingPayment.putString("P2P_PAYMENT_ID", paymentID);
				pendingPayment.putString("P2P_TO_LASTNAME",lastName);
				pendingPayment.putString("P2P_TO_FIRSTNAME",firstName);
				pendingPayment.putString("P2P_CONFIRMATION",confirmNum);
				pendingPayment.putSerializable("P2P_PAYMENT_STATUS", status);
				pendingPayment.putString("P2P_FROM_ACCOUNT",selectedAccount.getNickname());
				pendingPayment.putString("P2P_DELIVERY_SPEED",selectedDelivery.label);
				pendingPayment.putString("P2P_SENDMONEY_AMOUNT",selectedAmount.getAmount().toString());
				pendingPayment.putString("P2P_DISPLAY_ACCOUNT_NUMBER",selectedAccount.getAccountToken());
				pendingPayment.putString("P2P_SENT_TO_TOKEN",contactEntry.getTokenContactInfo());
				
				// Tracks one analytics page for ON_HOLD, COMPLETED or FAILED; other statuses track
				// nothing.
				switch (status) {		
	            case ON_HOLD:
	            	AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ON_HOLD);
	                break;	
	            case COMPLETED:
	            	AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_COMPLETED);
	            	break;
	            case FAILED:
	            	AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ERROR);
	            default:
	            	break;				
				}
				
				 // A held payment goes to PendingPaymentFragment. Any other status goes to
				 // SendMoneyConfirmationFragment, flagged as shared-secret when a second factor
				 // was required.
				 if(status == com.banking.model.datacontainer.p2p.P2PPaymentStatus.ON_HOLD) 
				 {					 
					 p2pActivity.replaceFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag), PendingPaymentFragment.class, pendingPayment);					 					 
				 }
				 else {
					 if (secondFactorRequired) pendingPayment.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
					 p2pActivity.replaceFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag), SendMoneyConfirmationFragment.class, pendingPayment);
				 }
			}
		}
		
	}
	
	/**
	 * Error path for the same two requests. The error details come from the response cached for
	 * requestId, read as an AccountInfo, and nothing happens when none is cached.
	 */
	@Override
    public final void onResultReceived(int requestId, Bundle result, int responseStatus) { 
		
    	super.onResultReceived(requestId, result, responseStatus);
        AccountInfo accountInfo =  
				SessionState.getInstance().getCachedResponse(requestId);
		// payment response
		if (1037 == requestId) {
			p2pActivity.refreshList(requestId);
			if(accountInfo != null){
				// A SYSTEM_ERROR with this one code sends the user to PendingPaymentFragment with
				// the timeout flag and no payment id or confirmation number. Any other payment
				// error goes to setTransferData.
				if("SYSTEM_ERROR".equalsIgnoreCase(accountInfo.getDisplayName()) && accountInfo.getNumber().equalsIgnoreCase("p2p-COM008")){
					String firstName = contactEntry.getFirstName();
						String lastName = contactEntry.getLastName();
						Bundle pendingPayment = new Bundle();
						pendingPayment.putString("P2P_TO_LASTNAME",lastName);
						pendingPayment.putString("P2P_TO_FIRSTNAME",firstName);
						pendingPayment.putString("P2P_FROM_ACCOUNT",selectedAccount.getNickname());
						pendingPayment.putString("P2P_DELIVERY_SPEED",selectedDelivery.label);
						pendingPayment.putString("P2P_SENDMONEY_AMOUNT",selectedAmount.getAmount().toString());
						pendingPayment.putString("P2P_DISPLAY_ACCOUNT_NUMBER",selectedAccount.getAccountToken());
						pendingPayment.putString("P2P_SENT_TO_TOKEN",contactEntry.getTokenContactInfo());
						pendingPayment.putBoolean("P2P_PAYMENT_TIMEOUT_ERROR", true);
						p2pActivity.replaceFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag), PendingPaymentFragment.class, pendingPayment);
						}
					
				else
				{
				p2pActivity.setTransferData(accountInfo);
				}
				}
			
		// transfer fee response
		} else if (1038 == requestId) {
				
				p2pActivity.refreshList(requestId);
				if(accountInfo != null){
					AppUtils.logError("Calculate Fee Error", "Code = " + accountInfo.getNumber());
					P2PErrorCode errorCode = P2PErrorCode.fromMessage(accountInfo.getNumber());
					// An unsupported-fee-type error is passed on only when it came from the
					// STANDARD fee request, so the same error for NEXT_DAY is dropped quietly;
					// every other fee error is passed on.
					if (P2PErrorCode.UNSUPPORTED_FEE_TYPE == errorCode)
					{
						// The original request bundle built by sendFeeRequest, holding the speed
						// that request asked about.
						Bundle requestBundle = (Bundle)result.getBundle("p2p_key_request_bundle");
						if(requestBundle != null)
						{
							P2PTransferSpeed transferSpeed = (P2PTransferSpeed) requestBundle.getSerializable("p2p_key_payment_transferspeed");
							if(P2PTransferSpeed.STANDARD == transferSpeed)
								p2pActivity.setTransferData(accountInfo);
						}
					}
					else
					{
						p2pActivity.setTransferData(accountInfo);
					}
					
				}
			}

	}
	
	/**
	 * Clears both fees and sends one fee request per speed the account lists, or per
	 * P2PTransferSpeed value when there is no list; an account listing STANDARD and NEXT_DAY
	 * yields two 1038 requests. Nothing happens without a positive amount and an account. The fees
	 * show as "" until the answers arrive.
	 */
	protected final void onClear() {
		if (canRequestFee()) {
			nextDayFee = null;
			standardFee = null;
			// fire off fee request 
			
			for (P2PTransferSpeed speed : selectedAccount != null && selectedAccount.getTransferSpeedList() != null ? 
					selectedAccount.getTransferSpeedList() :
						Arrays.asList(P2PTransferSpeed.values())) {
				
				AppUtils.logError("debug", "CS DEBUG: "+ "Calling get Fee " + speed.label);
				sendFeeRequest(speed,true);
			}
		}
			
	}
	

	/**
	 * Sends the payment itself as a 1037 request for the selected speed, under the same guard as
	 * onClear.
	 */
	protected final void makePayment() {
		
		// check the selected amount to make sure it isn't zero
		if (canRequestFee()) {
			AppUtils.logError("debug", "CS DEBUG: "+ "Calling make payment");	
			sendFeeRequest(selectedDelivery,false);
		}

	}
	
	/**
	 * Fee and payment requests carry the same data: the current account, amount, message, contact
	 * token and second-factor token. Only the request id differs.
	 */
	private void sendFeeRequest(P2PTransferSpeed deliveryMethod, boolean feeRequest) {

		Bundle paymentData = new Bundle();
		paymentData.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
		paymentData.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
		
		paymentData.putString("p2p_key_payment_message", textMessage);
		paymentData.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
		paymentData.putString("p2p_key_payment_tokenid", contactEntry.getTokenContactId());
		paymentData.putSerializable("p2p_key_payment_transferspeed", deliveryMethod);		
		paymentData.putString("p2p_key_payment_secondfactortoken", secondFactorToken);
		
		if(feeRequest){
			p2pActivity.dispatchRequest(1038, paymentData);
		} else {
			p2pActivity.dispatchRequest(1037, paymentData);
		}		
	}
	
	/**
	 * Colours the amount and picks the message. An amount below the minimum flags the minimum, an
	 * amount above the account's balance flags the balance, and anything else stays neutral. With
	 * a minimum of 1 and a balance of 50, 0.50 and 60 are flagged and 20 is not. Each message is
	 * formatted with the minimum amount.
	 */
	final void updateAmountStatus(BigDecimal amt) {
		
		int statusMsgID = 0;
		if (amt.compareTo(minimumAmount) < 0) {
			amountControl.setTextColor(this.getResources().getColor(R.color.red_flag_color));
			minimumAmountMessage.setTextColor(this.getResources().getColor(R.color.red_flag_color));
			statusMsgID = R.string.p2p_sendMoney_minimum_amount_msg_flagged;
		} else if (selectedAccount != null && !isWithinBalance(amt)) {
			amountControl.setTextColor(this.getResources().getColor(R.color.red_flag_color));
			minimumAmountMessage.setTextColor(this.getResources().getColor(R.color.red_flag_color));
			statusMsgID = R.string.p2p_sendMoney_avail_bal_msg_flagged;			
		} else {
			amountControl.setTextColor(this.getResources().getColor(R.color.send_money_moneyControl));
			minimumAmountMessage.setTextColor(this.getResources().getColor(R.color.send_money_moneyControl));
			statusMsgID = R.string.p2p_sendMoney_minimum_amount_msg;
		}
		String text = AppUtils.getFormattedString(statusMsgID, new Object[]{CurrencyFormatter.formatCurrency(minimumAmount.toString())});
		minimumAmountMessage.setText(text);	
	}
	
	final List getEligibleAccounts() {
		// active accounts with a positive available balance
		List accounts = accountListing.getAccounts();
		// Keeps the session list's order, so the account loop in onActivityCreated falls back to
		// the first eligible account in that order.
		List eligibleAccounts = new ArrayList();
		for (P2PAccount acct : (List<P2PAccount>) accounts) {
			if (!acct.isActive())
				continue;
			// An account with a balance of exactly zero is excluded.
			if (acct.getAvailableBalance().getAmount().compareTo(BigDecimal.ZERO) > 0) {
				eligibleAccounts.add(acct);
			}
		}
		return eligibleAccounts;
	}
	

	
	/**
	 * Works on the control's current text, stripping the currency symbol and commas before
	 * parsing. Text that does not parse, such as an empty field, is invalid; otherwise the amount
	 * must reach the minimum and fit the balance.
	 */
	final boolean isAmountValid() {
		BigDecimal amount = new BigDecimal(0);
		String stringAmount = this.amountControl.getText().toString();
		stringAmount =  stringAmount.replace(AppUtils.getCurrencySymbol(), "");
		stringAmount =  stringAmount.replace(",", "");
		stringAmount = stringAmount.trim();
		try {
			amount = new BigDecimal(stringAmount);
		} catch (Exception e){
			return false;
		}
			
		return ((amount.compareTo(minimumAmount) < 0) ? false : 
			
			isWithinBalance(amount));
	}
	 
	private boolean isWithinBalance(BigDecimal amount) {
		// With no selected account any amount passes, and an amount equal to the balance also
		// passes.
		return selectedAccount == null || amount.compareTo(selectedAccount.getAvailableBalance().getAmount()) <= 0; 
	}
	

	private boolean canRequestFee() {
		// Guards both kinds of request, since sendFeeRequest reads the amount and account without
		// checks.
		return (selectedAmount != null && 
				selectedAmount.getAmount().compareTo(BigDecimal.ZERO) > 0) &&
				selectedAccount != null;
	}
	
	/**
	 * Closes the message editor, shows the form again and hides the keyboard. The message row
	 * shows the text, or its label when the message is empty.
	 */
	public final void showMessageEntry() {

		TextView message = (TextView) findView(R.id.p2p_message);
		View kb = findView(R.id.tmp_msg_box_layout);
		kb.setVisibility(View.GONE);
		findView(R.id.ScrollView01).setVisibility(View.VISIBLE);
		p2pActivity.resumeFragment();
		findView(R.id.gridviewcontainer).setVisibility(View.VISIBLE);
		if(textMessage != null && textMessage.length() > 0){
			findView(R.id.p2p_message_label).setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
			message.setText(textMessage);
		}else{
		findView(R.id.p2p_message_label).setVisibility(View.VISIBLE);
		message.setVisibility(View.GONE);
		}
		((InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageBox.getWindowToken(), 0);	
		

	}
	/**
	 * Puts the form in review mode. In landscape the right column and send button are hidden and
	 * content aligns left; in portrait the amount label and a grey overlay appear. Rows are
	 * disabled and the contact row is hidden, which isReady later takes as the sign to call
	 * enableEditing. The token replaces the minimum message when a second factor was required and
	 * entered.
	 */
	public final void disableEditing(){
		if(AppUtils.isLandscape()){
			if(rightContainer != null)
			rightContainer.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			((RelativeLayout)findView(R.id.p2p_money_layout)).setGravity(Gravity.LEFT);
			minimumAmountMessage.setGravity(Gravity.LEFT);
			secondFactorView.setGravity(Gravity.LEFT);
		}else{
		findView(R.id.p2p_amount_label).setVisibility(View.VISIBLE);
        View v = findView(R.id.p2p_send_money_greyout);
        if(v != null)
        v.setVisibility(View.VISIBLE); 
		}
        this.fromRow.setEnabled(false);      
        this.deliverRow.setEnabled(false);              
        this.messageRow.setEnabled(false);
        this.contactRow.setVisibility(View.GONE);
        if(secondFactorRequired && !TextUtils.isEmpty(secondFactorToken)){
        	secondFactorView.setVisibility(View.VISIBLE);
        }else{
        minimumAmountMessage.setVisibility(View.VISIBLE);  
        }
        findView(R.id.gridviewcontainer).setVisibility(View.GONE);
        p2pActivity.refreshFragment();
	}
	
	/**
	 * Reverses disableEditing. Then it either reopens the shared-secret screen when one is
	 * required but no token exists yet, or re-requests fees when the amount differs from
	 * previousAmount and records the new amount.
	 */
	public final void enableEditing(){
		if(AppUtils.isLandscape()){
			if(rightContainer != null){
				rightContainer.setVisibility(View.VISIBLE);
			}
			sendButton.setVisibility(View.VISIBLE);
			((RelativeLayout)findView(R.id.p2p_money_layout)).setGravity(Gravity.CENTER);
			minimumAmountMessage.setGravity(Gravity.CENTER);
		}else{
		findView(R.id.p2p_amount_label).setVisibility(View.GONE);
        View v = findView(R.id.p2p_send_money_greyout);
        if(v != null)
        v.setVisibility(View.GONE); 
		}
		this.amountRow.setEnabled(true); 
        this.fromRow.setEnabled(true);      
        this.deliverRow.setEnabled(true);              
        this.messageRow.setEnabled(true);
        this.contactRow.setVisibility(View.VISIBLE);  
        minimumAmountMessage.setVisibility(View.GONE);
        secondFactorView.setVisibility(View.GONE);
        findView(R.id.gridviewcontainer).setVisibility(View.VISIBLE); 
        p2pActivity.resumeFragment();
        if(secondFactorRequired && TextUtils.isEmpty(secondFactorToken)){
        	openSharedSecretFragment();
		}
		else{
			if(previousAmount == null || !previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString())){
        		onClear();
        		previousAmount = selectedAmount.getAmount().toString();
        	}
		}
		((InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(amountControl.getWindowToken(),0);
        
	}
	/**
	 * Pushes the shared-secret screen for the contact and saves the form into the host, so
	 * onActivityCreated restores it when the user returns.
	 */
	final void openSharedSecretFragment(){
		//setting the key for analytics
		AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_SHARED_SECRET_ENTRY);
		//opening Shared Secret
		Bundle contactarguments = new Bundle();
		contactarguments.putParcelable(CONTACT_ENTRY, contactEntry);
		p2pActivity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag),
					P2PSharedSecretFragment.class, contactarguments);
		Bundle pfs = new Bundle();
		saveState(pfs);
    	p2pActivity.setFragmentState(pfs);
	}
	/**
	 * Returns true when it undid a hidden layout: a hidden scroll view means the message editor is
	 * open, and a hidden contact row means editing is disabled. Otherwise nothing changes and it
	 * returns false.
	 */
	@Override
	public final boolean isReady() {
		if (findView(R.id.ScrollView01).getVisibility() == View.GONE) {
			showMessageEntry();
		} else if (contactRow.getVisibility() == View.GONE) {
			enableEditing();
		} else {
			return false;
		}
		
		return true;
	}

}
