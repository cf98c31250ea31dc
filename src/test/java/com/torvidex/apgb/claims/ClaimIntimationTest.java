/*
 * Walks the claim intimation flow under Robolectric with the stub backend from
 * claims/backend.json. A Corporate Employee login opens the Claim Intimation tile, the policy
 * information page is filled and Next tapped, then the hospitalization page is filled and Intimate
 * tapped. The helpers share the dashboard and search fields and must be called in that order,
 * since view() reads from dashboard and only fillPolicyInformation opens it. The post is read back
 * from the stub backend and checked field by field. The validation tests check which field shows
 * its error or which toast appears. A Corporate test reaches the same patient list through the
 * search window instead, leaving dashboard null.
 */
package com.torvidex.apgb.claims;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Claim intimation: the policy information page, then the hospitalization page and its post. */
@RunWith(RobolectricTestRunner.class)
public class ClaimIntimationTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("claims/backend.json");
    /**
     * Set by openAsEmployee or by a test itself; it stays null in the corporate search test, and
     * patients() relies on that to read from search instead.
     */
    private DashboardActivity dashboard;
    private SearchWindowActivity search;

    /** The employee's Claim Intimation tile, once the patients are loaded. */
    private void openAsEmployee() {
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", "251100/50/21/10000035", "Name", "Ravi Kumar");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "Claim Intimation");
        // The patient spinner fills only after the backend answers; waiting for exactly three
        // entries keeps setSelection(2) in range.
        waitUntil(() -> patients() != null && patients().getCount() == 3, "the patients");
    }

    private Spinner patients() {
        // Falls back to the search activity when no dashboard was built, so one helper serves both
        // entry points.
        return (dashboard == null ? search : dashboard).findViewById(R.id.spinNameOfPatient);
    }

    private <T extends View> T view(int id) {
        // Looks only in the dashboard, so it throws a NullPointerException when dashboard is null.
        return dashboard.findViewById(id);
    }

    /** Picks the patient and gender and types the contact and e-mail, then taps Next. */
    private void fillPolicyInformation(String contactNumber) {
        openAsEmployee();
        // Position 2 is the third patient; the first test expects that patient's name, not the
        // login's, in the insured person's field and in the post.
        patients().setSelection(2);
        ((Spinner) view(R.id.spinGender)).setSelection(2);
        ((TextView) view(R.id.edtContactNumber)).setText(contactNumber);
        ((TextView) view(R.id.edtEmailId)).setText("lakshmi@example.com");
        // Idles the main looper so the selection and text listeners run before Next validates the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.btnCINext).performClick();
        // Lets the page switch and any validation messages from Next settle before callers check
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the hospitalization page, with this approximate amount. */
    private void fillHospitalization(String amount) {
        // The district is picked after the state and the hospital after the district;
        // tappingTheHospitalBeforeADistrictKeepsThePage covers tapping the hospital field without
        // a district.
        Screen.pick(view(R.id.actvState), "Andhra Pradesh");
        Screen.pick(view(R.id.actvDistrict), "Guntur");
        // The hospital field is tapped before a choice is picked from it, as a user would.
        view(R.id.actvHospitalName).performClick();
        Screen.pick(view(R.id.actvHospitalName), "Sunrise Hospital");
        // Opens the date picker; its positive button accepts the picker's preset date, and the
        // idle below lets it reach the field.
        view(R.id.edtAdmissionDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) view(R.id.edtApproxAdmissionDays)).setText("3");
        ((TextView) view(R.id.edtDisease)).setText("Fever");
        ((TextView) view(R.id.edtApproximateAmount)).setText(amount);
        ((TextView) view(R.id.edtRemark)).setText("Planned");
    }

    /** Fills the hospitalization page, taps Intimate and returns the message the answer's dialog shows. */
    private String intimate() {
        // A non-empty amount, so the only amount check left is the one in
        // anEmptyAmountIsMarkedOnTheAmountField.
        fillHospitalization("20000");
        view(R.id.btnCIIntimate).performClick();
        // The progress dialog is replaced by the answer's alert, so polling until the latest
        // dialog is no longer a progress dialog means the post has returned.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), "the answer");
        // Reads the alert's standard message view, which holds the service's answer.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void employeeIntimatesAClaimAndSeesTheServicesAnswer() {
        fillPolicyInformation("9876543211");
        // The insured person's field takes the name of the chosen patient.
        assertEquals("Lakshmi Kumar", ((TextView) view(R.id.edtNameOfInsuredPerson)).getText().toString());
        // After a valid Next, the hospitalization page's Intimate button shows and the Next button
        // is hidden.
        assertTrue(view(R.id.btnCIIntimate).isShown());
        assertFalse(view(R.id.btnCINext).isShown());
        String message = intimate();
        assertTrue(message, message.startsWith("Your claim has been intimated successfully. Intimation No: INT/"));
        // The stub backend records the body it received, so the post itself is checked, not only
        // the screen.
        String sent = environment.backend().intimations();
        // Each field is matched as a JSON fragment: the MDID is the chosen patient's, the hospital
        // address is the picked district, and ReportBytes is 0 because no report was attached.
        for (String field : new String[] {"\"MDID\":\"MD2\"", "\"NameofPatient\":\"Lakshmi Kumar\"", "\"HospitalName\":\"Sunrise Hospital\"",
                "\"HospitalAddress\":\"Guntur\"", "\"ApproxNoOfDaysForHospitalizatoin\":\"3\"", "\"Remarks\":\"Planned\"",
                "\"ContactNo\":\"9876543211\"", "\"ReportBytes\":0"}) {
            assertTrue(sent, sent.contains(field));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success alert finishes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theIntimationLeavesNoContactDetailsInTheLog() {
        fillPolicyInformation("9123456780");
        intimate();
        // Scans every captured log line, so any log call that prints the contact number fails the
        // test.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("9123456780"));
        }
    }

    @Test
    public void anEmptyAmountIsMarkedOnTheAmountField() {
        fillPolicyInformation("9876543211");
        fillHospitalization("");
        view(R.id.btnCIIntimate).performClick();
        // The amount error shows on the amount's own input layout, while the disease field, which
        // was filled in, shows no error.
        assertTrue(Screen.texts(view(R.id.tilApproximateAmount)).contains("Please enter the approximate amount"));
        assertFalse(Screen.texts(view(R.id.tilDisease)).contains(dashboard.getString(R.string.enterValidDisease)));
    }

    @Test
    public void tappingTheHospitalBeforeADistrictKeepsThePage() {
        fillPolicyInformation("9876543211");
        Screen.pick(view(R.id.actvState), "Andhra Pradesh");
        // Taps the hospital field with a state picked but no district; the page must stay on
        // hospitalization.
        view(R.id.actvHospitalName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(R.id.btnCIIntimate).isShown());
    }

    @Test
    public void aChosenPdfReportIsSentWithTheIntimation() throws Exception {
        byte[] report = Files.readAllBytes(Paths.get("stubs/backend/data/claim_form_part_b.pdf"));
        // Places the report in the external storage root so the report chooser can list it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "report.pdf").toPath(), report);
        // Storage access is granted up front so choosing a report raises no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fillPolicyInformation("9876543211");
        // The chooser shows list dialogs; clicking position 1, then position 0 in the dialog that
        // follows, and confirming leaves report.pdf attached, as the label check below shows.
        view(R.id.btnCIChooseReport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("report.pdf attached..", ((TextView) view(R.id.txtAttachedFiles)).getText().toString());

        intimate();
        // ReportBytes must equal the file's length, so the whole file is sent.
        assertTrue(environment.backend().intimations(), environment.backend().intimations().contains("\"ReportBytes\":" + report.length));
    }

    @Test
    public void aWrongContactNumberKeepsThePolicyPage() {
        // A five-digit contact number fails validation, so Next stays on the policy page.
        fillPolicyInformation("12345");
        assertTrue(Screen.texts(view(R.id.tilContactNumber)).contains(dashboard.getString(R.string.enterValidContactNumber)));
        // Tapping the hospitalization tab while the policy page is invalid only shows a toast and
        // does not switch pages.
        Screen.tap(dashboard.getWindow().getDecorView(), dashboard.getString(R.string.hospitalizationDetails));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill first Policy Information, then proceed to Hospitalization details tab.", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btnCINext).isShown());
    }

    @Test
    public void nextWithNoPatientsLoadedAsksForThePatient() {
        // For MD9 the lookup answers with no records, so the patient spinner stays empty.
        Screen.loggedInAs("Corporate Employee", "MDID", "MD9", "PolicyNo", "251100/50/21/10000035", "Name", "Ravi Kumar");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(dashboard.getWindow().getDecorView(), "Claim Intimation");
        waitUntil(() -> Screen.shows(dashboard, "No record found"), "the lookup's answer");
        ((TextView) view(R.id.edtPolicyNumber)).setText("251100/50/21/10000035");
        ((TextView) view(R.id.edtMDID)).setText("MD9");
        ((TextView) view(R.id.edtNameOfInsuredPerson)).setText("Ravi Kumar");
        ((Spinner) view(R.id.spinGender)).setSelection(1);
        ((TextView) view(R.id.edtContactNumber)).setText("9876543211");
        ((TextView) view(R.id.edtEmailId)).setText("ravi@example.com");
        // Every other field is typed by hand so the missing patient is the only failure Next can
        // report.
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.btnCINext).performClick();
        // Next reports the missing patient as a toast and stays on the page.
        assertEquals(dashboard.getString(R.string.selectNameOfPatient), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btnCINext).isShown());
    }

    @Test
    public void corporateSearchByEmployeeCodeLoadsTheInsuredAndTheDependants() {
        // The Corporate login stores only a user name; its Claim Intimation tile starts a search
        // window, which is built here from the started intent.
        Screen.loggedInAs("Corporate", "UserName", "hr");
        DashboardActivity corporate = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.tap(corporate.getWindow().getDecorView(), "Claim Intimation");
        search = Robolectric.buildActivity(SearchWindowActivity.class, shadowOf(corporate).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.etEmployeeCode)).setText("E1");
        search.findViewById(R.id.btn_search_from_search_window).performClick();
        // patients() reads from search here because dashboard is null; the employee code search
        // loads the insured and dependants into the same spinner.
        waitUntil(() -> patients() != null && patients().getCount() == 3, "the patients");
        // Position 2 holds the same patient the employee flow selects.
        assertEquals("Lakshmi Kumar", patients().getItemAtPosition(2));
    }
}
