/*
 * Runs the check-deposit screen: the user picks an account, enters an amount, captures the front
 * and back images, and submits. onActivityCreated wires the views and restores bundle state.
 * isValid and updateAmountRows reveal the front row once a positive amount exists. onNewHostIntent
 * receives each captured image and, for a clean front image with getSessionFlag1 set, calls
 * sendFrontImage. Server replies reach onReloadAction, which shows the soft-error dialogs, sends
 * the back image, or opens the confirmation screen. Server and soft-error state lives in static
 * fields that requestReauth resets, and paused with pendingRequest holds retries and error dialogs
 * back until onResume.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.banking.activities.CameraActivity;
import com.banking.activities.CheckDepositConfirmationActivity;
import com.banking.activities.ReviewSnapActivity;
import com.banking.adapter.AccountListAdapter;
import com.banking.components.MoneyControl;
import com.banking.controller.BaseDepositFragment;
import com.banking.controller.CameraScreenConfig;
import com.banking.controller.IFSApplication;
import com.banking.listener.InputValidator;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.Payee;
import com.banking.model.datacontainer.Recipient;
import com.banking.model.datacontainer.Selection;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.account.AccountType;
import com.banking.model.datacontainer.account.Ownership;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.banking.utils.ImageQualityError;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SecureVault;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Check deposit screen.
 *
 * <p>Guides the user through account selection, amount entry, and front/back image
 * capture for Remote Deposit Capture (RDC). Handles server-side error responses,
 * soft errors and retries of front and back image submissions. Session state is
 * kept in static fields.</p>
 */
public class DepositCheckFragment extends BaseDepositFragment implements InputValidator {

    private View backRow;
    private View frontRow;
    View amountRow;
    private View toRow;
    MoneyControl amountInput;
    private TextView maxLimitText;
    private Button cancelButton;
    private Button okButton;
    private ImageView frontImage;
    private ImageView backImage;
    private ScrollView scrollLayout;
    /**
     * Red marker rows beside each image; updateErrorVisibility shows them exactly when the
     * matching HasError flag is true.
     */
    private View frontRowError;
    private View backRowError;
    private View frontSeparator;
    private View backSeparator;
    /**
     * Per-side error flags start true on a fresh launch, so canSubmit stays false until a clean
     * image arrives through onNewHostIntent.
     */
    boolean frontHasError;
    boolean backHasError;
    /**
     * True once a bitmap for that side has arrived; together with the error flags this decides
     * whether the row opens the review screen or the camera.
     */
    boolean frontImageClicked;
    boolean backImageClicked;
    /**
     * Set when the host delivers an intent without a bitmap for that side, and carried through the
     * saved-instance bundle.
     */
    private boolean frontCleared;
    private boolean backCleared;
    View frontImageHolder;
    View backImageHolder;
    private View noDepositLayout;
    /**
     * Deposit limit as text, chosen in onActivityCreated; isValid and validateDeposit parse it
     * with Float.parseFloat on every check, so it must be set before either runs.
     */
    static String maxAmount;
    /**
     * True only when a Recipient exists with an empty detail and a Payee exists with an empty
     * detail as well; isValid then keeps the max-limit label hidden.
     */
    private boolean maxAmountDefault = false;
    private Handler messageHandler;
    List accounts;
    /**
     * -1 means no account chosen; validateDeposit tests for it, and selectAccount and bindAccount
     * overwrite it with the chosen list position.
     */
    int selectedIndex = -1;
    private boolean amountEntered;
    /**
     * Static details of the chosen account, filled by selectAccount; the request builders and the
     * confirmation intent read them.
     */
    private static String accountName;
    private static String maskedNumber;
    static String accountId;
    private static String accountKey;
    /**
     * Message body of dialog 1001, read when that dialog is created.
     */
    static String dialogMessage;
    private int selectedSide;
    /**
     * -1 means nothing is deferred, 1001 a deferred retry and 1002 a deferred error dialog that
     * uses pendingMessage and pendingCode; onResume replays either one.
     */
    private static int pendingRequest;
    private static int pendingCode;
    private static String pendingMessage;

    /**
     * Set by isRetryAllowed; while lastResultCode is still 1016 it makes retryAfterReset pass
     * false to handleRetry.
     */
    private static boolean submitting;
    /**
     * Code of the request last sent, or -1 when none is outstanding; 1016 marks the front-image
     * request in onReloadAction, validateDeposit and retryAfterReset.
     */
    static int lastResultCode;
    /**
     * Parallel lists from the Selection reply: errorCodes holds its values and errorMessages its
     * keys, and onReloadAction walks them in step.
     */
    private static List errorCodes;
    private static List errorMessages;
    /**
     * Two entries, the value that came with the errorcode30011 key and the value that came with
     * the errorcode300111 key; dialog 108 shows the first as text and the second as an amount
     * button.
     */
    static List softErrorPair;
    /**
     * Bulleted soft-error text for dialog 1000; null means that dialog is not shown, while an
     * empty string still opens it.
     */
    static String softErrorText;
    /**
     * Comma-joined soft errors handed to the review screen as KEY_SOFT_ERRORS.
     */
    private static String softErrorSummary;
    /**
     * Server error text per side, taken from AccountInfo.getName by the mark methods;
     * validateDeposit shows it when no local verification error exists.
     */
    static String serverFrontErrors;
    static String serverBackErrors;
    /**
     * Set when the server has flagged the front image; after a front recapture it makes
     * sendFrontImage use executeRequestAndPost instead of executeRequest.
     */
    private static boolean serverErrorPending;
    /**
     * Static, so the flag describes the last fragment instance that paused or resumed.
     */
    private static boolean paused;
    /**
     * Verification results that came back with the captured image; a non-null value takes
     * precedence over the server text in validateDeposit.
     */
    static ImageQualityError frontVerifyErrors;
    static ImageQualityError backVerifyErrors;
    /**
     * Remember across fragment recreation whether the front and back rows had been revealed,
     * because new views start hidden.
     */
    private static boolean frontRowShown;
    private static boolean backRowShown;

    /**
     * Static forwarder to the private bindAccount so the row texts can be refreshed from outside
     * the instance.
     */
    static void bindSelectedAccount(DepositCheckFragment fragment, Account account, int index) {
        fragment.bindAccount(account, index);
    }

    static void reviewFrontImage(DepositCheckFragment fragment, boolean hadError,
                                 ImageQualityError verifyErrors) {
        // Opens the review screen for the front side (1001) with the given error flag and
        // verification result.
        fragment.openReviewSnap(1001, hadError, verifyErrors);
    }

    static void showSoftErrorDialog(DepositCheckFragment fragment) {
        // Dialog 1000 only opens when soft-error text exists; onReloadAction nulls it when the two
        // amount keys are the only errors.
        if (softErrorText != null) {
            fragment.showHostDialog(1000);
        }
    }

    /**
     * Opens the review screen for a captured front image without errors,
     * otherwise the camera.
     */
    static void onFrontImageRequested(DepositCheckFragment fragment) {
        // A captured, clean front image is reviewed; a missing or flagged one is retaken, and
        // openCamera still refuses when no positive amount is entered.
        if (fragment.frontImageClicked && !fragment.frontHasError) {
            fragment.openReviewSnap(1001, fragment.frontHasError, frontVerifyErrors);
        } else {
            fragment.openCamera(1001);
        }
    }

