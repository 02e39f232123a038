/*
 * Extends the shared location map screen for tablets with a branch list panel and a details popup
 * drawn beside the selected branch. openDetail records the chosen index and places the popup frame
 * with positionDetails. It then swaps in a fresh LocationDetailTabFragment on the back stack,
 * registers it with the activity controller and highlights the matching list row.
 * loadLocationsOnMap undoes all of that, and back keys, touches outside the popup, searches and
 * clears route through it. Selection and visibility are saved in onSaveInstanceState and read back
 * in handleLocationResponse, with restorePending letting onEmptyEvent reopen the popup once the
 * map exists.
 */
package com.banking.tab.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.fragment.LocationFragment;
import com.banking.activities.fragment.MFABaseFragment;
import com.banking.cache.SessionState;
import com.banking.controller.IFSActivityController;
import com.banking.listener.SaveCallback;
import com.banking.model.datacontainer.Batch;
import com.banking.model.datacontainer.summary.Summary;
import com.banking.tab.adapters.BranchRowAdapter;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.ifs.banking.fiid5399.R;

/**
 * Registers itself as the touch listener on the map so that touches outside the popup can close
 * it.
 */
public class LocationTabFragment extends LocationFragment implements View.OnTouchListener {
	private LinearLayout listContainer;
	private BranchRowAdapter adapter;
	private FrameLayout detailsLayout;
	/**
	 * Index of the branch whose popup is open or waiting to be restored; saved under
	 * keyListLocPos.
	 */
	private int selectedPosition;
	/**
	 * Set by handleLocationResponse when the saved state had the popup open; onEmptyEvent clears
	 * it only after it finds both the map and the details frame.
	 */
	private boolean restorePending;
	/**
	 * The three bundle keys must match between onSaveInstanceState and handleLocationResponse.
	 */
	private final String keyListLocPos = AppUtils.getStringForId(R.string.key_list_loc_pos);
	private final String keyListVisibility = AppUtils.getStringForId(R.string.key_list_visibility);
	private final String keyListDetailVisibility = AppUtils.getStringForId(R.string.key_list_detail_visibility);
	private Handler messageHandler;
	/**
	 * The same instance is added to and later removed from the IFSActivityController listeners, so
	 * the old one must be removed before this field is replaced.
	 */
	private LocationDetailTabFragment detailsListener; 
	private SaveCallback callback;

	@Override
	protected final void requestReauth() {
	}

	/**
	 * Returns the bank marker bitmap height minus its truncated division by 3.8; for example, a 76
	 * px bitmap gives 76 - 20 = 56. positionDetails lifts the popup by this amount, and onTouch
	 * trims twice it from the hit area.
	 */
	private int hideHintLayout() {
		BitmapDrawable dialogLayoutHt = (BitmapDrawable) getResources().getDrawable(R.drawable.bank);
		int ht = dialogLayoutHt.getBitmap().getHeight() - (int) (dialogLayoutHt.getBitmap().getHeight() / 3.8f);
		return ht;
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// The index is always saved, but only the detail-visibility flag decides whether it is
		// restored.
		state.putInt(keyListLocPos, selectedPosition);
		// detailsLayout is only looked up in openDetail or onEmptyEvent, so before any selection
		// the flag is omitted and reads back as false.
		if (null != detailsLayout) {
			state.putBoolean(keyListDetailVisibility, detailsLayout.getVisibility() == View.VISIBLE);
		}
		state.putBoolean(keyListVisibility, findView(R.id.listContainerID).getVisibility() == View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createInflater(inflater).inflate(R.layout.map_common_layout_tab, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If a location request is still running when the activity is recreated, the spinner is
		// shown again.
		if (retrievingLocation) {
			showProgressBar();
		}

		// Receives the delayed messages posted by onItemClick; loadLocationsOnMap drops any still
		// pending.
		messageHandler = new LocationMessageHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(241);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen's menu icon as the current menu selection each time it resumes.
		PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_con_72_tab);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != listContainer) {
		}
	}

	@Override
	protected final boolean hasZoomControls() {
		return false;
	}

