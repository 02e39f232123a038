/*
 * Runs LocationActivity against a local BankServer on the port from the app's base_url. `setUp`
 * grants location permissions, enables GPS, reports OpenGL ES 2 support and clears the session
 * singleton's cached Batch and login state. `nearMe` builds the activity, runs the LocationService
 * it started and feeds it a simulated fix. `runUntilListed` then idles the main looper and runs
 * queued LocationService and NetworkService intents until a new adapter with more than one row
 * appears. The tests read rows through that adapter, search through the header field, open the
 * detail screen or, on a tablet, the in-place panel.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.Batch;
import com.banking.services.LocationService;
import com.banking.services.NetworkService;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

/**
 * The locations screen as the app runs it: a fix from the location manager or the header's search,
 * LocationService and NetworkService to the bank server stand-in, the list and the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    private BankServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setContext(app);
        // The server listens on the port taken from the app's own base URL, so the app's requests
        // reach it.
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // `reqGlEsVersion` keeps the major version in the upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The session singleton outlives each test's application, so no Batch or signed-in state
        // from an earlier test remains.
        SessionState.getInstance().removeObject(Batch.class.getName());
        SessionState.getInstance().setLoggedIn(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Runs what the app started (its services) until the list shows new rows, as a device would. */
    private ListAdapter runUntilListed(LocationActivity activity, ListAdapter before) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.listAccountList);
        // 400 rounds of about 25 ms each give the app roughly 10 s to list results.
        for (int i = 0; i < 400; i++) {
            // Idling first runs the activity's and the services' posted work, which may queue
            // further services.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                // `getNextStartedService` removes each intent, so any service other than these two
                // is dropped without running.
                if (started.getComponent().getClassName().equals(LocationService.class.getName())) {
                    Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
                } else if (started.getComponent().getClassName().equals(NetworkService.class.getName())) {
                    Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1);
                }
            }
            // The list must have been replaced since `before`; with a null `before`, the first
            // adapter with at least two rows qualifies, and a null adapter short-circuits the
            // check.
            if (list.getAdapter() != before && list.getAdapter().getCount() > 1) {
                return list.getAdapter();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no locations listed");
    }

    private LocationActivity nearMe(double latitude, double longitude) throws InterruptedException {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Idling lets the activity start its LocationService, which the next line takes as the
        // first queued service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is simulated only after the service has been created and started.
        shadowOf(locationManager()).simulateLocation(fix);
        return activity;
    }

    private static String row(ListAdapter adapter, int position, int id) {
        // A null convert view makes the adapter build a fresh row for each read.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void search(LocationActivity activity, String text) {
        EditText field = (EditText) activity.findViewById(R.id.action_location_search_field);
        field.setText(text);
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void nearMeListsTheNearestPlacesFirstWithTheirDistances() throws Exception {
        // From this fix the rows come back sorted by distance: 0.1, 0.3, 2.3 and then 3.2 mi.
        ListAdapter list = runUntilListed(nearMe(39.80, -89.65), null);

        assertEquals("0.1 mi", row(list, 0, R.id.Txt_distance));
        assertEquals("415 Capitol Avenue", row(list, 0, R.id.Txt_address));
        assertEquals("ATM", row(list, 0, R.id.Txt_type));
        // The downtown site has an ATM and a branch: one row.
        assertEquals("0.3 mi", row(list, 1, R.id.Txt_distance));
        assertEquals("ATM & Branch", row(list, 1, R.id.Txt_type));
        assertEquals("2.3 mi", row(list, 2, R.id.Txt_distance));
        assertEquals("3.2 mi", row(list, 3, R.id.Txt_distance));
    }

    @Test
    public void searchingACityListsItsPlaces() throws Exception {
        LocationActivity activity = nearMe(39.80, -89.65);
        ListAdapter springfield = runUntilListed(activity, null);

        // The wait needs an adapter other than the Springfield one, so it stops only once the
        // city's results replace it.
        search(activity, "Chicago, IL");
        ListAdapter list = runUntilListed(activity, springfield);
        assertEquals("120 State Street", row(list, 0, R.id.Txt_address));
        assertEquals("Chicago, IL", ((TextView) activity.findViewById(R.id.Txt_Header_Address)).getText().toString());
    }

    @Test
    public void anEmptySearchAsksForLettersOrNumbers() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Drops the services started during setup, so the final null check covers only the search.
        shadowOf(app).clearStartedServices();

        // Whitespace alone counts as empty: the app shows the alphanumeric alert and sends no
        // request.
        search(activity, "  ");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.AlertMessage_Shouldbealphanumeric), shadowOf(dialog).getMessage());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDetailShowsTheWeekendAsClosedWhenTheHoursLeaveItOut() throws Exception {
        LocationActivity activity = nearMe(39.80, -89.65);
        ListAdapter list = runUntilListed(activity, null);
        ListView listView = (ListView) activity.findViewById(R.id.listAccountList);

        // West Side: a branch open on weekdays only.
        listView.performItemClick(list.getView(3, null, listView), 3, 3);
        // Position 3 is the fourth row (3.2 mi); 100 ms of looper time lets the click's handling
        // start the detail screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LocationDetailActivity screen = Robolectric.buildActivity(LocationDetailActivity.class, detail).setup().get();
        assertEquals("Springfield, IL 62704", ((TextView) screen.findViewById(R.id.countryCode)).getText().toString());
        TableLayout hours = (TableLayout) screen.findViewById(R.id.timingList);
        // One row per weekday; index 0 is the first weekday and indexes 5 and 6 are Saturday and
        // Sunday, which show Closed because the hours leave them out.
        assertEquals(7, hours.getChildCount());
        assertEquals("Sat:", ((TextView) hours.getChildAt(5).findViewById(R.id.dayName)).getText().toString());
        assertEquals("Closed", ((TextView) hours.getChildAt(5).findViewById(R.id.timing)).getText().toString());
        assertEquals("Closed", ((TextView) hours.getChildAt(6).findViewById(R.id.timing)).getText().toString());
        assertEquals("9:00 AM - 6:00 PM", ((TextView) hours.getChildAt(0).findViewById(R.id.timing)).getText().toString());
    }

    /**
     * The xlarge-land qualifier selects the tablet layout, where a row shows a panel beside the
     * map instead of starting a new screen.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletARowOpensThePanelWhoseDirectionsRunFromTheFixToThePlace() throws Exception {
        LocationActivity activity = nearMe(39.80, -89.65);
        ListAdapter list = runUntilListed(activity, null);
        ListView listView = (ListView) activity.findViewById(R.id.listAccountList);

        // Row 1 is the downtown site that has both an ATM and a branch.
        listView.performItemClick(list.getView(1, null, listView), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View panel = activity.findViewById(R.id.location_details);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Downtown Springfield", ((TextView) panel.findViewById(R.id.header_textLocation)).getText().toString());

        ((Button) panel.findViewById(R.id.Btn_GetDirection)).performClick();
        // The start point is the simulated fix, printed as 39.8 because a double drops its
        // trailing zero; the destination is the place's stored coordinates.
        assertEquals("http://maps.google.com/maps?saddr=39.8,-89.65&daddr=39.8017,-89.6440",
                shadowOf(app).getNextStartedActivity().getDataString());

        // A tap on the map outside the panel closes it.
        View map = activity.findViewById(R.id.mapViewContainer);
        // A single ACTION_DOWN 5 px in from the map's left and bottom edges is enough to close the
        // panel.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, map.getHeight() - 5, 0);
        map.dispatchTouchEvent(tap);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
