/*
 * Shows the result of a check deposit. It reads a string array from the host intent, or from saved
 * state on restore. Index 2 (formatted as currency) and index 0 fill the message, and index 3 goes
 * into the confirmation text. Buttons start another deposit or send an email confirmation. When
 * the app-ratings setting is "true", the AppRater singleton is pointed at this fragment and its
 * activity. An RDC event is recorded only on first creation, the rating dialog is supplied as
 * dialog id 1, and any pending dialog is cancelled on destroy.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.RDCGetStartedActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.components.AppRater;
import com.banking.controller.BaseDepositFragment;
import com.banking.listener.Cancellable;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.CurrencyFormatter;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

/**
 * Fragment handling Confirmation for check deposit.
 */
public class CheckDepositConfirmationFragment extends BaseDepositFragment implements Cancellable {
    /**
     * Must hold at least four entries, since indexes 0, 2 and 3 are read.
     */
    String[] confirmationData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createInflater(inflater).inflate(R.layout.check_deposit_confirmation_layout, null);
        // The page is tracked at inflation, so every view re-creation counts as a visit.
        AnalyticsTracker.trackPage(AnalyticsPage.RDC_SUCCESS);
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostProgress(0);

        final Typeface materialRegular = FontLoader.getTypeface(13);
        final Typeface materialBold = FontLoader.getTypeface(2);
        final TextView sucessText = (TextView) findView(R.id.successText);
        final TextView rdcMsg = (TextView) findView(R.id.rdc_msg);

        final TextView textError = (TextView) findView(R.id.Txt_confNumber);

        sucessText.setTypeface(materialBold);
        rdcMsg.setTypeface(materialRegular);

        textError.setTypeface(materialRegular);
        // First creation reads the intent and records the rating event. A restore reads the saved
        // array instead, so the event is not recorded again.
        if (savedInstanceState == null) {
            final Intent intent = getHostIntent();
            confirmationData = intent.getStringArrayExtra("KEY_CONFIRMATION_DATA");

            // The setting is compared with "true" ignoring case; null or any other value turns the
            // rater off.
            final String enableAppRaterConfig = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                    "enableAppRatings");
            if (enableAppRaterConfig != null && enableAppRaterConfig.equalsIgnoreCase("true")) {
                AppRater.getInstance(context).setRatingListener(this);
                AppRater.getInstance(context).setHostContext(getActivity());
                AppRater.getInstance(context).registerEvent("EVENT_RDC");
                AppRater.getInstance(context).recordEvent("EVENT_RDC");
            }
        } else {
            confirmationData = savedInstanceState.getStringArray("KEY_CONFIRMATION_DATA");
        }

        // Set on every creation, including restores, so the rater refers to the current fragment
        // and activity.
        final String enableAppRaterConfig = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                "enableAppRatings");
        if (enableAppRaterConfig != null && enableAppRaterConfig.equalsIgnoreCase("true")) {
            AppRater.getInstance(context).setRatingListener(this);
            AppRater.getInstance(context).setHostContext(getActivity());
        }

        // The message format receives the formatted amount from index 2 and then the value at
        // index 0.
        rdcMsg.setText(String.format(getString(R.string.ts_rdc_msg),
                CurrencyFormatter.formatCurrency(confirmationData[2]), confirmationData[0]));

        textError.setText(confirmationData[3]);

        // Deposit another Button
        final Button mailConf = (Button) findView(R.id.Btn_depositOther);
        mailConf.setOnClickListener(new CheckDepositConfirmClickListener(this));

        // Mail confirmation button
        final Button sendConfirmation = (Button) findView(R.id.Btn_mailConf);
        sendConfirmation.setOnClickListener(new CheckDepositEmailClickListener(this));

        // Textview showing information to user about hold on deposited check
        final TextView infoText = (TextView) findView(R.id.txt_rdcdetail);
        // If the hold text is non-empty it is rendered as HTML. Otherwise the view is made
        // INVISIBLE, which keeps its layout space.
        String temp = String.format(getString(R.string.Txt_hold_check),
                AppUtils.getStringForId(R.string.rdc_additional_info));
        if (temp != null && temp.length() != 0) {
            infoText.setText(Html.fromHtml(temp));
        } else {
            infoText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the array for the restore branch in onActivityCreated.
        outState.putStringArray("KEY_CONFIRMATION_DATA", confirmationData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final Dialog createDialog(int dialogId) {
        Dialog dialog = null;
        // Id 1 is the rater's dialog, which cancel requests through showHostDialog(1).
        if (dialogId == 1) {
            dialog = AppRater.getInstance(context).getDialog();
        } else {
            dialog = super.createDialog(dialogId);
        }
        return dialog;
    }

    /**
     * "Deposit another": the registered user starts a new deposit.
     */
    final void submitDeposit() {
        Intent intent = new Intent(getHostContext(), RDCGetStartedActivity.class);
        intent.putExtra("KEY_USER_REGISTERED", true);
        // CLEAR_TOP clears the activities above the get-started screen if it is already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishHost();
    }

    /**
     * Implementation for cancel.
     */
    @Override
    public final void cancel() {
        showHostDialog(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {

        final String enableAppRaterConfig = PreferenceStore.getStringOrResource(R.bool.enable_apprater,
                "enableAppRatings");
        if (enableAppRaterConfig != null && enableAppRaterConfig.equalsIgnoreCase("true")) {
            // Cancels any pending rater dialog so it is not shown after this fragment is
            // destroyed.
            AppRater.getInstance(context).cancelPendingDialog();
        }
        super.onDestroy();
    }
}
