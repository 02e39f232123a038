/*
 * Sets the registration title on the action bar, then inflates a layout whose single listed
 * container holds the registration fragment; no analytics are recorded here.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for Registration Activity
 */
public class RegistrationActivity extends IFSActivityController
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.actionBarHelper.setTitleResource(R.string.registration_screen_title);
        
        this.setContentLayout(R.layout.registration_activity_layout, new int[]{
            R.id.fragment_registration,
        });
    }
}
