/*
 * Lets the user pick a source account, a destination account and an amount, checks them, asks for
 * confirmation and submits a transfer request. Account choices come from the ItemGroups object in
 * SessionState, are filtered per side by filterAccounts and are shown in a popup. bindAccountRow
 * fills the chosen row and copies the account's ids, names and balances into static fields, which
 * the validation, the confirmation dialog, submitTransfer and onReloadAction later read. Selection
 * flags and list positions survive recreation through onSaveInstanceState and restoreState, and
 * setupViews rebinds the rows from them. A reply with an active status opens
 * TransferDetailActivity and finishes the host.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.TransferDetailActivity;
import com.banking.adapter.AccountListAdapter;
import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.controller.BaseController;
import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.StatusRecord;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.model.datacontainer.account.Ownership;
import com.banking.model.request2.TransferStatusRequest;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferFragment extends BaseController implements View.OnClickListener
{
	protected LinearLayout fromRow;
	protected LinearLayout	toRow;
	protected LinearLayout	amountRow;

	protected Typeface		labelTypeface;
	protected Typeface		lineTypeface;
	protected Typeface		bottomLineTypeface;

	/**
	 * Set by bindAccountRow and restored from the saved state; showErrorDialog reads them to
	 * decide which row still needs a choice.
	 */
	public boolean			toSelected		= false;
	public boolean			fromSelected	= false;

	/**
	 * Only read from the saved state here; when it is false, setupViews resets the amount to 0.00
	 * and showErrorDialog opens the amount row instead of validating.
	 */
	protected boolean		amountEntered	= false;
	/**
	 * Positions within that side's filtered list, not the full account list; -1 means nothing is
	 * chosen yet. setupViews uses them to fetch the account again after recreation.
	 */
	public int				toItemIndex		= -1;
	public int				fromItemIndex	= -1;

	protected MoneyControl	amountField;
	private Button			transferButton;
	/**
	 * When true, the From list keeps only accounts that have a balance, and the amount is capped
	 * by the source balance instead of the fixed maximum.
	 */
	protected boolean		verifySourceFunds;
	/**
	 * Raw amount text; when it is restored from the field text it may still hold the currency
	 * symbol and commas, which submitTransfer strips.
	 */
	protected String 		transferAmount=null;

	/** to and from account details parameters */
	protected static String	fromAccountId;
	/**
	 * These are static, so they are shared by every instance of this fragment and outlive it; they
	 * are not put in the bundle but are rewritten by bindAccountRow when setupViews rebinds the
	 * saved positions.
	 */
	protected static String	toAccountId;
	protected static String	fromDisplayAccountNumber;
	protected static String	toDisplayAccountNumber;
	protected static String	fromAccountName;
	protected static String	toAccountName;
	/**
	 * Source balances as text, used by checkMaxAmount to cap the amount when verifySourceFunds is
	 * set.
	 */
	protected static String	fromAvailableBalance;
	protected static String	fromCurrentBalance;
	/**
	 * Read from SessionState in setupViews; a container without a list means there are no accounts
	 * to show.
	 */
	private ItemGroups      accountContainer;

	/**
	 * Shows the popup to pick the "From" (100) or "To" (101) account.
	 * 
	 * @param type
	 *            "To" or "From" selector.
	 */
	void showAccountPopup(int type)
	{
		// Type 100 builds the From list and any other type the To list; a null container gives an
		// empty list, so the popup then shows no rows.
		List accounts = filterAccounts(getAccounts((ItemGroups) SessionState.getInstance()
				.getObject(ItemGroups.class.getName())), type);
		String[] accountNames = new String[accounts.size()];
		for (int index = 0; index < accounts.size(); index++)
		{
			accountNames[index] = ((Account) accounts.get(index)).getHolderName();
		}
		String title = type == 100 ? getString(R.string.transfer_popup_title_from)
				: getString(R.string.transfer_popup_title_to);
		Dialog dialog = new Dialog(getActivity(), R.style.transfer_popup);
		dialog.setContentView(R.layout.transfer_popup_layout);
		ListView accountList = (ListView) dialog.findViewById(R.id.list);
		TextView titleView = (TextView) dialog.findViewById(R.id.title);
		View separator = dialog.findViewById(R.id.seperator);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		// lineTypeface is assigned at the end of setupViews, which runs before the rows can be
		// tapped to open this popup.
		cancelButton.setTypeface(lineTypeface);
		IFSApplication application = (IFSApplication) getHostContext();
		titleView.setText(title);
		titleView.setBackgroundDrawable(application.themeColors.getDialogHeaderDrawable());
		separator.setBackgroundColor(application.themeColors.getAccentColor());
		titleView.setTypeface(lineTypeface);
		// The adapter's last argument is true only for the From side.
		accountList.setAdapter(new AccountListAdapter(getActivity(), accounts, type == 100));
		accountList.setOnItemClickListener(new TransferItemClickListener(this, type, dialog));
		cancelButton.setOnClickListener(new TransferDismissListener(this, dialog));
		// Copying the current window attributes and changing only the size makes the popup span
		// the screen width while its height follows the list.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The layout is inflated without a parent, so the container's layout params are not
		// applied to its root.
		rootView = createInflater(inflater).inflate(R.layout.transfer_amount_layout,null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupViews(savedInstanceState);

	}

	protected void setupViews(Bundle savedInstanceState)
	{
		// restoreState runs first so that the selection flags and positions are known before the
		// rows are bound below.
		restoreState(savedInstanceState);

		fromRow = (LinearLayout) findView(R.id.tr_from_row);
		toRow = (LinearLayout) findView(R.id.tr_to_row);
		amountRow = (LinearLayout) findView(R.id.tr_amount_row);

		// Registration of click Event of Layout
		fromRow.setOnClickListener(new TransferFromClickListener(this));
		toRow.setOnClickListener(new TransferActionClickListener(this));
		amountRow.setOnClickListener(new TransferFocusListener(this));

		amountField = (MoneyControl) findView(R.id.tfrAmntEditTxt);
		transferButton = (Button) findView(R.id.Btn_TransferAmt);
		transferButton.setOnClickListener(new TransferSubmitClickListener(this));

		getActivity().getWindow().setSoftInputMode(241);
	    amountField.setMaxAmountLength(AppUtils.getStringForId(R.string.tranfer_max_amount));

		accountContainer = (ItemGroups) SessionState.getInstance()
														.getObject(ItemGroups.class.getName());
		// Only a null list counts as no accounts; an empty list takes the else branch and binds
		// nothing unless a saved position exists.
		if (getAccounts(accountContainer) == null)
		{
			// After recreation the message is not shown from here; onResume shows it on phones.
			if (savedInstanceState == null)
			{
				showNoAccountMessage();
			}
			// With no accounts the amount field is made inert and the transfer button is hidden,
			// so no submission can start.
			amountField.setClickable(false);
			amountField.setOnEditorActionListener(null);
			amountField.setEnabled(false);
			amountField.setKeyListener(null);
			transferButton.setVisibility(View.INVISIBLE);

		}
		else
		{
			List accounts = getAccounts(accountContainer);

            // The saved position must still fall inside the re-filtered list, since List.get
            // throws otherwise, so the filter must give the same order as when the account was
            // picked.
            if (fromSelected)
            {
                int index = fromItemIndex;
                bindAccountRow((Account) filterAccounts(accounts, 100).get(index), 100, index);
            }

            if (toSelected)
            {
                int index = toItemIndex;
                bindAccountRow((Account) filterAccounts(accounts, 101).get(index), 101, index);
            }

		}

		if (amountEntered)
		{
			amountField.setVisibility(View.VISIBLE);
			amountField.setAmount(transferAmount);
		}
		else
		{
			// A fresh or unentered amount starts as 0.00 in both the field and transferAmount.
			transferAmount="0.00";
			amountField.setAmount(transferAmount);
		}

		// These fonts also serve showAccountPopup later, which relies on them being set here.
		lineTypeface = FontLoader.getTypeface(13);
		bottomLineTypeface = FontLoader.getTypeface(11);
		labelTypeface = FontLoader.getTypeface(9);

		TextView fromLabel = (TextView) findView(R.id.tr_from_label);
		TextView toLabel = (TextView) findView(R.id.tr_to_label);
		TextView amountLabel = (TextView) findView(R.id.tr_amount_label);

		fromLabel.setTypeface(labelTypeface);
		toLabel.setTypeface(labelTypeface);
		amountLabel.setTypeface(labelTypeface);

		TextView toTopLine = (TextView) findView(R.id.tr_to_top_line);
		TextView toMiddleLine = (TextView) findView(R.id.tr_to_middle_line);
		TextView toBottomLine = (TextView) findView(R.id.tr_to_bottom_line);

		toTopLine.setTypeface(lineTypeface);
		toMiddleLine.setTypeface(lineTypeface);
		toBottomLine.setTypeface(bottomLineTypeface);

		TextView fromTopLine = (TextView) findView(R.id.tr_from_top_line);
		TextView fromMiddleLine = (TextView) findView(R.id.tr_from_middle_line);
		TextView fromBottomLine = (TextView) findView(R.id.tr_from_bottom_line);

		fromTopLine.setTypeface(lineTypeface);
		fromMiddleLine.setTypeface(lineTypeface);
		fromBottomLine.setTypeface(bottomLineTypeface);

	}

	/**
	 * Method to restore the TransferFragment state.
	 * 
	 * @param savedInstanceState
	 *            the saved state, or null.
	 */
	protected final void restoreState(Bundle savedInstanceState)
	{
		// load previous from and to, if available
		notifyHostProgress(0);

		// A fresh start clears any selection left in the fields and reads the verify flag again
		// from preferences.
		if (savedInstanceState == null)
		{
			toItemIndex = -1;
			fromItemIndex = -1;
			toSelected = false;
			fromSelected = false;
			transferAmount = "0.00";

			// The flag stays false when no AppSession exists or the lookup gives null;
			// Boolean.parseBoolean returns true only for the text true in any letter case, so any
			// other value also means false.
			if (AppSession.getInstance() != null && PreferenceStore.getStringOrResource(R.bool.verify_source_funds,
                    "transferVerifySourceFunds") != null)
			{			
				verifySourceFunds =Boolean.parseBoolean(PreferenceStore.getStringOrResource(R.bool.verify_source_funds,
			            "transferVerifySourceFunds"));
			}
			else
			{
				verifySourceFunds  = false ;
			}
		}
		else
		{
			// recover state from saved bundle
			toItemIndex = savedInstanceState.getInt("TO_ITEM_SELECTED");
			// Missing keys read as 0 or false, so a bundle without them restores no selection.
			fromItemIndex = savedInstanceState.getInt("FROM_ITEM_SELECTED");

			verifySourceFunds = savedInstanceState.getBoolean("VERIFY_SOURCE_FUND_BOOL");
			toSelected = savedInstanceState.getBoolean("TO_ITEM_SELECTED_BOOL");
			fromSelected = savedInstanceState.getBoolean("FROM_ITEM_SELECTED_BOOL");

			amountEntered = savedInstanceState.getBoolean("AMOUNT_ENTERED");
		    // This is the raw field text saved by onSaveInstanceState and may include the currency
		    // symbol and commas.
		    transferAmount = savedInstanceState.getString("TRANSFER_AMOUNT");

		}

	}

	/**
	 * Show message TO user "no account found"
	 **/
	private void showNoAccountMessage()
	{
		// Acts only when the container holds no list, so calling it from onResume does nothing
		// when accounts exist.
		if (getAccounts(accountContainer) == null)
		{
			final View view = findView(R.id.no_account_layout);
			final TextView noAccountFound = (TextView) view.findViewById(R.id.no_data_line_1);
			final TextView simpleNoAccountFound = (TextView) view.findViewById(R.id.no_data_line_2);

			// Only the second line carries the message; the first line and the transfer form are
			// hidden.
			simpleNoAccountFound.setText(AppUtils.getStringForId(R.string.no_account_found));
			findView(R.id.transfer_container).setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			noAccountFound.setVisibility(View.GONE);

		}
	}

	/**
	 * Method binds the to and from accounts information.
	 * 
	 * @param account
	 *            the selected account.
	 * @param type
	 *            "To" or "From" selector.
	 * @param position
	 *            of the item in the adapter.
	 */
	final void bindAccountRow(Account account, int type, int position)
	{
		// The row's three lines are chosen by side; any type other than 100 or 101 returns before
		// touching views or state.
		TextView topLineText = null;
		TextView middleLineText = null;
		TextView bottomLineText = null;

		switch (type)
		{
			case 101:
				topLineText = (TextView) findView(R.id.tr_to_top_line);
				middleLineText = (TextView) findView(R.id.tr_to_middle_line);
				bottomLineText = (TextView) findView(R.id.tr_to_bottom_line);
				break;
			case 100:
				topLineText = (TextView) findView(R.id.tr_from_top_line);
				middleLineText = (TextView) findView(R.id.tr_from_middle_line);
				bottomLineText = (TextView) findView(R.id.tr_from_bottom_line);
				break;
			default:
				return;

		}
		/**
		 * Top line
		 * */
		if(TextUtils.isEmpty(account.getHolderName()))
		{
			// An account without a holder name shows its branch in the top line instead.
			topLineText.setText(account.getBranch());
		}
		else
		{
			topLineText.setText(account.getHolderName());
		}
		// The middle line is made visible first, and each branch below hides it again when it has
		// nothing to show; a remark not matched below leaves whatever text the lines already held.
		middleLineText.setVisibility(View.VISIBLE);
		// Deposits show the reference in the middle line only for joint ownership.
		if ("DEPOSIT".equalsIgnoreCase(account.getRemark()))
		{
			if (Ownership.JOINT.toString().equals(account.getOwnershipType()))
			{
				middleLineText.setText(account.getReference());
			}
			else
			{
				middleLineText.setVisibility(View.GONE);
			}

			// The available balance is shown unless it is empty or exactly 0.00; for example, an
			// available balance of 0.00 with a balance of 120.50 shows the formatted 120.50.
			if (TextUtils.isEmpty(account.getAvailableBalance())
					|| account.getAvailableBalance().equals("0.00"))
			{
				bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
			}
			else
			{
				bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
			}

		}
		else if ("LOAN".equalsIgnoreCase(account.getRemark()) && !account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN))
		{
			// For loans other than card loans, the To row shows a due date taken from the account
			// number field and reformatted to MMM d, and an amount from the routing number field
			// when present, else the balance; the From row shows only a balance.
			if (type == 101)
			{
				if (!TextUtils.isEmpty(account.getAccountNumber()))
					middleLineText.setText("Due " + DateHelper.reformatDate(account.getAccountNumber(),"MMM d"));
				else
					middleLineText.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(account.getRoutingNumber()))
				{
					bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getRoutingNumber()));
				}
				else
				{
					bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
				}
			}
			else 
			{
				middleLineText.setVisibility(View.GONE);

                if (account.hasAvailableBalance())
                {
                    bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
                }
                else
                {
                    bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
                }

			}
		}
		else if ("LOAN".equalsIgnoreCase(account.getRemark())
				&& (account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN)))
		{
			// For card loans on the To side, the middle line picks one of three messages by which
			// of routing number and owner id are non-empty, and is hidden when both are empty; the
			// bottom line is always the balance.
			if (type == 101)
			{
				if (!TextUtils.isEmpty(account.getRoutingNumber()) && !TextUtils.isEmpty(account.getOwnerId()))
				{
					middleLineText.setText(String.format(
							getString(R.string.Tranfer_min_due_of_message),
							CurrencyFormatter.formatCurrency(account
									.getRoutingNumber()),
									CurrencyFormatter.formatCurrency(account.getOwnerId())));
				}

				else if (TextUtils.isEmpty(account.getRoutingNumber()) && !TextUtils.isEmpty(account.getOwnerId()))
				{
					middleLineText
					.setText(String.format(
							getString(R.string.Tranfer_stmt_bal_message),
							CurrencyFormatter.formatCurrency(account
									.getOwnerId())));
				}
				else if (TextUtils.isEmpty(account.getOwnerId()) && !TextUtils.isEmpty(account.getRoutingNumber()))
				{
					middleLineText.setText(String.format(
							getString(R.string.Tranfer_min_due_message),
							CurrencyFormatter.formatCurrency(account
									.getRoutingNumber())));
				}
				else
				{
					middleLineText.setVisibility(View.GONE);
				}

				bottomLineText
				.setText(CurrencyFormatter.formatCurrency(account
						.getBalance()));

			}
			else 
			{
				middleLineText.setVisibility(View.GONE);

                if (account.hasAvailableBalance())
                {
                    bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getAvailableBalance()));
                }
                else
                {
                    bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
                }

			}
		}
		else if ("INVESTMENT".equalsIgnoreCase(account.getRemark()))
		{
			// Investments follow the deposit rule for the middle line but always show the plain
			// balance.
			if (Ownership.JOINT.toString().equals(account.getOwnershipType()))
			{
				middleLineText.setText(account.getReference());
			}
			else
			{
				middleLineText.setVisibility(View.GONE);
			}

			bottomLineText.setText(CurrencyFormatter.formatCurrency(account.getBalance()));
		}
		else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getRemark()))
		{
			// Cross-user accounts show a fixed linked label instead of any balance.
			middleLineText.setVisibility(View.GONE);
			bottomLineText.setText(getString(R.string.Transfer_linked));
		}

		// Copies the pick into the static fields read by the validation, the confirmation dialog
		// and the request, and records the list position so it can be saved.
		if (type == 100)
		{
			findView(R.id.tr_from_layout).setVisibility(View.VISIBLE);
			fromAccountId = account.getDescriptorValue();
			fromDisplayAccountNumber = account.getRegion();
			fromAccountName = account.getHolderName();

			// fall back to the branch while the account has no name
			if (TextUtils.isEmpty(fromAccountName)) 
			{                                                
				fromAccountName = account.getBranch();
			}

			// Only the From side keeps balances, because only the source is checked against them.
			fromAvailableBalance=account.getAvailableBalance();
			fromCurrentBalance=account.getBalance();
			// mark the account as selected
			fromSelected = true;
			fromItemIndex = position;
		}
		else if (type == 101)
		{
			findView(R.id.tr_to_layout).setVisibility(View.VISIBLE);
			toAccountId = account.getDescriptorValue();
			toDisplayAccountNumber =account.getRegion();
			toAccountName =account.getHolderName();
			if (TextUtils.isEmpty(toAccountName))
			{
				toAccountName = account.getBranch();
			}

			// mark the account as selected
			toSelected = true;
			toItemIndex = position;
		}

	}

	/**
	 * Returns null, not an empty list, for a missing container; callers treat null as no accounts.
	 */
	protected List getAccounts(final ItemGroups el)
	{
		return (el != null) ? el.getItems() : null;
	}

	/**
	 * Returns the raw text of the amount field, including any currency symbol and commas.
	 */
	protected String requestReauth()
	{
		return amountField.getText().toString();
	}

	/**
	 * Method to determine if input fields are valid.
	 * 
	 * @return true if input validates.
	 */
	protected boolean showErrorDialog()
	{

		// Checks run in a fixed order and stop at the first gap: a missing From, To or amount
		// choice simulates a tap on that row and the method returns false.
		boolean returnValue = false;
		boolean parsed = false;
		String amount = requestReauth();

		// Strips the currency symbol, commas and outer spaces before parsing; for example, with a
		// $ symbol, $1,250.00 becomes 1250.00.
		String temp = amount.replace(AppUtils.getCurrencySymbol(), "");

		temp = temp.replace(",", "").trim();
		float amountAsFloat = 0.00f;

		// A failed parse leaves amountAsFloat at 0, and because parsed stays false the final
		// result is false even if the later checks pass.
		try
		{
			amountAsFloat = Float.parseFloat(temp);
			parsed = true;
		}
		catch (Exception e)
		{
			parsed = false;
		}

		if (!fromSelected)
		{
			fromRow.performClick();
		}
		else if (!toSelected)
		{
			toRow.performClick();
		}
		else if (!amountEntered)
		{
			amountRow.performClick();
		}
		else if (TextUtils.isEmpty(temp) || amountAsFloat < Float.parseFloat(AppUtils.getStringForId(R.string.transfer_min_amount)))        
		{
			// An empty amount, or one below the minimum resource value, shows that minimum in the
			// message.
			showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_ammount_filled, new Object[] { AppUtils.formatCurrency(AppUtils.getStringForId(R.string.transfer_min_amount)) }), R.string.Dialog_Information_Title);

			returnValue = false;
		}
		else if (!checkMaxAmount(amountAsFloat))
		{

			// account to & from selected
			if (onClear())
			{
				// The same account on both sides is refused.
				showErrorCode(R.string.Select_dif_account, R.string.Dialog_Information_Title);

				returnValue = false;
			}
			else
			{
				// Reaching here means every check passed, so the result depends only on whether
				// the text parsed.
				returnValue = parsed;
			}
		}
		return returnValue;
	}

	protected boolean onClear()
	{

		// Compares the two ids ignoring case; fromAccountId must be set, which holds because
		// showErrorDialog calls this only after both sides are selected.
		if (fromAccountId.equalsIgnoreCase(toAccountId))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	protected final boolean checkMaxAmount(float amountAsFloat)
	{
		// Returns true after showing a message when the amount is too large, and false otherwise.
		float maxAmount = 0.0f;
		boolean invalidAmount = true;

		if (verifySourceFunds)
		{
			// if verify source fund is y than calculate from
			// account avilable balance otherwise throw message
			// to the user of maximum amount limit
			if (null != fromAvailableBalance && !fromAvailableBalance.equalsIgnoreCase("0.00"))
			{				
				// Uses the available balance unless it is null or 0.00, then the current balance;
				// if both are missing or 0.00 the cap stays 0 and any positive amount is refused.
				// For example, an available balance of 250.00 and an amount of 300 shows the
				// message with 250 and returns true.
				maxAmount = Float.parseFloat(fromAvailableBalance);
			}
			else if (null != fromCurrentBalance && !fromCurrentBalance.equalsIgnoreCase("0.00"))
			{
				maxAmount = Float.parseFloat(fromCurrentBalance);
			}

			if (amountAsFloat > maxAmount)
			{
				showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_max_ammount_filled, new Object[] { AppUtils.formatCurrency(String.valueOf(maxAmount)) }), R.string.Dialog_Information_Title);

				invalidAmount = true;
			}
			else
				invalidAmount = false;

		}
		else if (amountAsFloat > Float.parseFloat(AppUtils.getStringForId(R.string.tranfer_max_amount)))
		{
			// Without source verification the cap is the fixed maximum amount resource.
			showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_max_ammount_filled, new Object[] { AppUtils.formatCurrency(AppUtils.getStringForId(R.string.tranfer_max_amount)) }), R.string.Dialog_Information_Title);
			invalidAmount = true;
		}
		else
			invalidAmount = false;

		return invalidAmount;

	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		// Saves only flags, positions and the amount; the static account details are rebuilt from
		// the positions when setupViews rebinds.
		bundle.putBoolean("FROM_ITEM_SELECTED_BOOL", fromSelected);
		bundle.putBoolean("TO_ITEM_SELECTED_BOOL", toSelected);
		bundle.putInt("FROM_ITEM_SELECTED", fromItemIndex);
		bundle.putInt("TO_ITEM_SELECTED", toItemIndex);
		bundle.putBoolean("VERIFY_SOURCE_FUND_BOOL", verifySourceFunds);

		if (null != amountField)
		{
			// Saves the field's displayed text, so the restored amount may include formatting that
			// later steps strip.
			bundle.putString("TRANSFER_AMOUNT", amountField.getText().toString());
		}
		else
		{
			bundle.putString("TRANSFER_AMOUNT", "0.00");

		}
		bundle.putBoolean("AMOUNT_ENTERED", amountEntered);	
		super.onSaveInstanceState(bundle);

	}

	/** Show Confirmation Dialog */
	protected final void showConfirmDialog()
	{
		// Dialog id 104 is built by createDialog below.
		showHostDialog(104);
	}

	@Override
	protected Dialog createDialog(int id)
	{
		Dialog dialog = null;
		// The id is recorded before building, for every id, including those passed to the base
		// class.
		setCurrentDialogId(id);

		switch (id)
		{
			case 104:
			{
				Context theme = PlatformUtils.wrapForLegacyTheme(getActivity());
				int iconId=PlatformUtils.getDialogIconResId();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(theme);

				LayoutInflater inflater = LayoutInflater.from(theme);
				View layout = inflater.inflate(R.layout.transfer_dialog, null);

				TextView fromAccount = (TextView) layout.findViewById(R.id.Txt_DialogFrom);
				fromAccount.setText(fromAccountName);

				TextView toAccNumber = (TextView) layout.findViewById(R.id.txt_toAccNumber);
				toAccNumber.setText(toDisplayAccountNumber);

				TextView fromAccNumber = (TextView) layout.findViewById(R.id.txt_fromAccNumber);
				fromAccNumber.setText(fromDisplayAccountNumber);

				TextView toAccount = (TextView) layout.findViewById(R.id.Txt_DialogTo);
				toAccount.setText(toAccountName);

				TextView amount = (TextView) layout.findViewById(R.id.Txt_DialogAmount);
				String amountStr = AppUtils.getCurrencySymbol();

                // The amount is read from the field only when transferAmount is null; otherwise
                // the stored value is shown, and that same value is what submitTransfer sends.
                if (transferAmount == null)
                {
                    transferAmount = requestReauth().replace(amountStr, "");
                    transferAmount = transferAmount.replace(",", "").trim();
                }

				TextView dialogAmount = (TextView) layout.findViewById(R.id.Txt_DialogAmount);
				dialogAmount.setText(AppUtils.formatCurrency(transferAmount));

				builder.setView(layout);

				// Not cancelable, so only OK or Cancel closes it; both listeners receive this
				// fragment.
				builder.setCancelable(false).setPositiveButton(AppUtils.getStringForId(R.string.dialog_ok), new TransferConfirmListener(this)).setNegativeButton
				(AppUtils.getStringForId(R.string.cancel), new TransferCancelListener(this));

				builder.setTitle(AppUtils.getStringForId(R.string.tranfer_confirm_transfer));

				builder.setIcon(AppUtils.getTabletDrawableId(iconId));

				dialog = builder.create();

			}
			break;

			default:
				dialog = super.createDialog(id);
		}
		return dialog;
	}

	/**
	 * Method submit the transfer.
	 */
	public final void submitTransfer()
	{

		// A null amount is sent as an empty string; otherwise the symbol, commas and spaces are
		// stripped as in showErrorDialog.
		String amount = transferAmount==null?"":transferAmount.replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
		TransferStatusRequest req = new TransferStatusRequest();
		req.setAmount(amount);
		req.setFromAccountId(fromAccountId);
		req.setToAccountId(toAccountId);
		req.setCustomerId(SessionState.getInstance().getBaseUrl());

		executeRequestAndPost(req);

	}

	@Override
	public void onResume()
	{
		// Phones check again for missing accounts each time the fragment resumes.
		if(!PlatformUtils.isTablet())showNoAccountMessage();
		// select the Transfer Money tab
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
		super.onResume();
	}

	private List filterAccounts(List allAccounts, int type)
	{
		// From (100) keeps accounts that are pending and eligible, and any other type keeps
		// verified accounts; a null or empty input gives an empty list, and the order follows the
		// input.
		List filteredAccounts = new ArrayList();
		AppSession.getInstance();
		if (allAccounts != null && !allAccounts.isEmpty())
		{
			Iterator<Account> iter = allAccounts.iterator();
			while (iter.hasNext())
			{
				Account account = iter.next();
				if (type == 100)
				{
					if (account.isPending() && isEligibleAccount(account))
					{
						filteredAccounts.add(account);
					}
				}
				else if (account.isVerified())
				{
					filteredAccounts.add(account);
				}
			}
		}
		return filteredAccounts;
	}

    public final boolean isEligibleAccount(Account account)
    {
        // Without source verification every account is eligible; with it, an account needs an
        // available or current balance.
        return !verifySourceFunds || (account.hasAvailableBalance() || account.hasBalance());
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onReloadAction()
	{
		// A reply whose transferStatus is not a success moved no money.
		if (!((StatusRecord) SessionState.getInstance().getObject(StatusRecord.class.getName())).isActive())
		{
			// Returns without setting the update flags or leaving the screen.
			showErrorCode(R.string.Generic_Error_Message, R.string.Dialog_Transfer_Title);
			return;
		}
		// The account and bill pay refresh flags are set only after an active status.
		PrefsHelper.putBoolean("updateAcc", true);
        PrefsHelper.putBoolean(BillPayFragment.billPayUpdateKey, true);
		// The details screen receives the static account names and numbers plus transferAmount as
		// text, and then the host is finished.
		Intent intent = new Intent(context, TransferDetailActivity.class);
		intent.putExtra("from Account", fromAccountName);
		intent.putExtra("to Account", toAccountName);
		intent.putExtra("Transfer Account", transferAmount);
		intent.putExtra("displayFromAccNumber", fromDisplayAccountNumber);
		intent.putExtra("displayToAccNumber", toDisplayAccountNumber);
		
		startActivity(intent);
		finishHost();
	}

}
