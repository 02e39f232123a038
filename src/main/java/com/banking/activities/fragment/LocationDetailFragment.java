/*
 * Fills a detail screen for one location, using the Summary at the "position" index of the Batch
 * cached in SessionState. It writes the Summary's title, type, code, amount, currency and note
 * into text views, and its region and tag into latitude and longitude. showLocation drives the
 * work: it fills the header fields, then showDetails builds the service rows and the opening-hour
 * rows, adding closed weekend days to the hours, and finally showErrorDialog wires the directions
 * button. Back finishes the host and starts LocationActivity again, passing the list-or-map choice
 * along.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.LocationActivity;
import com.banking.controller.BaseController;
import com.banking.model.datacontainer.summary.Summary;
import com.banking.model.datacontainer.summary.KeyValue;
import com.banking.model.datacontainer.Batch;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Detail screen for one branch or ATM, chosen by the "position" extra from the cached
 * Batch.
 */
public class LocationDetailFragment extends BaseController {

	/**
	 * Attached to the directions button each time showErrorDialog runs; it is given this fragment
	 * when it is built.
	 */
	protected View.OnClickListener directionListener = new LocationDirectionsClickListener(this);

	/** Inflates the location detail layout. */
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup cont, Bundle bun) {
		rootView = createInflater(inflate).inflate(
				R.layout.location_detail_layout, null);
		return rootView;
	}
	
	/**
	 * Set by showLocation from the Summary's region and tag, the same two fields that
	 * LocationFragment parses as latitude and longitude for its markers.
	 */
	protected String latitude;
	protected String longitude;
	/**
	 * Copied from the KEY_LATITUDE and KEY_LONGITUDE extras that LocationFragment.openDetail puts
	 * on the intent.
	 */
	String startLatitude;
	String startLongitude;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		
		// check if the user has been loggedIn to the app
		if (SessionState.getInstance().isLoggedIn()) {
			notifyHostProgress(0);
		}

		// Nothing is filled in unless a Batch is cached in the session. "position" is an
		// index into its locations and defaults to 0.
		Batch bd = (Batch) SessionState.getInstance()
				.getObject(Batch.class.getName());
		if (bd != null) {
			// The index comes from openDetail and must lie inside the Batch's item list, because
			// this lookup sits outside showLocation's try block.
			showLocation((Summary) bd
					.getItems().get(getHostIntent().getIntExtra("position", 0)));
			Intent intent = getHostIntent();
			// Only KEY_LATITUDE is tested; when it is present the longitude extra is read too, and
			// otherwise both fields stay null.
			if (intent.hasExtra("KEY_LATITUDE")) {
				startLatitude = intent.getStringExtra("KEY_LATITUDE");
				startLongitude = intent.getStringExtra("KEY_LONGITUDE");
			}
		}

		
	}

	public void showLocation(Summary loc) {

		// Any exception while filling the views, for example a null title or a missing view, skips
		// the rest and goes to showErrorDialog, which still hooks up the directions button.
		try {
			TextView headerText = (TextView) findView(R.id.header_textLocation);
			headerText.setText(AppUtils.getStringForId(R.string.locationTitle) + " - "
					+ loc.getTitle());
			TextView locationName = (TextView) findView(R.id.locationName);
			TextView streetAddress = (TextView) findView(R.id.streetAddress);
			TextView countryCode = (TextView) findView(R.id.countryCode);
			locationName.setText(loc.getType());
			streetAddress.setText(loc.getCode());
			countryCode.setText(loc.getAmount() + ", " + loc.getCurrency() + " " + loc.getNote());

			longitude = loc.getTag();
			latitude = loc.getRegion();
			
			showDetails(loc);
		} catch (Exception exception) {
			showErrorDialog();
		}

	}
	
	/**
	 * adds a "Closed" entry for Saturday and Sunday when the list has none
	 * @param list list of opening hours
	 */
	protected static void addMissingWeekendDays(List list) {
		// Both flags start true and are cleared when a key equals "sat:" or "sun:" ignoring case,
		// so keys must be non-null and carry the colon. Example: Mon: to Fri: plus SAT: clears sat
		// but not sun, so only Sun: Closed is appended.
		boolean sun = true, sat = true;
		for (int i = 0; i < list.size(); i++) {
			if (((KeyValue) list.get(i))
					.getKey().equalsIgnoreCase("sun:"))
				sun = false;
			if (((KeyValue) list.get(i))
					.getKey().equalsIgnoreCase("sat:"))
				sat = false;
		}
		// The list is changed in place and Sat: is appended before Sun:. A second call on the same
		// list adds nothing, because both keys are then present.
		if (sat)
			list.add(new KeyValue("Sat:", "Closed"));
		if (sun)
			list.add(new KeyValue("Sun:", "Closed"));

	}
	
	/**
	 * add service and opening hours details into views
	 * @param loc
	 */
	protected void showDetails(Summary loc) {
		// With no services, the header, the table and the three image views are set to GONE so
		// they take no space.
		if (loc.getItems().size() == 0) {
			findView(R.id.serviceheader).setVisibility(View.GONE);
			findView(R.id.serviceList).setVisibility(View.GONE);
			findView(R.id.ImageView03).setVisibility(View.GONE);
			findView(R.id.ImageView02).setVisibility(View.GONE);
			findView(R.id.ImageView01).setVisibility(View.GONE);
		} else {
			List list = loc.getItems();
			showServices(list);

		}

		// Empty hours hide the whole hour header layout; otherwise the entries list itself gets
		// the weekend days before its rows are built.
		if (loc.getEntries().size() == 0) {

			findView(R.id.hourHeaderLayout).setVisibility(View.GONE);

		} else {

			List list = loc.getEntries();
			addMissingWeekendDays(list);
			showTimings(list);
		}
		showErrorDialog();
	}

	private void showErrorDialog() {
		Button locationDirection = (Button) findView(R.id.Btn_GetDirection);
		locationDirection.setOnClickListener(directionListener);

		// Logged-out users get a shorter button container. Left and top padding are kept, right
		// and bottom padding come from dimension resources, and the height is written into the
		// existing layout params, which must be RelativeLayout params.
		if (!SessionState.getInstance().isLoggedIn()) {
			// re-layout the button, reduce padding-bottom

			View mainRL = findView(R.id.ButtonBase);
			int parentLeft = mainRL.getPaddingLeft();
			int parentTop = mainRL.getPaddingTop();
			int parentRight = (int) getResources().getDimension(
					R.dimen.locations_default_button_parent_right_left_padding);
			int parentBottom = (int) getResources().getDimension(
					R.dimen.locations_default_button_parent_bottom_padding);
			mainRL.setPadding(parentLeft, parentTop, parentRight, parentBottom);

			// reduce the height
			int newHeight = (int) getResources().getDimension(
					R.dimen.locations_default_button_parent_height);

			RelativeLayout.LayoutParams newLayoutParam = (RelativeLayout.LayoutParams) mainRL
					.getLayoutParams();
			newLayoutParam.height = newHeight;
		}
	}
	
	
	
	@Override
	public final boolean handleKey(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is read from the event rather than from keyCode, and it is consumed with true.
		// KEY_DO_NOT_HITGPS is present though false; LocationFragment.initViews checks only
		// whether it is present, so on a fresh start the reopened screen skips
		// handleLocationResponse.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishHost();
			Intent intent = new Intent(context, LocationActivity.class);
			intent.putExtra("KEY_DO_NOT_HITGPS", false);
			intent.putExtra("LIST_SHOW", getHostIntent().getBooleanExtra(
					"LIST_SHOW", false));

			startActivity(intent);

		} else {
			result = super.handleKey(keyCode, event);
		}
		return result;

	}

	protected final void showServices(List services) {

		TableLayout tab = (TableLayout) findView(R.id.serviceList);

		tab.setShrinkAllColumns(true);
		// Each element must be a CharSequence. One inflated servicetext row per element is
		// appended to whatever the table already holds.
		for (int k = 0; k < services.size(); k++) {

			TableRow trow = (TableRow) createServiceRow();
			TextView ttextput = (TextView) trow.findViewById(R.id.rowtext);
			ttextput.setText((CharSequence) services.get(k));

			tab.setBackgroundColor(Color.WHITE);
			tab.addView(trow);

		}
	}

	protected View createServiceRow() {
		LayoutInflater li = LayoutInflater.from(context);
		TableRow trow = (TableRow) li.inflate(R.layout.servicetext, null);
		return trow;
	}

	protected View createTimingRow() {
		LayoutInflater li = LayoutInflater.from(context);
		View trowRoot = li.inflate(R.layout.daytiming, null);
		return trowRoot;
	}

	protected final void showTimings(List timingList) {
		TableLayout tab = (TableLayout) findView(R.id.timingList);

		// Row ids are 200 plus the index, so the third entry's row gets 202. Each TableRow wraps
		// one inflated daytiming view, with the key in dayName and the value in timing.
		for (int k = 0; k < timingList.size(); k++) {

			TableRow trow = new TableRow(getActivity());
			trow.setId(200 + k);
			trow.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			View trowEl = createTimingRow();

			TextView tday = (TextView) trowEl.findViewById(R.id.dayName);
			tday.setGravity(Gravity.LEFT);
			String dustPlusAllui = ((KeyValue) timingList
					.get(k)).getKey();
			TextView tin = (TextView) trowEl.findViewById(R.id.timing);
			{
				tday.setText(dustPlusAllui);
				tin.setText(((KeyValue) timingList
						.get(k)).getValue());
			}

			trow.addView(trowEl);
			tab.addView(trow, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
