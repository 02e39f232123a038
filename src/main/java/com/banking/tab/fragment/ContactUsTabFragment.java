/*
 * Fills the contact screen of the tab layout from stored configuration values and wires its
 * clicks. onActivityCreated binds the views, then sets up phone and email, settings visibility,
 * policy and website, and the link list, in that order. Only after that does it move the locations
 * block for landscape and enable the map and phone controls according to device capability. Each
 * entry whose configured value is missing or blank is hidden, and a section is hidden once all its
 * entries are gone. requestReauth builds the links from the secured JSON configuration for
 * logged-in sessions, then from comma-separated additional links.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.fragment.ContactUsFragment;
import com.banking.model.thirdparty.Feature;
import com.banking.model.thirdparty.ThirdPartyFeatures;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceCapabilities;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.util.List;

import org.json.JSONException;

public class ContactUsTabFragment extends ContactUsFragment implements View.OnClickListener {

    private TextView websiteView;
    private TextView policyView;
    private TextView phoneView;
    private TextView emailView;

    private LinearLayout settingsLayout;
    private RelativeLayout locationsLayout;
    private LinearLayout whereAreYouLayout;
    private Button mapButton;
    private LinearLayout additionalLinkLayout;
    private TextView poweredByGoogleView;

    /**
     * Left empty; view binding and setup run in onActivityCreated instead.
     */
    @Override
    public final void initViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        websiteView = (TextView) findView(R.id.website);
        policyView = (TextView) findView(R.id.policy);
        phoneView = (TextView) findView(R.id.call);
        emailView = (TextView) findView(R.id.email);
        locationsLayout = (RelativeLayout) findView(R.id.locationsLayout);
        additionalLinkLayout = (LinearLayout) findView(R.id.additionalLinkLayout);
        settingsLayout = (LinearLayout) findView(R.id.settingsLayoutId);
        whereAreYouLayout = (LinearLayout) findView(R.id.whereAreYouLayout);
        // Order matters. setupPhoneAndEmail hides an empty phone or email entry before
        // setupPolicyAndWebsite reads their visibility to decide whether to hide the contact
        // section. Settings and link visibility are settled before the landscape check reads them.
        setupPhoneAndEmail();
        updateToggleVisibility();
        setupPolicyAndWebsite();
        // Builds the secured and additional link rows before the landscape check reads
        // additionalLinkLayout's visibility.
        requestReauth();
        phoneView.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        policyView.setOnClickListener(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Moves the locations block from the first column to the second only when settings and
            // links are both hidden and the contact section is shown.
            if (settingsLayout.getVisibility() == View.GONE && additionalLinkLayout.getVisibility() == View.GONE
                    && whereAreYouLayout.getVisibility() == View.VISIBLE) {
                LinearLayout col1 = (LinearLayout) findView(R.id.column01);
                col1.removeView(locationsLayout);
                LinearLayout col2 = (LinearLayout) findView(R.id.column02);
                col2.addView(locationsLayout);
            }

        }

        if (DeviceCapabilities.hasMapsApi()) {
            // The map button and attribution view are bound only when the maps API is present;
            // otherwise they stay null and the locations block is hidden.
            mapButton = (Button) findView(R.id.mapViewId);
            mapButton.setOnClickListener(this);
            poweredByGoogleView = (TextView) findView(R.id.power_by_google);
            poweredByGoogleView.setOnClickListener(this);
        }
        else {
            locationsLayout.setVisibility(View.GONE);
        }

        if (!PlatformUtils.hasTelephony()) {
            // Without telephony the phone entry stays visible but does not react to taps.
            phoneView.setClickable(false);
            phoneView.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_con_72_tab);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = createInflater(layoutinflater).inflate(R.layout.contact_us_common_tab, null);
        if (PlatformUtils.isAmazonCached()) {
            rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
        }
        return rootView;
    }

    /**
     * Shows the settings layout when the user is logged in and the
     * "remember device" preference is set.
     *
     * @return whether the settings layout is visible
     */
    @Override
    protected final boolean updateToggleVisibility() {
        boolean ret = false;
        if (SessionState.getInstance().isLoggedIn() && PrefsHelper.getBoolean("rememberDevice")) {
            settingsLayout.setVisibility(View.VISIBLE);
            ret = true;
            onClear();
        }
        else {
            settingsLayout.setVisibility(View.GONE);
            ret = false;
        }

        return ret;
    }

    /**
     * Sets up the privacy policy and website entries, and hides the contact
     * section when none of its entries is shown.
     */
    @Override
    protected final void setupPolicyAndWebsite() {
        String url = PreferenceStore.getValue("fiPrivacyPolicyURL");
        String fiDisplayPrivacyPolicyURL = PreferenceStore.getValue("fiDisplayPrivacyPolicyURL");
        // A null, empty or whitespace-only URL hides the entry; otherwise the display text
        // replaces the layout's label only when it is non-empty. For example, a URL of "  " hides
        // the policy entry.
        if (url != null && url.trim().length() > 0) {
            if (!TextUtils.isEmpty(fiDisplayPrivacyPolicyURL)) {
                policyView.setText(fiDisplayPrivacyPolicyURL);
            }
            policyView.setOnClickListener(this);
        }
        else {
            policyView.setVisibility(View.GONE);
        }
        url = PreferenceStore.getValue("fiWebsiteURL");
        String fiDisplayWebsiteURL = PreferenceStore.getValue("fiDisplayWebsiteURL");
        // Same rule for the website entry; its click listener is set in onActivityCreated.
        if (url != null && url.trim().length() > 0) {
            if (!TextUtils.isEmpty(fiDisplayWebsiteURL)) {
                websiteView.setText(fiDisplayWebsiteURL);
            }

        }
        else {
            websiteView.setVisibility(View.GONE);
        }

        // Reads the phone and email visibility set by setupPhoneAndEmail, so that method must run
        // first.
        if (websiteView.getVisibility() == View.GONE && policyView.getVisibility() == View.GONE
                && phoneView.getVisibility() == View.GONE && emailView.getVisibility() == View.GONE) {
            whereAreYouLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the phone number and e-mail entries from the stored configuration.
     */
    @Override
    protected final void setupPhoneAndEmail() {

        String fiDisplayPhoneNumber = PreferenceStore.getValue("fiDisplayPhoneNumber");
        String fiPhoneNumber = PreferenceStore.getValue("fiPhoneNumber");
        // A blank number hides the phone entry. With display text "Main Office" the entry reads
        // "Main Office at " plus the formatted number; without display text, the number fills the
        // contact_us_fi_phone string.
        if (fiPhoneNumber != null && fiPhoneNumber.trim().length() > 0) {
            if (!TextUtils.isEmpty(fiDisplayPhoneNumber)) {
                phoneView.setText(fiDisplayPhoneNumber + " at " + AppUtils.formatPhoneNumber(fiPhoneNumber));
            }
            else {
                phoneView.setText(AppUtils.getFormattedString(R.string.contact_us_fi_phone, new Object[] { AppUtils.formatPhoneNumber(fiPhoneNumber) }));
            }
        }
        else {
            phoneView.setVisibility(View.GONE);
        }

        String fiEmail = PreferenceStore.getValue("fiEmail");
        String fiDisplayEmail = PreferenceStore.getValue("fiDisplayEmail");
        // A blank email hides the entry; display text, when non-empty, replaces the layout's
        // label.
        if (fiEmail != null && fiEmail.trim().length() > 0) {
            if (!TextUtils.isEmpty(fiDisplayEmail)) {
                emailView.setText(fiDisplayEmail);
            }

        }
        else {
            emailView.setVisibility(View.GONE);
        }

    }

    /**
     * Adds a link view for each configured additional link label.
     */
    @Override
    protected final void addAdditionalLinks(ViewGroup linkerLayout) {
        String fiDisplayAdditionalLinks = PreferenceStore.getValue("fiDisplayAdditionalLinks");
        if (fiDisplayAdditionalLinks != null && fiDisplayAdditionalLinks.trim().length() > 0) {

            // Labels and URLs are paired by index from two comma-separated values; a label
            // without a matching fiAdditionalLinks entry gets no click listener. For example, "A,B"
            // with "u1,u2" links A to u1. Without fiAdditionalLinks, the links show but have no
            // click listener.
            String[] labels = fiDisplayAdditionalLinks.split(",");

            String vals = PreferenceStore.getValue("fiAdditionalLinks");
            // urls is null when fiAdditionalLinks is unset, so no label gets a listener.
            String[] urls = vals != null ? vals.split(",") : null;

            LayoutInflater layoutInflater = getInflater();

            for (int i = 0; i < labels.length; i++) {
                View customLink = layoutInflater.inflate(R.layout.custom_link_layout_tab, null);
                TextView titleView = (TextView) customLink.findViewById(R.id.button);
                titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setBackgroundResource(R.drawable.payeelistselection);
                if (urls != null && i < urls.length) {
                    customLink.findViewById(R.id.button).setOnClickListener(createLinkListener(urls[i]));
                }

                // Padding goes on every row added after the layout's first child, including rows
                // added earlier by addSecuredLinks.
                if (linkerLayout.getChildCount() > 0) {
                    customLink.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.More_text_margin_top), 0, 0);
                }

                linkerLayout.addView(customLink);
                titleView.setText(labels[i]);

            }

        }

    }

    @Override
    protected final void addSecuredLinks(ViewGroup linkerLayout) {

        SessionState sessionState = SessionState.getInstance();
        // Secured links are added only for a logged-in session. A JSONException from the
        // configuration is printed and ends this method, and requestReauth continues with the
        // additional links.
        if (sessionState.isLoggedIn()) {

            LayoutInflater layoutInflater = LayoutInflater.from(getHostContext());

            try {

                String securedJSONConfiguration = PreferenceStore.getValue("securedJSONConfiguration");
                if (!TextUtils.isEmpty(securedJSONConfiguration)) {
                    getHostContext();
                    ThirdPartyFeatures features = new ThirdPartyFeatures(securedJSONConfiguration);
                    // Nothing is added when the configuration is disabled or lists no features.
                    if (features.isEnabled() && !features.getFeatures().isEmpty()) {

                        for (Feature feature : (List<Feature>) features.getFeatures()) {

                            View customLink = layoutInflater.inflate(R.layout.custom_link_layout_tab, null);
                            TextView titleView = (TextView) customLink.findViewById(R.id.button);
                            titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            titleView.setBackgroundResource(R.drawable.payeelistselection);
                            // The listener receives both the feature's URL and its label.
                            titleView.setOnClickListener(createSecuredLinkListener(feature.getUrl(), feature.getLabel()));

                            if (linkerLayout.getChildCount() > 0) {
                                customLink.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.More_text_margin_top), 0, 0);
                            }

                            linkerLayout.addView(customLink);
                            titleView.setText(feature.getLabel());

                        }

                    }
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected final void requestReauth() {
        ViewGroup linkerLayout = (ViewGroup) findView(R.id.additionalLinkParent);
        // Counting children first ignores views already in the layout. If neither method adds a
        // row, for example 2 children before and 2 after, both link containers are hidden.
        int initialChildCount = linkerLayout.getChildCount();

        addSecuredLinks(linkerLayout);

        addAdditionalLinks(linkerLayout);

        if (linkerLayout.getChildCount() <= initialChildCount) {
            additionalLinkLayout.setVisibility(View.GONE);
            linkerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        int viewID = view.getId();
        // The map button opens LocationActivity with the MoreActivity flag set, calls
        // onConfigRefresh and finishes the host.
        if (viewID == R.id.mapViewId) {
            Intent intent = new Intent(context, LocationActivity.class);
            intent.putExtra("MoreActivity", true);
            startActivity(intent);
            onConfigRefresh();
            finishHost();

        }
        else if (viewID == R.id.power_by_google) {
            // The view is non-null only when the maps API was found in onActivityCreated.
            if (poweredByGoogleView != null) {
                startActivity(new Intent(getHostContext(), DispAttributionActivity.class));
            }
        }
        else {
            // Phone, website, email, policy and any other ids are left to the inherited handler.
            super.onClick(view);
        }
    }

}
