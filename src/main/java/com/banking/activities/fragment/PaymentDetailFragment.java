/*
 * Shows one bill payment, picked by index from a records list kept in SessionState, either as a
 * detail screen (when opened from the bill screen) or as a payment success screen, and lets the
 * user cancel it, make another payment or go to the account summary. onActivityCreated runs
 * setupScreen, which uses the static fromBillScreen flag to pick the records source, the landscape
 * buttons, the wording and which views are visible. requestReauth sets pendingAction2 to 1001
 * before posting a CancelPaymentRequest, and onReloadAction and isRetryAllowed branch on that
 * value. App rating hooks are attached when the enableAppRatings preference reads "true" and are
 * cancelled in onDestroy.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.MakeNewPaymentActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsSection;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.components.AppRater;
import com.banking.controller.PriorityQueueFragment;
import com.banking.listener.Cancellable;
import com.banking.listener.SessionListener;
import com.banking.model.datacontainer.ApprovedItems;
import com.banking.model.datacontainer.DefaultRecords;
import com.banking.model.datacontainer.Records;
import com.banking.model.datacontainer.transaction.Transaction;
import com.banking.model.request2.CancelPaymentRequest;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.DateHelper;
import com.banking.utils.DateValidator;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.util.Date;

public class PaymentDetailFragment extends PriorityQueueFragment implements Cancellable
{
    /**
     * These fields are static, so they are shared by every instance and outlive activity
     * recreation. paymentIndex and fromBillScreen are read from the intent only on first creation;
     * after a restore, they are read back from the saved state.
     */
    private static String selectedPaymentKey;

    /**
     * Position of the shown Transaction in the items list that showErrorDialog returns; it is 0
     * when the intent has no "index" extra.
     */
    private static int paymentIndex = 0;

    /**
     * True when the host intent carries a KEY_FROM_BILLSCREEN extra. It decides the records key,
     * the landscape include, the wording, the back-key behaviour and whether onConfigRefresh drops
     * Records.
     */
    protected static boolean fromBillScreen;

    /**
     * -1 while no cancel request is outstanding; requestReauth sets it to 1001, and onReloadAction
     * puts it back to -1 once it has handled the result.
     */
    protected static int pendingAction2 = -1;

    /**
     * Set from the host activity when it implements SessionListener, or through setListener; it
     * can stay null, so every use checks it first.
     */
    protected SessionListener listener;

    @Override
    public View onCreateView(LayoutInflater baseInflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();

        if (activity instanceof SessionListener)
        {
            listener = (SessionListener) activity;
        }
        LayoutInflater inflater = createInflater(baseInflater);

        // No parent is passed, so the view is not attached here; the framework adds the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.payment_detail_layout, null);

        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // setupScreen looks views up through findView, so it runs here, after onCreateView has set
        // rootView.
        setupScreen(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys are read back in setupScreen when the fragment is restored.
        outState.putInt("paymentDetailIndex", paymentIndex);
        outState.putBoolean("paymentDetailFromBillScreen", fromBillScreen);
    }

    protected void setupScreen(Bundle savedInstanceState)
    {
        notifyHostProgress(0);

        // On first creation the values come from the host intent. On a restore they come from the
        // bundle, and the current static values are the fallback when a key is missing.
        if (savedInstanceState == null)
        {
            paymentIndex = getHostIntent().getIntExtra("index", 0);

            // Only the presence of the extra counts, so even an extra holding false sets the flag
            // to true.
            fromBillScreen = getHostIntent().hasExtra("KEY_FROM_BILLSCREEN");
        }
        else
        {
            paymentIndex = savedInstanceState.getInt("paymentDetailIndex", paymentIndex);
            fromBillScreen = savedInstanceState.getBoolean("paymentDetailFromBillScreen", fromBillScreen);
        }
        // In landscape, one of two button includes is added to the button row before the views
        // further down are looked up: include_2 for the bill screen, include_1 for the success
        // screen.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            LinearLayout buttons = (LinearLayout) findView(R.id.ts_payments_button_land);
            LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (fromBillScreen)
            {
                buttons.addView(inflater.inflate(R.layout.payment_detail_include_2, null, false));
            }
            else
            {
                buttons.addView(inflater.inflate(R.layout.payment_detail_include_1, null, false));
            }
        }

        if (fromBillScreen)
        {
            if (listener != null)
            {
                listener.onStepChanged(R.string.terminal_details_screen_title);
            }

            Button btn = (Button) findView(R.id.Btn_MakeAnotherPayment);
            btn.setText(getString(R.string.Btn_Make_Payment));
        }
        else
        {
            if (listener != null)
            {
                listener.onStepChanged(R.string.terminal_success_screen_title);
            }
        }

        Typeface semiBoldFont = FontLoader.getTypeface(13);
        Typeface boldFont = FontLoader.getTypeface(2);

        TextView sucText = (TextView) findView(R.id.successText);
        TextView txtDate = (TextView) findView(R.id.Txt_Date);
        TextView txtDeliverBy = (TextView) findView(R.id.Txt_Deliverby);
        TextView txtCurr = (TextView) findView(R.id.Txt_Conf);
        TextView displayMessage = (TextView) findView(R.id.payments_details);

        sucText.setTypeface(boldFont);
        txtDate.setTypeface(semiBoldFont);
        txtDeliverBy.setTypeface(semiBoldFont);
        txtCurr.setTypeface(semiBoldFont);
        displayMessage.setTypeface(semiBoldFont);

        // A null or empty list skips every record field and every button listener, leaving the
        // layout's own text; the rating and visibility steps further down still run.
        Records data = showErrorDialog();
        if (data != null && !data.getItems().isEmpty())
        {
            // An index at or past the list size throws IndexOutOfBoundsException from get.
            Transaction record = (Transaction) data.getItems().get(
                    paymentIndex);

            selectedPaymentKey = record.getAccountNumber();

            String accName = record.getBeneficiaryName();

            // Date type 1 shows both dates, with getDateText as the send date and getAmount as the
            // deliver date. Type 2 shows getDateText as the deliver date and hides the send-date
            // row. Any other value leaves both fields as laid out.
            switch (DateValidator.getDateType())
            {
                case 1: {
                    String sendDate = record.getDateText();
                    String deliverDate = record.getAmount();
        
                    Date dateSent = DateHelper.parseDate(sendDate);
                    Date dateDeliver = DateHelper.parseDate(deliverDate);
        
                    txtDeliverBy.setText(DateHelper.formatDateWithPattern(dateDeliver, "MMM d"));
                    txtDate.setText(DateHelper.formatDateWithPattern(dateSent, "MMM d"));
                    break;
                }
                case 2:{
                    String deliverDate = record.getDateText();
                    
                    Date dateDeliver = DateHelper.parseDate(deliverDate);
                    txtDeliverBy.setText(DateHelper.formatDateWithPattern(dateDeliver, "MMM d"));
                    findView(R.id.sendDateParent).setVisibility(View.GONE);
                    break;
                }

                default:
                    break;
            }

            txtCurr.setText(record.getCurrency());

            String status = record.getStatus();

            // amount starts as the beneficiary name, passes through formatCurrency, and then holds
            // the whole HTML message that ends up in payments_details.
            String amount = accName;
            String detailMessage = "";
            int dateType = DateValidator.getDateType();
            boolean isPending = status.equalsIgnoreCase("IN_PROCESS") || status.equalsIgnoreCase("PENDING");
            boolean isScheduled = status.equalsIgnoreCase("SCHEDULED");

            // Bill-screen wording: SCHEDULED gives ts_payments_will_be, IN_PROCESS or PENDING
            // gives ts_payments_is_being, and any other status gives an empty string. For example,
            // status "scheduled" with date type 2 pairs will_be with ts_payments_delivered.
            if (fromBillScreen)
            { 
                String message;
                amount = CurrencyFormatter.formatCurrency(amount);
                
                if (isScheduled)
                {
                    message = getString(R.string.ts_payments_will_be);
                }
                else if (isPending)
                {
                    message = getString(R.string.ts_payments_is_being);
                }
                else
                {
                    message = "";
                }
                
                switch (dateType)
                {
                    case 1:
                        detailMessage = getString(R.string.ts_payments_sent);
                        break;
                    
                    case 2:
                        detailMessage = getString(R.string.ts_payments_delivered);
                        break;
                        
                    default:
                        break;
                }

                // The arguments fill payment_details_message in this order: amount, status phrase,
                // date phrase, display name. The resource's placeholders must follow the same
                // order.
                amount = String.format(getString(R.string.payment_details_message), amount, message,
                        detailMessage, record.getDisplayName());
            }
            else
            {
                // For tracking page and section
                AnalyticsTracker.trackPage(AnalyticsPage.BP_SUCCESS);
                AnalyticsTracker.trackSection(AnalyticsSection.BILL_PAY);
                
                amount = CurrencyFormatter.formatCurrency(amount);
                
                // date stays null for any date type other than 1 or 2, and is still passed to
                // formatDateWithPattern below.
                Date date = null;
                
                // Success wording: type 1 pairs ts_payments_sent_on with getDateText, and type 2
                // pairs ts_payments_delivered_by with getAmount.
                switch (dateType)
                {
                    case 1:
                        detailMessage = getString(R.string.ts_payments_sent_on);
                        date = DateHelper.parseDate(record.getDateText());
                        break;
                            
                    case 2:
                        detailMessage = getString(R.string.ts_payments_delivered_by);
                        date = DateHelper.parseDate(record.getAmount());
                        break;
                     
                     default:
                         break;
                }
                amount = String.format(getString(R.string.payment_success_message), amount,
                        detailMessage, DateHelper.formatDateWithPattern(date, "MMM d"),
                        record.getDisplayName());
            }

            displayMessage = (TextView) findView(R.id.payments_details);

            // Html.fromHtml lets markup inside the string resources render as styling in the
            // TextView.
            displayMessage.setText(Html.fromHtml(amount));

            Button cancel = (Button) findView(R.id.Btn_CancelPayment);
            // All three buttons share this fragment as their listener, and onClick tells them
            // apart by view id.
            cancel.setOnClickListener(this);
            Button another = (Button) findView(R.id.Btn_MakeAnotherPayment);
            another.setOnClickListener(this);
            
            Button summary = (Button) findView(R.id.Btn_GotoSummary);
            summary.setOnClickListener(this);

            String transStatus = record.getStatus();

            // An IN_PROCESS or PENDING payment cannot be cancelled here, so the button and its
            // message are hidden. In the other branch only the button is made visible; the message
            // keeps its laid-out visibility.
            if (transStatus.equalsIgnoreCase("IN_PROCESS")
                    || transStatus.equalsIgnoreCase("PENDING"))
            {
                cancel.setVisibility(View.GONE);
                ((TextView) findView(R.id.txt_cancelPaymentMesssage)).setVisibility(View.GONE);
            }
            else
            {
                cancel.setVisibility(View.VISIBLE);
            }
        }
        // The rating event is registered and recorded only on the first creation of the success
        // screen, so a restore does not record the same payment again.
        if (savedInstanceState == null && !fromBillScreen)
        {
            String enabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                    "enableAppRatings");
            if (enabled != null && enabled.equalsIgnoreCase("true"))
            {
                AppRater.getInstance(context).setRatingListener(this);
                AppRater.getInstance(context).setHostContext(getActivity());
                AppRater.getInstance(context).registerEvent("EVENT_BILLPAY");
                AppRater.getInstance(context).recordEvent("EVENT_BILLPAY");
            }
        }
       
        // The rating listener and host context are attached on every setup, restores included, so
        // after recreation they point at the current activity.
        String enabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                "enableAppRatings");
        if (null != enabled && enabled.equalsIgnoreCase("true"))
        {
            AppRater.getInstance(context).setRatingListener(this);
            AppRater.getInstance(context).setHostContext(getActivity());
        }
        // Bill screen: the summary button is hidden and the cancel button's left margin is set to
        // zero. The cast expects the parent to supply MarginLayoutParams.
        if (fromBillScreen)
        {
            findView(R.id.Btn_GotoSummary).setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) ((Button) findView(
                    R.id.Btn_CancelPayment)).getLayoutParams();
            layout.leftMargin = 0;
        }
        else
        {
                ((ImageView) findView(R.id.watermark))
                        .setBackgroundResource(R.drawable.icon_success_term);

                // Success screen: the details container is hidden and the heading is restyled. The
                // bold face is set after setTextAppearance, which applies the style's text
                // attributes and would otherwise replace it.
                findView(R.id.payment_details_container).setVisibility(View.GONE);
 
                Typeface bold = FontLoader.getTypeface(2);
    
                TextView txt = (TextView) findView(R.id.successText);
                txt.setText(R.string.ts_success_text);
                txt.setTextAppearance(getActivity(), R.style.ts_success_word_text);
                txt.setTypeface(bold);
        }
    }

    /**
     * Returns true only while a cancel request is outstanding (1001). Otherwise it removes
     * ApprovedItems from the session, shows the funding-account alert and returns false.
     */
    @Override
    public boolean isRetryAllowed()
    {
        boolean result = true;
        if (1001 != pendingAction2)
        {
            SessionState.getInstance().removeObject(ApprovedItems.class.getName());
            showErrorCode(R.string.AlertMessage_FundingAcc, R.string.Dialog_Alert_Title);
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.Btn_CancelPayment:
                // Dialog 104 is the cancel confirmation built in createDialog.
                showHostDialog(104);
                break;
            case R.id.Btn_MakeAnotherPayment:
                // onConfigRefresh runs before leaving; on the success path it drops Records from
                // the session.
                onConfigRefresh();

                intent = new Intent(context, MakeNewPaymentActivity.class);

                startActivity(intent);
                // The host is finished right after the new activity starts, so Back does not
                // return to this screen.
                finishHost();

                break;
            case R.id.Btn_GotoSummary:
                onConfigRefresh();
            intent = new Intent(context, AccountDetailActivity.class);
            startActivity(intent);
            finishHost();
            break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onReloadAction()
    {
        // Acts only after requestReauth posted a cancel. It removes the cached Records, opens
        // BillPayActivity, closes the host and then clears the marker, so later reloads do
        // nothing.
        if (1001 == pendingAction2)
        {

            onConfigRefresh();

            SessionState.getInstance().removeObject(Records.class.getName());
            startActivity(new Intent(context, BillPayActivity.class));
            finishHost();

            pendingAction2 = -1;
        }
    }

    /**
     * The payment id comes from getCategory of the selected Transaction. When the records list is
     * missing, nothing is sent and pendingAction2 is left unchanged.
     */
    protected void requestReauth()
    {
        CancelPaymentRequest cancel = new CancelPaymentRequest();

        Records data = showErrorDialog();
        if (data != null)
        {
            cancel.setPaymentId(((Transaction) data.getItems().get(paymentIndex))
                    .getCategory());
            // The marker is set before the request is posted, so isRetryAllowed and onReloadAction
            // can see it when they are called back.
            pendingAction2 = 1001;
            
            executeRequestAndPost(cancel);
        }
    }

    /**
     * Returns the list stored under the Records key for the bill screen and under the
     * DefaultRecords key otherwise, or null when nothing is stored there.
     */
    private static Records showErrorDialog()
    {
        if (fromBillScreen)
        {
            return (Records) SessionState.getInstance().getObject(Records.class.getName());
        }
        else
        {
            return (Records) SessionState.getInstance().getObject(
                    DefaultRecords.class.getName());
        }
    }
    
    @Override
    public boolean handleKey(int keyCode, KeyEvent event)
    {
        
        boolean isHandled = false;
        
        // On the bill screen, Back opens BillPayActivity and finishes the host, and isHandled
        // stays false in that branch. Every other case goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (fromBillScreen)
            {
                startActivity(new Intent(context, BillPayActivity.class));
                finishHost();
            }
            else
            {
                isHandled = super.handleKey(keyCode, event);
            }
        }
        else
        {
            isHandled = super.handleKey(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Id 104 builds the cancel confirmation, which cannot be dismissed with Back; its Yes and No
     * listeners hold this fragment. Id 1 returns the rating dialog, and any other id goes to the
     * base class.
     */
    @Override
    protected final Dialog createDialog(int id)
    {
        Dialog dialog;

        switch (id)
        {
            case 104:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PlatformUtils.wrapForLegacyTheme(getActivity()));

                // The logout_keyword string is inserted into the bill_cancel_confirmation text.
                builder.setMessage(
                        AppUtils.getFormattedString(R.string.bill_cancel_confirmation,
                                new Object[]{AppUtils.getStringForId(R.string.logout_keyword)}))
                        .setTitle(AppUtils.getStringForId(R.string.Title_ConfirmCancel))
                        .setCancelable(false)
                        .setPositiveButton(R.string.Btn_Yes,
                                new PaymentDetailConfirmListener(this))
                        .setNegativeButton(R.string.Btn_No,
                                new PaymentDetailCancelListener(this));

                dialog = builder.create();
                break;

            case 1:
                dialog = AppRater.getInstance(context).getDialog();
                break;

            default:
                dialog = super.createDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public final void cancel()
    {
        // The Cancellable callback shows dialog 1, which createDialog maps to the rating dialog.
        showHostDialog(1);

    }

    @Override
    public final void onConfigRefresh()
    {
        // Records is dropped only on the success path; on the bill screen it stays in the session.
        super.onConfigRefresh();
        if (!fromBillScreen)
        {
            SessionState.getInstance().removeObject(Records.class.getName());
        }
    }

    @Override
    public void onDestroy()
    {
        // Uses the same preference check as setupScreen, so the pending rating dialog is cancelled
        // only when ratings are on, and before the base teardown runs.
        String enabled = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                "enableAppRatings");
        if (enabled != null && enabled.equalsIgnoreCase("true"))
        {
            AppRater.getInstance(context).cancelPendingDialog();
        }

        super.onDestroy();
    }

    /**
     * Lets a caller supply the listener when the host activity is not a SessionListener.
     */
    public final void setListener(SessionListener listener)
    {
        this.listener = listener;
    }
}
