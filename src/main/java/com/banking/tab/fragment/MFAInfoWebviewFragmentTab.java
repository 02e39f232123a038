/*
 * Shows a web page inside the multi-factor screen and turns the shared header button into a back
 * button. The page address comes from the hosting activity's "Privacy url" extra. onCreateView
 * stores the inflated layout in rootView, and onActivityCreated then looks up views through
 * findView.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.banking.activities.fragment.MFABaseFragment;
import com.ifs.banking.fiid5399.R;

public class MFAInfoWebviewFragmentTab extends MFABaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_info_webview,
				null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button logout = (Button) findView(R.id.Btn_Logout);
		logout.setVisibility(View.VISIBLE);
		logout.setText(R.string.mfa_back);
		logout.setOnClickListener(this);
		// Without the extra, the web view gets no client and loads nothing.
		if (getHostIntent().hasExtra("Privacy url")) {
			Bundle bundle = getHostIntent().getExtras();
			String privacyURL = bundle.getString("Privacy url");
			WebView webView = (WebView) findView(R.id.webview);
			webView.setWebViewClient(new InfoWebViewClient(this, (byte) 0));
			webView.loadUrl(privacyURL);
		}

	}

	@Override
	public void onClick(View view) {
		// Only the relabelled header button is handled here; every other click goes to the base
		// fragment.
		if (view.getId() == R.id.Btn_Logout)
			onBackKey();
		else
			super.onClick(view);
	}

}
