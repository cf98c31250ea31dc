/*
 * Drives a claim submission screen. onCreate fills the profile fields from PreferenceStore and
 * asks the server for patients, and onClick validates page one before swapping to page two.
 * Document taps go through a permission check and a type picker, then to an image chooser or a PDF
 * list. Picked images are merged into one PDF by PdfUploadTask, which uploads it at once through
 * uploadClaimDocument and marks the label of the pending document. OTP send and verify set
 * otpVerified, which Submit needs before postClaim sends the claim. CCN lookups fill the date and
 * amount and set ccnValidated, which any edit of the CCN field clears.
 */
package com.torvidex.apgb.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import app.callback.BytesCallback;
import app.callback.JsonCallback;
import app.callback.StringCallback;
import app.claims.ui.ClaimDismissDialogListener;
import app.claims.ui.ClaimRetryDialogListener;
import app.claims.ui.ClaimTypeRadioListener;
import app.claims.ui.FileUploadModeListener;
import app.claims.ui.InsuredPersonsCallback;
import app.claims.ui.PatientSelectionListener;
import app.model.DependentDetails;
import app.model.EmployeeDetails;
import app.net.ApiRequest;
import app.net.ApiRequest2;
import app.pdf.AppUtils;
import app.pdf.DateFormats;
import app.pdf.PdfExporter;
import app.pdf.PdfPickerDialog;
import app.pdf.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-page claim upload form. Page one holds the patient and claim details, page two the documents
 * and OTP. Replies to ApiRequest2 calls come back through onArrayReady and onStatusMessage, routed by the
 * tag string given with each request. File results come back through onBytes and onString, and the
 * PDF path through PdfUploadTask. Fields are public because listener classes such as
 * ClaimTypeRadioListener receive this activity.
 */
public class ClaimUploadActivity extends AppCompatActivity implements View.OnClickListener, JsonCallback, BytesCallback, StringCallback {
    /**
     * Request code sent with both permissions from checkPermissionsAndPick.
     * onRequestPermissionsResult checks for it before it reads the grant results.
     */
    private static final int CUSTOMER_PERMISSION_REQUEST_CODE = 1;

    /**
     * Both spinners start on a placeholder row, and isSpinnerChosen tells a real choice from it.
     * postClaim and uploadClaimDocument send the selected row's text as it stands.
     */
    public Spinner hospitalTypeSpinner, patientSpinner;
    public Button nextButton,previousButton,sendOtpButton,resendOtpButton,verifyButton,submitButton;
    public ImageView selfDeclarationButton,policyCopyButton,investigationReportButton,
            dischargeReportButton,claimFormButton,chemistBillButton,labBillButton,
            claimIntimationButton,finalBillButton;
    public EditText mdidField, policyNoField, emailField, otpNameField, otpMobileField, otpField,pageCountField,
            insuredNameField, contactNumberField, admissionDateField, requestedAmountField,ccnSearchField;
    /**
     * When non-empty, this takes precedence over contactNumberField as MobileNo in postClaim. It
     * also lets the contact-field emptiness check in Next and Submit pass, although Next still
     * checks the field's text for 10 characters.
     */
    public String mobileNumber = "";


    public TextView otpCounterLabel,noDataLabel;
    public CoordinatorLayout rootLayout;
    public ScrollView firstPageScroll,secondPageScroll;
    public ArrayList<String> hospitalTypes;

    public RadioGroup claimTypeGroup,fileOptionGroup;
    public RadioButton prePostRadio,adrRadio;

    public LinearLayout otpLayout;

    public Toolbar toolbar;
    public SharedPreferences preferences;

    /**
     * Static so the static PdfUploadTask can write the "Attached" text into them directly. They
     * are bound in onCreate, so they point at the views of the most recently created instance.
     */
    public static TextView claimFormLabel, selfDeclarationLabel,
            policyCopyLabel, investigationReportLabel, dischargeReportLabel,
            finalBillLabel, chemistBillLabel, labBillLabel,claimIntimationLabel,ccnSearchLabel;
    /**
     * One flag per document type, set when its upload button is tapped and cleared when a result
     * label is written. A tap on any document button clears them all first, so a pick that is
     * abandoned does not mark its label when another document is attached.
     */
    public static boolean claimFormPending = false, selfDeclarationPending = false,
            policyCopyPending = false, investigationReportPending = false,
            dischargeReportPending = false, finalBillPending = false,
            chemistBillPending = false, labBillPending = false,claimIntimationPending = false;

    /**
     * Filled in parallel by collectPdfFiles, so index i of pdfNames is the file name of path i in
     * pdfPaths. showDocumentTypePicker clears both before each scan and hands both to
     * PdfPickerDialog.
     */
    public ArrayList<String> pdfNames = new ArrayList<String>();
    public ArrayList<String> patientNames;
    public ArrayList<DependentDetails> patientDetails;
    public ArrayList<String> pdfPaths = new ArrayList<String>();
    public ArrayList<EmployeeDetails> insuredPersons = new ArrayList<EmployeeDetails>();


    /**
     * Cleared at the start of each onActivityResult and refilled from the picked URIs. This same
     * list object, not a copy, is placed in the map given to PdfUploadTask.
     */
    public ArrayList<File> selectedFiles = new ArrayList<File>();
    /**
     * policyNumberResponse and mdidResponse come from the last CCN lookup reply. postClaim sends
     * them instead of the profile values for claim types "3" and "6". adrInfo is shown in a dialog
     * after an ADR lookup.
     */
    public String policyNumberResponse,mdidResponse,adrInfo;
    public String responseMessage;
    /**
     * Starts as a one-byte array from onCreate and is replaced by PdfUploadTask with the PDF
     * bytes, or by onBytes. uploadClaimDocument attaches a file only when the array is longer than
     * one byte, so the placeholder uploads no file.
     */
    public byte[] fileBytes = null;
    /**
     * ANDROID_ID read in onCreate. It is sent as DeviceID in both the send-OTP and verify-OTP URLs
     * and as Hostname in postClaim, so one device id links the OTP to the claim.
     */
    public String deviceId;

    /**
     * Replaced with a new Volley queue on every uploadClaimDocument call. Nothing else in this
     * class uses it.
     */
    public RequestQueue requestQueue = null;
    /**
     * Most requests replace this with a new ApiRequest2 and assign callback right after
     * callWebService returns. Replies are routed by the tag passed with the URL, so a reply is
     * dispatched only once the callback is assigned.
     */
    public ApiRequest2 requestHelper;
    public int pickerYear, pickerMonth, pickerDay;
    /**
     * Must hold day, month and year separated by "/" by the time the admission date field is
     * tapped. That handler splits it to set the picker's earliest allowed day.
     */
    public String selectedDate;
    /**
     * Parts of selectedDate from the last admission-date tap. They are used only to build the
     * picker's minimum date.
     */
    public String dayText, monthText, yearText;

    public Context context;
    /**
     * Read from PreferenceStore in onCreate. mdid and policyNo go into both CCN lookup URLs and,
     * for claim type "1", into postClaim. employeeCode is sent as EmployeeID and UploadCode for
     * every claim type.
     */
    public String mdid,policyNo,employeeCode,insuredName;
    /**
     * Query values for fetchDependentDetails. The non-SPOC branch of onCreate copies them from the
     * stored MDID and PolicyNo just before the first fetch.
     */
    public String mdidForLookup,policyNoForLookup;
    /**
     * Taken from the intent extras only for a SPOC login with extras present. They form the
     * employee-details lookup URL in onCreate.
     */
    public String spocPolicyNo,spocMdid,spocEmployeeCode;
    public String selfDisplayText;

    /**
     * Static, so it persists across instances. While true, a further denial does not open another
     * settings dialog. The first dialog's button and a successful grant reset it.
     */
    public static boolean permissionDialogShown = false;

