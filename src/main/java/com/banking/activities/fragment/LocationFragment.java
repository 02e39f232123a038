/*
 * Shows banking locations as map markers or as a list, reading a Batch of locations and a
 * Measurement lookup result from the SessionState cache. startLocationService launches
 * LocationService and sets retrievingLocation, and onStateChanged(false) shows progress while the
 * lookup runs. onStateChanged(true), reached from a result or a callback, ends the lookup and
 * calls initMap, which sets the camera, marks the current position and, through
 * loadLocationsOnMap, adds markers and list rows. The fragment is SessionState's active session
 * while resumed. Its fields are saved in onSaveInstanceState and restored before initViews, and a
 * tapped marker or row leads to openDetail with the item's index.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.banking.activities.LocationActivity;
import com.banking.activities.LocationDetailActivity;
import com.banking.adapter.BranchListAdapter;
import com.banking.adapter.NoDataAdapter;
import com.banking.controller.IFSActivityController;
import com.banking.listener.EditorActionHandler;
import com.banking.listener.SaveCallback;
import com.banking.model.datacontainer.summary.Summary;
import com.banking.model.datacontainer.Batch;
import com.banking.model.datacontainer.Measurement;
import com.banking.services.LocationService;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MyLocationOverlay;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationFragment
 * 
 */
