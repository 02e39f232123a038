/*
 * Lists the phone numbers selected in the cached AlertPreferences, each with an edit button, plus
 * an add row when exactly one number is listed. The ids come from getSelectedIds and are resolved
 * against the voice and SMS contact maps. A click opens MFAAddChannelActivity with activityType 2
 * to edit the tagged number or 1 to add one.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.AlertPreferences;
import com.banking.model.datacontainer.account.TransferRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MFAUpdateChannelFragment extends MFABaseFragment {
	public MFAUpdateChannelFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.mfa_text_me_call_me_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The can't-access button is hidden on this screen.
		hideCantAccess();
		setupViews();
		SessionState cache = SessionState.getInstance();
		AlertPreferences ap = (AlertPreferences) cache.getObject(AlertPreferences.class.getName());

		// update description
		TextView txtDescription = (TextView) findView(R.id.txt_header_info);
		txtDescription.setText(R.string.mfa_update_number);

		// add rows
		LinearLayout numberRowsContainer = (LinearLayout) findView(R.id.number_row_layout);
		List<String> numbers = ap.getSelectedIds();
		// Voice contacts go in first and SMS contacts second, so an id found in both maps resolves
		// to its SMS entry.
		Map<String, TransferRequest> numberMap = new HashMap<String, TransferRequest>();
		numberMap.putAll(ap.getVoiceContacts());
		numberMap.putAll(ap.getSmsContacts());
		if (numbers != null && numbers.size() > 0) {
			// Two or more numbers switch the header to the plural wording.
			if (numbers.size() > 1)
				txtDescription.setText(R.string.mfa_update_numbers);
			for (String id : numbers) {
				TransferRequest phone = numberMap.get(id);
				View row = createEditRow();
				TextView txtNumber = (TextView) row.findViewById(R.id.txt_phone_num);
				txtNumber.setText(AppUtils.formatPhoneNumber(phone.getTargetId()));
				Button btnEdit = (Button) row.findViewById(R.id.btn_edit);
				btnEdit.setOnClickListener(this);
				// The row's TransferRequest travels in the button tag, so onClick can read the
				// number without another lookup.
				btnEdit.setTag(phone);
				numberRowsContainer.addView(row);
			}
		}
		// The add row appears only when exactly one number is listed; with none, or with two or
		// more, no add row appears.
		if (numbers != null && numbers.size() == 1) {
			View row = createAddRow();
			Button btnAdd = (Button) row.findViewById(R.id.btn_add);
			btnAdd.setOnClickListener(this);
			numberRowsContainer.addView(row);
		}
		setActionsEnabled(true);
	}

	protected void hideCantAccess() {
		Button cantAccess = (Button) findView(R.id.btn_cant_access);
		cantAccess.setVisibility(View.GONE);
	}

	protected View createEditRow() {
		return getInflater().inflate(R.layout.mfa_edit_num_row, null);
	}

	protected View createAddRow() {
		return getInflater().inflate(R.layout.mfa_row_add_num, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_EDIT_NUMBER);
			Intent editIntent = new Intent(context, MFAAddChannelActivity.class);
			TransferRequest transferRequest = (TransferRequest) v.getTag();
			// The extras use the keys that MFAPollStatusFragment reads: the remark as countryCode,
			// the target id as phoneNumber and the source id as keyIdType; the urgent flag goes as
			// isDefault.
			editIntent.putExtra("activityType", 2);
			editIntent.putExtra("countryCode", transferRequest.getRemark());
			editIntent.putExtra("phoneNumber", transferRequest.getTargetId());
			editIntent.putExtra("isDefault", transferRequest.isUrgent());
			editIntent.putExtra("keyIdType", transferRequest.getSourceId());
			startNewScreen(editIntent);
			break;
		case R.id.btn_add:
			AnalyticsTracker.trackPage(AnalyticsPage.MFA_ADD_NEW_NUMBER);
			Intent addIntent = new Intent(context, MFAAddChannelActivity.class);
			// Add mode sends an empty "addNumbers" extra and activityType 1, with no number data.
			addIntent.putExtra("addNumbers", "");
			addIntent.putExtra("activityType", 1);
			startNewScreen(addIntent);
			break;
		default:
			super.onClick(v);
		}
	}
}
