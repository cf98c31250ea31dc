/*
 * Drives the claim form flow under Robolectric against the stub backend from claims/backend.json.
 * A login is stored, the dashboard is built and its Claim Form tile tapped, then the form grid is
 * awaited and its first tile tapped. After that the storage permission request is answered, and
 * the saved file and the view intent are checked. The helpers must run in that order:
 * answerPermission reads the last permission request the tile tap raised, and assertOpened reads
 * the next activity started. A Corporate Employee login gets a separate forms screen started from
 * the dashboard, while the other logins show the grid on the dashboard itself.
 */
package com.torvidex.apgb.claims;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.util.PdfActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Claim forms: listed by the Claim Form tile, downloaded after the storage permission, opened in a PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class ClaimFormTest {
    /**
     * The only permission the form download may ask for; answerPermission fails if the request
     * names anything else.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("claims/backend.json");

    /**
     * Logs in with the given login type, builds a fully set-up dashboard and taps its Claim Form
     * tile; callers must then wait, since the forms arrive only after the backend answers.
     */
    private static DashboardActivity dashboard(String loginType) {
        Screen.loggedInAs(loginType, "UserName", "hr", "MDID", "MD1", "PolicyNo", "251100/50/21/10000035");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "Claim Form");
        return dashboard;
    }

    /** Waits for the forms, checks what the grid shows and taps its first tile. */
    private static void tapFirstForm(Activity screen, String... shown) {
        // Polls for the first expected title because the grid fills only after the backend
        // answers; an empty shown array would throw here.
        waitUntil(() -> Screen.find(screen.getWindow().getDecorView(), shown[0]) != null, "the forms");
        RecyclerView grid = screen.findViewById(R.id.rvScheme);
        // Compares every text in the grid in order, so a duplicated or extra tile fails here.
        assertEquals(Arrays.asList(shown), Screen.texts(grid));
        // Taps the view three levels down from the grid inside the first tile, as a finger would.
        Screen.tapWithFinger(grid, ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0));
    }

    private static void answerPermission(Activity screen, int result) {
        // Takes the request the tile tap raised; if no request was made, asked is null and the
        // next line fails.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {STORAGE}, asked.requestedPermissions);
        // Grants the permission on the application as well, so a later permission check agrees
        // with the result handed to the activity.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // Delivers the answer directly, as the system would after its dialog, reusing the request
        // code so the activity matches it to its own request.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
    }

    /** The form is saved under DocApp/DownloadForms with the served bytes and handed to a PDF viewer, which can read it. */
    private static void assertOpened(Activity screen) throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "DocApp/DownloadForms/Claim_Form_Part_A.pdf");
        // The file is written only after the download completes, so this polls until it exists.
        waitUntil(saved::exists, "the saved form");
        // Byte-for-byte equality with the stub's file proves the whole body was written, not a
        // truncated or altered copy.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/claim_form_part_a.pdf")), Files.readAllBytes(saved.toPath()));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first 40 characters are exactly the content scheme plus the app's file provider
        // authority, so a plain file URI fails here.
        assertEquals("content://com.torvidex.apgb.fileprovider", view.getData().toString().substring(0, 40));
        // Masks out the read-grant bit; without it the viewer could not open the URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content resolver confirms the provider serves the same bytes as the
        // saved file.
        try (InputStream read = screen.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), read.readAllBytes());
        }
    }

    @Test
    public void corporateDownloadsAFormAfterGrantingStorage() throws Exception {
        DashboardActivity dashboard = dashboard("Corporate");
        tapFirstForm(dashboard, "Claim_Form_Part_A");
        answerPermission(dashboard, PackageManager.PERMISSION_GRANTED);
        assertOpened(dashboard);
    }

    @Test
    public void employeeDownloadsAFormFromTheFormsScreen() throws Exception {
        DashboardActivity dashboard = dashboard("Corporate Employee");
        // The employee's tile starts a separate forms activity, which is built from that started
        // intent so it gets whatever extras the tap put on it.
        PdfActivity forms = Robolectric.buildActivity(PdfActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        tapFirstForm(forms, "Claim_Form_Part_A", "Claim_Intimation");
        answerPermission(forms, PackageManager.PERMISSION_GRANTED);
        assertOpened(forms);
    }

    @Test
    public void formsFetchedAgainForARecreatedViewAreListedOnce() {
        DashboardActivity dashboard = dashboard("Corporate");
        waitUntil(() -> Screen.find(dashboard.getWindow().getDecorView(), "Claim_Form_Part_A") != null, "the forms");
        // Detaching and reattaching the current fragment destroys and recreates its view, which
        // fetches the forms again; tapFirstForm then requires the grid still to list a single
        // tile.
        dashboard.getSupportFragmentManager().beginTransaction().detach(dashboard.currentFragment).commitNowAllowingStateLoss();
        dashboard.getSupportFragmentManager().beginTransaction().attach(dashboard.currentFragment).commitNowAllowingStateLoss();
        tapFirstForm(dashboard, "Claim_Form_Part_A");
    }

    @Test
    public void leavingBeforeTheFormsArriveKeepsTheDashboard() {
        DashboardActivity dashboard = dashboard("Corporate");
        // Backs out while the forms request is still pending; the answer that arrives later must
        // not take the dashboard away.
        dashboard.onBackPressed();
        // Waits until the latest dialog, the one shown while the forms load, is dismissed by the
        // answer before checking that the tile is still shown.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), "the forms answer");
        assertTrue(Screen.shows(dashboard, "Claim Form"));
    }

    @Test
    public void aDeniedPermissionGrantedInSettingsStillDownloads() throws Exception {
        DashboardActivity dashboard = dashboard("SPOC");
        tapFirstForm(dashboard, "Claim_Form_Part_A");
        answerPermission(dashboard, PackageManager.PERMISSION_DENIED);
        // A denial shows an alert whose positive button leads to the app's details page in
        // settings.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's pending main-looper work so the settings activity has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Grants storage as the user would on the settings page, before the result comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result code is cancelled, as a return from settings is, so the download must follow
        // the permission now granted rather than the result code.
        shadowOf(dashboard).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertOpened(dashboard);
    }
}