    /**
     * Passed as EXTRA_ALLOW_MULTIPLE to the image chooser on API 18 and later. When multiple picks
     * come back as ClipData, onActivityResult merges all of them into one PDF.
     */
    public static boolean allowMultipleFiles = true;
    /**
     * True only after a CCN reply reaches onArrayReady. onStatusMessage for a CCN tag and any edit
     * of the CCN field set it back to false. Next refuses to move on for pre/post and ADR claims
     * while it is false.
     */
    public boolean ccnValidated = false;
    /**
     * claimType is compared with "1", "3" and "6" in postClaim. Any other value sends only the
     * common parameters. otpMobile keeps the number used when the OTP was sent, and the verify
     * request reuses it.
     */
    public String claimType = "",pickerDocType, otpMobile;

    /**
     * Submit shows "Please Upload Atleast one Documents" and stops while this is false.
     */
    public boolean documentsAttached = false;
    /**
     * Set only by the VerifyOTP reply in onArrayReady. Submit calls postClaim only when it is
     * true.
     */
    public boolean otpVerified = false;
    /**
     * Set by the document-button branch of onClick just after checkPermissionsAndPick. The file
     * arrives later through an activity result or callback, so it is in place when
     * uploadClaimDocument sends it as DocTypeName.
     */
    public String documentTypeName;
    /**
     * Filled from a CCN lookup reply. For claim types "3" and "6", postClaim sends lodgeAmount and
     * ccnNumber from here rather than from the text fields.
     */
    public String admissionDate,ccnNumber,lodgeAmount;

