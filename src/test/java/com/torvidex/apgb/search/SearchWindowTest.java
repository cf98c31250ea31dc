/*
 * Drives the member search window that the dashboard opens for each menu entry, checking which
 * inputs show, what an empty search does and what a filled search leads to. Each test logs in by
 * writing the session directly, taps a dashboard tile and builds the search window from the intent
 * that tap recorded. The shared helper searchNeeds first searches with the field empty, then types
 * a value and searches again. It returns the result fragment's arguments, so each test can check
 * the key under which the value was passed on.
 */
package com.torvidex.apgb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.ClaimUploadActivity;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;

import app.hospital.ui.ClaimStatusFragment;
import app.hospital.ui.DependentDetailsFragment;
import app.hospital.ui.FeedbackFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member search window: each menu entry's inputs, their checks, and the result it shows. */
@RunWith(RobolectricTestRunner.class)
public class SearchWindowTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackendData("{}");

    /** Logs in as LoginActivity leaves it, taps the dashboard tile and opens the search window it starts. */
    private static SearchWindowActivity searchWindow(String loginType, String tile) {
        // The session fields must be written before the dashboard below is set up, because they
        // decide which tiles it lists and which user it greets.
        Screen.loggedInAs(loginType, "UserName", "HR Desk", "Name", "Ravi Kumar", "MDID", "MD2600101");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), tile);
        // Under Robolectric the tap only records the intent, so the window is built from that
        // intent and gets whatever entry the dashboard put into it.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(SearchWindowActivity.class, next).setup().get();
    }

    private static void tapSearch(SearchWindowActivity window) {
        window.findViewById(R.id.btn_search_from_search_window).performClick();
        // Idling the main looper runs what the click posted to the main thread, so callers see the
        // screen after the search has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searching with nothing typed gives the toast; with the input typed, the result shows with its title and arguments. */
    private static Bundle searchNeeds(SearchWindowActivity window, int input, String toast, String value, Class<? extends Fragment> result, String title) {
        assertTrue(window.findViewById(input).isShown());
        // The first search runs with the field still empty, so it must raise the toast and leave
        // the search panel in place.
        tapSearch(window);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(window.findViewById(R.id.ll_search_window).isShown());
        ((EditText) window.findViewById(input)).setText(value);
        tapSearch(window);
        // With a value typed, the result fragment becomes current, its view shows, the panel hides
        // and the toolbar takes the entry's title.
        assertEquals(result, window.currentFragment.getClass());
        assertTrue(window.currentFragment.getView().isShown());
        assertFalse(window.findViewById(R.id.ll_search_window).isShown());
        assertEquals(title, ((TextView) window.findViewById(R.id.toolbar_title)).getText().toString());
        return window.currentFragment.getArguments();
    }

    @Test
    public void insuranceCompanyEntriesCheckTheirInputsAndShowTheirResult() {
        SearchWindowActivity enrolment = searchWindow("SPOC", "Enrollment Details");
        // For an insurance company SPOC, enrolment is looked up by employee code, so the CCN field
        // stays hidden.
        assertFalse(enrolment.findViewById(R.id.etCcn).isShown());
        Bundle args = searchNeeds(enrolment, R.id.etEmployeeCode, "Enter valid MDID or Employee Code", "E1001", DependentDetailsFragment.class, "Enrollment Details");
        assertEquals("E1001", args.getString("empCode"));
        // Back from the result fragment brings the search panel back on the same window instead of
        // closing it.
        enrolment.onBackPressed();
        assertTrue(enrolment.findViewById(R.id.ll_search_window).isShown());

        SearchWindowActivity status = searchWindow("SPOC", "Claim Status");
        // Claim Status asks only for a CCN and passes it on as ccnNo.
        assertFalse(status.findViewById(R.id.etEmployeeCode).isShown());
        args = searchNeeds(status, R.id.etCcn, "Enter valid MDID or CCN", "CCN2600101", ClaimStatusFragment.class, "Claim Status");
        assertEquals("CCN2600101", args.getString("ccnNo"));

        // Claim Upload shows no fragment: the search starts ClaimUploadActivity with the MDID as
        // the mdid extra, and the panel stays visible behind it.
        SearchWindowActivity upload = searchWindow("SPOC", "Claim Upload");
        ((EditText) upload.findViewById(R.id.etMdid)).setText("MD2600101");
        tapSearch(upload);
        Intent started = shadowOf(upload).getNextStartedActivity();
        assertEquals(ClaimUploadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("MD2600101", started.getStringExtra("mdid"));
        assertTrue(upload.findViewById(R.id.ll_search_window).isShown());
    }

    @Test
    public void corporateEntriesCheckTheirInputsAndShowTheirResult() {
        SearchWindowActivity enrolment = searchWindow("Corporate", "Enrollment Details");
        // A Corporate login searches enrolment by MDID rather than employee code, and passes it on
        // as mdid.
        searchNeeds(enrolment, R.id.etMdid, "Enter valid MDID or Employee Code", "MD2600101", DependentDetailsFragment.class, "Enrollment Details");
        assertEquals("MD2600101", enrolment.currentFragment.getArguments().getString("mdid"));

        SearchWindowActivity status = searchWindow("Corporate", "Claim Status");
        assertTrue(status.findViewById(R.id.etCcn).isShown());
        assertFalse(status.findViewById(R.id.etEmployeeCode).isShown());
        searchNeeds(status, R.id.etCcn, "Enter valid MDID or CCN", "CCN2600101", ClaimStatusFragment.class, "Claim Status");
    }

    @Test
    public void feedbackTakesThePolicyOfTheChosenGroup() {
        SearchWindowActivity feedback = searchWindow("SPOC", "Feedback");
        // Feedback has no MDID field; the group spinner takes its place.
        assertFalse(feedback.findViewById(R.id.etMdid).isShown());
        Spinner groups = feedback.findViewById(R.id.spinnerPolicyNo);
        assertTrue(groups.isShown());
        // Position 0 holds a prompt, so the first real group is at position 1.
        assertEquals("Select Group Name", groups.getSelectedItem());
        groups.setSelection(1);
        // Idling lets the selection reach the activity before the search reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sample Employer Group", groups.getSelectedItem());
        tapSearch(feedback);
        // No toast appears, which shows that a chosen group is enough to pass the check.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(FeedbackFragment.class, feedback.currentFragment.getClass());
        // The policy number that belongs to the chosen group is what gets passed on, under
        // policyNo.
        assertEquals("251100/50/21/10000035", feedback.currentFragment.getArguments().getString("policyNo"));
    }
}
