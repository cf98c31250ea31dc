/*
 * Exercises the e-card screen for a logged-in corporate employee: the family's cards loaded from
 * the member backend, the storage-permission dialog, mailing a card from a dialog and sharing a
 * card as a PDF. eCards settles the storage permission before building the dashboard, because the
 * tile tap depends on it. cardList waits for the second card's holder, so both rows exist before
 * any row is read. The share tests follow the chooser intent to the PDF's content URI and compare
 * its bytes with the file saved on external storage.
 */
package com.torvidex.apgb.member;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** E-cards of a corporate employee: the list, mailing a card and sharing it as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ECardTest {
    /**
     * Each test gets a backend loaded from the member JSON fixture; the share test stops it to
     * show that the saved copy is reused.
     */
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("member/backend.json");

    /** The employee's dashboard after a tap on the E-card tile, with the storage permission as given. */
    private static DashboardActivity eCards(boolean storageGranted) {
        // Only a granted permission is set. With false the permission stays ungranted, and the
        // tile's tap leaves a request open for the test to answer.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", "251100/50/21/10000035", "EmployeeCode", "E1", "Name", "Ravi Kumar");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "E-card");
        // Idling the main looper runs the work posted by the tap before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static RecyclerView cardList(DashboardActivity dashboard) {
        // The second card is the last to appear, so its holder's name showing means the whole list
        // is loaded.
        waitUntil(() -> Screen.find(dashboard.findViewById(R.id.rvEcard), "Lakshmi Kumar") != null, "the e-cards");
        return dashboard.findViewById(R.id.rvEcard);
    }

    private static View row(RecyclerView list, int index) {
        // The recycler's first child holds the card rows as its children.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void employeeSeesTheFamilysCards() {
        RecyclerView list = cardList(eCards(true));
        // Each card reads holder, insurer, relation, member id, policy and validity span, in that
        // order.
        assertEquals(Arrays.asList(
                "Ravi Kumar", "Test Insurance", "Self", "MD1", "251100/50/21/10000035", "01/04/2026 \nTo 31/03/2027",
                "Lakshmi Kumar", "Test Insurance", "Spouse", "MD2", "251100/50/21/10000035", "01/04/2026 \nTo 31/03/2027"),
                Screen.texts(list));
    }

    @Test
    public void refusedStoragePermissionShowsTheDialogAndASecondGrantLoadsTheCards() {
        DashboardActivity dashboard = eCards(false);
        // Refusing the request brings up the dialog that asks for the permission.
        Screen.answerPermission(dashboard, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.kindlyGrantPermission), shadowOf(dialog).getMessage().toString());

        // Marked as showable before the positive tap, so the app's rationale check sees a
        // permission it may ask for again.
        shadowOf(dashboard.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Granting the second request is enough for the cards to load.
        Screen.answerPermission(dashboard, true);
        cardList(dashboard);
    }

    @Test
    public void mailIconRefusesAnInvalidAddressThenSendsTheCard() {
        RecyclerView list = cardList(eCards(true));
        row(list, 0).findViewById(R.id.iv_Ecard_Mail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.etEmail);
        // An address with no dot in its domain is refused with an error on the field, and the
        // dialog stays open.
        email.setText("ravi@example");
        dialog.findViewById(R.id.dialogButtonEmail).performClick();
        assertEquals("Please Enter valid Email...", email.getError().toString());
        assertTrue(dialog.isShowing());

        email.setText("ravi@example.com");
        dialog.findViewById(R.id.dialogButtonEmail).performClick();
        // The send is asynchronous, so the test polls for its toast; by then the dialog has
        // closed.
        waitUntil(() -> "Ecard has been sent to the given Email Id.".equals(ShadowToast.getTextOfLatestToast()), "the mail toast");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareIconSavesTheCardsPdfAndOpensTheChooserThenReusesIt() throws Exception {
        DashboardActivity dashboard = eCards(true);
        // The second card is the one shared, and its saved file is named after that card's holder.
        View share = row(cardList(dashboard), 1).findViewById(R.id.iv_download_and_share);
        share.performClick();
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null, "the share chooser");
        // The started activity is a chooser that wraps the send intent, which is pulled out of its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is offered through the app's file provider rather than as a file path.
        assertEquals("com.torvidex.apgb.fileprovider", pdf.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dear Lakshmi Kumar, \n\nGreetings from MedAssist your insurance partner through Test Insurance."));
        File saved = new File(Environment.getExternalStorageDirectory(), "ExampleBank/ecard/Employee/Lakshmi Kumar.pdf");
        // The saved file must begin with the PDF signature, and the provider's URI must return
        // exactly the same bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), 0, 4, "US-ASCII"));
        try (InputStream read = dashboard.getContentResolver().openInputStream(pdf)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), read.readAllBytes());
        }

        // With the backend stopped, a second share can only succeed from the saved file: it raises
        // no error toast and offers the same URI again.
        environment.backend().stop();
        share.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pdf, again.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCardReceivedForShareReplacesAnOlderSavedCopy() throws Exception {
        DashboardActivity dashboard = eCards(true);
        row(cardList(dashboard), 1).findViewById(R.id.iv_download_and_share).performClick();
        // The folder may not exist yet, so it is created before a stale copy is written while the
        // download is still in flight.
        File saved = new File(Environment.getExternalStorageDirectory(), "ExampleBank/ecard/Employee/Lakshmi Kumar.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "old card".getBytes("US-ASCII"));
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null, "the share chooser");
        // The downloaded card has replaced the stale bytes, since the file again starts with the
        // PDF signature.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), 0, 4, "US-ASCII"));
    }
}
