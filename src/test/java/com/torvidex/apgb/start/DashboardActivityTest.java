/*
 * Checks the dashboard after a log-in. A tile either swaps a fragment into container_body in place
 * of the dashboard layout, or starts another activity. Back presses first close an open fragment,
 * then need two more presses to finish. Logout asks for confirmation first and clears the stored
 * session only on a positive answer. Most tests log in through Screen.logIn. The empty-login-type
 * test writes the session directly instead.
 */
package com.torvidex.apgb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard after a log-in: tiles open their sections, back, exit and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("start/backend.json");

    private static String title(DashboardActivity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void tileOpensItsFragmentBackClosesItAndTwoBacksExit() {
        DashboardActivity dashboard = Screen.logIn(R.id.llForCorporateEmployee, "E1", "pw1");
        // Contact Us opens as a fragment, so the dashboard layout goes away and the container
        // holds that fragment's single view.
        Screen.tap(dashboard.findViewById(R.id.rvHomeMenu), "Contact Us");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = dashboard.findViewById(R.id.container_body);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("Contact Us", title(dashboard));

        // The first back only closes the fragment and puts the Dashboard title back; the activity
        // keeps running.
        dashboard.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals("Dashboard", title(dashboard));

        // With no fragment open, a back press only warns with a toast, and the next back press
        // finishes the activity.
        dashboard.onBackPressed();
        assertEquals("Press back again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void tileOpensItsActivity() {
        DashboardActivity dashboard = Screen.logIn(R.id.llForCorporateHR, "hr.admin", "hr1");
        Screen.tap(dashboard.findViewById(R.id.rvHomeMenu), "Enrollment Details");
        // Enrollment Details starts an activity instead of a fragment, sending Position 0 as an
        // extra; the -1 default would show that the extra is missing.
        assertEquals(0, shadowOf(dashboard).getNextStartedActivity().getIntExtra("Position", -1));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_dashboard).getVisibility());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndReturnsToLogIn() {
        DashboardActivity dashboard = Screen.logIn(R.id.llForCorporateEmployee, "E1", "pw1");
        // The session lives in the app's private shared preferences, under the LoggedIn flag and
        // user fields such as Name.
        SharedPreferences session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("COROMANDEL_PREFERENCES", Context.MODE_PRIVATE);
        dashboard.findViewById(R.id.img_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
        // Declining leaves the session untouched, so LoggedIn is still true.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.getBoolean("LoggedIn", false));

        dashboard.findViewById(R.id.img_logout).performClick();
        // Confirming clears LoggedIn and removes Name, then starts LoginActivity and finishes the
        // dashboard.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.getBoolean("LoggedIn", false));
        assertFalse(session.contains("Name"));
        Screen.followNextActivity(dashboard, LoginActivity.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void noStoredLoginTypeOpensWithoutTiles() {
        // When the stored login type is empty, no menu is chosen, so the list stays empty but
        // logout is still offered.
        Screen.loggedInAs("");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(Screen.texts(dashboard.findViewById(R.id.rvHomeMenu)).isEmpty());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.img_logout).getVisibility());
    }
}