    static void showAmountNeeded(DepositCheckFragment fragment) {
        fragment.showErrorCode(R.string.RDC_amount_needed, R.string.Dialog_Information_Title);
    }

    /**
     * The account row: the amount starts over and the account picker opens.
     */
    final void clearAmountState() {
        MoneyControl.resetAmount();
        amountEntered = false;
        // The picker opens after the reset, so the amount row is empty whichever account is
        // picked.
        showAccountPicker(this);
    }

    /**
     * Dialog 108, keep the entered amount: the deposit goes on with it.
     */
    final void submitDeposit() {
        dismissDialog();
        // With the pair gone, a later showErrorDialogs skips dialog 108 and falls back to dialog
        // 1000 or nothing.
        softErrorPair = null;
    }

    /**
     * Dialog 1001: the pictures taken so far are dropped, so the account or amount can change.
     */
    final void retryDeposit() {
        // Feeding result codes 1003 and 1004 through onActivityResult reuses the same per-side
        // reset the review screen triggers, so both image holders return to their empty state.
        onActivityResult(1006, 1003, null);
        onActivityResult(1006, 1004, null);
        // onClear and clearAllBytes drop the stored images, and requestReauth resets the static
        // server state; the error markers are then refreshed from the now-false flags, and OK is
        // disabled because no images remain.
        onClear();
        clearAllBytes();
        requestReauth();
        updateErrorVisibility(1001);
        updateErrorVisibility(1002);
        okButton.setEnabled(false);
    }