	@Override
	protected final void findProgressViews() {
		super.findProgressViews();

		listContainer = (LinearLayout) findView(R.id.listContainerID);
		// The handler and animation are created once and reused across repeated calls; only the
		// duration is set every time.
		if (null == handler2) {
			handler2 = new Handler();
		}

		if (null == scaleAnimation) {
			// Scales X from 0 to 1 with Y fixed, pivoting at 1.2 of its own width and at
			// mid-height, so the panel widens toward the left from a point just past its right
			// edge.
			scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		scaleAnimation.setDuration(700);

	}

	private Handler handler2;
	private ScaleAnimation scaleAnimation;

	private void initMap() {
		// INVISIBLE rather than GONE keeps the panel's layout space; listShown is kept in step
		// with it.
		listContainer.setVisibility(View.INVISIBLE);
		listShown = false;
	}

	@Override
	protected final void showErrorDialog() {
		// In the editable state the list is always hidden; otherwise each call toggles it, keeping
		// the highlight if the popup is open and clearing it if not.
		if (isEditable()) {
			initMap();
		} else {
			listContainer.setVisibility(listContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
			listShown = listContainer.getVisibility() == View.VISIBLE;
			if (null != detailsLayout && detailsLayout.getVisibility() == View.VISIBLE) {
				adapter.setSelectedIndex(selectedPosition);
			} else if (null != adapter) {
				clearListSelection();
			}
		}
	}

	@Override
	protected final void openDetail(int index) {
		// Does nothing until the activity, the map container and the locations list all exist.
		if (getActivity() != null && mapViewContainer != null) {
			if (null != locations) {
				mapViewContainer.setOnTouchListener(this);			
				mapFragment.setTouchListener(this);
				selectedPosition = index;
				detailsLayout = (FrameLayout) getActivity().findViewById(R.id.location_details);
				// Passes the index and the inherited latitude and longitude to the detail fragment
				// through the host intent's extras.
				getHostIntent().putExtra("position", index);
				getHostIntent().putExtra("KEY_LATITUDE", latitude);
				getHostIntent().putExtra("KEY_LONGITUDE", longitude);
				positionDetails(detailsLayout, index);
				// If a popup is already showing, its fragment is popped and unregistered first, so
				// opening another branch replaces the detail fragment instead of stacking it.
				if( detailsLayout.getVisibility() == View.VISIBLE) {
					getActivity().getSupportFragmentManager().popBackStackImmediate();
					((IFSActivityController) getActivity()).removeListener(detailsListener);
				}
				detailsListener = new LocationDetailTabFragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.location_details, detailsListener)
						.addToBackStack(null).commit();
				((IFSActivityController) getActivity()).addListener(detailsListener);
				detailsLayout.setVisibility(View.VISIBLE);
				highlightItem(index);
			}
		}
	}

	@Override
	public final void onEmptyEvent() {
		// Only acts while a restore from saved state is pending.
		if (restorePending) {
			if (null != getActivity() && null != map) {
				detailsLayout = (FrameLayout) getActivity().findViewById(R.id.location_details);
				if (detailsLayout != null) {
					positionDetails(detailsLayout, selectedPosition);
					findView(R.id.location_details).setVisibility(View.VISIBLE);
				} else {
					// Without the frame, the flag stays set so that a later event can retry.
					return;
				}
				restorePending = false;
			}
			// Touch listeners are reinstalled even when the map is not ready yet and the restore
			// stays pending.
			if (mapViewContainer != null) {
				mapViewContainer.setOnTouchListener(this);
				mapFragment.setTouchListener(this);
			}
			if (null != adapter) {
				highlightItem(selectedPosition);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void positionDetails(FrameLayout details, int index) {
		SessionState currentsession = SessionState.getInstance();
		Batch location = (Batch) currentsession.getObject(Batch.class.getName());
		if (null != location) {
			Summary summary = (Summary) location.getItems().get(index);

			Point mappedPoint;
			mappedPoint = new Point();
			// A non-numeric region or tag throws NumberFormatException here.
			double lat = Double.parseDouble(summary.getRegion());
			double lon = Double.parseDouble(summary.getTag());

			LatLng latLng = new LatLng(lat, lon);
			mappedPoint = map.e().a(map.b().a);
			previousGeoPoint = map.b().a;
			float x = mappedPoint.x;
			float y = mappedPoint.y;
			BitmapDrawable dialogLayoutWt = (BitmapDrawable) getResources().getDrawable(R.drawable.bank);

			// Shifts left by the frame width plus a third of the marker width plus 2; for example,
			// with a 300 px frame and a 60 px marker, x becomes x - 300 - 22.
			x = x - detailsLayout.getWidth() - (dialogLayoutWt.getBitmap().getWidth() / 3 + 2);
			y = y - hideHintLayout();
			// When logged in, the popup is raised by a further half the portrait menu height plus
			// 20 on large screens, or plus 10 otherwise.
			if (SessionState.getInstance().isLoggedIn()) {

				if (PlatformUtils.isLargeScreenLayout(getHostContext())) {
					y = y - (int) (getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 20);
				} else {
					y = y - (int) (getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 10);
				}
			}
			details.setX(x);
			details.setY(y);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
			map.a(cameraUpdate);
		}
	}

	@Override
	public final boolean handleKey(KeyEvent event) {

		// Back while the popup is showing pops only the detail fragment and hides the frame,
		// consuming the key without leaving the screen.
		if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			findView(R.id.location_details).setVisibility(View.INVISIBLE);
			return true;
		}

		// Otherwise back leaves the map: a true MoreActivity extra opens ContactUsActivity, a
		// false one opens the MFA start screen, and the host is then finished; with no extras the
		// base class handles the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_DOWN)) {
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null && bundle.getBoolean("MoreActivity")) {
				Intent intent = new Intent(context, ContactUsActivity.class);

				startActivity(intent);
				onConfigRefresh();
				finishHost();
				return true;
			} else if (bundle != null && !bundle.getBoolean("MoreActivity")) {
				startActivity(MFABaseFragment.createStartIntent(context));
				onConfigRefresh();
				finishHost();
				return true;
			}
		}
		return super.handleKey(event);
	}

	/**
	 * Closes the popup if it is shown: drops pending click messages, pops and unregisters the
	 * detail fragment, hides the frame and clears the highlight. It is a no-op when no popup is
	 * visible, so callers may call it unconditionally.
	 */
	private void loadLocationsOnMap() {
		if(detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
			if(messageHandler != null) {
				messageHandler.removeMessages(0);
			}
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			((IFSActivityController) getActivity()).removeListener(detailsListener);
			detailsLayout.setVisibility(View.INVISIBLE);
			clearListSelection();
		}
	}
	
	@Override
	public final boolean handleKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Checks the frame through the activity rather than the field, so this works even before
		// detailsLayout is assigned.
		if (keyCode == KeyEvent.KEYCODE_BACK && getActivity().findViewById(R.id.location_details).getVisibility() == View.VISIBLE) {
			loadLocationsOnMap();
			handled = true;
		} else {
			handled = super.handleKey(keyCode, event);
		}
		return handled;
	}

