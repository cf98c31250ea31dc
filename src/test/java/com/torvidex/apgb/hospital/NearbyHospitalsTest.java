/*
 * Drives the dashboard's nearby-hospitals tab from start to finish under Robolectric. A planted
 * GPS position and a shadowed geocoder supply the position and place names, a scripted touch
 * gesture turns the distance dial, and the search's started intent is followed into the hospital
 * list. Each test enters through NetworkHospitalsTest.networkHospitals, which logs in, builds the
 * dashboard and waits for the hospital tabs, so location permission and the GPS position must be
 * set before that call. The geocoder's offline flag is static state shared by every test in the
 * class and is cleared after each one.
 */
package com.torvidex.apgb.hospital;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.HospitalListActivity;
import com.torvidex.apgb.util.HoloCircleSeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Nearby hospitals: the device's position, its place, the distance dial and the hospitals within it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearbyHospitalsTest.GeocoderBackend.class)
public class NearbyHospitalsTest {
    /**
     * Each test gets a backend loaded from the hospital JSON fixture, and the nearby search's
     * results come from it.
     */
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("hospital/backend.json");

    /** The device's geocoder service: it names the place of any position as Kothapet, Guntur, unless it is offline. */
    @Implements(Geocoder.class)
    public static class GeocoderBackend {
        /**
         * Static, so a test can set it without reaching a shadow instance; it stays set until the
         * After method clears it.
         */
        static boolean offline;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            // Geocoder.getFromLocation reports a failed lookup by throwing IOException, and the
            // offline test uses this to check that the fetching dialog still closes.
            if (offline) {
                throw new IOException("Service not Available");
            }
            // Every call gets the same single address whatever the coordinates or maxResults, so
            // the city and area shown never depend on the position.
            Address address = new Address(Locale.getDefault());
            address.setLocality("Guntur");
            address.setSubLocality("Kothapet");
            return Collections.singletonList(address);
        }
    }

    @After
    public void geocoderBackOnline() {
        // Without this reset, a test run after the offline one would see every lookup fail and
        // never show the city.
        GeocoderBackend.offline = false;
    }

    /** The GPS of the device reports this position (Sunrise Hospital's gate). */
    private static void deviceAt(double latitude, double longitude) {
        // Location is turned on both globally and for the GPS provider before the position is
        // planted, so the app finds GPS enabled when it asks.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The reading carries the current clock time rather than zero, so it reads as just taken.
        here.setTime(System.currentTimeMillis());
        // The app gets this planted reading as the GPS provider's last known location; no live
        // updates are ever sent.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A finger presses the dial's knob at the first angle, in degrees clockwise from the top, drags it round through each angle and lifts. */
    private static void dragDialTo(HoloCircleSeekBar dial, double... degrees) {
        // The dial is treated as square, with c its centre on both axes, and r at 0.8 of the half
        // width keeps every touch inside the view. For a width of 500, c is 250 and r is 200, so
        // 90 degrees maps to (450, 250) and 180 degrees to (250, 450).
        float c = dial.getWidth() / 2f;
        float r = c * 0.8f;
        float x = 0, y = 0;
        // All events share one down time and their event times step 20 ms apart, so three angles
        // give moves at 20, 40 and 60 ms and the lift at 80 ms.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < degrees.length; i++) {
            x = (float) (c + r * Math.sin(Math.toRadians(degrees[i])));
            y = (float) (c - r * Math.cos(Math.toRadians(degrees[i])));
            // The press lands on the first angle and a move to that same angle follows at once, so
            // a single angle still makes a down, a move and an up.
            if (i == 0) dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift reuses the last angle's point, so the knob is released where the drag ended;
        // with no angles it would lift at (0, 0) without ever pressing.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * (degrees.length + 1), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void nearbySearchListsTheHospitalsWithinTheDialledDistance() {
        // Both location permissions are granted before the dashboard exists, so opening the tab
        // goes straight to the position lookup instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(16.3008, 80.4428);
        DashboardActivity dashboard = NetworkHospitalsTest.networkHospitals("Corporate Employee", "Network Hospitals");
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Near By Hospitals");
        TextView city = dashboard.findViewById(R.id.tvCurrentCity);
        // The place names are filled in after the lookup, so the test polls for the city and only
        // then checks the area and the starting distance.
        waitUntil(() -> "Guntur".contentEquals(city.getText()), "the current city");
        assertEquals("Kothapet", ((TextView) dashboard.findViewById(R.id.tvCurrentArea)).getText().toString());
        assertEquals("5 Km Covered", ((TextView) dashboard.findViewById(R.id.tv_distance_Covered)).getText().toString());

        HoloCircleSeekBar dial = dashboard.findViewById(R.id.picker);
        // Dragging the knob to 110 degrees must leave the dial at 3, and the search then uses that
        // distance.
        dragDialTo(dial, 110);
        assertEquals(3, dial.getValue());
        Screen.tap(dashboard.findViewById(R.id.clNearBy), dashboard.getString(R.string.search));

        // The search ends by starting the list activity. Robolectric only records that intent, so
        // the test builds the activity from it.
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null, "the hospital list");
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        HospitalListActivity list = Robolectric.buildActivity(HospitalListActivity.class, next).setup().get();
        // The recycler's first child holds the rows as its own children, and the dialled distance
        // leaves exactly these two hospitals in this order.
        ViewGroup rows = (ViewGroup) ((RecyclerView) list.findViewById(R.id.rvHospitalList)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("Sunrise Hospital", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hosName)).getText().toString());
        assertEquals("Heart Centre", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_hosName)).getText().toString());
    }

    @Test
    public void withTheGeocoderOfflineThePositionIsStillSearchedAndItsDialogClosed() {
        // Set before the dashboard is built, so the very first lookup fails.
        GeocoderBackend.offline = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(16.3008, 80.4428);
        DashboardActivity dashboard = NetworkHospitalsTest.networkHospitals("Corporate Employee", "Network Hospitals");
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Near By Hospitals");
        // Idling the main looper runs the posted lookup and its failure handling before the dialog
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog fetching = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fetching Location Details...", shadowOf(fetching).getMessage().toString());
        // The dialog must be dismissed even though the lookup threw, and the search must still
        // open the list from the GPS position alone.
        assertTrue(shadowOf(fetching).hasBeenDismissed());
        Screen.tap(dashboard.findViewById(R.id.clNearBy), dashboard.getString(R.string.search));
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null, "the hospital list");
    }

    @Test
    public void draggingBackOverTheTopFromThePinnedMaximumMovesTheKnobAgain() {
        DashboardActivity dashboard = NetworkHospitalsTest.networkHospitals("Corporate Employee", "Network Hospitals");
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Near By Hospitals");
        shadowOf(Looper.getMainLooper()).idle();
        HoloCircleSeekBar dial = dashboard.findViewById(R.id.picker);
        // The knob goes from 300 past 330 and clockwise over the top to 10, then back
        // counterclockwise through 350 to 300. The final value of 8 shows the knob followed the
        // return drag instead of staying at its maximum.
        dragDialTo(dial, 300, 330, 10, 350, 300);
        assertEquals(8, dial.getValue());
    }

    @Test
    public void withoutLocationPermissionItIsAskedForAndARefusalLeadsToTheSettings() {
        // No permission is granted here, so the tab's request is recorded by Robolectric rather
        // than answered.
        deviceAt(16.3008, 80.4428);
        DashboardActivity dashboard = NetworkHospitalsTest.networkHospitals("SPOC", "Network Hospitals");
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Near By Hospitals");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, and
        // reading it here takes it off the queue before the settings intent is checked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());

        // The refusal is delivered by calling the callback directly with the recorded request
        // code, as the system would after both permissions are denied.
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(prompt).getTitle().toString());
        // The positive button must lead to this app's details page in the system settings,
        // addressed by a package URI.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + dashboard.getPackageName(), settings.getData().toString());
    }
}