public class LocationFragment extends LocationBaseFragment implements
		AdapterView.OnItemClickListener, EditorActionHandler, SaveCallback {

	/**
	 * Static, so it outlives the fragment and is shared by every instance; initMap puts it in the
	 * address header when it is not empty.
	 */
	private static String lastSearch = "";

	protected ProgressBar progressBar;
	protected LocationActivity locationActivity;

	/**
	 * Set when LocationService is started and cleared by onStateChanged(true); while it is true,
	 * startLocationService starts no second lookup.
	 */
	protected boolean retrievingLocation;
	protected String searchLine;
	protected String latitude;
	protected String longitude;
	/**
	 * Set in onMarkerTapped before the camera moves, and cleared by onPause2 and onDelete;
	 * onResume prefers it over mapCenter.
	 */
	protected LatLng previousGeoPoint;

	private TextView addressView;

	private ZoomControls zoomControls;

	/** compass overlay on map */
	private MyLocationOverlay compassOverlay = null;

	/**
	 * Summary items of the cached Batch; null means there are no results, which gives the no-data
	 * list and no markers.
	 */
	protected List locations;

	Bundle savedBundle;

	/**
	 * Created at the end of onActivityCreated and used to post the list selection 50 ms after a
	 * tap.
	 */
	private Handler handler;

	/**
	 * The latest LocationMapReadyHandler; its pending message 0 is removed before a new one
	 * replaces it, and again in onPause.
	 */
	private Handler mh;

	protected ListView listView;

	/** center point of the map */
	private LatLng mapCenter = new LatLng(0, 0);

	/** current active location shown on map */
	private String currentLocation = "";

	/** whether the list is shown instead of the map */
	protected boolean listShown = false;

	/** current zoom level, -1 while not yet set */
	protected float zoomLevel = -1.0F;

	public LocationFragment() {
		super();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Restored values must be in place before initViews below, because requestReauth, initMap
		// and handleLocationResponse read them. The literal keys match the constants that
		// onSaveInstanceState writes, including the STR_LONGTITUDE spelling.
		if (savedInstanceState != null) { // check if freshly created or not
			super.onSaveInstanceState(savedInstanceState);

			// restore the activity state to previous state

			listShown = savedInstanceState.getBoolean("LIST_SHOW");
			retrievingLocation = savedInstanceState
					.getBoolean("IS_RETRIEVING_LOCATION");
			zoomLevel = savedInstanceState.getFloat("ZOOM_LEVEL");
			// May be null; onResume checks for null before using it.
			mapCenter = savedInstanceState.getParcelable("MAP_CENTER");
			searchLine = savedInstanceState.getString("SEARCH_LINE");
			currentLocation = savedInstanceState.getString("CURRENT_LOCATION");
			latitude = savedInstanceState.getString("STR_LATITUDE");
			longitude = savedInstanceState.getString("STR_LONGTITUDE");
			previousGeoPoint = savedInstanceState.getParcelable("PREV_GEO_POINTS");
			
		}

		else if (getHostIntent().hasExtra("LIST_SHOW")) {
			// Read only on a fresh start; LocationDetailFragment.handleKey passes this extra back
			// when it reopens the screen.
			listShown = getHostIntent().getBooleanExtra("LIST_SHOW", false);
		}
		// get reference for the activity as it is needed to intercept the
		// following events
		locationActivity = (LocationActivity) getActivity();
		locationActivity.setListener(this);

		if (SessionState.getInstance().isLoggedIn()) {
			notifyHostProgress(0);
		}
		SessionState.getInstance();

		// register this fragment toward the SessionState as listener for
		// callbacks
		SessionState.getInstance().setActiveSession(this);
		initViews(savedInstanceState);

		this.savedBundle = savedInstanceState;

		handler = new Handler();
	}

	@Override
	protected final void checkStaleConfig() {
		super.checkStaleConfig();
		// Each call posts message 0 to a new LocationResumeHandler bound to this fragment.
		new LocationResumeHandler(this).sendEmptyMessage(0);
	}

	@Override
	public final void onNewHostIntent(Intent it) {
		super.onNewHostIntent(it);
		// Passing null makes initViews treat this as a fresh start, so a lookup can begin unless
		// the new intent carries KEY_DO_NOT_HITGPS.
		initViews(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (IFSActivityController.isTablet()) {
			PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_con_72_tab);
		} else {
			PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_location);
		}
		SessionState.getInstance().setActiveSession(this);
		// Only phones restore the camera, at the current zoomLevel: to the tapped point if one was
		// recorded, and otherwise to the center stored in onPause.
		if (!IFSActivityController.isTablet() && map != null) {
			// restore the last viewed position
			if (previousGeoPoint != null) {
				map.a(CameraUpdateFactory.newLatLngZoom(previousGeoPoint, zoomLevel));
			} else if (mapCenter != null) {
				map.a(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomLevel));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup cont, Bundle bun) {
		rootView = createInflater(inflate).inflate(R.layout.map_common_layout,
				null);
		return rootView;
	}

	private void initViews(Bundle saveInstanceState) {

		// findProgressViews must run first, because it sets progressBar and zoomControls, which
		// initMap then uses.
		findProgressViews();
		initMap();

		requestReauth();

		if (saveInstanceState == null) { // check if freshly created or not
			// On a fresh start, the mere presence of KEY_DO_NOT_HITGPS skips the lookup whatever
			// its value; with saved state the response is always checked.
			if (!getHostIntent().hasExtra("KEY_DO_NOT_HITGPS")) {
				handleLocationResponse(null);
			}
		} else {
			handleLocationResponse(saveInstanceState);
			
		}

	}
	/**
	 * Keys used by onSaveInstanceState; onActivityCreated reads the same strings as literals, so a
	 * renamed key must be changed in both places.
	 */
	private static final String LIST_SHOW = "LIST_SHOW";
	private static final String IS_RETRIEVING_LOCATION = "IS_RETRIEVING_LOCATION";
	private static final String ZOOM_LEVEL = "ZOOM_LEVEL";
	private static final String MAP_CENTER = "MAP_CENTER";
	private static final String SEARCH_LINE = "SEARCH_LINE";
	private static final String CURRENT_LOCATION = "CURRENT_LOCATION";
	private static final String STR_LATITUDE = "STR_LATITUDE";
	private static final String STR_LONGTITUDE = "STR_LONGTITUDE";
	private static final String PREV_GEO_POINTS = "PREV_GEO_POINTS";
	
	protected void requestReauth() {
		// hideHintLayout sets listShown to true again and hides the map, so a restored list mode
		// comes back as the list.
		if (listShown) {
			hideHintLayout();
			setMapListVisible(true);
		}
	}

	/** initiate the parts(from XML) that shows progress when animating */
	protected void findProgressViews() {
		progressBar = (ProgressBar) findView(R.id.ProgressBar01);
		// When hasZoomControls is false, zoomControls stays null, and every use of it is guarded
		// by the same check.
		if (hasZoomControls()) {
			zoomControls = (ZoomControls) findView(R.id.zoomcontrols);
		}
	}


	/**
	 * A fresh start with no lookup running goes to onClear. Otherwise a pending Measurement is
	 * applied once and then removed from the session so it is not replayed.
	 */
	protected void handleLocationResponse(Bundle saveInstanceState) {
		SessionState cache = SessionState.getInstance();
		Measurement result = (Measurement) cache
				.getObject(Measurement.class.getName());
		// No saved state and no running lookup counts as a fresh start. With saved state but no
		// Measurement and no running lookup, nothing happens.
		if (saveInstanceState == null && !retrievingLocation) { // check if fresh
			// created or not
			onClear();
		} else {
			if (result != null) { // check if loaded intance or not
				// The coordinates are copied as strings from the Measurement's low and high values
				// before the count is checked, so they change even when an error code follows.
				latitude = (result.getLow() + "");
				longitude = (result.getHigh() + "");
				// Codes 1001 and 1002 show an error and put back the text saved as
				// currentLocation, and 1003 ends through onPause2. Any other count only takes the
				// coordinates.
				switch (result
						.getCount()) {
				case 1001:
					showErrorCode(R.string.Location_Not_Found_Msg, R.string.Dialog_Location_Title);
					searchLine = currentLocation;
					break;
				case 1002:
					String errorMsg = result
							.getUnit();
					showErrorMessage(errorMsg, R.string.Dialog_Location_Title);
					searchLine = currentLocation;
					break;
				case 1003:
					onPause2();
					break;
				}
				// Removing the Measurement after use means a later recreate or resume does not
				// apply it again.
				onStateChanged(true); // should remove progressbar
				cache
				.removeObject(Measurement.class
						.getName());
			} else if (retrievingLocation) {
				onStateChanged(false);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(LIST_SHOW, listShown);
		outState.putBoolean(IS_RETRIEVING_LOCATION, retrievingLocation);
		outState.putFloat(ZOOM_LEVEL, zoomLevel);
		outState.putParcelable(MAP_CENTER, mapCenter);
		outState.putString(SEARCH_LINE, searchLine);
		outState.putString(CURRENT_LOCATION, currentLocation);
		outState.putString(STR_LATITUDE, latitude);
		outState.putString(STR_LONGTITUDE, longitude);
		outState.putParcelable(PREV_GEO_POINTS, previousGeoPoint);
	}

	@Override
	public void onPause() {
		if (mh != null) {
			// Stops a queued camera update from reaching the map after the pause.
			mh.removeMessages(0);
		}
		super.onPause();
		// disable the listener from the session
		
			SessionState.getInstance().setActiveSession(null);


		if (map != null) {


			// Stored so that onResume can return the camera here when no marker point was
			// recorded.
			mapCenter = map.b().a; // get the present map center map point
		
	}
	}

	/** indicates wether zoom controls are in use or no */
	protected boolean hasZoomControls() {
		// Subclasses can return false to run without the ZoomControls widget.
		return true;
	}

	protected void showErrorDialog() {

		// Switches between the two views. From the list it shows the hint, the zoom controls and
		// the map, then runs onPause2, which clears previousGeoPoint and may warn that there are
		// no locations. From the map it goes to the list.
		if (listShown) {

			findView(R.id.hintLayout).setVisibility(
					View.VISIBLE);
			setZoomControlsVisible(true);
			listShown = false;
			mapViewContainer.setVisibility(View.VISIBLE);
			onPause2();
		} else { // else swap mapview to listview
			hideHintLayout();
		}

	}

	private void hideHintLayout() {
		findView(R.id.hintLayout).setVisibility(View.GONE);
		setZoomControlsVisible(false);
		listShown = true;
		mapViewContainer.setVisibility(View.GONE);
		
	}

	protected final void showProgressBar() {
		View progressBarLayout = findView(R.id.progressBarLayout);

		// Acts only when the progress layout exists and is GONE, so repeated calls while it is
		// showing do nothing.
		if (progressBarLayout != null
				&& progressBarLayout.getVisibility() == View.GONE) {

			progressBar.setVisibility(View.VISIBLE);

			progressBarLayout.setVisibility(View.VISIBLE);
		}

	}

	private void setZoomControlsVisible(boolean show) {
		if (hasZoomControls()) {
			// map and zoomControls must both be set; the ZoomControls widget is shown for true and
			// hidden for false.
			if (show) {
				map.d()
						.a(false);
				zoomControls.setVisibility(View.VISIBLE);
			} else {
				map.d().a(
						false);
				zoomControls.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * true ends a lookup and false marks one as running; the flag also enables the search field
	 * and sets the header buttons. The end case clears retrievingLocation and re-runs initMap,
	 * which reads the Batch cached at that moment.
	 */
	protected void onStateChanged(boolean fromPause) {
		locationActivity.setSearchFieldEnabled(fromPause);
		setMapListVisible(fromPause);

		if (fromPause) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			if (addressView != null) {

				if (searchLine != null) {
					// The finished search text becomes lastSearch, so the next initMap and any
					// recreated fragment show it.
					lastSearch = searchLine;
					addressView.setText(searchLine);
				} else {
					addressView.setText("");
				}

			}
			retrievingLocation = false;
			initMap();

		} else {

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (addressView != null) {
				addressView
						.setText(AppUtils.getStringForId(R.string.Loading_Ret_Location_Message));
			}

		}

	}

	/** sets the header button with map and list stats */
	private void setMapListVisible(boolean isRight) {
		locationActivity.updateHeaderButtons(isRight);
	}

	/**
	 * A cached Batch means nothing is fetched. Otherwise a lookup starts and all search
	 * texts are reset to the current-location string.
	 */
	protected void onClear() {
		Batch bd = (Batch) SessionState
				.getInstance().getObject(Batch.class.getName());

		// startLocationService runs first and shows the loading text through
		// onStateChanged(false). The search strings set after it are what the header shows once
		// the lookup ends.
		if (bd == null) {
			showProgressBar();
			startLocationService(null);
			lastSearch = AppUtils.getStringForId(R.string.current_location);
			searchLine = AppUtils.getStringForId(R.string.current_location);
			currentLocation = AppUtils.getStringForId(R.string.current_location);
			locations = null;
		}

	}

	private void startLocationService(Bundle ob_data) {
		SessionState.getInstance();
		// register this fragment toward the SessionState as listener for
		// callbacks
		SessionState.getInstance().setActiveSession(this);
		// A second call while a lookup runs starts nothing, but onStateChanged(false) below still
		// runs and shows the loading state again.
		if (!retrievingLocation) { // check if retrieve is in progress
			Intent intent = new Intent(getHostContext(), LocationService.class);
			if (ob_data != null) {
				// Carries the search bundle from performSearch; it is null for a plain
				// current-location lookup.
				intent.putExtra("bundle", ob_data);
			}
			retrievingLocation = true;

			startHostService(intent); // start searching for location
		}
		onStateChanged(false);
	}

	/** adds marker and initilise the map at initial startup */
	private void initMap() {
		addressView = (TextView) findView(R.id.Txt_Header_Address);
		// The header shows lastSearch only when it is not empty; otherwise the view keeps its
		// current text.
		if (lastSearch != null && lastSearch.length() > 0) {
			addressView.setText(lastSearch);
		}

		map.a(new LocationCameraChangeListener(this));

		map.c();

		System.gc();

		Batch bd = (Batch) SessionState
				.getInstance().getObject(Batch.class.getName());
		// A cached Batch replaces the coordinates with its batch id and status strings when those
		// are non-null; this screen uses them as latitude and longitude.
		if (bd != null) {
			if (bd.getBatchId() != null) {
				latitude = bd.getBatchId();
			}
			if (bd.getStatus() != null) {
				longitude = bd.getStatus();
			}
			locations = bd.getItems();
		}

		// A negative zoomLevel means no zoom has been chosen yet. With both coordinates it becomes
		// 14; otherwise it becomes 1, centered on 0,0. A coordinate that fails to parse leaves
		// zoomLevel at 14 and skips that camera update.
		if (zoomLevel < 0) {

			if (latitude != null && longitude != null) {
				zoomLevel = 14;

				try {
					float lat = Float.parseFloat(latitude);
					float lon = Float.parseFloat(longitude);

					LatLng geopoint = new LatLng(lat, lon);
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(geopoint, zoomLevel);
					map.a(update);
				} catch (NumberFormatException e) {
					// invalid coordinates are logged and handled by the fallback below
				}
			} else {
				zoomLevel = 1;
				LatLng geopoint = new LatLng(0, 0);

				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(geopoint, zoomLevel);
				map.a(update);
			}
		} else {
			map.a(CameraUpdateFactory.a(zoomLevel));
		}

		if (map != null && hasZoomControls()) {

			map.d()
					.a(true);
			map.d()
					.a();
			setZoomControlsVisible(!listShown);

			zoomControls.setOnZoomInClickListener(new LocationZoomInClickListener(
					this));
			zoomControls.setOnZoomOutClickListener(new LocationZoomOutClickListener(
					this));
		}
		boolean setLocation = false;
		try {

			// Example: latitude 40.7 and longitude -74.0 put the current-location marker there and
			// move the camera through animateCamera. An unparsable value is logged instead, and
			// setLocation stays false.
			if (latitude != null && longitude != null) {
				float lat1 = Float.parseFloat(latitude);
				float lon = Float.parseFloat(longitude);
				LatLng geopoint = new LatLng(lat1, lon);
				animateCamera( CameraUpdateFactory.newLatLng(geopoint), 500);

				MarkerOptions marker = new MarkerOptions().position(geopoint).icon(
						BitmapDescriptorFactory.fromResource(AppUtils.getTabletDrawableId(R.drawable.currentloc))).a(0.5f)
						.c().a("CURRENT_LOC").b("0");
				map.addMarker(marker);
				setLocation = true;

			}
		} catch (Exception e) {
			AppUtils.logError("createMapView", "setLocationFailed:"+e.toString());
		}

		// With no current position, the camera goes to 0,0 and zoomLevel is reset to 14, even if
		// it was set to 1 above.
		if (!setLocation) {
			LatLng geopoint = new LatLng(0, 0);
			zoomLevel = 14;
			animateCamera( CameraUpdateFactory.newLatLngZoom(geopoint, zoomLevel), 200);
		

		}

		map.a(new LocationMarkerClickListener(this));

		loadLocationsOnMap();

	}

	/** loads a list of locations into the map UI */
	private void loadLocationsOnMap() {

		// Read again here because onSave calls this method without going through initMap.
		Batch bd = (Batch) SessionState
				.getInstance().getObject(Batch.class.getName());
		if (bd != null) {
			if (bd.getBatchId() != null) {
				latitude = bd.getBatchId();
			}
			if (bd.getStatus() != null) {
				longitude = bd.getStatus();
			}
			locations = bd.getItems();

		}

		// markers are added grouped by location type
		addMarkersForType("ATM");
		addMarkersForType("Branch");
		addMarkersForType("ATM & Branch");

		listView = (ListView) findView(R.id.listAccountList);
		// Row clicks are handled only when there are locations, so the single no-data row does
		// nothing.
		if (locations != null) {
			listView.setOnItemClickListener(this);
		}
		else {
			listView.setOnItemClickListener(null);
		}
		updateListAdapter();

	}

	protected void animateCamera(
			CameraUpdate locationPoint, int timeout) {
		// Only the newest camera update is kept: the previous handler's pending message 0 is
		// dropped before a new LocationMapReadyHandler takes the update.
		if (mh != null) {
			mh.removeMessages(0);
		}
		mh = new LocationMapReadyHandler(this, locationPoint);
		mh.sendEmptyMessage(0);
	}

	/** helper function to add markers for a type into the map */
	private void addMarkersForType(String type) {

		if (locations != null && type != null) {
			for (int k = 0; k < locations.size(); k++) {

				Summary loc = (Summary) locations
						.get(k);
				// The match ignores case. The Summary's region is the latitude and its tag the
				// longitude, and any parse or map error skips only this location.
				if (loc.getTitle().equalsIgnoreCase(type)) {
					try {
						float lat = Float.parseFloat(loc.getRegion());
						float lon = Float.parseFloat(loc.getTag());
						LatLng geopoint = new LatLng(lat, lon);

						String locationType = loc.getTitle();
						int resourceId = 0;
						// based on the type show the image in UI
						if (locationType
								.equalsIgnoreCase("ATM & Branch")) {
							resourceId = (IFSActivityController
									.isTablet()) ? R.drawable.bank_tab
									: R.drawable.bank; // bank icon
						} else if (locationType
								.equalsIgnoreCase("ATM")) {
							resourceId = (IFSActivityController
									.isTablet()) ? R.drawable.atm_tab
									: R.drawable.atm; // ATMicon
						} else if (locationType
								.equalsIgnoreCase("Branch")) {
							resourceId = (IFSActivityController
									.isTablet()) ? R.drawable.bank_tab
									: R.drawable.bank; // bank icon
						} else {
							locationType = "ATM";
							resourceId = R.drawable.atm_tab; // ATMicon
						}
						// k is the location's index in locations, passed to the marker as a
						// string.
						String title = k + "";

						MarkerOptions marker = new MarkerOptions().position(geopoint)
								.icon(BitmapDescriptorFactory.fromResource(resourceId))
								.a(0.4f).c().a(locationType).d().b(title);
						map.addMarker(marker).c();

					} catch (Exception e) {
						// skip locations with invalid coordinates
					}

				}

			}
		}
	}

	protected void updateListAdapter() {

		if (locations != null) { // check if locations are there
			// The footer is added only once, so repeated refreshes do not stack footers below the
			// last row.
			if (listView.getFooterViewsCount() == 0) { // add an empty footer for
				// list space to show the last
				// row clearly
				LayoutInflater li = (LayoutInflater) getHostSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View emptyFoot = li.inflate(R.layout.empty_footer, null);
				listView.addFooterView(emptyFoot);
			}
	
			listView.setAdapter(new BranchListAdapter(getHostContext(),
					locations));
		} else { // locations not found
			// No locations gives a one-row list that holds the not-found message.
			List errorData = new ArrayList();
			errorData.add(AppUtils.getStringForId(R.string.Location_not_found));
			listView.setAdapter(new NoDataAdapter(getHostContext(), errorData)); // no results adapter
		}

	}

	protected void performSearch(String searchThis) {
		// Blank or whitespace-only text shows an alert and starts nothing.
		if (searchThis != null && searchThis.trim().length() > 0) {

			InputMethodManager imm = (InputMethodManager) getHostSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getWindowToken(), 0);

			Bundle searchbundle = new Bundle();
			lastSearch = searchThis;
			searchLine = searchThis;

			// The header text is saved before it is overwritten, so codes 1001 and 1002, onResume2
			// and onDelete can put it back.
			currentLocation = addressView.getText().toString();

			// Commas and hyphens become spaces: "Main St, Oak-Hill" is sent as "Main St  Oak
			// Hill".
			String trKey = searchThis.replace(",", " ");

			trKey = trKey.replace("-", " ");

			searchbundle.putString("search", trKey);
			addressView.setText(lastSearch);

			Log.d("Fire Search on location screen", "Search key==" + trKey);
			startLocationService(searchbundle);
		} else {

			showErrorCode(R.string.AlertMessage_Shouldbealphanumeric,
					R.string.Dialog_Alert_Title);

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position,
			long arg3) {
		// A cancel event goes to the map container to end any gesture in progress there. The
		// selection itself runs 50 ms later through handler.
		MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f,
				0);
		mapViewContainer.dispatchTouchEvent(me);
		me.recycle();

		handler.postDelayed(new LocationSelectRunnable(this, position), 50);

	}



	@Override
	public final void onConfigRefresh() {

		// re-initiate the memory consumed variables
		mapFragment = null;
		mapViewContainer = null;
		map = null;

		if (compassOverlay != null) {
			compassOverlay.disableCompass();
			compassOverlay = null;
		}
		zoomLevel = -1;

		addressView = null;

		locations = null;
		listView = null;

		// de-register the current class from the callback listeners
		SessionState.getInstance().setActiveSession(null);

		

	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent keyEvent) {
		boolean result = true;
		// Key codes 47 and 54 do nothing and return true, so they are consumed here.
		if (keyCode == 47 ) {

		} else if (keyCode == 54) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back releases references and deregisters from SessionState before the base handling
			// runs.
			onConfigRefresh();

			result = super.handleKey(keyCode, keyEvent);

		} else {

			result = super.handleKey(keyCode, keyEvent);
		}

		return result;

	}


	public boolean onMarkerTapped(int index) {
		MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f,
				0);
		mapViewContainer.dispatchTouchEvent(me);
		me.recycle();
		try{
		// Only an index inside locations acts. A null list or a bad coordinate lands in the catch
		// and is logged, and true is returned either way. The toast shows the location's code, and
		// the camera point from before the move is kept in previousGeoPoint.
		if (index < locations.size()) {
			Toast.makeText(getActivity(),
					((Summary) locations.get(index)).getCode(),
					Toast.LENGTH_SHORT).show();
			previousGeoPoint = map.b().a;
			Summary loc = (Summary) locations
					.get(index);
			float lat = Float.parseFloat(loc.getRegion());
			float lon = Float.parseFloat(loc.getTag());
			CameraUpdate update = CameraUpdateFactory.newLatLng(
					new LatLng(lat, lon));
			map.a(update);

			// openDetail finishes the host after starting the detail screen.
			openDetail(index);

		}
		}catch (Exception e) {
			Log.d("Exception in LocationFragment", "onTapPerformed::::"+index);
		}
		return true;

	}


	@Override
	public final void onPause2() {
		Batch bd = (Batch) SessionState
				.getInstance().getObject(Batch.class.getName());
		// No Batch, or one without items, brings a warning that no locations were found; either
		// way the lookup is ended.
		if (bd == null || bd.getItems() == null) {
			showErrorCode(R.string.Location_None_Msg, R.string.Dialog_Location_Title);
		}

		previousGeoPoint = null;
		onStateChanged(true);

	}

	
	@Override
	public final void onResume2() {

		// Puts back the header text that performSearch saved before the lookup began.
		searchLine = currentLocation;
		onStateChanged(true);
		showErrorCode(R.string.Location_Not_Found_Msg, R.string.Dialog_Location_Title);

	}

	
	@Override
	public void onDelete(String message) {
		// Like onResume2, but it shows the given message and also clears previousGeoPoint.
		searchLine = currentLocation;
		previousGeoPoint = null;
		onStateChanged(true);
		showErrorMessage(message, R.string.Dialog_Location_Title);

	}

	protected void openDetail(int index) {
		Intent locaionDetail = new Intent(getHostContext(),
				LocationDetailActivity.class);

		// LocationDetailFragment reads these extras: position as the index into the cached Batch,
		// the coordinates as the start point, and LIST_SHOW to return to the same view on back.
		locaionDetail.putExtra("position", index);

		locaionDetail.putExtra("KEY_LATITUDE", latitude);
		locaionDetail.putExtra("KEY_LONGITUDE", longitude);
		locaionDetail.putExtra("LIST_SHOW", listShown);
		startActivity(locaionDetail);
		finishHost();
	}

	
	/**
	 * loadLocationsOnMap replaces these coordinates again whenever the cached Batch holds
	 * non-null ones.
	 */
	@Override
	public final void onSave(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		loadLocationsOnMap();
	}


	public void onEmptyEvent() {

	}

	
	@Override
	public final boolean isEditable() {
		// Editable only while the list is shown.
		return listShown;
	}

	
	@Override
	public final boolean onEditorAction(TextView textView, KeyEvent event) {
		try {
			// Only Enter starts a search. If reading the event throws, for example on a null
			// event, the same search and keyboard hiding run in the catch. false is returned in
			// both cases.
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				performSearch(textView.getText().toString());

				InputMethodManager imm = (InputMethodManager) getHostSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow()
						.getDecorView().getWindowToken(), 0);
			}
		} catch (Exception e) {
			performSearch(textView.getText().toString());

			InputMethodManager imm = (InputMethodManager) getHostSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getWindowToken(), 0);
		}
		return false;
	}

	
	@Override
	public final void onFocusLost() {
		// A negative zoom is set to 1, so initMap keeps that zoom instead of picking its own start
		// zoom.
		if (zoomLevel < 0)
			zoomLevel = 1;
		showProgressBar();
		// Removing the cached Batch makes onClear start a fresh current-location lookup instead of
		// returning early.
		SessionState.getInstance()
				.removeObject(Batch.class.getName());
		searchLine = AppUtils.getStringForId(R.string.current_location);
		lastSearch = searchLine;
		onClear();
	}

	
	@Override
	public final void onDone() {
		// showErrorDialog switches between the map and the list, then onStateChanged(true) ends
		// any running lookup and rebuilds the map.
		showErrorDialog();
		onStateChanged(Boolean.TRUE);

	}


	

}
