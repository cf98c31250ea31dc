/*
 * Covers the dashboard's network hospital screen: switching between the list and nearby tabs, the
 * cascading search by state, district, city and area, and the list activity that a successful
 * search opens. networkHospitals is the shared entry point, also used by NearbyHospitalsTest.
 * searchByPlace fills the place fields in order because each field's suggestions only load after
 * the one before is chosen. Results are checked by following the started intent into
 * HospitalListActivity and reading its rows, while searches that must not open the list assert
 * that no activity was started.
 */
package com.torvidex.apgb.hospital;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.HospitalListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Network hospitals: the two tabs from each dashboard, the search by place, and the list it opens. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHospitalsTest {
    /**
     * Each test gets a backend loaded from the hospital JSON fixture; startBackendWithData
     * replaces that data in the tests that need their own hospitals.
     */
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("hospital/backend.json");

    /**
     * Logs in as the given login type, builds the dashboard and taps the tile with the given text.
     * The tile text differs by login type: the Corporate tests tap Network Hospital.
     */
    static DashboardActivity networkHospitals(String loginType, String tile) {
        Screen.loggedInAs(loginType, "UserName", "HR Desk", "Name", "Ravi Kumar", "MDID", "MD2600101");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), tile);
        // The tabs appear only after the tap is handled, so returning any earlier would hand
        // callers a dashboard without the pager.
        waitUntil(() -> dashboard.findViewById(R.id.vpHospitalList) != null, "the hospital tabs");
        return dashboard;
    }

    /** Picks the places in order from the lists each choice loads, then taps Search; gives the lists offered. */
    private static List<List<String>> searchByPlace(DashboardActivity dashboard, String hospitalName, String... places) {
        // The fields are listed in the order the search cascades, so a fifth place would index
        // past this array.
        int[] fields = {R.id.act_state, R.id.act_district, R.id.act_city, R.id.act_area};
        List<List<String>> offered = new ArrayList<>();
        for (int i = 0; i < places.length; i++) {
            AutoCompleteTextView field = dashboard.findViewById(fields[i]);
            String place = places[i];
            // Each field's list loads only after the previous pick, so the wait must see the
            // wanted place before the list is recorded and picked from.
            waitUntil(() -> Screen.suggestions(field).contains(place), place + " in its list");
            // The whole offered list is recorded, not just the pick, so tests can check that each
            // list came from the choice before it.
            offered.add(Screen.suggestions(field));
            Screen.pick(field, place);
        }
        ((EditText) dashboard.findViewById(R.id.etHospitalName)).setText(hospitalName);
        Screen.tap(dashboard.findViewById(R.id.clHospitalSearch), dashboard.getString(R.string.search));
        return offered;
    }

    /** The list's rows. */
    private static ViewGroup rows(HospitalListActivity list) {
        // The recycler's first child holds the rows as its own children.
        return (ViewGroup) ((RecyclerView) list.findViewById(R.id.rvHospitalList)).getChildAt(0);
    }

    private static HospitalListActivity openedList(DashboardActivity dashboard) {
        // Waits for the search to start an activity, then builds the list activity from that
        // intent.
        Screen.waitForNextActivity(dashboard);
        return Screen.followNextActivity(dashboard, HospitalListActivity.class);
    }

    @Test
    public void theDashboardOpensTheTwoTabs() {
        DashboardActivity dashboard = networkHospitals("Corporate Employee", "Network Hospitals");
        assertTrue(dashboard.findViewById(R.id.act_state).isShown());
        assertFalse(dashboard.findViewById(R.id.picker).isShown());
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Near By Hospitals");
        assertTrue(dashboard.findViewById(R.id.picker).isShown());
        assertFalse(dashboard.findViewById(R.id.act_state).isShown());
        Screen.tap(dashboard.findViewById(R.id.tlHospitalMenu), "Hospital List");
        assertTrue(dashboard.findViewById(R.id.act_state).isShown());
    }

    @Test
    public void eachPlaceListComesFromTheOneBeforeAndSearchListsTheMatches() {
        DashboardActivity dashboard = networkHospitals("Corporate Employee", "Network Hospitals");
        // Waiting for both states first makes the first recorded list complete rather than a
        // partial load.
        waitUntil(() -> Screen.suggestions(dashboard.findViewById(R.id.act_state)).size() == 2, "the states");
        List<List<String>> offered = searchByPlace(dashboard, "sun", "Andhra Pradesh", "Guntur", "Guntur", "Kothapet");
        // The districts follow Andhra Pradesh, the cities follow the Guntur district, and the
        // areas follow the city of Guntur; the name fragment sun then narrows the matches to one
        // hospital.
        assertEquals(Arrays.asList(Arrays.asList("Andhra Pradesh", "Telangana"), Arrays.asList("Guntur", "Krishna"),
                Arrays.asList("Guntur", "Tenali"), Arrays.asList("Arundelpet", "Kothapet")), offered);
        ViewGroup rows = rows(openedList(dashboard));
        assertEquals(1, rows.getChildCount());
        assertEquals("Sunrise Hospital", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hosName)).getText().toString());
    }

    @Test
    public void aPlaceWithAnAmpersandInItsNameIsSentWhole() {
        // The backend holds only this one hospital, so its row can appear only if the search
        // carries the state with its ampersand intact rather than cut short at it.
        environment.startBackendWithData("{\"hospitals\": [{\"HospitalName\": \"Shalimar Hospital\", \"HospitalType\": \"General\", \"HospitalAddress\": \"Canal Road\","
                + " \"State\": \"Jammu & Kashmir\", \"District\": \"Jammu\", \"City\": \"Jammu\", \"Location\": \"Gandhi Nagar\", \"PinCode\": \"180004\","
                + " \"Email\": \"\", \"Tel_no\": \"\", \"STD_Code\": \"\", \"Contact_Mobile_No\": \"\"}]}");
        DashboardActivity dashboard = networkHospitals("Corporate Employee", "Network Hospitals");
        searchByPlace(dashboard, "", "Jammu & Kashmir", "Jammu", "Jammu", "Gandhi Nagar");
        assertEquals("Shalimar Hospital", ((TextView) rows(openedList(dashboard)).getChildAt(0).findViewById(R.id.tv_hosName)).getText().toString());
    }

    @Test
    public void eachRowShowsTheHospitalWithItsCallAndDirectionLinks() {
        // A phone in India, where the numbers are dialled
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        DashboardActivity dashboard = networkHospitals("SPOC", "Network Hospitals");
        // Searching by state and district alone returns the three hospitals of that district.
        searchByPlace(dashboard, "", "Andhra Pradesh", "Guntur");
        HospitalListActivity list = openedList(dashboard);
        ViewGroup rows = rows(list);
        assertEquals(3, rows.getChildCount());
        View sunrise = rows.getChildAt(0);
        // These are the row's texts in screen order: name, type, address, pin code, mail, phone,
        // mobile and the direction link.
        assertEquals(Arrays.asList("Sunrise Hospital", "Multispeciality", "Kothapet Main Road", "522001", "info@sunrise.example.com",
                "08632234567", "9848012345", "Get Direction"), Screen.texts(sunrise));
        URLSpan[] call = ((TextView) sunrise.findViewById(R.id.tv_tel)).getUrls();
        // The phone number becomes a tel link, so a tap dials it.
        assertEquals("tel:08632234567", call[0].getURL());

        sunrise.findViewById(R.id.get_direction).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The direction tap opens a map view at the hospital's coordinates, labelled with its
        // name; these are the coordinates NearbyHospitalsTest plants as the device's GPS position.
        assertEquals("http://maps.google.com/maps?q=loc:16.3008,80.4428 (Sunrise Hospital)", map.getData().toString());

        View tenali = rows.getChildAt(2);
        assertEquals("Tenali Community Hospital", ((TextView) tenali.findViewById(R.id.tv_hosName)).getText().toString());
        // A row can lack the direction link, as the third one does.
        assertNull(Screen.find(tenali, "Get Direction"));
    }

    @Test
    public void aSearchWithoutStateOrNameOrPincodeAsksForTheState() {
        // This login type's dashboard labels the tile Network Hospital. With no state, name or pin
        // code filled in, Search stops at a message and starts nothing.
        DashboardActivity dashboard = networkHospitals("Corporate", "Network Hospital");
        Screen.tap(dashboard.findViewById(R.id.clHospitalSearch), dashboard.getString(R.string.search));
        assertNotNull(Screen.find(dashboard.getWindow().getDecorView(), "Please Type State"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void aSearchAtAPlaceWithNoHospitalShowsTheServicesMessage() {
        DashboardActivity dashboard = networkHospitals("Corporate Employee", "Network Hospitals");
        ((EditText) dashboard.findViewById(R.id.etPincode)).setText("999999");
        // A pin code alone passes the form's check, and because the backend has no hospital there,
        // the service's own message is shown instead of a list.
        Screen.tap(dashboard.findViewById(R.id.clHospitalSearch), dashboard.getString(R.string.search));
        waitUntil(() -> Screen.find(dashboard.getWindow().getDecorView(), "No Hospital Found") != null, "the service's message");
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void aSearchWithTooManyMatchesAsksToFilterMore() throws Exception {
        // Builds 800 minimal records that carry only a name and the state, with a comma between
        // records but none before the first.
        StringBuilder hospitals = new StringBuilder("{\"hospitals\": [");
        for (int i = 0; i < 800; i++) {
            hospitals.append(i == 0 ? "" : ",").append("{\"HospitalName\": \"H").append(i).append("\", \"State\": \"Kerala\"}");
        }
        environment.startBackendWithData(hospitals.append("]}").toString());
        DashboardActivity dashboard = networkHospitals("Corporate", "Network Hospital");
        searchByPlace(dashboard, "", "Kerala");
        View root = dashboard.getWindow().getDecorView();
        // This many matches make the dashboard ask for a narrower search instead of opening the
        // list, and the message carries the count.
        waitUntil(() -> Screen.find(root, "we have found 800 hospitals.\n Please filter more.") != null, "the filter-more message");
        // Ok dismisses the message, and no list is opened afterwards.
        Screen.tap(root, "Ok");
        assertNull(Screen.find(root, "we have found 800 hospitals.\n Please filter more."));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
