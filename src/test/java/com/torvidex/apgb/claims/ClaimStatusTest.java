/*
 * Checks the claim status screens under Robolectric against the stub backend from
 * claims/backend.json. A Corporate Employee dashboard lists the member's claims directly. Other
 * logins reach the list through a search window filled with an MDID or a claim number.
 * openFirstClaim then taps the first row and builds the step screen from the intent that tap
 * started. On the step screen, tapping a step dot swaps the title and details and changes the
 * drawable each dot shows.
 */
package com.torvidex.apgb.claims;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.NewClaimStatusActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Claim status: the list of the member's claims, and a claim's steps. */
@RunWith(RobolectricTestRunner.class)
public class ClaimStatusTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("claims/backend.json");

    /**
     * Builds the employee dashboard without tapping a tile, so the caller chooses which tile to
     * open.
     */
    private static DashboardActivity employeeDashboard(String mdid) {
        Screen.loggedInAs("Corporate Employee", "MDID", mdid, "PolicyNo", "251100/50/21/10000035", "Name", "Ravi Kumar");
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Taps the first claim listed on the screen and opens the activity that tap starts. */
    private static NewClaimStatusActivity openFirstClaim(Activity screen, String claimType) {
        // The list fills only after the backend answers, so this waits for a row showing the claim
        // type.
        waitUntil(() -> Screen.find(screen.getWindow().getDecorView(), claimType) != null, "the claims");
        RecyclerView list = screen.findViewById(R.id.rv_claim_status);
        // Taps the first row through its first child, as a finger would.
        Screen.tapWithFinger(list, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
        // The tap starts the step screen; building it from that intent passes on whatever extras
        // the tap put on it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(NewClaimStatusActivity.class, next).setup().get();
    }

    /** The Claim Status tile of a Corporate or Insurance Company login: its search window, filled in and sent. */
    private static SearchWindowActivity search(String loginType, int mdidOrCcnField, String value) {
        // Only a user name is stored, so the MDID or claim number must come from the search field.
        Screen.loggedInAs(loginType, "UserName", "hr");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "Claim Status");
        SearchWindowActivity search = Robolectric.buildActivity(SearchWindowActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(mdidOrCcnField)).setText(value);
        search.findViewById(R.id.btn_search_from_search_window).performClick();
        return search;
    }

    @Test
    public void employeeSeesTheFamilysClaimsAndAClaimsSteps() {
        DashboardActivity dashboard = employeeDashboard("MD1");
        Screen.tap(dashboard.getWindow().getDecorView(), "Claim Status");
        NewClaimStatusActivity steps = openFirstClaim(dashboard, "Reimbursement");
        // The employee list shows each claim's number, type, date and patient, for two claims, in
        // this order.
        RecyclerView list = dashboard.findViewById(R.id.rv_claim_status);
        assertEquals(Arrays.asList("CCN1", "Reimbursement", "10/06/2026", "Ravi Kumar", "CCN2", "Cashless", "20/08/2026", "Lakshmi Kumar"),
                Screen.texts(list));

        RecyclerView dots = steps.findViewById(R.id.rv_status);
        TextView title = steps.findViewById(R.id.tv_desc);
        // The steps load after the screen opens, so the title is polled until it shows the opening
        // step.
        waitUntil(() -> "Claim Processed".contentEquals(title.getText()), "the steps");
        assertEquals(Arrays.asList("Paid", "20/06/2026"), Screen.texts(steps.findViewById(R.id.rv_descp)));
        ViewGroup rows = (ViewGroup) dots.getChildAt(0);
        // One dot per step, three for this claim.
        assertEquals(3, rows.getChildCount());

        // Tapping the middle dot selects that step and replaces the title and the details list.
        Screen.tapWithFinger(dots, rows.getChildAt(1));
        waitUntil(() -> "Medical Adjudication".contentEquals(title.getText()), "the tapped step");
        assertEquals(Arrays.asList("Approved", "16/06/2026"), Screen.texts(steps.findViewById(R.id.rv_descp)));
        // The tapped dot shows the selected drawable, the dot before it the check drawable and the
        // last dot the green selected drawable, so each dot's drawable depends on the tap and on
        // its place in the sequence.
        assertEquals(R.drawable.selected_circle, shadowOf(rows.getChildAt(1).findViewById(R.id.btn1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.check_circle, shadowOf(rows.getChildAt(0).findViewById(R.id.btn1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selected_circle_green, shadowOf(rows.getChildAt(2).findViewById(R.id.btn1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchByCcnShowsThatClaimWithoutARecognisedStepAsUnderProcess() {
        // Searches by claim number through the search window's CCN field.
        SearchWindowActivity search = search("SPOC", R.id.etCcn, "CCN2");
        NewClaimStatusActivity steps = openFirstClaim(search, "Cashless");
        assertEquals(Arrays.asList("CCN2", "Cashless", "20/08/2026", "Lakshmi Kumar"), Screen.texts(search.findViewById(R.id.rv_claim_status)));

        TextView title = steps.findViewById(R.id.tv_desc);
        // A claim whose step the screen does not recognise falls back to the under-process title
        // with a single detail line.
        waitUntil(() -> "Claim Under Process".contentEquals(title.getText()), "the steps");
        assertEquals(Arrays.asList("Your claim is under process"), Screen.texts(steps.findViewById(R.id.rv_descp)));
    }

    @Test
    public void searchWithNoClaimsShowsTheServicesMessage() {
        SearchWindowActivity search = search("Corporate", R.id.etMdid, "MD9");
        // With no claims the service's message is shown and the list must stay hidden.
        waitUntil(() -> Screen.find(search.getWindow().getDecorView(), "No claim found") != null, "the message");
        assertFalse(search.findViewById(R.id.rv_claim_status).isShown());
    }
}
