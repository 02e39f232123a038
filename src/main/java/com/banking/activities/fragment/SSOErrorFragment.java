/*
 * Shows the single sign-on error screen with a logout button that SSOErrorClickListener handles.
 * The button stays hidden unless the host intent sets KEY_SSO_LOGOUT_VISIBILITY to true.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.controller.BaseController;
import com.ifs.banking.fiid5399.R;

public class SSOErrorFragment extends BaseController  
{

    /** The logout button. */
    private  Button logoutButton;
   
   @Override
   public void onCreate(final Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
   }
   
   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
   		final Bundle savedInstanceState) 
   {
       rootView = createInflater(inflater).inflate(R.layout.sso_error_layout, null);
    	return rootView;
    }
   
   @Override
   public void onActivityCreated(final Bundle savedInstanceState)
   {
	   super.onActivityCreated(savedInstanceState);
       notifyHostProgress(0);
       
       logoutButton = (Button) findView(R.id.sso_logout_button);
       
       logoutButton.setOnClickListener(new SSOErrorClickListener(this, (byte) 0));
       
       // Hidden first, so a missing intent, a missing extra or a false value all leave it hidden.
       logoutButton.setVisibility(View.GONE);
       final Intent intent = getHostIntent();
       if (intent != null && intent.hasExtra("KEY_SSO_LOGOUT_VISIBILITY") 
    		   && intent.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false))
       {
           logoutButton.setVisibility(View.VISIBLE);
       }
   }
}
