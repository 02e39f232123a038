/*
 * Shows either the details of one P2P payment or a to-do summary, chosen by the "P2P_PAYMENT_ID"
 * argument. onActivityCreated reads that argument. When it equals the P2PTodoItem class name, it
 * builds the to-do text; otherwise showPaymentDetails looks the id up in the recipient data and
 * fills in the sender- or receiver-specific fields, then the status, confirmation, message and
 * contact token lines. The cancel and call buttons reach the static cancelPayment and callSupport
 * methods through small listener classes. Cancelling dispatches request 1041, and both result
 * callbacks react to that request code by refreshing the activity's list.
 */
package com.banking.activities.fragment;

import android.content.ActivityNotFoundException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDataController;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPayment;
import com.banking.model.datacontainer.p2p.P2PPaymentStatus;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.P2PTodoItem;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.math.BigDecimal;
import java.util.List;

public class P2PDetailFragment extends BaseDataController {

    /**
     * Assigned in onActivityCreated; onDetach, the result callbacks and both static helpers
     * dereference it, so they depend on that assignment having run.
     */
    P2PActivity activity;
    /**
     * Stays null until showPaymentDetails finds a matching id; cancelPayment and the 1041 result
     * callback read its id, and the cancel button is only wired after a match.
     */
    P2PPayment selectedPayment = null;
    private Typeface bodyTypeface, headerTypeface;
    /**
     * Stays null when the fragment has no arguments, in which case neither detail branch runs and
     * only the typefaces are applied.
     */
    private String paymentId;

    // Inflate the fragment...
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflated with no parent, so nothing is attached here; the framework attaches the
        // returned view to the container itself.
        rootView = createInflater(inflater).inflate(R.layout.p2p_activities_detail_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        notifyHostProgress(0);
        activity = (P2PActivity) getActivity();

        final Bundle args = getArguments();
        if (null != args) {
            paymentId = args.getString("P2P_PAYMENT_ID");
        }

        activity.refreshFragment();

        // Both faces are loaded once and reused for every text view built or styled below.
        bodyTypeface = FontLoader.getTypeface(13);
        headerTypeface = FontLoader.getTypeface(11);

        if (!TextUtils.isEmpty(paymentId)) {
            // The to-do screen is marked by passing the P2PTodoItem class name in place of a
            // payment id, compared without regard to case.
            if (paymentId.equalsIgnoreCase(P2PTodoItem.class.getName())) {

                final LinearLayout todoDetailsLayout = (LinearLayout) findView(R.id.todoDetails);
                todoDetailsLayout.setVisibility(View.VISIBLE);

                // Used only as bottom padding on the first statement, which spaces the two
                // statements apart.
                final int space = getResources().getDimensionPixelSize(R.dimen.p2p_activity_details_todo_space);

                // The user action total both selects the plural form and fills the placeholder: a
                // total of 1 picks the singular text, and a total of 3 picks the plural text with
                // 3 substituted.
                final String todoDetailString = AppUtils.getPluralString(R.plurals.p2p_todo_detail_subheader, getTransferData().getUserActionTotal(),
                        new Object[]{getTransferData().getUserActionTotal()});
                final TextView todoDetailSubheader = (TextView) findView(R.id.p2p_payment_subheader);
                todoDetailSubheader.setText(todoDetailString);

                final TextView statement1 = new TextView(getActivity());
                statement1.setText(AppUtils.getStringForId(R.string.p2p_todo_detail_1));
                statement1.setTypeface(bodyTypeface);
                // The SP unit makes the 16 scale with the user's font size setting, matching the
                // sizes in the layout.
                statement1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                statement1.setTextColor(getResources().getColor(R.color.ts_details_text_color));
                statement1.setPadding(0, 0, 0, space);
                todoDetailsLayout.addView(statement1);

                final TextView statement2 = new TextView(getActivity());
                statement2.setText(AppUtils.getStringForId(R.string.p2p_todo_detail_2));
                statement2.setTypeface(bodyTypeface);
                statement2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                statement2.setTextColor(getResources().getColor(R.color.ts_details_text_color));
                todoDetailsLayout.addView(statement2);

            } else {
                showPaymentDetails(paymentId);
            }
        }

        // These views are styled whichever branch ran, including views that stay hidden, so the
        // typefaces are in place if a later step shows them.
        final TextView detailText = (TextView) findView(R.id.p2p_detailText);
        final TextView paySubHeader = (TextView) findView(R.id.p2p_payment_subheader);
        final TextView payVia = (TextView) findView(R.id.p2p_payment_contact_token);
        final TextView payTaskStatus = (TextView) findView(R.id.p2p_payment_status);
        final TextView payFrom = (TextView) findView(R.id.p2p_payment_from);
        final TextView payDeliverIn = (TextView) findView(R.id.p2p_payment_deliverIn);
        final TextView payMessage = (TextView) findView(R.id.p2p_payment_message);
        final TextView depositSubheader = (TextView) findView(R.id.deposit_subheader);
        final TextView depositText = (TextView) findView(R.id.deposit_instructions);
        final TextView cancelSubheader = (TextView) findView(R.id.resolve_subheader);
        final TextView cancelText = (TextView) findView(R.id.p2p_pending);

        detailText.setTypeface(headerTypeface);
        paySubHeader.setTypeface(bodyTypeface);
        payVia.setTypeface(bodyTypeface);
        payTaskStatus.setTypeface(bodyTypeface);
        payFrom.setTypeface(bodyTypeface);
        payDeliverIn.setTypeface(bodyTypeface);
        payMessage.setTypeface(bodyTypeface);
        depositSubheader.setTypeface(bodyTypeface);
        depositText.setTypeface(bodyTypeface);
        cancelSubheader.setTypeface(headerTypeface);
        cancelText.setTypeface(bodyTypeface);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Counterpart to the refreshFragment call made on the activity in onActivityCreated.
        activity.resumeFragment();
    }

