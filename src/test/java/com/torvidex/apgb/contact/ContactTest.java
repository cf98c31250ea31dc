/*
 * Exercises the contact screens under Robolectric against the stub backend from
 * contact/backend.json; each test logs in, taps a dashboard tile and waits for the backend's
 * answer to fill the screen. Contact Us is checked for its help lines, its escalation contacts and
 * its call permission path. Branches is checked for how its state and location spinners drive the
 * branch list, Health Tips for its image, and Feedback for its web page and progress bar. One test
 * replaces the backend data before the dashboard is built, so the stub serves only that data.
 */
package com.torvidex.apgb.contact;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Contact us, branches, health tips and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("contact/backend.json");

    /**
     * Idles the main looper after the tap so the tile's screen is shown before the caller looks
     * for its views.
     */
    private static DashboardActivity tapTile(String loginType, String tile) {
        Screen.loggedInAs(loginType, "UserName", "user", "Name", "Ravi Kumar");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), tile);
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void contactUsShowsTheHelpLinesAndTheEscalationContacts() {
        DashboardActivity dashboard = tapTile("Corporate Employee", "Contact Us");
        View body = dashboard.findViewById(R.id.container_body);
        // Waits for an escalation entry and a help line together, since the assertion below needs
        // both parts of the page.
        waitUntil(() -> Screen.find(body, "Regional Manager") != null && Screen.find(body, "18001111111") != null, "the contacts");
        // Lists every text of the page body in order: help lines and mail first, then each
        // escalation level with its contacts.
        assertEquals(Arrays.asList("18001111111", "18002222222",
                "18003333333", "cashless@example.com", "support@example.com",
                "Escalation Level1", "Claims Desk", "08632234567", "desk@example.com",
                "Escalation Level2", "Regional Manager", "N/A", "rm@example.com"), Screen.texts(body));
    }

    @Test
    public void tappingANumberAsksForTheCallPermissionAndCallsOnceGranted() {
        DashboardActivity dashboard = tapTile("SPOC", "Contact Us");
        View body = dashboard.findViewById(R.id.container_body);
        waitUntil(() -> Screen.find(body, "18002222222") != null, "the help lines");

        Screen.tap(body, "18002222222");
        // Denying the call permission shows a toast and leaves a permission-needed message on the
        // page.
        Screen.answerPermission(dashboard, false);
        assertEquals("Permission Denied, Please enable it to make calls...", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screen.find(body, dashboard.getString(R.string.call_permission_needed)));

        Screen.tap(body, "18003333333");
        // Clears earlier started intents so the next one read is the call made after the grant.
        shadowOf(dashboard).clearNextStartedActivities();
        Screen.answerPermission(dashboard, true);
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call goes to the number tapped last, not to the one whose request was denied.
        assertEquals("tel:18003333333", dial.getDataString());
    }

    @Test
    public void branchesFollowTheChosenStateAndLocation() {
        DashboardActivity dashboard = tapTile("SPOC", "Branches");
        Spinner states = dashboard.findViewById(R.id.spState);
        Spinner locations = dashboard.findViewById(R.id.spLocation);
        // The state spinner fills only after the backend answers; it holds three entries, with
        // Telangana last.
        waitUntil(() -> states.getCount() == 3, "the states");
        assertEquals("Telangana", states.getItemAtPosition(2));

        states.setSelection(1);
        // Choosing a state reloads the locations, whose first entry is the prompt.
        waitUntil(() -> locations.getCount() == 3, "the locations of Andhra Pradesh");
        assertEquals(Arrays.asList("Select Location", "Guntur", "Vijayawada"),
                Arrays.asList(locations.getItemAtPosition(0), locations.getItemAtPosition(1), locations.getItemAtPosition(2)));

        locations.setSelection(2);
        View list = dashboard.findViewById(R.id.rvBranches);
        waitUntil(() -> Screen.find(list, "Governorpet, Vijayawada") != null, "the branches");
        // The chosen location's branch fills the list, including the N/A texts the screen shows
        // for it.
        assertEquals(Arrays.asList("Governorpet, Vijayawada", "N/A , ", "N/A", "N/A"), Screen.texts(list));

        // Switching the location replaces the list with that location's branch.
        locations.setSelection(1);
        waitUntil(() -> Screen.find(list, "Head Office, Guntur") != null, "the Guntur branch");
        assertEquals(Arrays.asList("Head Office, Guntur", "9440012345", "ho@example.com", "08632220001"), Screen.texts(list));
    }

    @Test
    public void branchesOfAStateWithAnAmpersandInItsNameAreFound() {
        // Replaces the stub data with a single branch whose state name contains an ampersand.
        environment.startBackendWithData("{\"branches\": [{\"State\": \"Jammu & Kashmir\", \"Location\": \"Jammu\", \"Address\": \"Residency Road, Jammu\","
                + " \"ContactNo\": \"9419012345\", \"Landline\": \"01912540001\", \"Email\": \"jammu@example.com\"}]}");
        DashboardActivity dashboard = tapTile("SPOC", "Branches");
        Spinner states = dashboard.findViewById(R.id.spState);
        Spinner locations = dashboard.findViewById(R.id.spLocation);
        // Two entries: the one state plus the spinner's first entry.
        waitUntil(() -> states.getCount() == 2, "the states");
        states.setSelection(1);
        waitUntil(() -> locations.getCount() == 2, "the locations of Jammu & Kashmir");
        locations.setSelection(1);
        // Finding the branch shows that the state and location reached the lookup intact despite
        // the ampersand.
        waitUntil(() -> Screen.find(dashboard.findViewById(R.id.rvBranches), "Residency Road, Jammu") != null, "the branch");
    }

    @Test
    public void healthTipsShowTheTipImage() {
        DashboardActivity dashboard = tapTile("SPOC", "Health Tips");
        ImageView tip = dashboard.findViewById(R.id.ivHealthTips);
        // Polls until the image is visible, then checks that it holds a drawable.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE, "the tip image");
        assertNotNull(tip.getDrawable());
    }

    @Test
    public void feedbackLoadsThePageForThePolicyWithItsProgressBar() {
        DashboardActivity dashboard = tapTile("SPOC", "Feedback");
        SearchWindowActivity window = Robolectric.buildActivity(SearchWindowActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Sends the search without typing anything; the loaded page still carries the policy
        // number in its Pol_no parameter.
        window.findViewById(R.id.btn_search_from_search_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = window.findViewById(R.id.webView);
        String url = "https://feedback.example/FeedbackTestimonial.aspx?Pol_no=251100/50/21/10000035";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        View progress = window.findViewById(R.id.progressBar);
        // Calls the page client's callbacks directly, since no page really loads in the test;
        // starting shows the progress bar, and finishing hides it and shows the page.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(page, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
