/*
 * Hosts a location fragment in one of four layouts, chosen by device type and login state, and
 * sets up a header that holds a search field and current-location, list and map buttons. If the
 * device capability check fails, it sends the user to DispAttributionActivity and finishes
 * instead. Header clicks, a granted location permission and the list/map button layout all go
 * through the EditorActionHandler set by setListener. The search field's editor actions go to a
 * LocationEditorActionListener attached once the header's custom view is inflated.
 */
package com.banking.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.activities.fragment.LocationFragment;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.listener.EditorActionHandler;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceCapabilities;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class LocationActivity extends IFSActivityController {
    /**
     * Stays null until setListener is called; the header clicks, the permission result and
     * updateHeaderButtons each have a path for the null case.
     */
    EditorActionHandler listener;
    /**
     * Set only by disableTransition; while true, finish skips the fade animation.
     */
    private boolean transitionDisabled;

    public final void disableTransition() {
        this.transitionDisabled = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        int layoutId;
        super.onCreate(bundle);
        // The whole setup runs only when the check passes, and it ends in a return, so the
        // redirect code below runs only on failure.
        if (DeviceCapabilities.checkDeviceCapabilities(getApplicationContext())) {
            int i;
            // Each device type has a logged-in and a public variant; for example, a phone with a
            // live session gets maplayout_login_activity.
            if (PlatformUtils.isTablet()) {
                if (SessionState.getInstance().isLoggedIn()) {
                    layoutId = R.layout.maplayout_login_activity_tab;
                } else {
                    layoutId = R.layout.maplayout_activity_tab;
                }
                i = layoutId;
            } else {
                if (SessionState.getInstance().isLoggedIn()) {
                    layoutId = R.layout.maplayout_login_activity;
                } else {
                    layoutId = R.layout.maplayout_activity;
                }
                i = layoutId;
            }
            // The layout must be set before the header setup and the findViewById for mapHost,
            // which is looked up in this layout.
            setContentLayout(i, new int[]{R.id.fragment_location});
            IFSApplication iFSApplication = (IFSApplication) getApplicationContext();
            if (PlatformUtils.isTablet()) {
                ThemeColors config = iFSApplication.themeColors;
                // Dark-text themes get the plain menu layout and other themes the _dark variant;
                // the phone branch below follows the same rule.
                if (ThemeColors.isDarkText()) {
                    header.setMenuLayout(R.layout.ab_locations_tab_menu);
                } else {
                    header.setMenuLayout(R.layout.ab_locations_tab_menu_dark);
                }
                // Only tablets get the tablet search field layout and a Back title with back
                // navigation enabled.
                header.setCustomViewLayout(R.layout.ab_location_search_text_tab);
                header.setTitle(R.string.Back);
                header.setBackNavigationEnabled(true);
            } else {
                ThemeColors config = iFSApplication.themeColors;
                if (ThemeColors.isDarkText()) {
                    header.setMenuLayout(R.layout.ab_locations_menu);
                } else {
                    header.setMenuLayout(R.layout.ab_locations_menu_dark);
                }
                header.setCustomViewLayout(R.layout.ab_location_search_text);
            }
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mapHost);
            // mapHost is null-checked because the chosen layout may not contain it; when it is
            // there, it asks for a transparent region over itself.
            if (viewGroup != null) {
                viewGroup.requestTransparentRegion(viewGroup);
            }
            AnalyticsTracker.trackPage(AnalyticsPage.LOCATIONS);
            // Only fine location is checked, but fine and coarse are requested together with
            // request code 0; the answer arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
            return;
        }
        // Without the required capability, hand over to the attribution screen
        Intent intent = new Intent(AppUtils.getContext(), DispAttributionActivity.class);
        boolean fromMore;
        // The MoreActivity flag is passed on unchanged and defaults to false when the launching
        // intent lacks it.
        if (getIntent().hasExtra("MoreActivity")) {
            fromMore = getIntent().getExtras().getBoolean("MoreActivity");
        } else {
            fromMore = false;
        }
        intent.putExtra("MoreActivity", fromMore);
        startActivity(intent);
        // This calls the finish override below, so the fade transition applies unless
        // disableTransition was called.
        finish();
    }

    /**
     * Once the location permission is granted, the lookup that lacked it runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Only the first result is read, which is fine location in the request from onCreate, and
        // the request code is not compared; an empty results array, as from an interrupted
        // request, does nothing.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED && this.listener != null) {
            this.listener.onFocusLost();
        }
    }

    public final void setListener(EditorActionHandler editorActionHandler) {
        this.listener = editorActionHandler;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The current-location button is always visible and follows z. With no listener, or on a
     * tablet, the list button follows z for both visibility and enablement, and the map button is
     * left as it was. Otherwise the listener's editable state picks which of list and map to show,
     * and the other is hidden and disabled. For example, on a phone with an editable listener and
     * z=false, list is hidden and map is visible but disabled.
     */
    public final void updateHeaderButtons(boolean z) {
        if (header != null) {
            header.setItemEnabled(R.id.app_header_currentlocation, z);
            header.setItemVisible(R.id.app_header_currentlocation, true);
            if (this.listener == null || PlatformUtils.isTablet()) {
                header.setItemEnabled(R.id.app_header_listlocation, z);
                header.setItemVisible(R.id.app_header_listlocation, z);
            } else if (this.listener.isEditable()) {
                header.setItemVisible(R.id.app_header_listlocation, false);
                header.setItemEnabled(R.id.app_header_listlocation, false);
                header.setItemVisible(R.id.app_header_maplocation, true);
                header.setItemEnabled(R.id.app_header_maplocation, z);
            } else {
                header.setItemVisible(R.id.app_header_listlocation, true);
                header.setItemEnabled(R.id.app_header_listlocation, z);
                header.setItemVisible(R.id.app_header_maplocation, false);
                header.setItemEnabled(R.id.app_header_maplocation, false);
            }
        }
    }

    @Override
    public final boolean onHeaderItemClick(int i) {
        // For current location, the listener's onFocusLost runs and the search text is cleared;
        // the click counts as handled even when there is no listener.
        if (R.id.app_header_currentlocation == i) {
            if (this.listener != null) {
                this.listener.onFocusLost();
                View c = header.getCustomView();
                if (c != null) {
                    EditText editText = (EditText) c.findViewById(R.id.action_location_search_field);
                    if (editText != null) {
                        editText.getEditableText().clear();
                    }
                }
            }
            return true;
        } else if (R.id.app_header_listlocation != i && R.id.app_header_maplocation != i) {
            return super.onHeaderItemClick(i);
        } else {
            if (this.listener != null) {
                this.listener.onDone();
            }
            // After onDone, the buttons are laid out again with z=true, so the list/map pair is
            // recomputed from the listener's current editable state.
            updateHeaderButtons(true);
            return true;
        }
    }

    /**
     * Focusable, enabled and touch-focusable are set together, so a disabled field also can't take
     * focus by touch.
     */
    public final void setSearchFieldEnabled(boolean z) {
        View c = header.getCustomView();
        if (c != null) {
            EditText editText = (EditText) c.findViewById(R.id.action_location_search_field);
            if (editText != null) {
                editText.setFocusable(z);
                editText.setEnabled(z);
                editText.setFocusableInTouchMode(z);
            }
        }
    }

    @Override
    protected final boolean usesBackButton() {
        // The back button is offered only with a live session, matching the logged-in layouts
        // chosen in onCreate.
        return SessionState.getInstance().isLoggedIn();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // This runs on every window focus change, gained or lost, and calls onEmptyEvent on the
        // hosted fragment only when it is a LocationFragment.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.fragment_location);
        if (findFragmentById != null && (findFragmentById instanceof LocationFragment)) {
            ((LocationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_location)).onEmptyEvent();
        }
    }

    @Override
    public void finish() {
        // The override comes right after super.finish so it replaces the closing animation.
        super.finish();
        if (!this.transitionDisabled) {
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    @Override
    public final void onCustomViewInflated(int i) {
        // Runs after the header's custom view is inflated; the search field is enabled here
        // because setSearchFieldEnabled may turn it off later.
        EditText editText = (EditText) header.getCustomView().findViewById(R.id.action_location_search_field);
        if (editText != null) {
            editText.setEnabled(true);
            editText.setOnEditorActionListener(new LocationEditorActionListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking starts on each resume and stops on each pause, so it covers only the time the
        // screen is in front.
        AnalyticsTracker.startTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }
}
