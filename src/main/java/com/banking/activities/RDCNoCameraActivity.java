/*
 * Screen that only inflates its own layout with a single fragment container; it sets no title and
 * records no analytics.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.ifs.banking.fiid5399.R;

/**
 * Class definition for RDC No Camera Activity
 */
public class RDCNoCameraActivity extends IFSActivityController
{
    
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.setContentLayout(R.layout.rdc_no_camera_activity, new int[]{
            R.id.fragment_noCamera,
        });
    }
    
}
