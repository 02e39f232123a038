/*
 * Shows a location detail fragment, using the logged-in layout when a session exists and the plain
 * one otherwise, and offers the back button only with a session.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

public class LocationDetailActivity extends IFSActivityController {
    @Override
    protected final boolean usesBackButton() {
        return SessionState.getInstance().isLoggedIn();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int layoutId = SessionState.getInstance().isLoggedIn() ? R.layout.location_detail_login_activity : R.layout.location_detail_activity;
        // The title is set whatever the session state; only the layout changes with it.
        header.setTitle(R.string.locations_detail_screen_title);
        setContentLayout(layoutId, new int[]{R.id.fragment_locationdetail});
    }
}
