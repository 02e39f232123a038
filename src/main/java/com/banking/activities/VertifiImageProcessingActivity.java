/*
 * Screen that shows one processing fragment container with the action bar hidden.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for Vertifi Processing Activity
 */
public class VertifiImageProcessingActivity extends IFSActivityController
{
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        
        this.actionBarHelper.hide();
        this.setContentLayout(R.layout.vertify_processing_activity, new int[]{
            R.id.fragment_rdcVertifyImageProcessing,
        });
        
    }
    
    /**
     * This empty override gives the inherited initActionBar no work, which matches hiding the bar
     * in onCreate.
     */
    @Override
    protected final void initActionBar()
    {
    }
    
}
