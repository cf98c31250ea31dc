/*
 * Checks the enrolment and policy detail screens: the employee's own from a dashboard tile, a
 * member looked up through the search window under SPOC and Corporate logins, and the two
 * fragments opened directly with chosen arguments. search builds the search window from the intent
 * the tile started and returns its result container, while open hosts a fragment in a bare
 * activity. Both hand back a view that the tests poll until the backend's answer shows. Expected
 * ages are worked out from today's date, so they keep matching the fixture's birth dates.
 */
package com.torvidex.apgb.member;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.hospital.ui.DependentDetailsFragment;
import app.hospital.ui.EnrollmentFragment;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

/** Enrolment and policy details: the employee's own, and a member found from the search window. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsTest {
    private static final String POLICY = "251100/50/21/10000035";
    /**
     * These are the policy screen's texts in order: holder, member id, policy, policy type,
     * insurer, sum insured, start date, end date and mail address.
     */
    private static final List<String> POLICY_DETAILS = Arrays.asList("Ravi Kumar", "MD1",
            POLICY, "Group Mediclaim", "Test Insurance", "300000", "01/04/2026", "31/03/2027", "ravi@example.com");

    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("member/backend.json");

    /** The result screen of a dashboard tile's search window, searched by MDID and employee code. */
    private static View search(String loginType, String tile, String mdid, String empCode) {
        Screen.loggedInAs(loginType, "UserName", "user");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), tile);
        // The tile starts the search window instead of showing results, so the window is built
        // from that recorded intent.
        SearchWindowActivity window = Robolectric.buildActivity(SearchWindowActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) window.findViewById(R.id.etMdid)).setText(mdid);
        ((EditText) window.findViewById(R.id.etEmployeeCode)).setText(empCode);
        window.findViewById(R.id.btn_search_from_search_window).performClick();
        // The results arrive later, so callers poll this container rather than reading it at once.
        return window.findViewById(R.id.container_body_search);
    }

    /** The fragment's screen, opened with these arguments (none when null). */
    private static View open(Fragment fragment, Bundle arguments) {
        // The arguments must be in place before the transaction adds the fragment; null means it
        // gets none.
        fragment.setArguments(arguments);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Idling the main looper runs the committed transaction, so the fragment's view exists by
        // the time it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private static String age(int year, int month, int day) {
        // Period counts only complete years, so the expected age goes up on the birthday itself
        // and not a day earlier.
        return String.valueOf(Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears());
    }

    @Test
    public void employeeTileShowsTheirPolicyDetails() {
        // The employee's login carries their member id and policy, so the tile shows their details
        // without any search.
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", POLICY, "EmployeeCode", "E1", "Name", "Ravi Kumar");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "Enrollment Details");
        View body = dashboard.findViewById(R.id.container_body);
        waitUntil(() -> Screen.find(body, "Ravi Kumar") != null, "the policy details");
        assertEquals(POLICY_DETAILS, Screen.texts(body));
    }

    @Test
    public void insuranceCompanysPolicyDetailsShowTheMemberFound() {
        // An empty MDID together with an employee code is enough for the SPOC search to find the
        // member.
        View body = search("SPOC", "Policy Details", "", "E1");
        waitUntil(() -> Screen.find(body, "Ravi Kumar") != null, "the policy details");
        assertEquals(POLICY_DETAILS, Screen.texts(body));
    }

    @Test
    public void policyDetailsOpenedWithoutAMemberRequestNothing() {
        Screen.loggedInAs("SPOC", "UserName", "user");
        // With no arguments nothing is requested, so the screen has no texts at all.
        assertEquals(Arrays.asList(), Screen.texts(open(new EnrollmentFragment(), null)));
    }

    @Test
    public void corporatePolicyDetailsWithoutAnMdidUseTheEmployeeCode() {
        Screen.loggedInAs("Corporate", "UserName", "user");
        Bundle arguments = new Bundle();
        // Without an MDID, the lookup relies on the employee code and the policy number passed in
        // the arguments.
        arguments.putString("empCode", "E1");
        arguments.putString("policyNo", POLICY);
        View body = open(new EnrollmentFragment(), arguments);
        waitUntil(() -> Screen.find(body, "Ravi Kumar") != null, "the policy details");
        assertEquals(POLICY_DETAILS, Screen.texts(body));
    }

    @Test
    public void insuranceCompanysEnrollmentDetailsListTheFamilyWithTheSumInsuredOnTheSelfCard() {
        View body = search("SPOC", "Enrollment Details", "", "E1");
        waitUntil(() -> Screen.find(body, "Lakshmi Kumar") != null, "the family");
        // Only the self card carries the employee code and the sum insured; the spouse's card ends
        // at its member id.
        assertEquals(Arrays.asList(
                "Ravi Kumar", "Self", "Male", age(1985, 5, 12), "12/05/1985", POLICY, "MD1", "E1", "300000.00",
                "Lakshmi Kumar", "Spouse", "Female", age(1988, 9, 3), "03/09/1988", POLICY, "MD2"), Screen.texts(body));
    }

    @Test
    public void employeesEnrollmentDetailsListTheirStoredFamily() {
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", POLICY);
        // The fragment takes the member and the policy from these default preferences, so they are
        // written before it opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_mdid", "MD1").putString("pref_policy_no_corporate", POLICY).commit();
        View body = open(new DependentDetailsFragment(), new Bundle());
        waitUntil(() -> Screen.find(body, "Lakshmi Kumar") != null, "the family");
    }

    @Test
    public void corporateEnrollmentDetailsWithNoMatchShowTheServicesMessage() {
        // An MDID the backend doesn't know gets the service's no-record message in the result
        // container.
        View body = search("Corporate", "Enrollment Details", "MD9", "");
        waitUntil(() -> Screen.find(body, "No record found") != null, "the no-data text");
    }
}