    /**
     * Finds the payment by linear search on its id, with a case-sensitive equals, and stops at the
     * first match. It then shows the fields for the payment's role, and finally the fields common
     * to both roles.
     */
    private void showPaymentDetails(String paymentId) {

        // Search for any existing payment.
        for (P2PPayment paymentInHistory : (List<P2PPayment>) getRecipientData().getPayments()) {

            if (paymentInHistory.getId().equals(paymentId)) {
                selectedPayment = paymentInHistory;
                break;
            }
        }

        // Couldn't find the payment?
        if (selectedPayment == null) {
            // With no match, no view is changed and the activity's isFragmentBusy is called
            // instead.
            activity.isFragmentBusy();
            return;
        }

        String formattedText;

        // Any payment type other than RECEIVER or SENDER returns here, before the status and
        // common fields are filled.
        switch (selectedPayment.getPaymentType()) {

            case RECEIVER: {

                final String senderDisplay = selectedPayment.getSenderName();
                // The subheader is only set when a sender name exists. A COMPLETED payment uses
                // the "someone paid" text and every other status uses the "payment from" text,
                // each taking the name and the formatted amount.
                if (!TextUtils.isEmpty(senderDisplay)) {
                    // The BigDecimal amount is passed as its plain string, so CurrencyFormatter
                    // receives text such as "25.00" rather than a number.
                    String paymentAmount = selectedPayment.getAmount().getAmount().toString();
                    final TextView subHeading = (TextView) findView(R.id.p2p_payment_subheader);

                    switch (selectedPayment.getStatus()) {
                        case COMPLETED:
                            formattedText = String.format(getString(R.string.p2p_payment_detail_subheader_someone_paid), senderDisplay,
                                    CurrencyFormatter.formatCurrency(paymentAmount));
                            subHeading.setText(formattedText);
                            break;
                        default:
                            formattedText = String.format(getString(R.string.p2p_payment_detail_subheader_payment_from), senderDisplay,
                                    CurrencyFormatter.formatCurrency(paymentAmount));
                            subHeading.setText(formattedText);
                            break;
                    }
                }
                break;
            }
            case SENDER: {

                // TextView to tell us where the payment came from.
                final TextView payFrom = (TextView) findView(R.id.p2p_payment_from);
                final String senderDisplay = selectedPayment.getFromAccount().getNickname();
                final String senderDisplayDetail = selectedPayment.getFromAccount().getAccountToken();

                // An account without a nickname hides the "from" line entirely instead of showing
                // only the account token.
                if (TextUtils.isEmpty(senderDisplay)) {
                    payFrom.setVisibility(View.GONE);
                } else {
                    final String tempText = AppUtils.getFormattedString(R.string.p2p_payment_detail_from, new Object[]{senderDisplay});

                    // The account token follows the formatted nickname text after a single space.
                    formattedText = tempText + " " + senderDisplayDetail;

                    payFrom.setText(formattedText);
                }

                // TextView to display the estimated processing time of this transaction.
                final TextView payDeliverIn = (TextView) findView(R.id.p2p_payment_deliverIn);
                String processingTime = selectedPayment.getTransferSpeed().label;

                // compareTo ignores scale, so a fee of 0.00 counts as zero and adds nothing. A fee
                // of 1.50 turns a speed label L into "L ($1.50)".
                if (selectedPayment.getPaymentFee().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                    processingTime = processingTime + " ($" + selectedPayment.getPaymentFee().getAmount().toString() + ")";
                }

                formattedText = AppUtils.getFormattedString(R.string.p2p_payment_detail_deliver_in, new Object[]{processingTime});
                payDeliverIn.setText(formattedText);
                this.findView(R.id.sentPaymentDetails).setVisibility(View.VISIBLE);

                // The cancel button stays hidden unless the payment reports itself cancelable.
                if (selectedPayment.isCancelable()) {

                    final Button cancelButton = (Button) findView(R.id.Btn_CancelPayment);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(new CancelPaymentClickListener(this));
                }

                // For sent payments the subheader names the recipient by the sender's
                // second-factor token; if that token is empty the subheader keeps its layout text.
                final String actToken = selectedPayment.getSenderSecondFactorToken();
                if (!TextUtils.isEmpty(actToken)) {
                    String paymentAmount = selectedPayment.getAmount().getAmount().toString();
                    final TextView subHeading = (TextView) findView(R.id.p2p_payment_subheader);

                    switch (selectedPayment.getStatus()) {
                        case COMPLETED:
                            formattedText = String.format(getString(R.string.p2p_payment_detail_subheader_you_paid), actToken,
                                    CurrencyFormatter.formatCurrency(paymentAmount));
                            subHeading.setText(formattedText);
                            break;
                        default:
                            formattedText = String.format(getString(R.string.p2p_payment_detail_subheader_payment_to), actToken,
                                    CurrencyFormatter.formatCurrency(paymentAmount));
                            subHeading.setText(formattedText);
                            break;
                    }
                }

                // Payments on hold show how to resolve them.
                if (selectedPayment.getStatus().equals(P2PPaymentStatus.ON_HOLD)) {

                    final TextView cancelTitle = (TextView) findView(R.id.resolve_subheader);
                    cancelTitle.setVisibility(View.VISIBLE);
                    findView(R.id.p2p_payment_details_layout).setVisibility(View.VISIBLE);

                    P2PFIDataContainer container = getPaymentData();
                    // The call button needs telephony on the device plus a non-empty support
                    // number, the same number callSupport reads again when clicked.
                    if (PlatformUtils.hasTelephony() && container != null && !TextUtils.isEmpty(container.getPhoneNumber())) {

                        findView(R.id.Btn_Call).setVisibility(View.VISIBLE);
                        findView(R.id.Btn_Call).setOnClickListener(new CallSupportClickListener(this));
                    }
                }

                break;
            }
            default:
                return;
        }

        // Reached only for RECEIVER and SENDER payments, so every shown payment gets a visible
        // status line.
        formattedText = AppUtils.getFormattedString(R.string.p2p_payment_detail_status, new Object[]{selectedPayment.getStatus().label});

        TextView paymentStatus = (TextView) findView(R.id.p2p_payment_status);
        paymentStatus.setVisibility(View.VISIBLE);
        paymentStatus.setText(formattedText);

        // Set the fields common to receiver / sender.
        final String confirmationValue = selectedPayment.getConfirmationNumber();
        if (!TextUtils.isEmpty(confirmationValue)) {
            final TextView payConf = (TextView) findView(R.id.p2p_payment_confirmation);
            payConf.setText(AppUtils.getFormattedString(R.string.p2p_payment_detail_conf, new Object[]{confirmationValue}));
            payConf.setVisibility(View.VISIBLE);
        }

        final String paymentMessage = selectedPayment.getMessageText();
        if (!TextUtils.isEmpty(paymentMessage)) {
            final TextView payMessage = (TextView) findView(R.id.p2p_payment_message);
            payMessage.setText(paymentMessage);
            payMessage.setVisibility(View.VISIBLE);
        }

        // The contact line prefers the email token, then the phone token (normalized for display),
        // then the account token. Only null is tested, so an empty email token still wins over a
        // phone token, and with all three null the line is shown blank.
        String depositDetail = "";

        if (selectedPayment.getSenderEmailToken() != null) {
            depositDetail = selectedPayment.getSenderEmailToken();
        } else if (selectedPayment.getSenderPhoneToken() != null) {
            depositDetail = ContactUtils.normalizeToken(selectedPayment.getSenderPhoneToken(),
                    TokenType.PHONE_TOKEN);
        } else if (selectedPayment.getSenderAccountToken() != null) {
            depositDetail = selectedPayment.getSenderAccountToken();
        }

        TextView payVia = (TextView) findView(R.id.p2p_payment_contact_token);
        payVia.setText(depositDetail);
        payVia.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onResultReceived(int requestId, Bundle result, final boolean wasError) {

        super.onResultReceived(requestId, result, wasError);

        // Request 1041 is the one cancelPayment dispatches. This overload removes the payment from
        // the recipient data and calls isFragmentBusy whatever wasError holds.
        if (1041 == requestId) {

            activity.refreshList(requestId);
            getRecipientData().removePayment(selectedPayment.getId());
            activity.isFragmentBusy();
        }
    }

    @Override
    public final void onResultReceived(int requestId, Bundle result, int elapsedTimeInMillis) {
        super.onResultReceived(requestId, result, elapsedTimeInMillis);
        // On this overload the refreshed account data is read from the session cache under the
        // same request code and is handed to the activity only when present.
        if (1041 == requestId) {

            activity.refreshList(requestId);
            final AccountInfo response = SessionState.getInstance().getCachedResponse(requestId);
            if (null != response) {
                activity.setTransferData(response);
            }
        }
    }

    /**
     * Static so the cancel listener can call it. The selected payment's id is sent under
     * "p2p_key_contact_id" with request 1041; this relies on selectedPayment being set, which
     * holds because the button is only wired once a payment is found.
     */
    static void cancelPayment(P2PDetailFragment fragment) {

        final Bundle bundle = new Bundle();
        bundle.putString("p2p_key_contact_id", fragment.selectedPayment.getId());
        fragment.activity.dispatchRequest(1041, bundle);

    }

    /**
     * Static so the click listener can call it. It starts a direct call with ACTION_CALL when the
     * CALL_PHONE permission is granted, else opens the dialer. A missing or empty number does
     * nothing, and a missing handler for the intent is logged rather than rethrown.
     */
    static void callSupport(P2PDetailFragment fragment) {
        try {
            AppUtils.logError("P2PFragment", "Call Support");
            P2PFIDataContainer container = getPaymentData();
            if (container != null) {
                String number = container.getPhoneNumber();
                if (!TextUtils.isEmpty(number)) {
                    fragment.startActivity(AppUtils.createCallIntent(fragment.getHostContext(), number));
                }
            }
        } catch (ActivityNotFoundException activityexception) {
            AppUtils.logError("debug", "Call failed" + activityexception.getMessage());
        }
    }

}
