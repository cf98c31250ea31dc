package com.torvidex.apgb.member;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.torvidex.apgb.R;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;
import com.torvidex.apgb.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;

/** Enrolment and policy details: the employee's own, and a member found from the search window. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsTest {
    private static final String POLICY = "251100/50/21/10000035";
    private static final List<String> POLICY_DETAILS = Arrays.asList("Name of insured person", "Ravi Kumar", "MDID", "MD1",
            "Policy number", POLICY, "Policy type", "Group Mediclaim", "Insurance company", "Test Insurance", "Sum insured", "300000",
            "Policy start date", "01/04/2026", "Policy end date", "31/03/2027", "E-mail", "ravi@example.com");

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = TestSupport.backend("member/backend.json");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The result screen of a dashboard tile's search window, searched by MDID and employee code. */
    private static View search(String loginType, String tile, String mdid, String empCode) {
        Screen.loggedInAs(loginType, "UserName", "user");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.click(dashboard.getWindow().getDecorView(), tile);
        SearchWindowActivity window = Robolectric.buildActivity(SearchWindowActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) window.findViewById(R.id.etMdid)).setText(mdid);
        ((EditText) window.findViewById(R.id.etEmployeeCode)).setText(empCode);
        window.findViewById(R.id.btn_search_from_search_window).performClick();
        return window.findViewById(R.id.container_body_search);
    }

    private static String age(int year, int month, int day) {
        return String.valueOf(Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears());
    }

    @Test
    public void employeeTileShowsTheirPolicyDetails() {
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", POLICY, "EmployeeCode", "E1", "Name", "Ravi Kumar");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.click(dashboard.getWindow().getDecorView(), "Enrollment Details");
        View body = dashboard.findViewById(R.id.container_body);
        waitUntil(() -> Screen.find(body, "Ravi Kumar") != null, "the policy details");
        assertEquals(POLICY_DETAILS, Screen.texts(body));
    }

    @Test
    public void insuranceCompanysPolicyDetailsShowTheMemberFound() {
        View body = search("SPOC", "Policy Details", "", "E1");
        waitUntil(() -> Screen.find(body, "Ravi Kumar") != null, "the policy details");
        assertEquals(POLICY_DETAILS, Screen.texts(body));
    }

    @Test
    public void insuranceCompanysEnrollmentDetailsListTheFamilyWithTheSumInsuredOnTheSelfCard() {
        View body = search("SPOC", "Enrollment Details", "", "E1");
        waitUntil(() -> Screen.find(body, "Lakshmi Kumar") != null, "the family");
        assertEquals(Arrays.asList(
                "Ravi Kumar", "Self", "Male", age(1985, 5, 12), "12/05/1985", POLICY, "MD1", "Employee Code: ", "E1", "Sum Insured: ", "300000.00",
                "Lakshmi Kumar", "Spouse", "Female", age(1988, 9, 3), "03/09/1988", POLICY, "MD2"), Screen.texts(body));
    }

    @Test
    public void corporateEnrollmentDetailsWithNoMatchShowTheServicesMessage() {
        View body = search("Corporate", "Enrollment Details", "MD9", "");
        waitUntil(() -> Screen.find(body, "No record found") != null, "the no-data text");
    }
}