    /**
     * The Cancel button leaves the deposit as the back key leaves other screens.
     */
    final void cancelDeposit() {
        // Calls the base handleKey directly, because this class's override would answer the back
        // key with the keep-going prompt instead of leaving.
        super.handleKey(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Opens the review screen for a captured back image without errors,
     * otherwise the camera.
     */
    static void onBackImageRequested(DepositCheckFragment fragment) {
        // Same rule as the front side: a clean captured back image is reviewed, otherwise the
        // camera opens for side 1002.
        if (fragment.backImageClicked && !fragment.backHasError) {
            fragment.openReviewSnap(1002, fragment.backHasError, backVerifyErrors);
        } else {
            fragment.openCamera(1002);
        }
    }

    /**
     * Checks the selected account, the amount and both check images before
     * submitting; shows a dialog for the first problem found.
     */
    static boolean validateDeposit(DepositCheckFragment fragment) {
        // Checks run in a fixed order and stop at the first failure: account, minimum amount,
        // maximum amount, both images present, front error, front request still at 1016, back
        // error. With maxAmount "2500.00" and an entered "3000", the maximum-amount message is
        // shown and false is returned.
        boolean valid = true;
        if (fragment.selectedIndex == -1) {
            fragment.showErrorCode(R.string.RDC_select_account, R.string.Dialog_Information_Title);
            valid = false;
        } else {
            // Both strings must parse as floats; the amount text comes straight from the money
            // control.
            float maxLimit = Float.parseFloat(maxAmount.trim());
            float enteredAmount = Float.parseFloat(fragment.amountInput.getText().toString().trim());
            if (enteredAmount
                    < Float.parseFloat(AppUtils.getStringForId(R.string.transfer_min_amount))) {
                fragment.showErrorCode(R.string.RDC_amount_needed, R.string.Dialog_Information_Title);
                valid = false;
            } else if (enteredAmount > maxLimit) {
                fragment.showErrorMessage(AppUtils.getFormattedString(R.string.Invalid_max_ammount_filled,
                        new Object[]{AppUtils.formatCurrency(maxAmount)}),
                        R.string.Dialog_Information_Title);
                valid = false;
            } else if (fragment.frontImageClicked && fragment.backImageClicked) {
                // A flagged front image reports its local verification message first, then the
                // server text, and the generic image error when both are empty.
                if (fragment.frontHasError) {
                    String errors;
                    if (frontVerifyErrors != null) {
                        errors = frontVerifyErrors.userMessage;
                    } else {
                        errors = serverFrontErrors;
                    }
                    if (TextUtils.isEmpty(errors)) {
                        fragment.showErrorCode(R.string.RDC_image_error, R.string.Dialog_Information_Title);
                        valid = false;
                    } else {
                        fragment.showErrorMessage(errors, R.string.Dialog_Alert_Title);
                        valid = false;
                    }
                } else if (lastResultCode == 1016) {
                    fragment.showErrorCode(R.string.RDC_image_processing, R.string.Dialog_Information_Title);
                    valid = false;
                } else if (fragment.backHasError) {
                    String errors;
                    if (backVerifyErrors != null) {
                        errors = backVerifyErrors.userMessage;
                    } else {
                        errors = serverBackErrors;
                    }
                    if (TextUtils.isEmpty(errors)) {
                        fragment.showErrorCode(R.string.RDC_image_error, R.string.Dialog_Information_Title);
                        valid = false;
                    } else {
                        fragment.showErrorMessage(errors, R.string.Dialog_Alert_Title);
                        valid = false;
                    }
                }
            } else {
                // Reached when either image is still missing.
                fragment.showErrorCode(R.string.RDC_images_needed, R.string.Dialog_Information_Title);
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Shows the popup listing the accounts a check can be deposited into.
     */
    static void showAccountPicker(DepositCheckFragment fragment) {
        // Builds a plain Dialog around the transfer popup layout; the item listener gets the
        // dialog so it can close it after a pick.
        String title = fragment.getString(R.string.Spn_depositInto);
        Dialog dialog = new Dialog(fragment.getActivity(), R.style.transfer_popup);
        dialog.setContentView(R.layout.transfer_popup_layout);
        ListView accountList = (ListView) dialog.findViewById(R.id.list);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        View separator = dialog.findViewById(R.id.seperator);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        IFSApplication application = (IFSApplication) fragment.context;
        titleView.setText(title);
        ThemeColors themeColors = application.themeColors;
        titleView.setBackgroundDrawable(ThemeColors.getDialogHeaderDrawable());
        separator.setBackgroundColor(ThemeColors.getAccentColor());
        // The adapter lists the same accounts collection whose positions selectedIndex refers to.
        accountList.setAdapter(new AccountListAdapter(fragment.getActivity(), fragment.accounts, false));
        accountList.setOnItemClickListener(new DepositCheckAccountPickListener(fragment, dialog));
        cancel.setOnClickListener(new DialogDismissClickListener(fragment, dialog));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the screen width and is
        // as tall as its content.
        params.width = -1;
        params.height = -2;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Called during fragment creation. On a fresh launch (no saved state), resets
     * all static session state so stale data from a previous deposit is cleared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation with a bundle, the static error state survives, so a rotated screen still
        // shows pending server errors.
        if (savedInstanceState == null) {
            requestReauth();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is attached to no parent and kept in rootView, which the later
        // findView lookups search.
        inflater = createInflater(inflater);
        rootView = inflater.inflate(R.layout.check_deposit_layout, null);
        return rootView;
    }

    /**
     * Called after the view hierarchy is created. Wires all UI controls,
     * checks for accounts, restores state from a bundle if present, and
     * configures click listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostProgress(0);
        backRow = findView(R.id.check_deposit_back_row);
        frontRow = findView(R.id.check_deposit_front_row);
        amountRow = findView(R.id.check_deposit_amount_row);
        toRow = findView(R.id.check_deposit_to_row);
        amountInput = (MoneyControl) findView(R.id.check_deposit_amount_ctrl);
        maxLimitText = (TextView) findView(R.id.check_deposit_max_limit);
        cancelButton = (Button) findView(R.id.check_deposit_cancel_button);
        okButton = (Button) findView(R.id.check_deposit_ok_button);
        frontImageHolder = findView(R.id.check_deposit_front_image_holder);
        backImageHolder = findView(R.id.check_deposit_back_image_holder);
        frontImage = (ImageView) findView(R.id.check_deposit_front_image);
        backImage = (ImageView) findView(R.id.check_deposit_back_image);
        frontRowError = findView(R.id.check_deposit_front_row_error);
        backRowError = findView(R.id.check_deposit_back_row_error);
        backSeparator = findView(R.id.check_deposit_back_seperator);
        frontSeparator = findView(R.id.check_deposit_front_seperator);
        scrollLayout = (ScrollView) findView(R.id.check_deposit_scroll_layout);
        noDepositLayout = findView(R.id.no_deposit_layout);
        // The handler gets this fragment; onConfigRefresh sends it an empty message 0.
        messageHandler = new DepositCheckBackgroundHandler(this, (byte) 0);
        amountInput.clearFocus();
        // Each link of Recipient, account group and item list may be null, and any null yields an
        // empty copy, so accounts is never null after this point.
        final Recipient recipient = (Recipient) SessionState.getInstance().getObject(Recipient.class.getName());
        final ItemGroups accountGroup = ((recipient != null) ? recipient.getAccount() : null);
        final List list = ((accountGroup != null) ? accountGroup.getItems() : null);
        accounts = (ArrayList) ((list == null) ? new ArrayList() : new ArrayList(list));
        // With no accounts only the no-deposit layout is shown; no listeners are attached and
        // maxAmount is left unchanged.
        if (accounts.size() <= 0) {
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            TextView noData1 = (TextView) findView(R.id.no_data_line_1);
            TextView noData2 = (TextView) findView(R.id.no_data_line_2);
            noData1.setVisibility(View.GONE);
            noData2.setText(AppUtils.getStringForId(R.string.no_account_found));
            noDepositLayout.setVisibility(View.VISIBLE);
        } else {
            // A fresh launch marks both sides as errored and uncaptured, and picks the account
            // stored under KEY_SELECTED_ACCOUNT_ID, or the first one.
            if (savedInstanceState == null) {
                frontImageClicked = false;
                backImageClicked = false;
                frontHasError = true;
                backHasError = true;
                amountEntered = false;
                dialogMessage = null;
                selectedIndex = selectAccountIndex(accounts);
                if (amountInput != null) {
                    MoneyControl.resetAmount();
                }
                frontCleared = false;
                backCleared = false;
            } else {
                backImageClicked =
                        savedInstanceState.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
                frontImageClicked =
                        savedInstanceState.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
                frontHasError =
                        savedInstanceState.getBoolean("KEY_FRONT_HAS_ERROR", true);
                backHasError =
                        savedInstanceState.getBoolean("KEY_BACK_HAS_ERROR", true);
                amountEntered =
                        savedInstanceState.getBoolean("KEY_AMONNT_ENTERED", false);
                // The key strings must match those written in onSaveInstanceState exactly; a
                // missing ITEM_SELECTED reads as 0.
                selectedIndex = savedInstanceState.getInt("ITEM_SELECTED");
                frontCleared =
                        savedInstanceState.getBoolean("KEY_FRONT_IS_CLEARED", false);
                backCleared =
                        savedInstanceState.getBoolean("KEY_BACK_IS_CLEARED", false);
            }
            // New views start hidden unless the static flags record that the rows were revealed
            // earlier; updateAmountRows may then reveal the front row from the restored amount.
            if (!frontRowShown) {
                frontRow.setVisibility(View.INVISIBLE);
            }
            if (!backRowShown) {
                backRow.setVisibility(View.INVISIBLE);
            }
            updateAmountRows();
            backRow.setOnClickListener(backRowClickListener);
            frontRow.setOnClickListener(frontRowClickListener);
            amountRow.setOnClickListener(amountRowClickListener);
            amountInput.setOnClickListener(amountClickListener);
            scrollLayout.setOnTouchListener(scrollTouchListener);
            toRow.setOnClickListener(toRowClickListener);
            amountInput.setOnEditorActionListener(editorActionListener);
            amountInput.setTextChangeNotificationListener(this);
            // The limit comes from the Recipient's detail, then the Payee's detail, then the
            // resource default. The cast stores a Recipient in a Payee variable, so Recipient is a
            // Payee subtype.
            final String defaultMaxAmount = AppUtils.getStringForId(R.string.deposit_max_amount);
            String tempMaxAmount;
            final Payee payeeMaxAmount = (Recipient) SessionState.getInstance().getObject(Recipient.class.getName());
            if (payeeMaxAmount != null) {
                tempMaxAmount = payeeMaxAmount.getDetail();
                if (TextUtils.isEmpty(tempMaxAmount)) {
                    final Payee payeeMaxAmount1 =
                            (Payee) SessionState.getInstance().getObject(Payee.class.getName());
                    if (payeeMaxAmount1 != null) {
                        tempMaxAmount = payeeMaxAmount1.getDetail();
                        if (TextUtils.isEmpty(tempMaxAmount)) {
                            maxAmountDefault = true;
                            tempMaxAmount = defaultMaxAmount;
                        }
                    } else {
                        tempMaxAmount = defaultMaxAmount;
                    }
                }
            } else {
                tempMaxAmount = defaultMaxAmount;
            }
            maxAmount = tempMaxAmount;
            String formattedMaxAmountString = AppUtils.getFormattedString(R.string.Txt_Max_amount,
                    new Object[]{AppUtils.formatCurrency(maxAmount)});
            maxLimitText.setText(formattedMaxAmountString);
            cancelButton.setOnClickListener(cancelClickListener);
            okButton.setOnClickListener(okClickListener);
            IFSApplication application = (IFSApplication) context;
            ThemeColors themeColors = application.themeColors;
            int primaryColor = ThemeColors.getAccentColor();
            // SRC_ATOP tints the placeholder icons in the accent colour without changing their
            // shape.
            frontImage.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            backImage.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            if (accounts.size() > 0) {
                // selectAccount fills the static account fields the requests use, and bindAccount
                // fills the three visible row texts.
                selectAccount(selectedIndex);
                bindAccount((Account) accounts.get(selectedIndex), selectedIndex);
            }
            //update the images here if already set
            if (frontImageClicked) {
                // The back image is redrawn only inside the front branch.
                showFrontImage();
                if (backImageClicked) {
                    showBackImage();
                }
            }
        }
    }

    /**
     * Handles retry notification from the host. If paused, the retry is
     * deferred until the fragment resumes; otherwise it is passed to the base class.
     */
    @Override
    public final void retryAfterReset() {
        if (paused) {
            pendingRequest = 1001;
        } else {
            pendingRequest = -1;
            // After isRetryAllowed set submitting while the front request (1016) was outstanding,
            // the base retry receives false; every other case passes true.
            if (lastResultCode == 1016 && submitting) {
                super.handleRetry(false);
            } else {
                super.handleRetry(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingRequest 1001 replays through the base retryAfterReset, not this override, so the
        // paused check is not repeated.
        paused = false;
        if (pendingRequest == 1001) {
            super.retryAfterReset();
            pendingRequest = -1;
        } else if (pendingRequest == 1002) {
            super.showError(pendingMessage, pendingCode);
            pendingRequest = -1;
        }

        // Reapplies front-row visibility from the amount each time the screen returns.
        updateAmountRows();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only instance flags and the selected position are saved; server and soft-error state
        // stays in the static fields.
        outState.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
        outState.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
        outState.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
        outState.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
        outState.putBoolean("KEY_AMONNT_ENTERED", amountEntered);
        outState.putInt("ITEM_SELECTED", selectedIndex);
        outState.putBoolean("KEY_FRONT_IS_CLEARED", frontCleared);
        outState.putBoolean("KEY_BACK_IS_CLEARED", backCleared);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the result after a check image has been captured or cleared for
     * either front or back side. Updates UI visibility and error state, and, for
     * the front image without errors, sends the image for processing when
     * verification is enabled.
     */
    @Override
    public final void onNewHostIntent(Intent intent) {
        super.onNewHostIntent(intent);
        // An intent without a side is treated as the front (1001).
        selectedSide = intent.getIntExtra("KEY_CHECK_SIDE",
                1001);
        // A stored bitmap means the side was captured; none means the review screen cleared it.
        if (getBitmap(selectedSide) != null) {
            boolean imageProcessed =
                    intent.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (selectedSide == 1001) {
                frontCleared = false;
                frontHasError =
                        intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                // KEY_IMAGE_PROCESSED defaults to true; when set it raises session flag 3 and
                // drops the old server error text for the front.
                if (imageProcessed) {
                    setSessionFlag3(true);
                    serverFrontErrors = null;
                }
                // A clean front image that is processed, or arrives while no server error is
                // pending, clears the amount-mismatch pair and is sent when flag 1 is on;
                // otherwise the verification errors from the intent are kept for review.
                if ((!frontHasError) && (imageProcessed || !serverErrorPending)) {
                    softErrorPair = null;
                    if (getSessionFlag1()) {
                        sendFrontImage();
                    }
                    submitting = false;
                    frontVerifyErrors = null;
                } else {
                    frontVerifyErrors =
                            (ImageQualityError) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                }
                frontImageClicked = true;
                showFrontImage();
                // Redrawing the back too lets its error marker and the OK state follow the new
                // front result.
                if (backImageClicked) {
                    showBackImage();
                }
            } else {
                // The back image is not sent here; its verification errors are kept only while the
                // intent reports an error.
                backCleared = false;
                if (imageProcessed) {
                    setSessionFlag2(true);
                    setSessionFlag3(true);
                    serverBackErrors = null;
                }
                backHasError =
                        intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (backHasError) {
                    backVerifyErrors =
                            (ImageQualityError) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    backVerifyErrors = null;
                }
                backImageClicked = true;
                showBackImage();
            }
        } else {
            // Clearing restores the empty placeholder, hides the error marker and disables OK
            // until both sides are captured again.
            if (selectedSide == 1001) {
                frontCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackgroundDrawable(null);
                frontImageHolder.setBackgroundColor(0);
                frontImage.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                frontImageClicked = false;
                frontHasError = false;
                okButton.setEnabled(false);
            } else {
                backCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackgroundDrawable(null);
                backImageHolder.setBackgroundColor(0);
                backImage.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                backImageClicked = false;
                backHasError = false;
                okButton.setEnabled(false);
            }
        }
    }

    /**
     * Submits the front check image to the backend for processing and clears
     * the soft and verification errors of the previous attempt.
     */
    final void sendFrontImage() {
        // The setters carry, in order, the account id, the amount text, the session id, the
        // account key and the flag 1 value; attachImage adds the encoded front image.
        com.banking.model.request2.PaymentDetailsRequest frontProcessRequest = new com.banking.model.request2.PaymentDetailsRequest();
        AppUtils.logError("sendFrontImageProcessRequest", "" + accountId);
        frontProcessRequest.setAmount(accountId);
        frontProcessRequest.setFromAccount(amountInput.getText().toString());
        frontProcessRequest.setFrequency(SessionState.getInstance().getSessionId());
        frontProcessRequest.setMemo(accountKey);
        frontProcessRequest.setRecurring(getSessionFlag1());
        attachImage(frontProcessRequest, 1001);
        // A front recapture after a server error goes through executeRequestAndPost; a first
        // attempt uses executeRequest.
        if (frontImageClicked && serverErrorPending) {
            executeRequestAndPost(frontProcessRequest);
            softErrorPair = null;
        } else {
            executeRequest(frontProcessRequest);
        }
        frontHasError = false;
        // The request code recorded here lets onReloadAction and validateDeposit recognise the
        // front reply by comparing with 1016.
        lastResultCode = frontProcessRequest.getCode();
        softErrorPair = null;
        errorCodes = null;
        frontVerifyErrors = null;
        softErrorText = null;
        softErrorSummary = null;
    }

    /**
     * Submits the back check image together with the deposit details.
     */
    final void sendBackImage() {
        // ToggleRequest is passed to attachImage, which takes a PaymentDetailsRequest, so it is a
        // subtype. Session flags 3 and 2 become its confirmed and enabled values.
        com.banking.model.request2.ToggleRequest backProcessRequest = new com.banking.model.request2.ToggleRequest();
        backProcessRequest.setAmount(accountId);
        backProcessRequest.setMemo(accountKey);
        backProcessRequest.setFromAccount(amountInput.getText().toString());
        backProcessRequest.setConfirmed(getSessionFlag3());
        backProcessRequest.setEnabled(getSessionFlag2());
        backProcessRequest.setFrequency(SessionState.getInstance().getSessionId());
        backProcessRequest.setMemo(accountKey);
        attachImage(backProcessRequest, 1002);
        // The back image always goes through executeRequestAndPost, and its request code replaces
        // lastResultCode.
        executeRequestAndPost(backProcessRequest);
        lastResultCode = backProcessRequest.getCode();
        errorCodes = null;
    }

    /**
     * Adds the Base64-encoded check image to the request. When verification is
     * enabled the bitmap is encoded as PNG; otherwise the captured image bytes
     * are encoded.
     */
    private static void attachImage(com.banking.model.request2.PaymentDetailsRequest request,
                                    int side) {
        // getBitmap and getBytes must hold data for the side; with flag 1 the bitmap is
        // recompressed as PNG, which is lossless and ignores the quality of 100.
        final Bitmap bitmap = getBitmap(side);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String base64Encoded;
        if (getSessionFlag1()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Either way the Base64 text travels in the request's setToAccount field.
            base64Encoded = new String(Base64.encodeBase64(byteArray));
            request.setToAccount(base64Encoded);
        } else {
            AppUtils.logError("Length", " Length" + getBytes(side).length);
            base64Encoded = new String(Base64.encodeBase64(getBytes(side)));
            request.setToAccount(base64Encoded);
        }
        try {
            // Closing a ByteArrayOutputStream has no effect, so the ignored exception has no
            // consequence.
            byteArrayOutputStream.close();
        } catch (IOException ioException) {
        }
    }

    @Override
    public final void showError(String message, int code) {
        // While paused the message and code are stored as pendingRequest 1002 and shown by
        // onResume; once shown, lastResultCode returns to -1 so submission is no longer blocked.
        if (paused) {
            pendingMessage = message;
            pendingCode = code;
            pendingRequest = 1002;
        } else {
            super.showError(message, code);
            pendingRequest = -1;
            lastResultCode = -1;
        }
    }

    /**
     * Marks the check side(s) named by the cached server response of the last
     * request as erroneous, or resets the amount for error 30033.
     */
    @Override
    public final boolean isRetryAllowed() {
        // Both session flags go up and submitting is set before the cached reply for
        // lastResultCode is read.
        setSessionFlag3(true);
        setSessionFlag2(true);
        submitting = true;
        AccountInfo accountInfo = SessionState.getInstance().getCachedResponse(lastResultCode);
        // For the front request (1016) the front is marked whatever the status says;
        // markFrontProcessed accepts a null reply and then keeps the previous server text.
        if (lastResultCode == 1016) {
            markFrontProcessed(accountInfo);
        } else if (accountInfo != null) {
            String status = accountInfo.getStatus();
            if (status != null) {
                // Status is compared case-insensitively; FRONT, BACK and BOTH mark those sides,
                // and any other value marks nothing.
                if (status.equalsIgnoreCase("FRONT")) {
                    markFrontProcessed(accountInfo);
                } else if (status.equalsIgnoreCase("BACK")) {
                    markBackProcessed(accountInfo);
                } else if (status.equalsIgnoreCase("BOTH")) {
                    markFrontProcessed(accountInfo);
                    markBackProcessed(accountInfo);
                }
            } else if (accountInfo.getNumber() != null && accountInfo.getNumber().equalsIgnoreCase("30033")) {
                MoneyControl.resetAmount();
            }
        }
        // Always answers true.
        return true;
    }

    /**
     * For messages with arg1 2008, marks the check side(s) named by the cached
     * server response as erroneous.
     */
    @Override
    protected final void handleMessage(Message message) {
        if (message.arg1 == 2008) {
            // arg2 is the key of the cached reply.
            AccountInfo accountInfo =
                    SessionState.getInstance().getCachedResponse(message.arg2);
            if (accountInfo != null) {
                String status = accountInfo.getStatus();
                if (status != null) {
                    if (status.equalsIgnoreCase("FRONT")) {
                        if (frontImageClicked) {
                            markFrontProcessed(accountInfo);
                        } else {
                            // A FRONT status with no front image returns here and skips
                            // super.handleMessage.
                            return;
                        }
                    } else if (status.equalsIgnoreCase("BACK")) {
                        markBackProcessed(accountInfo);
                    } else if (status.equalsIgnoreCase("BOTH")) {
                        markFrontProcessed(accountInfo);
                        markBackProcessed(accountInfo);
                    }
                }
            }
        }
        super.handleMessage(message);
    }

    private void markFrontProcessed(AccountInfo accountInfo) {
        // Unlike the back side, a front error also sets serverErrorPending, which changes how the
        // next front image is sent and when its reply is accepted.
        frontHasError = true;
        serverErrorPending = true;
        if (accountInfo != null) serverFrontErrors = accountInfo.getName();
        updateErrorVisibility(1001);
    }

    private void markBackProcessed(AccountInfo accountInfo) {
        backHasError = true;
        if (accountInfo != null) serverBackErrors = accountInfo.getName();
        updateErrorVisibility(1002);
    }

    /**
     * Processes the server's response to an image submission. Collects soft
     * errors, then either continues with the back image, shows the error
     * dialogs, opens the confirmation screen (accepted, held for review) or
     * shows the service error dialog.
     */
    @Override
    public final void onReloadAction() {
        Selection selection = (Selection) SessionState.getInstance().getObject(Selection.class.getName());
        if (selection != null) {
            // Any reported error turns session flags 3 and 2 off and starts the soft-error text as
            // an empty string.
            errorCodes = selection.getValues();
            if (errorCodes != null && errorCodes.size() > 0) {
                errorMessages = selection.getKeys();
                setSessionFlag3(false);
                setSessionFlag2(false);
                softErrorText = "";
                String serverErrorCode30011Issue = null;
                Iterator errorCodeIterator = errorMessages.iterator();
                Iterator errorMsgIterator = errorCodes.iterator();
                int someItems = 0;
                // Keys and values advance together and the loop stops at the shorter list. The
                // errorcode300111 entry pairs with the errorcode30011 value only if that key came
                // earlier, otherwise the first entry is null.
                while (errorCodeIterator.hasNext() && errorMsgIterator.hasNext()) {
                    final String key = (String) errorCodeIterator.next();
                    final String val = (String) errorMsgIterator.next();
                    if (key.equalsIgnoreCase(AppUtils.getStringForId(R.string.errorcode30011))) {
                        serverErrorCode30011Issue = val;
                        someItems++;
                    } else if (key.equalsIgnoreCase(AppUtils.getStringForId(R.string.errorcode300111))) {
                        softErrorPair = new ArrayList();
                        softErrorPair.add(serverErrorCode30011Issue);
                        softErrorPair.add(val);
                        someItems++;
                    } else {
                        // Other errors become bullet lines and a comma list; for values
                        // "Endorsement" and "MICR" the text is "• Endorsement\n• MICR\n" and the
                        // summary "Endorsement, MICR". The summary is nulled by sendFrontImage and
                        // requestReauth, not here.
                        softErrorText = softErrorText + "\u2022 " + val + "\n";
                        if (softErrorSummary == null)
                            softErrorSummary = val;
                        else
                            softErrorSummary = softErrorSummary + ", " + val;
                    }
                }
                // When the two amount keys are the only errors, the soft text is dropped so only
                // the amount dialog appears.
                if (someItems == 2 && errorCodes.size() == 2) {
                    softErrorText = null;
                }
                else if (someItems == 1) {
                    softErrorText = "\u2022 " + AppUtils.getStringForId(R.string.RDC_Amount) + "\n" + softErrorText;
                    if(softErrorSummary == null)
                        softErrorSummary = AppUtils.getStringForId(R.string.RDC_Amount);
                    else
                        softErrorSummary = AppUtils.getStringForId(R.string.RDC_Amount) + ", " + softErrorSummary;
                }
            }
            // Type "OK" and the labels ACCEPTED or HELD_FOR_REVIEW are compared
            // case-insensitively.
            final String ok = selection.getType();
            final String accepted = selection.getLabel();
            if (lastResultCode == 1016) {
                showErrorDialogs();
                serverFrontErrors = null;
                boolean b = ok != null && ok.equalsIgnoreCase("OK");
                // An OK type, or flag 1 being off, marks a server error as pending for the next
                // front capture.
                if (b || !getSessionFlag1()) {
                    serverErrorPending = true;
                }
                // With flag 1 off the front reply immediately triggers the back submission;
                // returning skips the reset below because sendBackImage has just replaced
                // lastResultCode.
                if(!getSessionFlag1()) {
                    submitting = false;
                    lastResultCode = -1;
                    sendBackImage();
                    return;
                }
            } else {
                // A back reply with flag 1 on, or with no errors, either confirms or reports the
                // service unavailable; with flag 1 off and errors it shows the soft-error dialogs.
                if (getSessionFlag1() || errorCodes == null || errorCodes.size() <= 0) {
                    boolean b = accepted != null && (accepted.equalsIgnoreCase("ACCEPTED") || accepted.equalsIgnoreCase("HELD_FOR_REVIEW"));
                    // Confirmation needs an accepted or held label and a non-empty value; the
                    // intent carries account name, masked number, amount text and that value, and
                    // onConfigRefresh clears the deposit state before the host finishes.
                    if (b && selection.getValue() != null && selection.getValue().length() > 0) {
                        Intent intent = new Intent(getHostContext(), CheckDepositConfirmationActivity.class);
                        String msg[] = {accountName, maskedNumber, amountInput.getText().toString(), selection.getValue()};
                        intent.putExtra("KEY_CONFIRMATION_DATA", msg);
                        onConfigRefresh();
                        startActivity(intent);
                        finishHost();
                    } else {
                        showErrorCode(R.string.deposit_check_unavailable_message, R.string.deposit_check_unavailable_title);
                    }
                } else {
                    showErrorDialogs();
                }
                serverBackErrors = null;
            }
        }
        // Every other path ends with no request outstanding, and that unblocks validateDeposit.
        lastResultCode = -1;
    }

    /**
     * The amount dialog 108 wins over the soft-error dialog 1000; the result reports whether
     * either was shown.
     */
    private boolean showErrorDialogs() {
        boolean b = false;
        if (softErrorPair != null) {
            showHostDialog(108);
            b = true;
        } else {
            if (softErrorText != null) {
                showHostDialog(1000);
                b = true;
            }
        }
        return b;
    }

    /**
     * Intercepts the back button (keycode 4) while accounts are available and
     * shows a confirmation prompt instead. Delegates all other keys to the base
     * implementation.
     */
    @Override
    public final boolean handleKey(int keyCode, KeyEvent event) {
        // Keycode 4 is KEYCODE_BACK; the test reads the event's own code, not the keyCode
        // argument, and needs accounts already loaded by onActivityCreated.
        if (event.getKeyCode() == 4 && accounts.size() > 0) {
            showErrorCode(R.string.mfa_alert_message_keep_going,
                    R.string.mfa_alert_title_keep_going);
            return true;
        }
        return super.handleKey(keyCode, event);
    }

    @Override
    public final boolean isValid(String value) {
        final float maxLimit = Float.parseFloat(maxAmount.trim());
        final float enteredAmount = Float.parseFloat(value.trim());
        boolean result = true;
        if (maxLimit < enteredAmount) {
            final Toast toast =
                    Toast.makeText(getHostContext(),
                            AppUtils.getStringForId(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if(!frontImageClicked) {
                frontRow.setVisibility(View.GONE);
            }
            result = false;
        } else {
            amountInput.setError(null);
            // Zero keeps amountEntered false, so updateAmountRows leaves the front row hidden.
            amountEntered = (enteredAmount > 0d);
        }
        // The limit label stays hidden only when the limit fell back to the default after empty
        // Recipient and Payee details.
        if (maxLimitText != null && !maxAmountDefault) maxLimitText.setVisibility(View.VISIBLE);
        return result;
    }

    /**
     * Prepares dialogs before they are displayed; for the amount dialog (108)
     * fills in the warning text and the two amount buttons.
     */
    @Override
    protected final void onDialogPrepared(int id, Dialog dialog) {
        // Runs each time a dialog is shown, so dialog 108 reflects the current softErrorPair and
        // the current amount.
        switch (id) {
            case 108:
                TextView alert = (TextView) dialog.findViewById(R.id.Txt_warning);
                alert.setText((CharSequence) softErrorPair.get(0));
                Button button1 = (Button) dialog.findViewById(R.id.btn_fromPicture);
                // The first button offers the amount that came with the errorcode300111 key, the
                // second the entered amount; each label is the formatted currency followed by its
                // caption.
                button1.setText(AppUtils.formatCurrency((String) softErrorPair.get(1)) + " " + AppUtils.getStringForId(R.string.btn_fromPicture));
                button1.setOnClickListener(new DepositSubmitClickListener(this));
                Button button2 = (Button) dialog.findViewById(R.id.btn_fromEntered);
                button2.setText(AppUtils.formatCurrency(amountInput.getText().toString()) + " " + AppUtils.getStringForId(R.string.btn_fromEntered));
                button2.setOnClickListener(new DepositCheckAmountClickListener(this));
                break;
            default:
                break;
        }
        super.onDialogPrepared(id, dialog);
    }

    /**
     * Creates the appropriate dialog for each ID.
     * <ul>
     *   <li>108 - amount dialog with one button for each amount</li>
     *   <li>1000 - dialog listing the soft capture errors</li>
     *   <li>1001 - dialog showing {@code dialogMessage} with two buttons</li>
     * </ul>
     */
    @Override
    protected final Dialog createDialog(int id) {
        // Any progress indicator is hidden before a dialog is built.
        hideProgress();
        Dialog dialog;
        switch (id) {
            case 1000:
                int i = PlatformUtils.getDialogIconResId();
                Context dialogContext1 = PlatformUtils.wrapForLegacyTheme(getActivity());
                AlertDialog.Builder builder1 = new AlertDialog.Builder(dialogContext1);
                LayoutInflater inflater1 = LayoutInflater.from(dialogContext1);
                View v2 = inflater1.inflate(R.layout.rdc_almost_there_dailog_layout, null);
                TextView rdcCanYouRead = (TextView) v2.findViewById(R.id.Txt_can_see);
                rdcCanYouRead.setText(AppUtils.getStringForId(R.string.RDC_can_you_read));
                TextView rdcComponents = (TextView) v2.findViewById(R.id.Txt_components);
                // The body lists softErrorText, and the dialog cannot be cancelled, so the
                // positive button is the only way out.
                rdcComponents.setText(softErrorText);
                builder1.setView(v2);
                builder1.setTitle(AppUtils.getStringForId(R.string.RDC_Almost_there))
                        .setIcon(i)
                        .setCancelable(false)
                        .setPositiveButton(R.string.Look_at, new DepositCheckConfirmClickListener(this));
                dialog = builder1.create();
                break;
            case 1001:
                Context context = PlatformUtils.wrapForLegacyTheme(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // dialogMessage is read when the dialog is built, so a later change to it does not
                // reach an already created dialog.
                builder.setMessage(dialogMessage).setTitle(AppUtils.getStringForId(R.string.Txt_warning))
                        .setPositiveButton(R.string.close_app, new DepositCheckRetryClickListener(this))
                        .setNegativeButton(R.string.Look_again, new DepositCheckDismissClickListener(this));
                dialog = builder.create();
                break;
            case 108:
                Context dialogContext2 = PlatformUtils.wrapForLegacyTheme(getActivity());
                AlertDialog.Builder builder2 = new AlertDialog.Builder(dialogContext2);
                LayoutInflater inflater2 = LayoutInflater.from(dialogContext2);
                // The rdc_dialog content is left empty here; onDialogPrepared fills its text and
                // buttons.
                View v = inflater2.inflate(R.layout.rdc_dialog, null);
                builder2.setView(v)
                        .setCancelable(false);
                builder2.setTitle(AppUtils.getStringForId(R.string.Dialog_Information));
                dialog = builder2.create();
                break;
            default:
                dialog = super.createDialog(id);
        }
        return dialog;
    }

    /**
     * Handles the result from the review screen (requestCode 1006): result 1003
     * resets the front image, result 1004 the back image. Other requests are
     * passed to {@link BaseDepositFragment}.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results for request 1006 are handled here; every other request, camera request
        // 10003 included, goes to the base class.
        switch (requestCode) {
            case 1006:
                switch (resultCode) {
                    // Each reset clears the flags and brings back the placeholder but leaves the
                    // error marker and OK button alone; retryDeposit refreshes those after calling
                    // in.
                    case 1004:
                        backImageClicked = false;
                        backHasError = false;
                        backCleared = false;
                        backImage.setVisibility(View.VISIBLE);
                        backImageHolder.setBackgroundDrawable(null);
                        backImageHolder.setBackgroundColor(0);
                        break;
                    case 1003:
                        frontImageClicked = false;
                        frontHasError = false;
                        frontCleared = false;
                        frontImage.setVisibility(View.VISIBLE);
                        frontImageHolder.setBackgroundDrawable(null);
                        frontImageHolder.setBackgroundColor(0);
                        break;
                    default:
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the review screen for a captured check image. Passes the side
     * identifier, the processed flag, the error flag, verification errors, and
     * soft or server error descriptions as extras.
     */
    final void openReviewSnap(final int side, final boolean hadError,
                              final ImageQualityError verifyError) {
        Intent imageReview =
                new Intent(getHostContext(), ReviewSnapActivity.class);
        imageReview.putExtra("KEY_CHECK_SIDE", side);
        // KEY_IMAGE_PROCESSED carries frontImageClicked for either side.
        imageReview.putExtra("KEY_IMAGE_PROCESSED", frontImageClicked);
        imageReview.putExtra("KEY_CHECK_ERROR", hadError);
        imageReview.putExtra("KEY_VERTIFY_ERRORS", verifyError);
        // For the front, the soft summary takes precedence over the server text; the back only
        // ever carries its server text.
        if (side == 1001) {
            if (softErrorSummary != null)
                imageReview.putExtra("KEY_SOFT_ERRORS", softErrorSummary);
            else if (serverFrontErrors != null)
                imageReview.putExtra("KEY_SERVER_ERRORS", serverFrontErrors);
        } else if (side == 1002 && serverBackErrors != null)
            imageReview.putExtra("KEY_SERVER_ERRORS", serverBackErrors);
        // The review screen's answer returns through onActivityResult under request 1006.
        startActivityForResult(imageReview, 1006);
    }

    @Override
    public final void redirectToLogin() {
        // Deposit state is cleared before the base class goes to login.
        onConfigRefresh();
        super.redirectToLogin();
    }

    /**
     * Clears the deposit state (images, errors, selected account).
     */
    @Override
    public final void onConfigRefresh() {
        // Instance flags are left alone; images, byte buffers and the static session state are
        // cleared after the handler is notified and the base refreshes.
        if (messageHandler != null) messageHandler.sendEmptyMessage(0);
        super.onConfigRefresh();
        onClear();
        clearAllBytes();
        requestReauth();
    }

    /**
     * Resets the static deposit session state.
     */
    public static void requestReauth() {
        // Leaves paused, the account id, name and masked number, and maxAmount unchanged.
        submitting = false;
        softErrorText = null;
        softErrorSummary = null;
        softErrorPair = null;
        frontVerifyErrors = null;
        backVerifyErrors = null;
        serverFrontErrors = null;
        serverBackErrors = null;
        serverErrorPending = false;
        pendingRequest = -1;
        accountKey = null;
        dialogMessage = null;
        frontRowShown = false;
        backRowShown = false;
        lastResultCode = -1;
    }

    final void selectAccount(final int index) {
        // The index must lie within accounts. The holder name falls back to the branch when empty,
        // and the region value is masked before it is stored.
        Account account = (Account) accounts.get(index);
        accountId = account.getDescriptorValue();
        accountName = account.getHolderName();
        if(TextUtils.isEmpty(accountName))
            accountName = account.getBranch();
        maskedNumber = account.getRegion();
        maskedNumber = AppUtils.maskAccountNumber(maskedNumber);
        accountKey = account.getMemo();
        selectedIndex = index;
    }

    private void updateErrorVisibility(int side) {
        // Any side other than 1001 or 1002 is ignored.
        switch (side) {
            case 1001:
                if (frontHasError)
                    frontRowError.setVisibility(View.VISIBLE);
                else
                    frontRowError.setVisibility(View.GONE);
                break;
            case 1002:
                if (backHasError)
                    backRowError.setVisibility(View.VISIBLE);
                else
                    backRowError.setVisibility(View.GONE);
                break;
        }
    }

    private void showFrontImage() {
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImage.setVisibility(View.GONE);
        // Once an image is shown, tapping the holder goes through the holder listener rather than
        // the row listener.
        frontImageHolder.setOnClickListener(new FrontImageHolderClickListener(this));
        updateErrorVisibility(1001);
        final BitmapDrawable frontBit = new BitmapDrawable(getBitmap(1001));
        frontImageHolder.setBackgroundDrawable(frontBit);
        // A front image reveals the back row and records that in backRowShown so a recreated
        // screen shows it too.
        backRow.setVisibility(View.VISIBLE);
        backSeparator.setVisibility(View.VISIBLE);
        backRowShown = true;
        if (canSubmit()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private void showBackImage() {
        backImageHolder.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(new BackImageHolderClickListener(this));
        updateErrorVisibility(1002);
        final BitmapDrawable frontBack = new BitmapDrawable(getBitmap(1002));
        backImageHolder.setBackgroundDrawable(frontBack);
        if (canSubmit()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private boolean canSubmit() {
        // OK is enabled only with both sides captured and neither flagged, whether by local
        // verification or by the server.
        return frontImageClicked && backImageClicked && !(frontHasError) && !(backHasError);
    }

    private static int selectAccountIndex(List accountList) {
        final int defaultIndex = 0;
        // The first account whose descriptor value equals the stored id is chosen; a missing id or
        // no match gives 0.
        final String accountID = SecureVault.getInstance().getValue("KEY_SELECTED_ACCOUNT_ID");
        if (accountID != null) {
            for (int index = 0; index < accountList.size(); ++index) {
                final Account account = (Account) accountList.get(index);
                AppUtils.logError("RDC Secure", "account.getAccountType() " + account.getDescriptorValue());
                AppUtils.logError("RDC Secure", "accID " + accountID);
                if (account.getDescriptorValue().equals(accountID)) {
                    AppUtils.logError("RDC Secure", "Account ID Matched = " + index);
                    return index;
                }
            }
        }
        return defaultIndex;
    }

    private void bindAccount(final Account account, final int index) {
        TextView rowText1 = (TextView) findView(R.id.check_deposit_top_line);
        TextView rowText2 = (TextView) findView(R.id.check_deposit_middle_line);
        TextView rowText3 = (TextView) findView(R.id.check_deposit_bottom_line);
        // The kind name picks how the middle and bottom lines are filled; a kind matching none of
        // the branches leaves the bottom line with its previous text.
        String accountType = account.getAccountKind().name();
        String tempDue = account.getRoutingNumber();
        String tempBalance = account.getBalance();
        String tempAvailableCurrency = account.getAvailableBalance();
        String ownerId = account.getOwnerId();
        String reference = account.getReference();
        String accountNumber = account.getAccountNumber();
        String ownershipOnAccnt = account.getOwnershipType();
        rowText1.setText(account.getHolderName());
        rowText2.setVisibility(View.GONE);
        if ("DEPOSIT".equalsIgnoreCase(accountType)) {
            if (Ownership.JOINT.toString().equals(ownershipOnAccnt) && !TextUtils.isEmpty(reference)) {
                rowText2.setVisibility(View.VISIBLE);
                rowText2.setText(reference);
            }
            // The available balance is used unless it is empty or exactly "0.00", in which case
            // the plain balance is shown.
            rowText3.setText(CurrencyFormatter.formatCurrency((!TextUtils.isEmpty(tempAvailableCurrency) && !tempAvailableCurrency.equals("0.00")) ? tempAvailableCurrency : tempBalance));
        } else if ("LOAN".equalsIgnoreCase(accountType) && !account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN)) {
            if (!TextUtils.isEmpty(accountNumber)) {
                rowText2.setVisibility(View.VISIBLE);
                // The account number string is passed to DateHelper.reformatDate with pattern "MMM
                // d" and put after the due prefix.
                rowText2.setText(getString(R.string.due_prefix) + DateHelper.reformatDate(accountNumber, "MMM d"));
            }
            rowText3.setText(CurrencyFormatter.formatCurrency(!TextUtils.isEmpty(tempDue) ? tempDue : tempBalance));
        } else if ("LOAN".equalsIgnoreCase(accountType) && account.getAccountType().equals(AccountType.CREDIT_CARD_LOAN)) {
            // The middle line depends on which of the routing-number and owner-id strings is
            // present: both, owner id only, or routing number only; with neither it stays hidden.
            if (!TextUtils.isEmpty(tempDue) && !TextUtils.isEmpty(ownerId)) {
                rowText2.setVisibility(View.VISIBLE);
                rowText2.setText(String.format(getString(R.string.Tranfer_min_due_of_message), tempDue, ownerId));
            } else if (TextUtils.isEmpty(tempDue) && !TextUtils.isEmpty(ownerId)) {
                rowText2.setVisibility(View.VISIBLE);
                rowText2.setText(String.format(getString(R.string.Tranfer_stmt_bal_message), ownerId));
            } else if (TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(tempDue)) {
                rowText2.setVisibility(View.VISIBLE);
                rowText2.setText(String.format(getString(R.string.Tranfer_min_due_message), tempDue));
            }
            rowText3.setText(CurrencyFormatter.formatCurrency(tempBalance));
        } else if ("INVESTMENT".equalsIgnoreCase(accountType)) {
            if (Ownership.JOINT.toString().equals(ownershipOnAccnt)) {
                rowText2.setVisibility(View.VISIBLE);
                rowText2.setText(reference);
            }
            rowText3.setText(CurrencyFormatter.formatCurrency(tempBalance));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(accountType)) {
            rowText2.setVisibility(View.GONE);
            rowText3.setText(getString(R.string.Transfer_linked));
        }
        selectedIndex = index;
    }

    final void updateAmountRows() {
        final String entered = amountInput.getText().toString();
        // Without an entered amount or text the front row is hidden. A positive amount shows it; a
        // zero amount leaves it as it was, so "0" does not reveal a hidden row.
        if (!amountEntered || TextUtils.isEmpty(entered)) {
            frontRow.setVisibility(View.INVISIBLE);
            frontSeparator.setVisibility(View.INVISIBLE);
            frontRowShown = false;
        } else {
            Float amount = Float.valueOf(Float.parseFloat(entered));
            if (amount.floatValue() > 0d) {
                frontRow.setVisibility(View.VISIBLE);
                frontSeparator.setVisibility(View.VISIBLE);
                frontRowShown = true;
            }
        }
    }

    final void openCamera(final int side) {
        final String enteringAmount = amountInput.getText().toString().trim();
        // Empty text counts as 0, which leads to the amount-needed message instead of the camera.
        final float enteredAmount =
                (!TextUtils.isEmpty(enteringAmount)) ? Float.parseFloat(enteringAmount) : 0;
        if (enteredAmount > 0) {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", side);
            intent.putExtra("KEY_IS_VERTIFY", getSessionFlag1());
            intent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimer.getInstance().getElapsed());
            // Without flag 1 the Recipient's state, phone and city become compression quality,
            // pixel width and image format; the phone value must be an integer string for
            // Integer.valueOf.
            if (!getSessionFlag1()) {
                final Recipient payee =
                        (Recipient) SessionState.getInstance().getObject(Recipient.class.getName());
                if (payee != null) {
                    intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", payee.getState());
                    intent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(payee.getPhone()));
                    intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", payee.getCity());
                }
            }
            if (side == 1002) {
                // The back side gets the preview rectangle as the four ints left, top, right,
                // bottom.
                int rectCheck[] = {CameraScreenConfig.previewRect.left, CameraScreenConfig.previewRect.top,
                        CameraScreenConfig.previewRect.right, CameraScreenConfig.previewRect.bottom};
                intent.putExtra("KEY_RECT_CHECK", rectCheck);
            }
            startActivityForResult(intent, 10003);
        } else {
            showErrorCode(R.string.RDC_amount_needed,
                    R.string.Dialog_Information_Title);
        }
    }

    /**
     * These listeners are built during field initialisation with this fragment and attached in
     * onActivityCreated.
     */
    private final View.OnClickListener okClickListener =
            new DepositCheckStartListener(this);

    private final View.OnClickListener cancelClickListener =
            new DepositCheckCancelClickListener(this);

    private final View.OnClickListener toRowClickListener =
            new ChangeAccountClickListener(this);

    private final View.OnTouchListener scrollTouchListener =
            new DepositCheckTouchListener(this);

    private final View.OnClickListener amountRowClickListener =
            new DepositAmountFieldClickListener(this);

    private final View.OnClickListener amountClickListener =
            new ViewClickDelegateListener(this);

    private final TextView.OnEditorActionListener editorActionListener =
            new DepositCheckEditorActionListener(this);

    private final View.OnClickListener frontRowClickListener =
            new DepositFrontRowClickListener(this);

    private final View.OnClickListener backRowClickListener =
            new DepositBackRowClickListener(this);

}