	@Override
	protected final void updateListAdapter() {
		final ViewGroup.LayoutParams listLP = listView.getLayoutParams();
		if (null != locations) {
			// A new adapter on every update starts with no highlight; highlightItem must reapply
			// the selection.
			adapter = new BranchRowAdapter(getHostContext(), locations);
			listView.setAdapter(adapter);
		} else {
			super.updateListAdapter();
			// With no locations the base adapter is used and the list wraps its content.
			listLP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	protected final void handleLocationResponse(Bundle state) {
		// Base handling runs first and saved list visibility is reapplied; the popup is only
		// flagged here and reopened later by onEmptyEvent.
		super.handleLocationResponse(state);
		if (null != state) {
			boolean shown = state.getBoolean(keyListVisibility);
			findView(R.id.listContainerID).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			boolean popup = state.getBoolean(keyListDetailVisibility);
			if (popup) {
				selectedPosition = state.getInt(keyListLocPos);
				restorePending = true;
			}
		}
	}
	@Override
	public final void onStateChanged(boolean state) {
		// Hides the spinner when state is true, or when the bar exists and no location request is
		// running; the single & evaluates both operands.
		if(null!=progressBar & !retrievingLocation || state){
			findView(R.id.progressBarLayout).setVisibility(View.GONE);
		}
		super.onStateChanged(state);
		if(callback!=null && state) {
			callback.onPause2();
		}
	}
	

	@Override
	public final void onDelete(String text) {
		super.onDelete(text);
		if(callback !=null) {
			callback.onDelete(text);
		}
	}

	@Override
	protected final void performSearch(String query){
		// Any open popup is closed and the list hidden before searching; the spinner is shown only
		// for a non-blank query.
		loadLocationsOnMap();
		initMap();
		if(null!=query && query.trim().length()>0) {
			findView(R.id.progressBarLayout).setVisibility(View.VISIBLE);
		}
		super.performSearch(query);
	}
	
	@Override
	protected final void onClear() {
		loadLocationsOnMap();
		initMap();
		listContainer.setVisibility(View.INVISIBLE);
		super.onClear();
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
	    float x = event.getX();
	    float y = event.getY();
	    boolean tapped = false;
         if(null!= detailsLayout) {
            final View image = detailsLayout;
            final float left = image.getX();
            final float top = image.getY();
            final float right = left + image.getWidth();
            final float bottom = top + image.getMeasuredHeight();
            tapped = x > left && y > top && x < right && y < bottom-hideHintLayout()*2-4;
            // a touch outside the visible details popup closes it
            if(!tapped && detailsLayout.getVisibility() == View.VISIBLE ) {
                loadLocationsOnMap();
            }
		}
		return false;
	}
	
    
	/**
	 * Skipped until both the adapter and the list exist.
	 */
	private void highlightItem(int position) {
		if (null != adapter && null != listView) {
			adapter.setSelectedIndex(position);
			adapter.notifyDataSetChanged();
			listView.setSelection(position);
		}
	}

	private void clearListSelection() {
		if (null != adapter) {
			// -1 means that no row is selected.
			adapter.setSelectedIndex(-1);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		callback = null;
		SessionState.getInstance().setActiveSession(null);
	}

	
	@Override
	protected final void animateCamera(CameraUpdate cameraUpdate, int duration) {
		map.a(cameraUpdate, duration, null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A synthetic ACTION_CANCEL ends any gesture in progress on the map before the selection
		// is queued.
		MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
		mapViewContainer.dispatchTouchEvent(ev);
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 0;
		// Delivers the position as what=0 after 50 ms, which lets loadLocationsOnMap remove it if
		// the popup is closed first.
		messageHandler.sendMessageDelayed(msg, 50);
		ev.recycle();		
	}
	@Override
	public final boolean onMarkerTapped(int index) {
		boolean isSameLocation = false;
		LatLng currentGeopoint = null;
		MotionEvent ev2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
		mapViewContainer.dispatchTouchEvent(ev2);
		ev2.recycle();
		try {
			// Indices past the loaded locations are ignored, and any exception, such as an
			// unparseable coordinate, is logged; the tap is still reported as handled.
			if (index < this.locations.size()) {
                Toast.makeText(this.getActivity(), ((Summary) this.locations.get(index)).getCode(), Toast.LENGTH_SHORT).show();
				previousGeoPoint = map.b().a;
				Summary summary = (Summary) this.locations.get(index);

				float lat1 = 0.0f;float lon1 = 0.0f;
                lat1 = Float.parseFloat(summary.getRegion());
                lon1 = Float.parseFloat(summary.getTag());
                currentGeopoint = new LatLng(lat1, lon1);
				LatLng latLng = previousGeoPoint;
                double tb = Math.abs(latLng.a - currentGeopoint.a);
                double tc = Math.abs(latLng.b - currentGeopoint.b);
				// If both differences from previousGeoPoint are under 0.00001 the detail opens at
				// once; otherwise the camera moves with a 500 ms animation and a MapReadyCallback
				// carrying the index.
				if (tb < 0.00001 && tc < 0.00001) {
					isSameLocation = true;
				}
				if(!isSameLocation) {
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentGeopoint);
					map.a(cameraUpdate, 500, new MapReadyCallback(this, index));					
				} else {
					openDetail(index);
				}
			}
		} catch (Exception e) {
			Log.d("Exception in LocationFragment", "onTapPerformed::::" + index);
		}
		return true;
	}
}