    /**
     * Opens the document type picker only when both permissions are granted and the device is
     * online. On API 23 and later, a missing permission triggers a request for both, and the
     * picker then opens from onRequestPermissionsResult. Below API 23 with a permission missing,
     * nothing happens.
     */
    public final void checkPermissionsAndPick() {
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (locationPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
            if (AppUtils.isConnected(this)) {
                showDocumentTypePicker();
            } else
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CUSTOMER_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The query is appended straight after the method resource string with no "?" added, unlike
     * requestOtp. The reply comes back to onArrayReady tagged with that same method string, which
     * fills the patient spinner.
     */
    public final void fetchDependentDetails() {
        String getDependentDetailsUrl = getString(R.string.main_url) + getString(R.string.method_GetDependentDetailUpload) + "MDID=" + mdidForLookup + "&PolicyNo=" + policyNoForLookup;
        requestHelper.callWebService(context, rootLayout, getDependentDetailsUrl,
                getString(R.string.method_GetDependentDetailUpload));
        requestHelper.callback = ClaimUploadActivity.this;
    }

    /**
     * Replies are matched by tag: exact equals for the first two tags, equalsIgnoreCase for the
     * rest. A JSONException is only printed, so a reply missing a key leaves the fields and views
     * as they were when the exception was thrown.
     */
    @Override
    public void onArrayReady(JSONArray response, String tag) {
        try {
            if (tag.equals(getString(R.string.method_GetDependentDetailUpload))) {
                JSONObject patientObject;
                // patientNames gets its placeholder back at index 0, so patientDetails.get(i)
                // describes spinner row i + 1. For example, three persons give four rows, and row
                // 2 matches patientDetails.get(1). A missing key after the name is added breaks
                // that pairing for the rest of the list.
                patientNames.clear();
                patientDetails.clear();
                patientNames.add("Select Patient");
                for (int i = 0; i < response.length(); i++) {
                    patientObject = response.getJSONObject(i);
                    patientNames.add(patientObject.getString("Name_of_insured_person"));
                    DependentDetails dependentDetails = new DependentDetails();
                    dependentDetails.setEmail(patientObject.getString("EmailID"));
                    dependentDetails.setMobileNo(patientObject.getString("MobileNo"));
                    dependentDetails.setMdid(patientObject.getString("MDID"));
                    dependentDetails.setDateOfBirth(patientObject.getString("IP_Date_of_Birth"));
                    dependentDetails.setName(patientObject.getString("Name_of_insured_person"));
                    dependentDetails.setCoveredFromDate(patientObject.getString("IP_Covered_From_Date"));
                    dependentDetails.setPolicyNo(patientObject.getString("Pol_No"));
                    dependentDetails.setEmployeeNumber(patientObject.getString("EMPLOYEE_NUMBER"));

                    patientDetails.add(dependentDetails);
                }
                // A size above 1 means at least one person came back. A new adapter is set so the
                // spinner shows the refilled list. An empty array keeps the old adapter and offers
                // a Retry that repeats the same lookup.
                if (patientNames.size() > 1) {
                    ArrayAdapter<String> patientAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, patientNames);
                    patientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    patientSpinner.setAdapter(patientAdapter);
                } else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "No Patient found", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchDependentDetails();
                        }
                    });
                    snackbar.show();
                }

            }
            else if (tag.equals(getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch))) {
                // this response is not handled here
            }

            else if (tag.equalsIgnoreCase(getString(R.string.getSendotp))) {
                // The reply's first element carries the message. The OTP entry row is shown at
                // once, but the resend countdown starts only when the user taps OK.
                JSONObject requestResult = response.getJSONObject(0);
                String message = requestResult.getString("Message");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setMessage(message);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startResendCountdown();
                    }
                });
                dialogBuilder.create().show();
                otpLayout.setVisibility(View.VISIBLE);
            }
            else if (tag.equalsIgnoreCase(getString(R.string.getCCNForInward))) {
                // Next requires this flag for pre/post and ADR claims. onStatusMessage resets it.
                JSONObject obj = response.getJSONObject(0);
                admissionDate = AppUtils.trimOrEmpty(obj.getString("DOA"));
                ccnNumber = AppUtils.trimOrEmpty(obj.getString("CCN"));
                lodgeAmount = AppUtils.trimOrEmpty(obj.getString("LodgeAmt"));
                policyNumberResponse = AppUtils.trimOrEmpty(obj.getString("pol_No"));
                mdidResponse = AppUtils.trimOrEmpty(obj.getString("MDID"));
                ccnValidated = true;

                // enable if empty else disable and show value
                if (admissionDate.equalsIgnoreCase("")) admissionDateField.setEnabled(true);
                else admissionDateField.setEnabled(false);
                admissionDateField.setText(admissionDate);

                // The amount always comes from the lookup and cannot be edited afterwards. The
                // date can be edited only when the reply had no date.
                requestedAmountField.setText(lodgeAmount);
                requestedAmountField.setEnabled(false);
                Log.e("lodge=", lodgeAmount + "==" + policyNumberResponse + "==" + mdidResponse);

            }
            else if (tag.equalsIgnoreCase(getString(R.string.getCCNForADR))) {
                JSONObject obj = response.getJSONObject(0);
                admissionDate = AppUtils.trimOrEmpty(obj.getString("DOA"));
                ccnNumber = AppUtils.trimOrEmpty(obj.getString("CCN"));
                // The key here is "lodgeAmt", while the Inward branch reads "LodgeAmt". getString
                // matches keys case-sensitively, so each endpoint's spelling must stay as it is.
                lodgeAmount = AppUtils.trimOrEmpty(obj.getString("lodgeAmt"));
                policyNumberResponse = AppUtils.trimOrEmpty(obj.getString("pol_No"));
                mdidResponse = AppUtils.trimOrEmpty(obj.getString("MDID"));
                ccnValidated = true;
                // enable if empty else disable and show value
                if (admissionDate.equalsIgnoreCase("")) admissionDateField.setEnabled(true);
                else admissionDateField.setEnabled(false);
                admissionDateField.setText(admissionDate);

                requestedAmountField.setText(lodgeAmount);
                requestedAmountField.setEnabled(false);
                Log.e("LOG_TAG===", "lodge=" + lodgeAmount + "==" + policyNumberResponse + "==" + mdidResponse);

                // Read after ccnValidated is set, so a reply without "ADRInfo" still counts as a
                // valid lookup. Only the info dialog is skipped in that case.
                adrInfo = AppUtils.trimOrEmpty(obj.getString("ADRInfo"));
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(adrInfo);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            }
            else if (tag.equalsIgnoreCase(getString(R.string.VerifyOTP))) {
                // Any reply with this tag counts as verified. Submit is shown, the OTP row is
                // hidden and cleared, and otpVerified lets Submit post the claim.
                JSONObject requestResult = response.getJSONObject(0);
                String message = requestResult.getString("Message");
                AppUtils.showMessageDialog(context, message);
                submitButton.setVisibility(View.VISIBLE);
                otpField.setText("");
                otpLayout.setVisibility(View.GONE);
                otpVerified = true;
            }
            else if (tag.equalsIgnoreCase(getString(R.string.GenerateInward))) {
                // A generated claim ends the flow: the message dialog comes from
                // AppUtils.showMessageDialogAndFinish.
                JSONObject requestResult = response.getJSONObject(0);
                String message = requestResult.getString("Message");
                AppUtils.showMessageDialogAndFinish(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PdfUploadTask sets pdfName to "APGB_" plus the formatted current date-time. pickerAction is
     * set to "PDF" when the image chooser is launched.
     */
    public String pdfName, pickerAction;

    public LinearLayout ccnSearchLayout;

    /**
     * Copies the whole file into memory through a 1024-byte buffer. For example, a 2500-byte file
     * is read as 1024, 1024 and 452 bytes, then -1 ends the loop. A missing file throws from the
     * FileInputStream constructor to the caller.
     */
    public static byte[] readFileBytes(File file) throws IOException {

        Log.d("File Name===", "fileName: "+file);
        Log.d("filesize===", "fileSize: "+file.length());
        FileInputStream fileInputStream = null;
        fileInputStream = new FileInputStream (file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            for (int readNum; (readNum = fileInputStream.read(buf)) != -1;) {
                bos.write(buf, 0, readNum);
                System.out.println("read " + readNum + " bytes,");
            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        byte[] bytes = bos.toByteArray();
        bos.close();
        fileInputStream.close();

        Log.d("Bytes length===", "bytes length: "+bytes.length);
        return bytes;
    }

    /**
     * Sends the common fields, then the claim-type fields. Type "1" uses the profile MDID, policy
     * number and typed amount with an empty CCN. Types "3" and "6" use the values from the last
     * CCN lookup. The reply returns to onArrayReady under the GenerateInward tag.
     */
    public final void postClaim() {
        String postUploadClaimDocURL = getString(R.string.main_url) + getString(R.string.GenerateInward);
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("PatientName", patientSpinner.getSelectedItem().toString().trim());
        params.put("PageCount", pageCountField.getText().toString());
        params.put("HospitalizationType", hospitalTypeSpinner.getSelectedItem().toString());
        params.put("Hostname", deviceId);
        params.put("UploadByName", otpNameField.getText().toString());
        params.put("UploadByMobileNo", otpMobileField.getText().toString());
        // A patient-specific mobileNumber wins over the typed contact number when it is non-empty.
        // A null or empty value falls back to the trimmed field text.
        params.put("MobileNo", mobileNumber != null && !mobileNumber.isEmpty() ? mobileNumber : contactNumberField.getText().toString().trim());
        params.put("Email", emailField.getText().toString().trim());
        params.put("UploadBy", getString(R.string.loginCorporateEmployee));
        params.put("ClaimType", claimType);

        Log.d("params claim upload==", " "+ patientSpinner.getSelectedItem().toString().trim() +" "+pageCountField.getText().toString() +" "+ hospitalTypeSpinner.getSelectedItem().toString() +" "+ deviceId +" "+ otpNameField.getText().toString() +" "+ otpMobileField.getText().toString() +" "+ contactNumberField.getText().toString().trim()+
                " "+emailField.getText().toString().trim()+" "+ getString(R.string.loginCorporateEmployee) +" "+ claimType);

        if (claimType.equalsIgnoreCase("1")) {
            params.put("EmployeeID", employeeCode);
            params.put("MDID", mdid);
            params.put("PolicyNo", policyNo);
            params.put("UploadCode", employeeCode);
            params.put("Lodge_Amt", requestedAmountField.getText().toString());
            params.put("CCN", "");
            params.put("DOA", admissionDateField.getText().toString());
            Log.d("params==", ""+employeeCode+" "+mdid+" "+policyNo+" "+requestedAmountField.getText().toString()+" "+admissionDateField.getText().toString());

        } else if (claimType.equalsIgnoreCase("3")) {
            params.put("EmployeeID", employeeCode);
            params.put("DOA", admissionDateField.getText().toString());
            params.put("UploadCode", employeeCode);
            params.put("MDID", mdidResponse);
            params.put("PolicyNo", policyNumberResponse);
            params.put("Lodge_Amt", lodgeAmount);
            params.put("CCN", ccnNumber);

            Log.d("params prepost==", ""+employeeCode+" "+mdidResponse +" "+ policyNumberResponse+" "+ lodgeAmount+" "+ admissionDateField.getText().toString()+" "+ ccnNumber);

        } else if (claimType.equalsIgnoreCase("6")) {
            params.put("EmployeeID", employeeCode);
            params.put("UploadCode", employeeCode);
            params.put("DOA", admissionDateField.getText().toString());
            params.put("MDID", mdidResponse);
            params.put("PolicyNo", policyNumberResponse);
            params.put("Lodge_Amt", lodgeAmount);
            params.put("CCN", ccnNumber);

            Log.d("params adr==", ""+employeeCode+" "+mdidResponse +" "+ policyNumberResponse+" "+ lodgeAmount+" "+ admissionDateField.getText().toString()+" "+ ccnNumber);
        }

        Log.e("params==", "Parametres: "+params.toString());
        requestHelper.postRequest(true, context, postUploadClaimDocURL,
                getString(R.string.GenerateInward), rootLayout, params);
        requestHelper.callback = this;
    }

    /**
     * The upload's response listener, named so that the dialog listeners can reach the activity.
     */
    public abstract class DialogHolder implements Response.Listener<NetworkResponse> {
        public final ClaimUploadActivity activity = ClaimUploadActivity.this;
    }

    /**
     * Sends one document as a multipart POST on a fresh Volley queue. A non-cancelable progress
     * dialog stays up until either listener dismisses it. PdfUploadTask and onBytes call this once
     * per picked document, before the claim itself is posted.
     */
    public final void uploadClaimDocument(final byte[] bytes) {
        String postUploadClaimDocURL = getString(R.string.main_url) + getString(R.string.postUploadClaimDoc);
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        requestQueue = Volley.newRequestQueue(ClaimUploadActivity.this);
        ApiRequest postRequest = new ApiRequest(Request.Method.POST, postUploadClaimDocURL, new DialogHolder() {
            @Override
            public void onResponse(NetworkResponse response1) {
                pDialog.dismiss();
                // The raw body is decoded with the platform default charset and parsed as JSON
                // with a "response" object holding "Status" and "data".
                String result = new String(response1.data);
                Log.e("Response message", "" + result);
                try {
                    JSONObject responseObject = new JSONObject(result);
                    JSONObject objectResponse = responseObject.getJSONObject("response");
                    String responseStatus = objectResponse.getString("Status");
                    if (responseStatus.equalsIgnoreCase("succeed")) {
                        Log.e("inside====", "ClaimIntimation POST========SUCCESS=======");
                        JSONArray dataArray = objectResponse.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            // Each element overwrites responseMessage, so with several elements
                            // the last "Message" is shown. An empty data array leaves the previous
                            // value, which is null before the first upload.
                            responseMessage = dataObject.getString("Message");
                        }
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setMessage(responseMessage);
                        dialogBuilder.setCancelable(false);
                        // Both dialog listeners receive the DialogHolder, and through its activity
                        // field they reach this screen.
                        dialogBuilder.setPositiveButton("Ok", new ClaimRetryDialogListener(this));
                        dialogBuilder.show();
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        String messageString = "Your Claim is not Uploaded";
                        dialogBuilder.setMessage(messageString);
                        dialogBuilder.setPositiveButton("Ok", new ClaimDismissDialogListener(this));
                        dialogBuilder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                String message = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // With no response body, only timeout and no-connection get their own text. Other
                // errors keep "Unknown error". The message is logged and shown.
                if (networkResponse == null) {
                    // getClass().equals matches the exact class only, so a subclass of
                    // TimeoutError or NoConnectionError falls back to "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    Log.e("Result for post", "" + result);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        String status = object.getString("Status");
                        String errorMessage = object.getString("message");
                        Log.e("Error Status", status);
                        Log.e("Error Message", errorMessage);

                        // Only these four codes replace the text, and only after the body parses
                        // with both "Status" and "message". For example, a 400 body with message
                        // "Bad MDID" shows "Bad MDID Check your inputs". A non-JSON body keeps
                        // "Unknown error" even for a 404.
                        switch (networkResponse.statusCode) {
                            case 404:
                                message = "Resource not found";
                                break;
                            case 401:
                                message = errorMessage + " Please login again";
                                break;
                            case 400:
                                message = errorMessage + " Check your inputs";
                                break;
                            case 500:
                                message = errorMessage + " Something is getting wrong";
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                Log.i("Error", message);
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // MDID and PolicyNo come from the page-one text fields, not from a CCN lookup. The
                // values are whatever those views hold when this method runs.
                Map<String, String> params = new HashMap<>();
                params.put("MDID", mdidField.getText().toString());
                params.put("PolicyNo", policyNoField.getText().toString());
                params.put("EmployeeID", employeeCode);
                params.put("PatientName", patientSpinner.getSelectedItem().toString());
                params.put("DocTypeName", documentTypeName);
                params.put("DOA", admissionDateField.getText().toString());
                params.put("PageCount", pageCountField.getText().toString());
                Log.e("ClaimUpload====", params.toString());
                return params;
            }

            @Override
            public Map<String, ApiRequest.FileAttachment> getByteData() {
                Map<String, ApiRequest.FileAttachment> params = new HashMap<>();
                int size = bytes.length;
                byte[] fileBytes = bytes;
                // The one-byte placeholder from onCreate fails this test, so the request then goes
                // out with the form fields and no file part.
                if (size > 1) {
                    params.put("File", new ApiRequest.FileAttachment("choose_report.pdf", fileBytes, "doc/pdf"));
                }
                return params;
            }

        };

        // The timeout starts at 15 seconds with one retry. Volley grows the timeout by the current
        // timeout times the 1.0 multiplier, so the retry waits 30 seconds. The error listener can
        // therefore fire about 45 seconds after sending.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(postRequest);
    }
    /**
     * Stores the number in otpMobile, so verify uses the number the OTP was sent to even if the
     * field was edited since. The reply arrives in onArrayReady under the send-OTP tag.
     */
    public final void requestOtp() {
        otpMobile = otpMobileField.getText().toString();
        requestHelper = new ApiRequest2();
        String requestUrl = getString(R.string.main_url) + getString(R.string.getSendotp) + "?mobileNo=" + otpMobile + "&DeviceID=" + deviceId;
        requestHelper.callWebService(this, rootLayout, requestUrl, getString(R.string.getSendotp));
        requestHelper.callback = this;
    }


    /**
     * On page two, Back returns to page one instead of leaving the screen. The toolbar arrow also
     * comes here through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        if (secondPageScroll.getVisibility() == View.VISIBLE) {
            secondPageScroll.setVisibility(View.GONE);
            firstPageScroll.setVisibility(View.VISIBLE);
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Of the views that use this listener, only the nine document buttons are ImageViews. Taps
        // on buttons, the date field or the CCN label leave the pending flags alone.
        if (view instanceof ImageView) claimFormPending = selfDeclarationPending = policyCopyPending = investigationReportPending
                = dischargeReportPending = finalBillPending = chemistBillPending = labBillPending = claimIntimationPending = false;
        switch (view.getId()){

            case R.id.btnSelfDeclarationUpload:
                // The flag is set before checkPermissionsAndPick so it is already true when the
                // permission result or the picked file comes back. Together with the reset above,
                // at most one document flag is true at a time.
                selfDeclarationPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Self Declaration";
                break;
            case R.id.btnPolicyCopyUpload:
                policyCopyPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Policy Copy";
                break;
            case R.id.btnInvesReportUpload:
                investigationReportPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Investigation Report";
                break;
            case R.id.btnDischargeReportUpload:
                dischargeReportPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Discharge Report";
                break;
            case R.id.btnClaimFormUpload:
                claimFormPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Claim Form";
                break;
            case R.id.btnFinalBillUpload:
                finalBillPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Final Bill";
                break;

            case R.id.btnChemistBillUpload:
                chemistBillPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Chemist Bill";
                break;

            case R.id.btnLabBillUpload:
                labBillPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Lab Bill";
                break;

            case R.id.btnClaimIntimationUpload:
                claimIntimationPending = true;
                checkPermissionsAndPick();
                documentTypeName = "Claim Intimation";
                break;

            // Checks run in order and stop at the first failure, which gets the only message. For
            // a claim that is neither pre/post nor ADR, date, amount, hospital type and pages are
            // checked in this outer chain. Pre/post and ADR claims check them only after the CCN
            // checks.
            case R.id.btnNext:
                try {
                    if (!isSpinnerChosen(patientSpinner)) {
                        Snackbar.make(rootLayout, "Please select Name of patient.", Snackbar.LENGTH_SHORT).show();
                    }
                    else if (!isFieldFilled(insuredNameField)) {
                        insuredNameField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if (!isFieldFilled(policyNoField)) {
                        policyNoField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if (!isFieldFilled(mdidField)){
                        mdidField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if (!isFieldFilled(contactNumberField) && mobileNumber.isEmpty()) {
                        contactNumberField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if(contactNumberField.getText().toString().length()!=10){
                        contactNumberField.setError(getString(R.string.mobileno_limit));
                        Snackbar.make(rootLayout, R.string.mobileno_limit, Snackbar.LENGTH_SHORT).show();
                    } else if (!AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                        emailField.setError(getString(R.string.email_validation));
                        Snackbar.make(rootLayout, R.string.email_validation, Snackbar.LENGTH_SHORT).show();
                    } else if (claimTypeGroup.getCheckedRadioButtonId() == View.NO_ID) {
                        Snackbar.make(rootLayout, "Select Atleast one ClaimType", Snackbar.LENGTH_SHORT).show();
                    } else if (!prePostRadio.isChecked() && !adrRadio.isChecked() && !isFieldFilled(admissionDateField)) {
                        admissionDateField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if (!prePostRadio.isChecked() && !adrRadio.isChecked() && !isFieldFilled(requestedAmountField)) {
                        requestedAmountField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    } else if (!prePostRadio.isChecked() && !adrRadio.isChecked() && !isSpinnerChosen(hospitalTypeSpinner)) {
                        Snackbar.make(rootLayout, "Please select Hospital Type.", Snackbar.LENGTH_SHORT).show();
                    } else if (!prePostRadio.isChecked() && !adrRadio.isChecked() && !isFieldFilled(pageCountField)) {
                        pageCountField.setError(getString(R.string.empty_fields));
                        Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                    }else if(prePostRadio.isChecked()){

                        if (!isFieldFilled(ccnSearchField)) {
                            ccnSearchField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!ccnValidated) {
                            Snackbar.make(rootLayout, R.string.valid_CCNSearch, Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(admissionDateField)) {
                            admissionDateField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(requestedAmountField)) {
                            requestedAmountField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!isSpinnerChosen(hospitalTypeSpinner)) {
                            Snackbar.make(rootLayout, "Please select Hospital Type.", Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(pageCountField)) {
                            pageCountField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else {
                            secondPageScroll.setVisibility(View.VISIBLE); firstPageScroll.setVisibility(View.GONE);
                        }

                    }else if(adrRadio.isChecked()){

                        if (!isFieldFilled(ccnSearchField)) {
                            ccnSearchField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!ccnValidated) {
                            Snackbar.make(rootLayout, R.string.valid_CCNSearch, Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(admissionDateField)) {
                            admissionDateField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(requestedAmountField)) {
                            requestedAmountField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        } else if (!isSpinnerChosen(hospitalTypeSpinner)) {
                            Snackbar.make(rootLayout, "Please select Hospital Type.", Snackbar.LENGTH_SHORT).show();
                        } else if (!isFieldFilled(pageCountField)) {
                            pageCountField.setError(getString(R.string.empty_fields));
                            Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                        }
                        else{
                            secondPageScroll.setVisibility(View.VISIBLE); firstPageScroll.setVisibility(View.GONE);
                        }
                    }else {
                        secondPageScroll.setVisibility(View.VISIBLE); firstPageScroll.setVisibility(View.GONE);
                    }
                    break;
                }
                catch (Exception e){ e.printStackTrace();}
                break;

            case R.id.btnPrevious:
                firstPageScroll.setVisibility(View.VISIBLE); secondPageScroll.setVisibility(View.GONE);
                break;

            case R.id.btnSend:

                validateOtpRequest();

                break;

            case R.id.btnReSend:

                // startResendCountdown creates a new timer on each call. Here it runs before
                // validation, so the countdown starts even when the name or number fails the
                // checks. A successful send starts another one from the reply's OK button.
                startResendCountdown();
                validateOtpRequest();

                break;

            // The URL uses otpMobile from the last requestOtp call. If no OTP was sent on this
            // screen, the string concatenation puts the text "null" there.
            case R.id.btnVerify:
                requestHelper = new ApiRequest2();

                String verifyOtpUrl = getString(R.string.main_url) + getString(R.string.VerifyOTP)+ "?mobileNo=" + otpMobile+ "&DeviceID=" +
                        deviceId+ "&otp=" + otpField.getText().toString();

                requestHelper.callWebService(this, rootLayout, verifyOtpUrl,getString(R.string.VerifyOTP));
                requestHelper.callback = this;

                break;

            // Repeats the page-one checks without the 10-character contact check and applies the
            // date, amount, hospital type and page checks to every claim type. It then requires a
            // file option, an attached document, the OTP name and number, and otpVerified.
            case R.id.btnSubmitClaimUpload:

                try {

                if (!isSpinnerChosen(patientSpinner)) {
                    Snackbar.make(rootLayout, "Please select Name of patient.", Snackbar.LENGTH_SHORT).show();
                }
                else if (!isFieldFilled(insuredNameField)) {
                    insuredNameField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(policyNoField)) {
                    policyNoField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(mdidField)){
                    mdidField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(contactNumberField) && mobileNumber.isEmpty()) {
                    contactNumberField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                    emailField.setError(getString(R.string.email_validation));
                    Snackbar.make(rootLayout, R.string.email_validation, Snackbar.LENGTH_SHORT).show();
                } else if (claimTypeGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Snackbar.make(rootLayout, "Select Atleast one ClaimType", Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(admissionDateField)) {
                    admissionDateField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(requestedAmountField)) {
                    requestedAmountField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isSpinnerChosen(hospitalTypeSpinner)) {
                    Snackbar.make(rootLayout, "Please select Hospital Type.", Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(pageCountField)) {
                    pageCountField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (fileOptionGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Snackbar.make(rootLayout, "Select Single/Multiple File Option", Snackbar.LENGTH_SHORT).show();
                } else if (!documentsAttached) {
                    Snackbar.make(rootLayout, "Please Upload Atleast one Documents", Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(otpNameField)) {
                    otpNameField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (!isFieldFilled(otpMobileField)) {
                    otpMobileField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (otpVerified) {
                    postClaim();
                } else {Snackbar.make(rootLayout, "Verify OTP Before Submiting", Snackbar.LENGTH_SHORT).show();}

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            // Compares the selected row with the select_patient resource text. The literal "Select
            // Patient" placeholder matches only if that text equals it ignoring case.
            case R.id.edtAdmissionDate:

                if (patientSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_patient))) {
                    Toast.makeText(context, "Please select Name of patient first.", Toast.LENGTH_LONG).show();
                    // Setting clickable to false does not undo this tap. It only changes whether
                    // the field accepts later clicks.
                    admissionDateField.setClickable(false);
                } else {
                    admissionDateField.setClickable(true);

                        Log.d("selectedDate=====", selectedDate);

                        final Calendar c = Calendar.getInstance();
                        pickerYear = c.get(Calendar.YEAR);
                        pickerMonth = c.get(Calendar.MONTH);
                        pickerDay = c.get(Calendar.DAY_OF_MONTH);
                        long startDate;
                        long endDate = c.getTimeInMillis();

                        // The day must be the first part and the month the second, with the year
                        // taken from after the last "/". Month text "3" becomes Calendar index 2
                        // below, because Calendar months start at 0.
                        String[] strings = selectedDate.split("/");
                        dayText = strings[0];
                        monthText = strings[1];
                        // the year is the last part, read by reversing the string
                        StringBuffer bs = new StringBuffer(selectedDate);
                        String rev = bs.reverse() + "";
                        System.out.println(bs);
                        rev = rev.split("/")[0];
                        yearText = new StringBuffer(rev).reverse()+"";
                        Log.d("day====", dayText +"month===="+ monthText+ "year====" + yearText);

                        // set changes only year, month and day, so the minimum keeps the current
                        // time of day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Integer.parseInt(yearText), Integer.parseInt(monthText)-1, Integer.parseInt(dayText));
                        startDate = calendar.getTimeInMillis();
                        Log.d("startDate===", String.valueOf(startDate));

                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                Calendar calendarSelectedDate = Calendar.getInstance();
                                calendarSelectedDate.set(Calendar.YEAR, year);
                                calendarSelectedDate.set(Calendar.MONTH, month);
                                calendarSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String selectedDate = AppUtils.dateFormat.format(calendarSelectedDate.getTime());
                                admissionDateField.setText(selectedDate);
                                admissionDateField.setError(null);

                            }
                        }, pickerYear, pickerMonth, pickerDay);
                    // The picker allows days from the selectedDate day up to today and opens on
                    // today.
                    datePickerDialog.getDatePicker().setMinDate(startDate);
                        datePickerDialog.getDatePicker().setMaxDate(endDate);
                        datePickerDialog.show();
                }
                break;
            // A lookup is sent only with a CCN entered. The pre/post endpoint is used when that
            // radio is checked and the ADR endpoint otherwise, including when no claim type is
            // chosen. Both use the profile MDID and policy number, and the reply arrives in
            // onArrayReady or onStatusMessage.
            case R.id.tvccnSearch:
                if (!isFieldFilled(ccnSearchField)) {
                    ccnSearchField.setError(getString(R.string.empty_fields));
                    Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
                } else if (prePostRadio.isChecked()) {
                    requestHelper = new ApiRequest2();
                    String searchCCNURL = getString(R.string.main_url) + getString(R.string.getCCNForInward);
                    searchCCNURL += "?MDID=" + mdid + "&PolicyNo=" + policyNo + "&CCN=" + ccnSearchField.getText().toString();
                    requestHelper.callWebService(this, rootLayout, searchCCNURL, getString(R.string.getCCNForInward));
                    requestHelper.callback = this;
                } else {
                    requestHelper = new ApiRequest2();
                    String searchCCNURL = getString(R.string.main_url) + getString(R.string.getCCNForADR);
                    searchCCNURL += "?MDID=" + mdid + "&PolicyNo=" + policyNo + "&CCN=" + ccnSearchField.getText().toString();
                    requestHelper.callWebService(this, rootLayout, searchCCNURL, getString(R.string.getCCNForADR));
                    requestHelper.callback = this;
                }
                break;

        }
    }

    /**
     * The text is not trimmed, so spaces alone count as filled. Views that are neither EditText
     * nor AutoCompleteTextView always count as empty.
     */
    public final boolean isFieldFilled(View view) {
        boolean fieldFilled = false;
        if (view instanceof AutoCompleteTextView) {
            fieldFilled = !((AutoCompleteTextView) view).getText().toString().equalsIgnoreCase("");
        } else if (view instanceof EditText) {
            fieldFilled = !((EditText) view).getText().toString().equalsIgnoreCase("");
        }
        return fieldFilled;
    }

    /**
     * A row counts as a choice unless its text is "-" or contains "Select", which is
     * case-sensitive. For example, "Select Patient" returns false and "OPD" returns true.
     */
    public final boolean isSpinnerChosen(Spinner spinner) {
        boolean isChosen;
        isChosen = !spinner.getSelectedItem().toString().equalsIgnoreCase("-");
        if (isChosen) isChosen = !spinner.getSelectedItem().toString().contains("Select");
        return isChosen;
    }

    /**
     * Walks folders depth-first, skipping any folder whose listing returns null. Only names ending
     * in lower-case ".pdf" are kept, so "bill.PDF" is skipped. Each match adds its path to the
     * given list and its name to pdfNames, keeping the two lists aligned.
     */
    public final void collectPdfFiles(File folder, ArrayList<String> pdfPathsList) {
        File[] files = folder.listFiles();

        if (files != null) {

            for (File fileTraversed : files) {

                if (fileTraversed.isDirectory()) {

                    collectPdfFiles(fileTraversed, pdfPathsList);

                } else if (fileTraversed.getName().endsWith(".pdf")) {

                    pdfPathsList.add(folder.toString() + File.separator + fileTraversed.getName());
                    pdfNames.add(fileTraversed.getName());
                }
            }
        }
    }

    /**
     * The order of R.array.docTypeOption must match the cases below: index 0 opens the image
     * chooser, index 1 the PDF list. Any other index closes the dialog without doing anything.
     */
    public final void showDocumentTypePicker() {
        // show options menu for document type
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select document type:");
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
                getResources().getStringArray(R.array.docTypeOption));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleFiles);
                        }
                        // The result comes to onActivityResult, which does not check request code
                        // 99. Any result reaching that method is read as a picked image.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 99);
                        pickerAction = "PDF";
                        break;
                    case 1:
                        // Both lists are cleared first because collectPdfFiles appends to them.
                        pdfPaths.clear();
                        pdfNames.clear();
                        collectPdfFiles(Environment.getExternalStorageDirectory(), pdfPaths);
                        pickerDocType = "PDF";
                        FragmentManager fragmentManager = getFragmentManager();
                        PdfPickerDialog pdfPickerDialog = new PdfPickerDialog();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("pdfArrayList", pdfNames);
                        bundle.putStringArrayList("pdfPathArrayList", pdfPaths);
                        pdfPickerDialog.setArguments(bundle);
                        pdfPickerDialog.show(fragmentManager, "Select a Pdf file");
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requires the name and an OTP number of exactly 10 characters. "12345" fails, while any 10
     * characters reach requestOtp because no digit check is made here.
     */
    public final void validateOtpRequest() {
        try {
            if (!isFieldFilled(otpNameField)) {
                otpNameField.setError(getString(R.string.empty_fields));
                Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
            } else if (!isFieldFilled(otpMobileField)) {
                otpMobileField.setError(getString(R.string.empty_fields));
                Snackbar.make(rootLayout, R.string.empty_fields, Snackbar.LENGTH_SHORT).show();
            } else if (otpMobileField.getText().toString().length() == 10) {
                requestOtp();
            } else {
                otpMobileField.setError(getString(R.string.mobile_validation));
                Snackbar.make(rootLayout, R.string.mobile_validation, Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 120 seconds with one-second ticks. The label counts down from about 120 and, at the
     * end, the resend button appears and the label is hidden. The send button stays hidden
     * throughout, so after the first countdown only resend is offered.
     */
    public final void startResendCountdown() {
        otpCounterLabel.setVisibility(View.VISIBLE);
        new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                otpCounterLabel.setText(" Resend: " + millisUntilFinished / 1000 + " Sec.");
                sendOtpButton.setVisibility(View.GONE);
                resendOtpButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                otpCounterLabel.setText("Resend OTP!!");
                sendOtpButton.setVisibility(View.GONE);
                resendOtpButton.setVisibility(View.VISIBLE);
                otpCounterLabel.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_upload);
        context=this;

        hospitalTypes = new ArrayList<>();
        //Defining Toolbar
        toolbar = findViewById(R.id.tbClaimUpload);
        otpCounterLabel = findViewById(R.id.txtOtpCounter);
        noDataLabel = findViewById(R.id.tv_no_data_ClaimUpload);

        otpCounterLabel.setVisibility(View.INVISIBLE);
        //Setting the Toolbar
        setSupportActionBar(toolbar);
        TextView tvTbtitle = toolbar.findViewById(R.id.toolbar_title);

        AppUtils.setTextValue(tvTbtitle,"Claim Upload");

        tvTbtitle.setGravity(Gravity.START);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Claim Upload");
            //Giving back button to appbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);
        }
        // This id appears in the OTP URLs and as Hostname in postClaim.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A one-byte placeholder, so uploadClaimDocument's size check sends no file until real
        // bytes replace it.
        fileBytes = new byte[1];
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        requestHelper = new ApiRequest2();

        rootLayout = findViewById(R.id.cdClaimUpload);

        hospitalTypeSpinner = (Spinner) findViewById(R.id.spHospType);
        policyNoField = (EditText) findViewById(R.id.edtPolicyNo);
        mdidField = (EditText) findViewById(R.id.edtMDID);
        insuredNameField = (EditText) findViewById(R.id.edtNameofInsuredPerson);
        contactNumberField = (EditText) findViewById(R.id.edtContactNumber);
        emailField = (EditText) findViewById(R.id.edtEmailId);
        otpLayout = (LinearLayout) findViewById(R.id.linOTP);
        otpLayout.setVisibility(View.GONE);
        admissionDateField = (EditText) findViewById(R.id.edtAdmissionDate);

        admissionDateField.setOnClickListener(this);

        // Profile values fill page one. The policy number and MDID fields are sent with each
        // document upload.
        policyNo = PreferenceStore.getInstance().getString("PolicyNo", "");
        policyNoField.setText(policyNo);
        mdid = PreferenceStore.getInstance().getString("MDID", "");
        mdidField.setText(mdid);

        PreferenceStore.getInstance().getString("PolicyStartDate", "");
        // "%20" sequences in the stored name are turned into spaces before it is shown and checked
        // for "N/A".
        insuredName = PreferenceStore.getInstance().getString("Name", "").replaceAll("%20", " ");
        insuredNameField.setText(insuredName);
        employeeCode = PreferenceStore.getInstance().getString("EmployeeCode", "");

        nextButton = (Button) findViewById(R.id.btnNext);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        sendOtpButton = (Button) findViewById(R.id.btnSend);
        resendOtpButton = (Button) findViewById(R.id.btnReSend);
        verifyButton = (Button) findViewById(R.id.btnVerify);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        submitButton = (Button) findViewById(R.id.btnSubmitClaimUpload);

        verifyButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit is visible from the start. Submit's handler still refuses to post the claim until
        // the OTP is verified.
        submitButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);

        sendOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        resendOtpButton.setVisibility(View.GONE);
        sendOtpButton.setVisibility(View.VISIBLE);

        selfDeclarationButton = (ImageView) findViewById(R.id.btnSelfDeclarationUpload);
        policyCopyButton = (ImageView) findViewById(R.id.btnPolicyCopyUpload);
        investigationReportButton = (ImageView) findViewById(R.id.btnInvesReportUpload);
        dischargeReportButton = (ImageView) findViewById(R.id.btnDischargeReportUpload);
        claimFormButton = (ImageView) findViewById(R.id.btnClaimFormUpload);
        chemistBillButton = (ImageView) findViewById(R.id.btnChemistBillUpload);
        labBillButton = (ImageView) findViewById(R.id.btnLabBillUpload);
        claimIntimationButton = (ImageView) findViewById(R.id.btnClaimIntimationUpload);
        finalBillButton = findViewById(R.id.btnFinalBillUpload);

        claimFormButton.setOnClickListener(this);
        selfDeclarationButton.setOnClickListener(this);
        policyCopyButton.setOnClickListener(this);
        investigationReportButton.setOnClickListener(this);
        dischargeReportButton.setOnClickListener(this);
        finalBillButton.setOnClickListener(this);
        chemistBillButton.setOnClickListener(this);
        labBillButton.setOnClickListener(this);
        claimIntimationButton.setOnClickListener(this);

        otpNameField = (EditText) findViewById(R.id.edtNameForOTP);
        otpMobileField = (EditText) findViewById(R.id.edtMobileNoForOTP);
        otpField = (EditText) findViewById(R.id.edtOTP);

        claimFormLabel = (TextView) findViewById(R.id.txtFileClaimForm);
        selfDeclarationLabel = (TextView) findViewById(R.id.txtFileSelfDeclaration);
        policyCopyLabel = (TextView) findViewById(R.id.txtFilePolicyCopy);
        investigationReportLabel = (TextView) findViewById(R.id.txtFileInvesReport);
        dischargeReportLabel = (TextView) findViewById(R.id.txtFileDischargeReport);
        finalBillLabel = findViewById(R.id.txtFileFinalBill);
        chemistBillLabel = (TextView) findViewById(R.id.txtFileChemistBill);
        labBillLabel = (TextView) findViewById(R.id.txtFileLabBill);
        claimIntimationLabel = (TextView) findViewById(R.id.txtFileClaimIntimation);

        claimTypeGroup = (RadioGroup) findViewById(R.id.rbtnGroup);
        RadioButton newFreshHospitalRadio = (RadioButton) findViewById(R.id.rbtnNewFreshHospital);
        prePostRadio = (RadioButton) findViewById(R.id.rbtnPrePostHospital);
        adrRadio = (RadioButton) findViewById(R.id.rbtnADRReply);

        fileOptionGroup = findViewById(R.id.rbtnGroupForSingleOrMultipleFile);
        RadioButton singleFileRadio = findViewById(R.id.rbtnSingleFileUpload);
        RadioButton multipleFileRadio = findViewById(R.id.rbtnMultipleFileUpload);

        ccnSearchLayout = findViewById(R.id.llccnSearchView);
        ccnSearchField = findViewById(R.id.edtccnSearch);
        ccnSearchLabel = findViewById(R.id.tvccnSearch);
        ccnSearchLabel.setOnClickListener(this);
        ccnSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A CCN changed after its look-up is not looked up.
                ccnValidated = false;
            }
        });
        requestedAmountField = (EditText) findViewById(R.id.edtRequestedAmount);
        pageCountField = (EditText) findViewById(R.id.edtNoPages);
        patientSpinner = (Spinner) findViewById(R.id.spinnerNameofPatient);
        patientSpinner.setFocusable(true);
        rootLayout = findViewById(R.id.cdClaimUpload);
        firstPageScroll = findViewById(R.id.svClaimUpload);
        secondPageScroll = findViewById(R.id.svClaimUploadPage2);
        firstPageScroll.setVisibility(View.VISIBLE);
        secondPageScroll.setVisibility(View.GONE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        patientNames = new ArrayList<String>();
        patientNames.add("Select Patient");
        patientDetails = new ArrayList<DependentDetails>();

        // finish() only schedules closing, so the rest of onCreate still runs after the toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null && (policyNo.equalsIgnoreCase("N/A") || mdid.equalsIgnoreCase("N/A") || insuredName.equalsIgnoreCase("N/A"))) {
            Toast.makeText(context, "Data not found.. Please try again.", Toast.LENGTH_LONG).show();
            ClaimUploadActivity.this.finish();
        }

        // A SPOC login with extras hides page one and keeps the ids used for the employee-details
        // lookup further down.
        if (PreferenceStore.getInstance().getString("loginType", "").equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
            if (bundle != null) {
                firstPageScroll.setVisibility(View.GONE);
                spocPolicyNo = bundle.getString("policyNo");
                spocMdid = bundle.getString("mdid");
                spocEmployeeCode = bundle.getString("empCode");
                preferences.getString(getString(R.string.pref_spoc_ip_premiumzone), "");
            }
        }

        ArrayAdapter<String> patientAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, patientNames);
        patientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        patientSpinner.setAdapter(patientAdapter);

        // Both listeners receive the activity and work on its public fields.
        claimTypeGroup.setOnCheckedChangeListener(new ClaimTypeRadioListener(this));
        fileOptionGroup.setOnCheckedChangeListener(new FileUploadModeListener(this));

        // isSpinnerChosen rejects the first entry only if its text is "-" or contains "Select".
        hospitalTypes.add(getString(R.string.select_hosp_type));
        hospitalTypes.add("OPD");
        hospitalTypes.add("IPD");

        if (hospitalTypes.size() > 0) AppUtils.populateSpinner(context, hospitalTypeSpinner, hospitalTypes);

        // SPOC logins look up the employee's insured persons, and that reply goes to
        // InsuredPersonsCallback rather than this activity. Other logins fetch dependents for the
        // stored MDID and policy number into the patient spinner.
        if (PreferenceStore.getInstance().getString("loginType", "").equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
            firstPageScroll.setVisibility(View.GONE);

            requestHelper = new ApiRequest2();
            String postUploadClaimDocURL = getString(R.string.main_url) + getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch);
            postUploadClaimDocURL += "PolicyNo=" + spocPolicyNo + "&MDID=" + spocMdid + "&EmpCode=" + spocEmployeeCode + "&IP_Premium_Zone=";
            requestHelper.callWebService(this, rootLayout, postUploadClaimDocURL, getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch));
            requestHelper.callback = new InsuredPersonsCallback(this);
        } else {
            mdidForLookup = PreferenceStore.getInstance().getString("MDID", "");
            policyNoForLookup = PreferenceStore.getInstance().getString("PolicyNo", "");
            fetchDependentDetails();
        }
        patientSpinner.setOnItemSelectedListener(new PatientSelectionListener(this));
    }

    /**
     * Bytes from a callback are uploaded at once when online. Offline, they are kept in fileBytes
     * but not sent.
     */
    @Override
    public void onBytes(byte[] response) {
        fileBytes = response;
        if (AppUtils.isConnected(this)) {
            uploadClaimDocument(fileBytes);
        } else Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Writes the reply into the label of whichever document is pending and clears that flag. With
     * no flag set, nothing changes.
     */
    @Override
    public void onString(String response) {
        if (claimFormPending) {
            claimFormLabel.setText(response);
            claimFormPending = false;
        }
        if (selfDeclarationPending) {
            selfDeclarationLabel.setText(response);
            selfDeclarationPending = false;
        }
        if (policyCopyPending) {
            policyCopyLabel.setText(response);
            policyCopyPending = false;
        }
        if (investigationReportPending) {
            investigationReportLabel.setText(response);
            investigationReportPending = false;
        }
        if (dischargeReportPending) {
            dischargeReportLabel.setText(response);
            dischargeReportPending = false;
        }
        if (finalBillPending) {
            finalBillLabel.setText(response);
            finalBillPending = false;
        }
        if (chemistBillPending) {
            chemistBillLabel.setText(response);
            chemistBillPending = false;
        }
        if (labBillPending) {
            labBillLabel.setText(response);
            labBillPending = false;
        }
        if (claimIntimationPending) {
            claimIntimationLabel.setText(response);
            claimIntimationPending = false;
        }

    }
    /**
     * Every failure message is shown. Only the two CCN tags also reset the CCN state.
     */
    @Override
    public void onStatusMessage(String message, String tag) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
        // For CCN lookups the reply here is a message, so the entered CCN and ccnNumber are
        // cleared, and the CCN counts as not looked up.
        if (tag.equals(getString(R.string.getCCNForInward)) || tag.equals(
                getString(R.string.getCCNForADR))) {
            ccnSearchField.setText("");
            ccnNumber = "";
            ccnValidated = false;
        }
    }

    /**
     * Handles the image chooser result: a single pick comes through getData, several through
     * ClipData. All resolved files are merged into one PDF by PdfUploadTask, which then uploads
     * it. Any exception is printed and reported with a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if ((data == null && data.getExtras() == null) && (data.getData() == null && data.getClipData() == null)) {
                Toast.makeText(this, "You haven't picked an Image", Toast.LENGTH_LONG).show();
                return;
            }
            // Cleared before each result, so earlier picks are not merged into this PDF.
            selectedFiles.clear();
            HashMap<String, ArrayList<File>> filesMap = new HashMap<>();
            File file = null;

            // Get the path from the Uri
            if (data.getData() != null) {
                // getData is preferred when present. A path that cannot be resolved stops here
                // with a toast and nothing uploaded.
                final String picturePath = AppUtils.getFilePathFromUri(this, data.getData());
                if (picturePath == null) {
                    Toast.makeText(this, "Unable to get path of Selected Image!", Toast.LENGTH_SHORT).show();
                    return;
                }
                file = new File(picturePath);
                selectedFiles.add(file);
            } else {
                ClipData clipData = data.getClipData();
                // One unresolved URI aborts the whole batch, even if earlier items resolved.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri pictureUri = clipData.getItemAt(i).getUri();
                    String picturePath = AppUtils.getFilePathFromUri(this, pictureUri);
                    if (picturePath == null) {
                        Toast.makeText(this, "Unable to get path of Selected Image!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    file = new File(picturePath);
                    selectedFiles.add(file);
                }
            }

            // The files go under the key "images" as the map that PdfExporter.createPdf receives.
            if(selectedFiles.size() > 0) {
                filesMap.put("images", selectedFiles);
                PdfUploadTask uploadTask = new PdfUploadTask(filesMap, this, null);
                uploadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "You didn't picked any image..", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Static, so it keeps only the Context it was given. It casts that Context to
     * ClaimUploadActivity to set fileBytes and pdfName and to call uploadClaimDocument, so it must
     * be this activity. It writes the static labels and flags after the upload call.
     */
    public static class PdfUploadTask extends AsyncTask<Void, Void, Void> {
        public boolean uploaded = false;
        public ProgressDialog progressDialog = null;
        public HashMap<String, ArrayList<File>> fileMap;
        public Context context;

        public PdfUploadTask(HashMap<String, ArrayList<File>> fileMap, Context context, PatientSelectionListener patientSpinnerListener) {
            this.fileMap = fileMap;
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Creating Pdf...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        public Void doInBackground(Void... voids) {
            // On success, the bytes of AppUtils.cameraFile become the document to upload. An
            // IOException from either step leaves uploaded false.
            PdfExporter pdfExporter = new PdfExporter();
            try {
                if (pdfExporter.createPdf(fileMap)) {
                    ((ClaimUploadActivity) context).fileBytes = readFileBytes(AppUtils.cameraFile);

                    Date c = new Date();
                    String formattedDate = DateFormats.dateTimeFormat.format(c);
                    Log.d("Currentdateand time===", "Current Date Time in give format: " + formattedDate);

                    ((ClaimUploadActivity) context).pdfName = "APGB_" + formattedDate;
                    // Set last, so it is true only after the PDF was created, read and named. Only
                    // then does onPostExecute upload and mark a label.
                    uploaded = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The label says "Attached" once the PDF is handed to uploadClaimDocument. It does not
            // wait for the server's reply.
            if (uploaded) {
                ((ClaimUploadActivity) context).uploadClaimDocument(((ClaimUploadActivity) context).fileBytes);
                if (claimFormPending) {
                    claimFormLabel.setText("Claim Form Document Attached");
                    claimFormPending = false;
                }
                if (selfDeclarationPending) {
                    selfDeclarationLabel.setText("Self Declaration Document Attached");
                    selfDeclarationPending = false;
                }
                if (policyCopyPending) {
                    policyCopyLabel.setText("Policy Copy Document Attached");
                    policyCopyPending = false;
                }
                if (investigationReportPending) {
                    investigationReportLabel.setText("Investigation Report Document Attached");
                    investigationReportPending = false;
                }
                if (dischargeReportPending) {
                    dischargeReportLabel.setText("Discharge Report Document Attached");
                    dischargeReportPending = false;
                }
                if (finalBillPending) {
                    finalBillLabel.setText("Final Bill Document Attached");
                    finalBillPending = false;
                }
                if (chemistBillPending) {
                    chemistBillLabel.setText("Chemist File Document Attached");
                    chemistBillPending = false;
                }
                if (labBillPending) {
                    labBillLabel.setText("Lab Bill Document Attached");
                    labBillPending = false;
                }
                if (claimIntimationPending) {
                    claimIntimationLabel.setText("Claim Intimation Document Attached");
                    claimIntimationPending = false;
                }
            }
        }
    }

    /**
     * The home arrow goes through onBackPressed, so on page two it returns to page one. Every item
     * reports as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
           onBackPressed();
        }
        return true;
    }

    /**
     * Three outcomes: a log entry when the code does not match and no permissions came back; with
     * two or more results, either the picker opens or the settings dialog shows; and with fewer
     * results, a settings dialog or a "Permission Denied" toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both conditions must hold to stop here. A mismatched code that returns permissions still
        // goes on to the checks below.
        if (requestCode != CUSTOMER_PERMISSION_REQUEST_CODE && permissions.length <= 0) {
            Log.e("permissions===", "Permission code and request code is not matched.");
        } else if (grantResults.length > 1) {
            boolean locationPermissionPassed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean storagePermissionPassed = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (!locationPermissionPassed || !storagePermissionPassed) {
                // The dialog opens once until it is reset. permissionDialogShown is set even when
                // the dialog was already open, so repeated denials add no more dialogs.
                if (!permissionDialogShown) {
                    AppUtils.showCustomDialog(context, "Permission Required",
                            "You need to enable permissions to use this feature.\nGo to Settings and Grant the permission to use this feature.",
                            false, true,
                            "Go to settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    permissionDialogShown = false;
                                    Intent goToAppSettingPage = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    goToAppSettingPage.setData(uri);
                                    // The settings page is started for a result with code 1. Its
                                    // return comes to onActivityResult like an image pick.
                                    startActivityForResult(goToAppSettingPage, 1);
                                }
                            }, false, null, null);
                }
                permissionDialogShown = true;
            } else {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show();
                permissionDialogShown = false;
                showDocumentTypePicker();
            }
        } else {
            // Reading permissions[1] needs both permissions in the result. When neither one shows
            // a rationale, the settings dialog is offered under the same once-only flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                    // the user has denied the permissions permanently
                    if (!permissionDialogShown) {
                        AppUtils.showCustomDialog(context, "Permission Required",
                                "You need to enable permissions to use this feature.\nGo to Settings and Grant the permission to use this feature.",
                                false, true,
                                "Go to settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent goToAppSettingPage = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        goToAppSettingPage.setData(uri);
                                        startActivityForResult(goToAppSettingPage, 1);
                                    }
                                }, false, null, null);
                    }
                    permissionDialogShown = true;
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
