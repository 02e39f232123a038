/*
 * Asks the user for a phone number that is used as the second-factor token when sending money to a
 * contact. onActivityCreated lists the contact's known numbers as tappable rows followed by an
 * "enter new number" row, or shows the number input directly when the contact has none. Tapping a
 * row, or entering a valid number and pressing submit or Done, writes the token into the
 * activity's fragment state through submitSecondFactorToken; an invalid typed number opens a
 * dialog that cannot be cancelled with back. The static confirmDialogShown flag, cleared by the
 * dialog's buttons, makes onResume reopen that dialog, and newNumberEntered survives recreation
 * through saved state.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.components.IFSButton;
import com.banking.components.PhoneNumberEditText;
import com.banking.controller.BaseDataController;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

public class P2PSharedSecretFragment extends BaseDataController {
    P2PActivity activity;
    /**
     * These three fields are package-private so the listener classes can reach them.
     */
    PhoneNumberEditText phoneNumberInput;
    boolean newNumberEntered;
    IFSButton submitButton;
    private TextView additionalVerificationText, hintLine;
    private P2PContactEntry contactEntry;
    /**
     * Static, so it is shared by every instance and outlives a recreated fragment within the same
     * process.
     */
    static boolean confirmDialogShown;
    /**
     * The most recent dialog built by this instance, kept only so onResume does not open a second
     * copy over one still showing.
     */
    private Dialog numberRequiredDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater localInflater = createInflater(inflater);

        rootView = localInflater.inflate(R.layout.p2p_shared_secret_layout, null);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        activity = (P2PActivity) getActivity();
        activity.refreshFragment();
        notifyHostProgress(0);

        phoneNumberInput = (PhoneNumberEditText) findView(R.id.newPhoneNumber);
        submitButton = (IFSButton) findView(R.id.Btn_Shared_Secret_Submit);
        additionalVerificationText = (TextView) findView(R.id.additional_verification);
        hintLine = (TextView) findView(R.id.hintline);

        phoneNumberInput.setFormattingRequired(true);
        phoneNumberInput.setOnEditorActionListener(new EditorDoneListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        additionalVerificationText.setTypeface(FontLoader.getTypeface(11));
        hintLine.setTypeface(FontLoader.getTypeface(13));

        // Requires arguments carrying the contact entry; its contact id is used to look up the
        // contact's phone numbers.
        contactEntry = (P2PContactEntry) getArguments().get("p2p_key_send_contact_entry");
        if (state != null) {
            // Restored before the rows are built, so the default branch below can reopen the
            // new-number input.
            newNumberEntered = state.getBoolean("NewNumberEntered");
        }

        String contactId = contactEntry.getContactId();
        List<P2PPhoneToken> contactPhones = getPersonData().getContact(contactId).getPhoneTokens();

        // A null phone list is treated the same as an empty one.
        int numPhones = contactPhones == null ? 0 : contactPhones.size();
        switch (numPhones) {

            case 0:

                phoneNumberInput.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                // With no known numbers, the input is shown directly and newNumberEntered plays no
                // part.
                hintLine.setText(R.string.p2p_shared_secret_line2_2);
                break;

            default:

                LinearLayout phoneHolder = (LinearLayout) findView(R.id.phoneNumberLayout);
                phoneHolder.setBackgroundResource(R.drawable.shared_secret_number_bg);

                for (P2PPhoneToken number : contactPhones) {
                    String workingText = number.getPhoneNumber();
                    // Normalize the token so we can display it in the correct format for the UI
                    String normalizeToken = ContactUtils.normalizeToken(workingText, TokenType.PHONE_TOKEN);

                    TextView choice = new TextView(getActivity());
                    choice.setText(normalizeToken);
                    styleTextView(choice);
                    phoneHolder.addView(choice);
                    choice.setOnClickListener(new PhoneChoiceClickListener(this));

                    // A separator follows every row, including the last number, so one also sits
                    // above the new-number label.
                    View separatorLine = new View(getActivity());
                    separatorLine.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,(int) getResources()
                                    .getDimension(R.dimen.separator_line_width)));
                    separatorLine.setBackgroundColor(Color.parseColor("#dd999999"));
                    phoneHolder.addView(separatorLine);
                }

                // Added after all number rows, so it always appears at the bottom of the list.
                final TextView newPhoneNumberLabel = new TextView(getActivity());
                styleTextView(newPhoneNumberLabel);
                newPhoneNumberLabel.setText(getString(R.string.p2p_enter_new_number));
                newPhoneNumberLabel.setTextColor(Color.parseColor("#777777"));
                newPhoneNumberLabel.setTextSize(18);
                phoneHolder.addView(newPhoneNumberLabel);

                newPhoneNumberLabel.setOnClickListener(new NewNumberClickListener(this, newPhoneNumberLabel));

                // Restore the new number input if it was open before
                if (newNumberEntered) {
                    newPhoneNumberLabel.setVisibility(View.GONE);
                    phoneNumberInput.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is static, so a dialog opened by any instance is shown again here, unless this
        // instance's dialog still shows.
        if (confirmDialogShown && (numberRequiredDialog == null || !numberRequiredDialog.isShowing())) {
            showNumberRequiredDialog();
        }

    }

    @Override
    public final boolean requestReauth() {
        showNumberRequiredDialog();
        return true;
    }

    /**
     * A formatted phone number is submitted as the token, the keyboard is hidden and the
     * activity's isFragmentBusy is called. Any other text, including an empty field, opens the
     * number-required dialog instead.
     */
    public final void showErrorDialog() {

        String workingText = phoneNumberInput.getText().toString();

        if (AppUtils.isFormattedPhoneNumber(workingText)) {

            submitSecondFactorToken(workingText);
            InputMethodManager imm = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(), 0);
            activity.isFragmentBusy();
        } else {
            showNumberRequiredDialog();
        }
    }

    // Build a dialog to tell the user that they must pick a number.
    private void showNumberRequiredDialog() {

        // Pre-Honeycomb devices get a separate theme variant.
        int themeId = PlatformUtils.isPreHoneycomb() ? R.style.p2p_sendMoney_confirm_popup_v10 : R.style.p2p_sendMoney_confirm_popup;
        final Dialog dialog = new Dialog(getActivity(), themeId);
        // Window features must be requested before setContentView, which is why this comes first.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // Not cancelable, so the back key cannot close it; only its two buttons dismiss it, and
        // both clear confirmDialogShown.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.p2p_phone_number_required_title);
        dialog.setContentView(R.layout.p2p_phone_number_required);

        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);
        TextView title = (TextView) dialog.findViewById(android.R.id.title);
        // Lets a long title wrap rather than being cut to one line.
        title.setSingleLine(false);

        final TextView cancelButton = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_cancel_btn);
        cancelButton.setTypeface(FontLoader.getTypeface(13));
        cancelButton.setOnClickListener(new ConfirmDialogListener(this, dialog));

        final TextView confirmButton = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
        confirmButton.setTypeface(FontLoader.getTypeface(13));
        confirmButton.setOnClickListener(new DismissDialogListener(this, dialog));

        numberRequiredDialog = dialog;
        dialog.show();
        // Set after show so onResume reopens the dialog after the fragment is recreated, until a
        // button clears the flag.
        confirmDialogShown = true;

    }

    /**
     * setTextSize with a bare number uses SP units, while the padding of 16 is in raw pixels.
     */
    private static void styleTextView(TextView view) {
        view.setTypeface(FontLoader.getTypeface(13));
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(18);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(16, 16, 16, 16);
    }

    void submitSecondFactorToken(String token) {

        // Reads the activity's fragment state, adds the token under "SecondFactorToken" and writes
        // it back, so a later call replaces an earlier token.
        final Bundle bundle = activity.getFragmentState();
        bundle.putString("SecondFactorToken", token);
        activity.setFragmentState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets onActivityCreated reopen the new-number input after recreation.
        outState.putBoolean("NewNumberEntered", newNumberEntered);
    }

}
