/*
 * Logs in as each of the three user kinds against the backend the rule sets up. Each test checks
 * the dashboard greeting and the number of tiles for that kind. The remaining tests check that a
 * refused or failed log-in closes the loading dialog and leaves the session logged out. The last
 * one shows that empty fields are refused before any request is made.
 */
package com.torvidex.apgb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log-in of each kind against the backend stand-in, and the log-in screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("start/backend.json");

    private static void assertDashboard(DashboardActivity dashboard, String greeting, int tiles) {
        // The greeting is the fixed text, a newline, then the name: the person's name for an
        // employee, and the username for the other two kinds.
        assertEquals("Welcome To, \n" + greeting, ((TextView) dashboard.findViewById(R.id.tvNameForLoggedInUser)).getText().toString());
        assertEquals(tiles, Screen.texts(dashboard.findViewById(R.id.rvHomeMenu)).size());
    }

    @Test
    public void corporateEmployeeLogsIn() {
        // Each kind gets its own menu: 8 tiles for an employee, 7 for Corporate, 12 for an
        // insurance company.
        assertDashboard(Screen.logIn(R.id.llForCorporateEmployee, "E1", "pw1"), "Ravi Kumar", 8);
    }

    @Test
    public void corporateLogsIn() {
        assertDashboard(Screen.logIn(R.id.llForCorporateHR, "hr.admin", "hr1"), "hr.admin", 7);
    }

    @Test
    public void insuranceCompanyLogsIn() {
        assertDashboard(Screen.logIn(R.id.llForINsuranceCompany, "ic.spoc", "ic1"), "ic.spoc", 12);
    }

    @Test
    public void corporateEmployeeLogsInWithAmpersandAndHashInPassword() {
        // & and # have meaning inside URLs and form bodies, so this log-in succeeds only if the
        // password reaches the service unaltered.
        assertDashboard(Screen.logIn(R.id.llForCorporateEmployee, "E2", "Rose&Lily#7"), "Asha Rao", 8);
    }

    @Test
    public void corporateLogsInWithHashAndAmpersandInPassword() {
        assertDashboard(Screen.logIn(R.id.llForCorporateHR, "hr.second", "Blue#Sky&9"), "hr.second", 7);
    }

    @Test
    public void wrongPasswordShowsTheServicesMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.submitLogIn(login, "E1", "wrong");
        // The message appears only after the reply comes back, so it is waited for rather than
        // checked at once.
        TestSupport.waitUntil(() -> Screen.shows(login, "Invalid Password"), "the service's message");
        // After a refusal the loading dialog is closed and LoggedIn is never set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("COROMANDEL_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("LoggedIn", false));
    }

    @Test
    public void serviceNotReachableClosesLoadingAndTellsTheUser() {
        // Stopping the backend before the log-in makes the request fail to connect.
        environment.backend().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.submitLogIn(login, "E1", "pw1");
        TestSupport.waitUntil(() -> Screen.shows(login, "Failed to connect server"), "the error message");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyUsernameOrPasswordShowsEmptyFieldsToast() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String emptyFields = login.getString(R.string.empty_fields);
        Screen.type(login, R.id.etPassword, "pw1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(emptyFields, ShadowToast.getTextOfLatestToast());

        // Resetting makes sure the second check cannot pass on the toast left over from the first.
        ShadowToast.reset();
        Screen.type(login, R.id.etUsername, "E1");
        Screen.type(login, R.id.etPassword, "");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(emptyFields, ShadowToast.getTextOfLatestToast());
        // No dialog was ever opened, so neither empty case started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
