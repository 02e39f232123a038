/*
 * Chooses a tablet or phone layout for its single error fragment container, then sets the
 * action-bar title from the KEY_SSO_WEBVIEW_TITLE extra of the launching intent.
 */
package com.banking.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.controller.IFSActivityController;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class SSOErrorActivity extends IFSActivityController
{
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (PlatformUtils.isTablet()) {
            this.setContentLayout(R.layout.sso_error_activity_tab, new int[]{
                R.id.fragment_sso_error,
            });
        }
        else {
            this.setContentLayout(R.layout.sso_error_activity, new int[]{
                R.id.fragment_sso_error,
            });
        }
        
        final String title = this.getIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE");
        // The extra is used only on phones and only when it is non-empty; tablets, and phones with
        // a null or empty extra, show the fixed header string.
        if (TextUtils.isEmpty(title) || PlatformUtils.isTablet()) {
            this.actionBarHelper.setTitleResource(R.string.IFF_Header_Text);
        }
        else {
            this.actionBarHelper.setTitleText(title);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
}
