/*
 * Hosts a single sign-on page in an embedded WebView with back, forward and refresh buttons.
 * onActivityCreated themes the bar, configures the web view, and then either restores saved
 * history or loads the URL and headers from the host intent. onSaveInstanceState stores that
 * history for the next creation. requestReauth keeps the navigation buttons in step with the web
 * view's history. Cookie syncing is started and stopped with resume and pause, using the manager
 * created in onCreate.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.banking.activities.ContactUsActivity;
import com.banking.controller.BaseController;
import com.banking.controller.IFSApplication;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Map;

public class SSOBrowserFragment extends BaseController  
{

    /** The web view. */
    WebView webView;
    
    /** The back button. */
    private  ImageView backButton;
    
    /** The forward button. */
    private  ImageView forwardButton;
    
    /** The refersh button. */
    private  ImageView refreshButton;
   
   
   @Override
   public void onCreate(final Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      // The sync manager must exist before onResume and onPause call getInstance on it.
      CookieSyncManager.createInstance(getActivity());
   }
   
   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
   		final Bundle savedInstanceState) 
   {
       rootView = createInflater(inflater).inflate(R.layout.sso_browser_layout, null);
    	return rootView;
    }

    @Override
    public void onPause() 
    {  
        super.onPause();
        // Syncing runs only while this screen is in the foreground.
        CookieSyncManager.getInstance().stopSync();
    }
       
       
    @Override
    public void onResume() 
    {  
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }


   @Override
   public void onActivityCreated(final Bundle savedInstanceState)
   {
	   super.onActivityCreated(savedInstanceState);
       notifyHostProgress(0);
       final IFSApplication application = (IFSApplication) getHostContext();
       final RelativeLayout actionbar = (RelativeLayout) findView(R.id.sso_browser_action_bar);
           
       if (actionbar != null && application != null)
       {
         // The action bar takes the application theme's drawable; a missing bar or application
         // leaves the layout's own background.
         actionbar.setBackgroundDrawable(application.themeColors.getActionBarDrawable());
       }
       
       webView = (WebView) findView(R.id.sso_browser);
       backButton = (ImageView) findView(R.id.sso_browser_back);
       forwardButton = (ImageView) findView(R.id.sso_browser_forward);
       refreshButton = (ImageView) findView(R.id.sso_browser_refresh);
       
       backButton.setOnClickListener(new SsoBackClickListener(this, (byte) 0));
       forwardButton.setOnClickListener(new SsoForwardClickListener(this, (byte) 0));
       refreshButton.setOnClickListener(new SsoRefreshClickListener(this, (byte) 0));

       // remove the scrollbar part of the web view.
       webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

       // remove the scrollbars flashing interaction.
       webView.setScrollbarFadingEnabled(true);
      
       // Setup the webview settings
       final WebSettings webSettings = webView.getSettings();
       
       // remove the installed zoom controls in the web view
       webSettings.setBuiltInZoomControls(false);

       // allow images to load from the servers hosting them.
       webSettings.setLoadsImagesAutomatically(true);

       // allows browser javascript to be active
       webSettings.setJavaScriptEnabled(true);
       
       // The web view does not offer to store passwords entered on the page.
       webSettings.setSavePassword(false);
             
       // allows events to be handled when a page is loaded in the embedded
       // browser
       webView.setWebViewClient(new SSOWebViewClient(this, (byte) 0));
       
       // Themes with dark text get the light navigation icons, and all other themes get the dark
       // ones.
       if (((IFSApplication) getHostContext()).themeColors.isDarkText())
       {
           backButton.setImageResource(R.drawable.sso_navigation_light_back);
           forwardButton.setImageResource(R.drawable.sso_navigation_light_forward);
           refreshButton.setImageResource(R.drawable.sso_navigation_light_refresh);
       }
       else
       {
           backButton.setImageResource(R.drawable.sso_navigation_dark_back);
           forwardButton.setImageResource(R.drawable.sso_navigation_dark_forward);
           refreshButton.setImageResource(R.drawable.sso_navigation_dark_refresh);
       }
       
       // Sets the buttons from the web view's history; before any page has loaded, both stay
       // disabled.
       requestReauth();
       if (savedInstanceState != null)
       {
           // After recreation the saved history is restored, and the URL below is not loaded
           // again.
           webView.restoreState(savedInstanceState);
       }
       else
       {
           // Receive SSO URL and Header data from Intent
           final Intent intent = getHostIntent();
           if (intent != null && intent.hasExtra("KEY_SSO_REQUEST_URL"))
           {
               // Cookies are accepted before the load so that the page can set its session
               // cookies.
               CookieManager.getInstance().setAcceptCookie(true);
               final Map<String, String> mapHeaders = (Map<String, String>) intent.getSerializableExtra
                       ("KEY_SSO_REQUEST_HEADER");
               // load the SSO URL with the request headers
               webView.loadUrl(intent.getStringExtra("KEY_SSO_REQUEST_URL"), mapHeaders);
               
               // Only the header names are logged, never their values.
               for (Map.Entry<String, String> entry : mapHeaders.entrySet()) {
                   String key = entry.getKey();
                   AppUtils.logError("SSOBrowserFragment", key);
               }   
           }
       }
   }
   
   @Override
   public void onSaveInstanceState(final Bundle outState) 
   {
       super.onSaveInstanceState(outState);
      // Saves the back and forward history that restoreState reads in onActivityCreated.
      webView.saveState(outState);
   }
   
   /**
    * Enables the navigation buttons according to the web view history.
    */
   final void requestReauth()
   {
       // Both buttons are disabled first, then each one is enabled only if the web view can move
       // in that direction.
       final boolean backEnabled = webView.canGoBack();
       final boolean forwardEnabled = webView.canGoForward();
       // Set Navigation buttons enabled or disabled
       backButton.setEnabled(false);
       forwardButton.setEnabled(false);
       if (backEnabled)
       {
           backButton.setEnabled(true);
       }
       if (forwardEnabled)
       {
           forwardButton.setEnabled(true);
       }
   }
   
   @Override
   public final boolean handleKey(final int keyCode, final KeyEvent event) 
   {
 	    boolean consumed = true;
        // Back is consumed and opens the contact screen instead of leaving; page history is
        // reached through the bar's back button.
        if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK)
        {
            final Intent helpIntent = new Intent(context, ContactUsActivity.class);
            startActivity(helpIntent);
        }
        else
        {
        	consumed = super.handleKey(keyCode, event);
        }
        return consumed;
     }
}
