/*
 * Builds a contact page from values in PreferenceStore: call, email, privacy policy and website
 * rows, a remember-device toggle, and a list of secured and additional link buttons. A row whose
 * value is blank is hidden. onActivityCreated registers the fragment as a preference listener and
 * runs initViews, and every later change runs initViews again until onDestroy unregisters it.
 * onClick routes each row to its action; the call row goes through dialog 104, which createDialog
 * builds. The link section is rebuilt on each pass, so repeated runs do not add duplicate buttons.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.banking.activities.LocationActivity;
import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.model.thirdparty.Feature;
import com.banking.model.thirdparty.ThirdPartyFeatures;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceCapabilities;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.util.List;

import org.json.JSONException;

/**
 * Contact us page.
 */
public class ContactUsFragment extends BaseController implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null when the layout has no map button; onActivityCreated hides it when the device has no
     * Maps API.
     */
    private View mapButtonLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createInflater(inflater).inflate(R.layout.contact_us_common, null);
        mapButtonLayout = findView(R.id.gmapv2_button_layout);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is made visible only when signed in; otherwise its visibility is left
        // unchanged.
        if (SessionState.getInstance().isLoggedIn()) {
            setMenuVisibility(View.VISIBLE);
        }
        // Registered before initViews runs. It must be unregistered in onDestroy, since every
        // preference change calls initViews.
        PreferenceStore.registerListener(this);
        initViews();
        if (!DeviceCapabilities.hasMapsApi() && mapButtonLayout != null) {
            mapButtonLayout.setVisibility(View.GONE);
        } else if (mapButtonLayout != null) {
            mapButtonLayout.setOnClickListener(this);
        }
        // Wired only if the layout has a logout view.
        View logout = findView(R.id.Btn_Logout);
        if (logout != null) {
            logout.setOnClickListener(this);
        }
    }

    protected void initViews() {
        // setupPolicyAndWebsite already calls updateToggleVisibility to decide on the section
        // header, and the direct call after it runs it again.
        setupPhoneAndEmail();
        setupPolicyAndWebsite();
        updateToggleVisibility();
        // The link buttons are rebuilt last.
        requestReauth();
        TextView attribution = (TextView) findView(R.id.learn_more);
        if (attribution != null) {
            attribution.setVisibility(View.VISIBLE);
            attribution.setOnClickListener(new ContactUsAttributionClickListener(this));
        }
    }

    /**
     * Rebuilds the additional links section and hides it when no link was added.
     */
    protected void requestReauth() {
        // The parent needs at least its first two children. Those two are kept and everything
        // after them is removed, so a rerun after a preference change does not stack new buttons
        // on old ones.
        ViewGroup additionalParent = (ViewGroup) findView(R.id.additionalLinkParent);
        additionalParent.setVisibility(View.VISIBLE);
        final View child = additionalParent.getChildAt(0);
        final View child2 = additionalParent.getChildAt(1);
        additionalParent.removeAllViews();
        additionalParent.addView(child);
        additionalParent.addView(child2);
        // The count after the reset is the baseline. If neither adder adds a button the section is
        // hidden; for example, 2 kept and 3 added gives 5, so the section stays visible.
        int currentChildCount = additionalParent.getChildCount();
        addSecuredLinks(additionalParent);
        addAdditionalLinks(additionalParent);
        if (additionalParent.getChildCount() <= currentChildCount) {
            additionalParent.setVisibility(View.GONE);
        }
    }

    /**
     * @param additionalParent the view that receives the links
     */
    protected void addAdditionalLinks(ViewGroup additionalParent) {
        String additionalListLabel = PreferenceStore.getValue("fiDisplayAdditionalLinks");
        // Labels and URLs are comma-split separately and paired by index. A label without a
        // matching fiAdditionalLinks entry gets no click action. For example, "A,B" pairs
        // with "u1,u2".
        if (additionalListLabel != null && additionalListLabel.trim().length() > 0) {
            // split keeps the spaces around each label and drops trailing empty entries, so "A,B,"
            // gives two buttons.
            String[] displayArray = additionalListLabel.split(",");
            String additionalLinkValue = PreferenceStore.getValue("fiAdditionalLinks");
            String[] additionalLinks = additionalLinkValue != null ? additionalLinkValue.split(",") : null;

            LayoutInflater inflater = LayoutInflater.from(getHostContext());
            for (int index = 0; index < displayArray.length; index++) {
                View view = inflater.inflate(R.layout.custom_link_layout, null);
                Button button = (Button) view.findViewById(R.id.button);
                // When fiAdditionalLinks is missing, no button gets a listener. With labels
                // "A,B,C" and URLs "u1", only A gets one.
                if (additionalLinks != null && index < additionalLinks.length)
                    button.setOnClickListener(createLinkListener(additionalLinks[index]));

                additionalParent.addView(view);
                button.setText(displayArray[index]);
            }
        }
    }

    /**
     * @param additionalParent the view that receives the links
     */
    protected void addSecuredLinks(ViewGroup additionalParent) {
        // Secured links are added only while signed in.
        if (SessionState.getInstance().isLoggedIn()) {
            LayoutInflater inflater = LayoutInflater.from(getHostContext());
            try {
                // The setting holds JSON that ThirdPartyFeatures parses. A JSONException ends the
                // loop and keeps any buttons added before it.
                String fiFinSolutions = PreferenceStore.getValue("securedJSONConfiguration");
                if (!TextUtils.isEmpty(fiFinSolutions)) {
                    getHostContext();
                    ThirdPartyFeatures solution = new ThirdPartyFeatures(fiFinSolutions);
                    // Buttons are added only when the feature set is enabled and not empty. Each
                    // opens its URL through SsoLinkClickListener, with the label as the title.
                    if (solution.isEnabled() && !solution.getFeatures().isEmpty()) {
                        for (Feature feature : (List<Feature>) solution.getFeatures()) {
                            View customLayout = inflater.inflate(R.layout.custom_link_layout, null);
                            Button button = (Button) customLayout.findViewById(R.id.button);
                            button.setOnClickListener(createSecuredLinkListener(feature.getUrl(), feature.getLabel()));
                            additionalParent.addView(customLayout);
                            button.setText(feature.getLabel());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates visibility of toggle button on About page
     */
    protected boolean updateToggleVisibility() {
        boolean isLayoutVisible = false;
        LinearLayout toggleLayout = (LinearLayout) findView(R.id.toggle_btn_layout);
        ImageView topImage = (ImageView) findView(R.id.img_toggleTopImage);
        // Shown only when signed in and the rememberDevice flag is set; onClear then binds the
        // toggle. The result feeds the header decision in setupPolicyAndWebsite.
        if (SessionState.getInstance().isLoggedIn() && PrefsHelper.getBoolean("rememberDevice")) {
            toggleLayout.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.VISIBLE);
            isLayoutVisible = true;
            onClear();
        } else {
            toggleLayout.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
        }
        return isLayoutVisible;
    }

    protected void setupPolicyAndWebsite() {
        boolean isVisible = false;
        final String policy = PreferenceStore.getValue("fiPrivacyPolicyURL");
        final String disPlayPolicy = PreferenceStore.getValue("fiDisplayPrivacyPolicyURL");
        // A blank or whitespace-only URL hides the whole privacy row and the view after it. A
        // display label that is not empty replaces the default text.
        if (policy != null && policy.trim().length() > 0) {
            ((Button) findView(R.id.policy)).setOnClickListener(this);
            if (!TextUtils.isEmpty(disPlayPolicy)) {
                ((TextView) findView(R.id.txt_policy)).setText(disPlayPolicy);
            }
            isVisible = true;
        } else {
            RelativeLayout layout = (RelativeLayout) findView(R.id.privacy_layout);
            layout.setVisibility(View.GONE);
            findView(R.id.last).setVisibility(View.GONE);
        }
        final String website = PreferenceStore.getValue("fiWebsiteURL");
        final String disPlayWeb = PreferenceStore.getValue("fiDisplayWebsiteURL");
        // The website follows the same rule: a blank value hides the button and its shadow.
        if (website != null && website.trim().length() > 0) {
            final Button visitWebsite = ((Button) findView(R.id.website));
            if (!TextUtils.isEmpty(disPlayWeb)) {
                visitWebsite.setText(disPlayWeb);
            }
            visitWebsite.setOnClickListener(this);
            isVisible = true;
        } else {
            findView(R.id.website).setVisibility(View.GONE);
            findView(R.id.shadow5_website).setVisibility(View.GONE);
        }

        // check if any one of the policy, FIUrl or ToggleLayout is visible.If no layout visible then hide 'You
        // Control' section header .
        if (!(updateToggleVisibility() | isVisible)) {
            findView(R.id.header_text2).setVisibility(View.GONE);
            findView(R.id.shadow4_headerText2).setVisibility(View.GONE);
        }
    }

    protected void setupPhoneAndEmail() {
        final Button call = ((Button) findView(R.id.call));
        String disPlayPhone = PreferenceStore.getValue("fiDisplayPhoneNumber");
        String phone = PreferenceStore.getValue("fiPhoneNumber");
        // Without telephony, the number is shown as plain text and the call button and its shadow
        // are hidden. With telephony, the button opens dialog 104 through onClick.
        if (phone != null && phone.trim().length() > 0) {
            if (!PlatformUtils.hasTelephony()) {
                call.setVisibility(View.GONE);
                findView(R.id.shadow2_callus).setVisibility(View.GONE);
                TextView textnumber = (TextView) findView(R.id.txt_number);
                textnumber.setText(phone);
            } else {
                // The display check uses isEmpty rather than trim, so a display value of spaces
                // still replaces the label.
                if (!TextUtils.isEmpty(disPlayPhone)) {
                    call.setText(disPlayPhone);
                }
                call.setOnClickListener(this);
            }
        } else {
            call.setVisibility(View.GONE);
            findView(R.id.shadow2_callus).setVisibility(View.GONE);
        }

        final String email = PreferenceStore.getValue("fiEmail");
        final String disPlayEmail = PreferenceStore.getValue("fiDisplayEmail");
        // Email follows the same blank rule as the phone number.
        if (email != null && email.trim().length() > 0) {
            Button contactUs = ((Button) findView(R.id.email));
            if (!TextUtils.isEmpty(disPlayEmail)) {
                contactUs.setText(disPlayEmail);
            }
            contactUs.setOnClickListener(this);
        } else {
            findView(R.id.email).setVisibility(View.GONE);
            findView(R.id.shadow3_email).setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // The more-menu icon is recorded as the selected menu id before the base onResume runs.
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_more);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                // No call starts here; dialog 104 shows the number with Yes and No buttons.
                showDialog(104);
                break;
            case R.id.email:
                AnalyticsTracker.trackEvent(AnalyticsEvent.EMAIL);
                String recipient = PreferenceStore.getValue("fiEmail");
                AppUtils.logError("ContactUsFragment", recipient);
                // An ACTION_SEND text/plain intent with the configured recipient, subject and body
                // is offered through a chooser.
                final Intent msg = new Intent(android.content.Intent.ACTION_SEND);
                msg.setType("text/plain");
                msg.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recipient});
                msg.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailsub));
                msg.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));
                startActivity(Intent.createChooser(msg, AppUtils.getStringForId(R.string.sendmail)));
                break;
            case R.id.website:
                AnalyticsTracker.trackEvent(AnalyticsEvent.FULL_SITE);
                try {
                    // The URL comes from getStringOrResource with the visitwebsitelink resource
                    // and the fiWebsiteURL key, and the intent starts in a new task.
                    final Intent webIntent = AppUtils.createWebsiteIntent(PreferenceStore.getStringOrResource(
                            R.string.visitwebsitelink, "fiWebsiteURL"));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                } catch (ParseException e) {
                    // A malformed website address is ignored.
                }
                break;
            case R.id.policy:
                AnalyticsTracker.trackEvent(AnalyticsEvent.PRIVACY);
                // Built the same way from privacypolicylink and fiPrivacyPolicyURL, without the
                // new-task flag.
                final Intent intent = AppUtils.createWebsiteIntent(PreferenceStore.getStringOrResource(
                        R.string.privacypolicylink, "fiPrivacyPolicyURL"));
                startActivity(intent);
                break;
            case R.id.gmapv2_button_layout:
                final Intent mapIntent = new Intent(context, LocationActivity.class);
                // As on the tablet: the locations screen knows it was opened from here.
                mapIntent.putExtra("MoreActivity", true);
                startActivity(mapIntent);
                // After the locations screen is started, onConfigRefresh runs and the host is
                // finished, so this page does not stay behind it.
                onConfigRefresh();
                finishHost();
                break;
            case R.id.Btn_Logout:
                // As the header's logout item: confirm when signed in, else back to login.
                isStateValid();
                break;
        }
    }

    /**
     * call the Phone Number.
     */
    public final void callPhoneNumber() {
        String phone = PreferenceStore.getValue("fiPhoneNumber");
        if (phone != null && phone.trim().length() > 0) {
            // Blank numbers are skipped.
            final Intent callIntent = AppUtils.createCallIntent(getHostContext(), phone);
            startActivity(callIntent);
        }
    }

    /**
     * Sets up the remember-device toggle button.
     */
    protected final void onClear() {
        final ToggleButton toggleButton = (ToggleButton) findView(R.id.btn_toggle);
        // The checked state is set before the listener is attached, so the listener created here
        // is not called for the initial state.
        toggleButton.setChecked(SessionState.getInstance().isClearKeysEnabled());
        toggleButton.setOnCheckedChangeListener(new ContactUsCheckedChangeListener(this));
    }

    @Override
    protected final Dialog createDialog(final int id) {
        Dialog dialog = null;

        switch (id) {
            case 104:
                Context context = PlatformUtils.wrapForLegacyTheme(getActivity());
                final AlertDialog.Builder riskBuilder = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled and shows the raw fiPhoneNumber centred at text
                // size 18. Yes and No each get their own listener that holds this fragment.
                final TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setText(PreferenceStore.getValue("fiPhoneNumber"));
                textView.setTextSize(18);
                // setting the minimum width of the AlertDialog.
                textView.setMinimumWidth(220);
                riskBuilder.setView(textView);
                riskBuilder.setCancelable(false).setPositiveButton(AppUtils.getStringForId(R.string.Yes),
                        new ContactUsDialogConfirmListener(this))
                        .setNegativeButton(AppUtils.getStringForId(R.string.No), new ContactUsDialogCancelListener(this));
                dialog = riskBuilder.create();
                break;
            default:
                // Other ids go to the base controller.
                dialog = super.createDialog(id);
                break;
        }
        return dialog;
    }

    protected final View.OnClickListener createLinkListener(final String url) {
        // Each button gets its own listener, which holds this fragment and that button's URL.
        return new ContactUsUrlClickListener(this, url);
    }

    protected final View.OnClickListener createSecuredLinkListener(final String url, String title) {
        // Same as createLinkListener, but the listener also carries the feature label as its
        // title.
        return new SsoLinkClickListener(this, url, title);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Any key, not only the fi* ones, reruns initViews; the reset in requestReauth keeps the
        // link list from growing.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerListener call in onActivityCreated.
        PreferenceStore.unregisterListener(this);
    }
}
