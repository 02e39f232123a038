/*
 * Shows a screen saying check deposit is unavailable, with phone and email contact buttons, each
 * shown only when both its raw and display values are set in PreferenceStore. On first creation,
 * if the device has a camera but the camera permission is not granted, it asks for the permission.
 * If the permission is granted and PlatformUtils reports a camera, RDCGetStartedActivity opens and
 * the host closes. onClick handles the contact buttons and passes logout to the base controller.
 */
package com.banking.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.banking.activities.RDCGetStartedActivity;
import com.banking.controller.BaseController;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

public class RDCNoCameraFragment extends BaseController
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = createInflater(inflater).inflate(R.layout.rdc_nocamera_layout, null);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks the drawer's check entry as the current menu item each time the screen resumes.
        PrefsHelper.putInt("currentSelectedMenuId",
                R.drawable.icon_drawer_check);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        TextView header1 = (TextView) findView(R.id.header_text1);
        // The check_deposit_header string is inserted into the unavailable title.
        header1.setText(AppUtils.getFormattedString(R.string.Title_CheckDepositUnavailable,
                new Object[]{AppUtils.getStringForId(R.string.check_deposit_header)}));

        notifyHostProgress(0);

        Button call = (Button) findView(R.id.call);

        String displayPhone = PreferenceStore.getValue("fiDisplayPhoneNumber");
        String phone = PreferenceStore.getValue("fiPhoneNumber");

        // Both the raw and the display number must be non-blank after trimming; for example, a
        // display number with fiPhoneNumber set to "  " hides the call button.
        if (phone != null && phone.trim().length() > 0 && displayPhone != null
                && displayPhone.trim().length() > 0)
        {
            // Without telephony, the call button and its shadow are hidden and the raw number is
            // shown as plain text in txt_number instead.
            if (!PlatformUtils.hasTelephony())
            {
                call.setVisibility(View.GONE);
                findView(R.id.shadow2_callus).setVisibility(View.GONE);
                TextView phoneNumber = (TextView) findView(R.id.txt_number);
                phoneNumber.setText(phone);
            }
            else
            {
                // The button shows the display form, while a click dials the raw fiPhoneNumber.
                call.setText(displayPhone);
                call.setOnClickListener(this);
            }
        }
        else
        {
            call.setVisibility(View.GONE);
            findView(R.id.shadow2_callus).setVisibility(View.GONE);
        }
        String email = PreferenceStore.getValue("fiEmail");
        String displayEmail = PreferenceStore.getValue("fiDisplayEmail");
        // Follows the same rule as the phone: both fiEmail and fiDisplayEmail must be non-blank,
        // or the email button and its shadow are hidden.
        if (email != null && email.trim().length() > 0 && displayEmail != null
                && displayEmail.trim().length() > 0)
        {
            Button btnEmail = (Button) findView(R.id.email);
            btnEmail.setText(displayEmail);
            btnEmail.setOnClickListener(this);
        }
        else
        {
            findView(R.id.email).setVisibility(View.GONE);
            findView(R.id.shadow3_email).setVisibility(View.GONE);
        }
        // A camera that may not be opened yet: the user is asked for the permission.
        if (savedInstanceState == null
                && getHostContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && ContextCompat.checkSelfPermission(getHostContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)
        {
            // The result comes back in onRequestPermissionsResult; because of the null-bundle
            // check, a restore does not prompt again.
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
        }
    }

    /**
     * With the permission granted and the camera opening, the check deposit starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty result array means the request was interrupted, which counts the same as a
        // denial: the screen stays as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && PlatformUtils.hasCamera())
        {
            startActivity(new Intent(getHostContext(), RDCGetStartedActivity.class));
            finishHost();
        }
    }

    @Override
    public void onClick(View v)
    {
        String mailId = null;
        switch (v.getId())
        {
            case R.id.email:
                mailId = PreferenceStore.getValue("fiEmail");
                AppUtils.logError("ContactUs", mailId);
                // A plain-text send intent addressed to fiEmail, with subject and body from
                // resources; the chooser lets the user pick the mail app.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]
                { mailId });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
                        .getString(R.string.emailsub));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
                        .getString(R.string.emailbody));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.call:
                // Dials the raw fiPhoneNumber, not the display form shown on the button.
                startActivity(AppUtils.createCallIntent(getHostContext(), PreferenceStore.getValue("fiPhoneNumber")));
                break;
            case R.id.Btn_Logout:
                super.onClick(v);
                break;

            // Clicks on any other view are ignored.
            default:
                // Nothing to do.
                
        }
    }
}
