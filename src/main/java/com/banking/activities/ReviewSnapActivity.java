/*
 * Screen that shows its layout's single fragment container with the action bar hidden.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for RDC Review Snap Activity
 */
public class ReviewSnapActivity extends IFSActivityController
{
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.actionBarHelper.hide();
        this.setContentLayout(R.layout.rdc_reviewsnap_activity, new int[]{
            R.id.fragment_rdcreviewsnap,
        });
    }
    
    /**
     * This empty override gives the inherited action-bar setup no work, which matches the hide()
     * call in onCreate.
     */
    @Override
    protected final void initActionBar()
    {
    };
}
