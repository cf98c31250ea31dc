/*
 * Exercises the claim upload activity from start to end. The flow runs: open from the dashboard or
 * the search window, fill the patient and claim fields of page one, attach documents as a picked
 * PDF or as images merged into one PDF, then send and verify an OTP and submit the claim. Almost
 * every step posts work to the main looper or waits on a backend reply, so the static helpers idle
 * the looper after each tap. Replies are waited for with waitUntil, and dialogs are always read as
 * the latest alert. openAsEmployee and fillPageOne are meant to be called in that order; the
 * document helpers assume page two is showing.
 */
package com.torvidex.apgb.upload;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.ClaimUploadActivity;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;
import com.lowagie.text.pdf.PdfReader;

import app.adapters.DocumentAdapter;
import app.pdf.AppUtils;
import app.pdf.KeyValue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Claim upload: opened from the dashboard, page one, documents, OTP and submit. */
@RunWith(RobolectricTestRunner.class)
public class ClaimUploadTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("upload/upload.json");

    @Before
    public void setDeviceId() {
        // A fixed ANDROID_ID is written before each test so the app finds a device id when it
        // reads one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @Test
    public void employeeOpensClaimUploadWithFamily() {
        ClaimUploadActivity upload = openAsEmployee();
        Spinner patients = upload.findViewById(R.id.spinnerNameofPatient);
        // The spinner holds one more entry than the family records: three entries here, and two
        // for the single record in the next test.
        assertEquals(3, patients.getCount());
        assertEquals("Vikram Rao", patients.getItemAtPosition(2));
        patients.setSelection(2);
        idle();
        // A 10 digit number keeps its first four and last two digits: 9123456780 becomes
        // 9123****80.
        assertEquals("9123****80", text(upload, R.id.edtContactNumber));
        assertEquals("vikram@example.com", text(upload, R.id.edtEmailId));
        assertEquals("MD702", text(upload, R.id.edtMDID));
    }

    @Test
    public void theFamilyReplyIsKnownByItsTagsText() throws Exception {
        ClaimUploadActivity upload = openAsEmployee();
        // The method name is passed as a fresh String with the same characters, so the reply is
        // recognised by the tag's text and not by the same string object.
        upload.onArrayReady(new JSONArray("[{\"Name_of_insured_person\": \"Asha Rao\", \"EmailID\": \"\", \"MobileNo\": \"\", \"MDID\": \"MD701\","
                + " \"IP_Date_of_Birth\": \"\", \"IP_Covered_From_Date\": \"\", \"Pol_No\": \"\", \"EMPLOYEE_NUMBER\": \"E70\"}]"),
                new String(upload.getString(R.string.method_GetDependentDetailUpload)));
        assertEquals(2, ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).getCount());
    }

    @Test
    public void aShortMobileNumberIsMaskedAsFarAsItReaches() throws Exception {
        String data = new String(ClaimUploadTest.class.getResourceAsStream("/upload/upload.json").readAllBytes());
        environment.startBackendWithData(data.replace("9123456780", "9123456"));
        ClaimUploadActivity upload = openAsEmployee();
        ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).setSelection(2);
        idle();
        // A 7 digit number keeps its first four digits and masks the three that remain; the
        // two-digit tail would lie past its end, so 9123456 becomes 9123***.
        assertEquals("9123***", text(upload, R.id.edtContactNumber));
    }

    @Test
    public void insuranceCompanyOpensClaimUploadFromSearch() {
        // An insurance company reaches the upload through the search window, by the MDID typed
        // there.
        DashboardActivity dashboard = Screen.logIn(R.id.llForINsuranceCompany, "ic.spoc", "Spoc@70");
        tap(dashboard.findViewById(R.id.rvHomeMenu), "Claim Upload");
        SearchWindowActivity search = Screen.followNextActivity(dashboard, SearchWindowActivity.class);
        Screen.type(search, R.id.etMdid, "MD702");
        search.findViewById(R.id.btn_search_from_search_window).performClick();
        ClaimUploadActivity upload = Screen.followNextActivity(search, ClaimUploadActivity.class);
        Spinner patients = upload.findViewById(R.id.spinnerNameofPatient);
        // The spinner fills with the family of the MDID looked up, and the insured person's own
        // name shows in its field.
        waitUntil(() -> patients.getCount() == 3, "the insured person's family");
        assertEquals("Asha Rao", text(upload, R.id.edtNameofInsuredPerson));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.svClaimUpload).getVisibility());
    }

    @Test
    public void nextShowsTheFirstWrongFieldThenPageTwo() {
        ClaimUploadActivity upload = openAsEmployee();
        // Next reports only the first field that fails, in this order: patient, then claim type,
        // then the admission date on its field.
        click(upload, R.id.btnNext);
        assertTrue(Screen.shows(upload, "Please select Name of patient."));
        ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).setSelection(2);
        idle();
        click(upload, R.id.btnNext);
        assertTrue(Screen.shows(upload, "Select Atleast one ClaimType"));
        click(upload, R.id.rbtnNewFreshHospital);
        click(upload, R.id.btnNext);
        assertEquals("Please fill in all fields", String.valueOf(((EditText) upload.findViewById(R.id.edtAdmissionDate)).getError()));
        fillPageOne(upload);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.svClaimUploadPage2).getVisibility());
    }

    @Test
    public void ccnLookupsFillTheClaimOrShowTheServiceMessage() {
        ClaimUploadActivity upload = openAsEmployee();
        ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).setSelection(2);
        // A pre/post hospital claim needs its CCN looked up before page one can pass.
        click(upload, R.id.rbtnPrePostHospital);
        searchCcn(upload, "CCN7001");
        assertEquals("02/06/2025", text(upload, R.id.edtAdmissionDate));
        assertEquals("45000", text(upload, R.id.edtRequestedAmount));
        // A successful look-up fills the admission date and the amount, and locks the amount
        // against editing.
        assertFalse(upload.findViewById(R.id.edtRequestedAmount).isEnabled());
        searchCcn(upload, "CCN0000");
        waitUntil(() -> Screen.shows(upload, "Invalid CCN"), "the service's message");
        // A failed look-up clears the CCN field.
        assertEquals("", text(upload, R.id.edtccnSearch));
        // A CCN typed after a failed look-up is not taken as looked up.
        Screen.type(upload, R.id.edtccnSearch, "CCN7001");
        click(upload, R.id.btnNext);
        assertTrue(Screen.shows(upload, "Please search a valid CCN first"));

        // For an ADR reply the look-up first shows the service's message in a dialog, and fills
        // the amount only once that dialog is confirmed.
        click(upload, R.id.rbtnADRReply);
        searchCcn(upload, "CCN7002");
        AlertDialog adr = awaitDialog("Send the discharge summary");
        ok(adr);
        assertEquals("12000", text(upload, R.id.edtRequestedAmount));
    }

    @Test
    public void aCcnChangedAfterItsLookUpIsLookedUpAgain() {
        ClaimUploadActivity upload = openAsEmployee();
        ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).setSelection(2);
        click(upload, R.id.rbtnPrePostHospital);
        searchCcn(upload, "CCN7001");
        // Editing the CCN after a successful look-up makes it count as not looked up again.
        Screen.type(upload, R.id.edtccnSearch, "CCN7002");
        click(upload, R.id.btnNext);
        assertTrue(Screen.shows(upload, "Please search a valid CCN first"));
    }

    @Test
    public void pdfFromStorageIsUploadedForItsDocument() throws Exception {
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        File storage = Environment.getExternalStorageDirectory();
        // The picker lists PDF files from external storage, so both files are written there first.
        Files.write(new File(storage, "hospital_bill.pdf").toPath(), "%PDF-1.4 bill".getBytes());
        Files.write(new File(storage, "discharge_summary.pdf").toPath(), "%PDF-1.4 summary".getBytes());
        click(upload, R.id.btnClaimFormUpload);
        // The first tap asks for the permissions; once granted the choice of document type opens.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(upload).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both results are 0, the value of PackageManager.PERMISSION_GRANTED, so the flow carries
        // on to the type dialog.
        upload.onRequestPermissionsResult(1, PERMISSIONS, new int[] {0, 0});
        choose(dialog(), "Choose PDF");
        DialogFragment picker = (DialogFragment) upload.getFragmentManager().findFragmentByTag("Select a Pdf file");
        View list = picker.getDialog().getWindow().getDecorView();
        assertTrue(Screen.shows(list, "discharge_summary.pdf"));
        ((SearchView) list.findViewById(R.id.searchView1)).setQuery("BILL", false);
        waitUntil(() -> !Screen.holdsText(list, "discharge_summary.pdf"), "the search filter");
        tap(list, "hospital_bill.pdf");
        AlertDialog confirm = dialog();
        assertEquals("Are you confirm to attach hospital_bill.pdf?", shadowOf(confirm).getMessage().toString());
        ok(confirm);
        // The confirmed file is uploaded and its name replaces the claim form's label.
        ok(awaitDialog("Claim Form document uploaded successfully"));
        assertEquals("hospital_bill.pdf", text(upload, R.id.txtFileClaimForm));
    }

    @Test
    public void filteringLeavesTheShownPdfListUntilItsResultsArePublished() {
        // Running only the filtering step leaves the adapter's items as they are; the count
        // changes only when the results are published.
        DocumentAdapter adapter = new DocumentAdapter(new ArrayList<>(List.of(new KeyValue("hospital_bill.pdf", "/bill"),
                new KeyValue("discharge_summary.pdf", "/summary"))), null);
        ((DocumentAdapter.DocumentFilter) adapter.getFilter()).performFiltering("BILL");
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aFailedUploadIsShown() throws Exception {
        // Granting the permissions up front skips the request prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        pickClaimFormPdf(upload);
        // The backend stops after the file is picked but before the attach is confirmed, so the
        // upload itself fails to connect.
        environment.backend().stop();
        ok(dialog());
        waitUntil(() -> Screen.shows(upload, "Failed to connect server"), "the upload's error");
    }

    @Test
    public void imagesAreMadeIntoOnePdfAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        Intent chooser = imageChooser(upload);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picked = new Intent();
        // The two images come back together as ClipData, the way a multiple pick returns them.
        picked.setClipData(ClipData.newRawUri("", image("wide.png", 300, 200)));
        picked.getClipData().addItem(new ClipData.Item(image("tall.png", 200, 300)));
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, picked);
        ok(awaitDialog("Discharge Report document uploaded successfully"));
        assertEquals("Discharge Report Document Attached", text(upload, R.id.txtFileDischargeReport));
        // The merged PDF is read back from AppUtils.cameraFile.
        PdfReader pdf = new PdfReader(AppUtils.cameraFile.getPath());
        assertEquals(2, pdf.getNumberOfPages());
        // A wide image gets a landscape page, a tall one a portrait page.
        assertEquals(90, pdf.getPageRotation(1));
        assertEquals(0, pdf.getPageRotation(2));
    }

    @Test
    public void anImageWithNoPathStopsThePick() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        Intent chooser = imageChooser(upload);
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", image("wide.png", 300, 200)));
        // The second item is a content URI with no file behind it, so no path can be found and the
        // whole pick stops with a toast.
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://com.example.gallery/images/2")));
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertEquals("Unable to get path of Selected Image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickLeftUnfinishedLeavesItsLabel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        click(upload, R.id.btnClaimFormUpload);
        // Cancelling the claim form's type dialog leaves no pick pending for it, so the later
        // image upload is credited only to the discharge report.
        dialog().cancel();
        Intent chooser = imageChooser(upload);
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image("wide.png", 300, 200)));
        ok(awaitDialog("Discharge Report document uploaded successfully"));
        assertEquals(upload.getString(R.string.doc_claim_form), text(upload, R.id.txtFileClaimForm));
    }

    @Test
    public void otpIsSentVerifiedAndTheClaimSubmitted() throws Exception {
        ClaimUploadActivity upload = openAsEmployee();
        fillPageOne(upload);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        pickClaimFormPdf(upload);
        ok(dialog());
        ok(awaitDialog("uploaded successfully"));
        click(upload, R.id.rbtnSingleFileUpload);

        Screen.type(upload, R.id.edtNameForOTP, "Asha Rao");
        // Five digits fail the 10 digit check before any OTP is sent.
        Screen.type(upload, R.id.edtMobileNoForOTP, "98765");
        click(upload, R.id.btnSend);
        assertTrue(Screen.shows(upload, "Please enter a valid 10 digit mobile number"));
        Screen.type(upload, R.id.edtMobileNoForOTP, "9876543210");
        click(upload, R.id.btnSend);
        ok(awaitDialog("OTP has been sent"));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.linOTP).getVisibility());
        // Submitting is refused until the OTP has been verified.
        click(upload, R.id.btnSubmitClaimUpload);
        assertTrue(Screen.shows(upload, "Verify OTP Before Submiting"));

        Screen.type(upload, R.id.edtOTP, "12");
        click(upload, R.id.btnVerify);
        waitUntil(() -> Screen.shows(upload, "Invalid OTP"), "the service's message");
        // The backend reports the code it sent to this number, so the test can type the right one.
        Screen.type(upload, R.id.edtOTP, environment.backend().sentOtp("9876543210"));
        click(upload, R.id.btnVerify);
        ok(awaitDialog("OTP verified successfully"));
        click(upload, R.id.btnSubmitClaimUpload);
        AlertDialog done = awaitDialog("Your claim has been submitted. Inward No: INW");
        // The activity stays open until the confirmation is dismissed with OK.
        assertFalse(upload.isFinishing());
        ok(done);
        assertTrue(upload.isFinishing());
    }

    // --- helpers -------------------------------------------------------------------------------

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static ClaimUploadActivity openAsEmployee() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DashboardActivity dashboard = Screen.logIn(login, "E70", "Asha@70");
        tap(dashboard.findViewById(R.id.rvHomeMenu), "Claim Upload");
        ClaimUploadActivity upload = Screen.followNextActivity(dashboard, ClaimUploadActivity.class);
        Spinner patients = upload.findViewById(R.id.spinnerNameofPatient);
        // A count above 1 means the family reply has arrived, since the spinner starts with one
        // entry.
        waitUntil(() -> patients.getCount() > 1, "patients");
        return upload;
    }

    /** The second patient, a fresh claim admitted today, amount, hospital type and pages, then Next. */
    static void fillPageOne(ClaimUploadActivity upload) {
        ((Spinner) upload.findViewById(R.id.spinnerNameofPatient)).setSelection(2);
        idle();
        click(upload, R.id.rbtnNewFreshHospital);
        click(upload, R.id.edtAdmissionDate);
        // OK on the date dialog accepts the date it opens on.
        ok(dialog());
        Screen.type(upload, R.id.edtRequestedAmount, "25000");
        click(upload, R.id.btnNext);
        // The first Next stops at hospital type, which shows that the fields before it passed.
        assertTrue(Screen.shows(upload, "Please select Hospital Type."));
        ((Spinner) upload.findViewById(R.id.spHospType)).setSelection(2);
        Screen.type(upload, R.id.edtNoPages, "3");
        // With hospital type and page count set, Next moves on to page two.
        click(upload, R.id.btnNext);
    }

    /** Taps the claim form's button, chooses PDF and picks claim_form.pdf from storage. */
    static void pickClaimFormPdf(ClaimUploadActivity upload) throws Exception {
        // The file only needs the PDF header text so the picker lists it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "claim_form.pdf").toPath(), "%PDF-1.4 form".getBytes());
        click(upload, R.id.btnClaimFormUpload);
        choose(dialog(), "Choose PDF");
        DialogFragment picker = (DialogFragment) upload.getFragmentManager().findFragmentByTag("Select a Pdf file");
        tap(picker.getDialog().getWindow().getDecorView(), "claim_form.pdf");
    }

    /** Taps the discharge report's button, chooses Image and returns the picker the app started. */
    static Intent imageChooser(ClaimUploadActivity upload) {
        click(upload, R.id.btnDischargeReportUpload);
        choose(dialog(), "Choose Image");
        // The chooser was started for a result, so the test can hand the picked images back to it.
        return shadowOf(upload).getNextStartedActivityForResult().intent;
    }

    static void searchCcn(ClaimUploadActivity upload, String ccn) {
        Screen.type(upload, R.id.edtccnSearch, ccn);
        click(upload, R.id.tvccnSearch);
        // The look-up is over once the latest dialog is no longer a loading dialog, or it has been
        // closed.
        waitUntil(() -> !(dialog() instanceof ProgressDialog) || !dialog().isShowing(), "the CCN look-up");
    }

    static Uri image(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static AlertDialog awaitDialog(String message) {
        // The match is on part of the message, so a caller can pass only a fragment such as
        // uploaded successfully.
        waitUntil(() -> dialog() != null && dialog().isShowing() && String.valueOf(shadowOf(dialog()).getMessage()).contains(message),
                "a dialog saying " + message);
        return dialog();
    }

    /** Taps an item of a list dialog. */
    static void choose(AlertDialog dialog, String item) {
        ListView list = Screen.listIn(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared by their text, and every matching item is clicked.
            if (item.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the view showing this text (or the nearest parent that takes taps), with the looper idled before and after. */
    static void tap(View root, String label) {
        idle();
        Screen.tap(root, label);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Idling first lets any dialog that is still posted be shown before the latest one is
        // read.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
