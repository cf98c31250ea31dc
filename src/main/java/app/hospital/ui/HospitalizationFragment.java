/*
 * Collects the hospitalization part of a claim intimation, sends it to the server and lets the
 * user attach supporting documents. State, district and hospital lists are filled one after
 * another: each selection starts an ApiRequest2 call, and the JSON array comes back through
 * onArrayReady, which tells the responses apart by the request-method string passed as the tag. On
 * submit the form is checked field by field, copied into the static
 * ClaimIntimationFragment.claimFormData and posted with Volley, but only once the policy part of
 * that shared object is marked complete. Attachments are either images from a system chooser,
 * merged into one PDF whose bytes land in attachmentBytes, or PDF files found by scanning external
 * storage. onCreate must install the callback before onViewCreated calls loadStates, so that the
 * first response is routed here.
 */
package app.hospital.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torvidex.apgb.R;

import com.android.volley.DefaultRetryPolicy;

import app.callback.JsonCallback;
import app.model.ClaimIntimationData;
import app.net.ApiRequest2;
import app.pdf.AppUtils;
import app.pdf.FieldUtils;
import app.pdf.PdfExporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JsonCallback so that ApiRequest2 results arrive in onArrayReady, onMessage and
 * onStatusMessage, and View.OnClickListener so that the report button, the intimate button and
 * both admission-date views share one onClick that branches on view id.
 */
public class HospitalizationFragment extends Fragment implements JsonCallback, View.OnClickListener {

    /* State and District details */
    public AutoCompleteTextView stateInput, districtInput, hospitalInput;
    /**
     * Backing list for the hospital autocomplete; unlike the other two lists it holds no
     * placeholder entry, so any entry is a real hospital.
     */
    public ArrayList<String> hospitalNames = new ArrayList<String>();
    /**
     * Index 0 always holds the select_district prompt after each reset, so a real response has at
     * least two entries.
     */
    public ArrayList<String> districtNames = new ArrayList<String>();
    /**
     * Index 0 holds the select_state prompt once states load, which is why onArrayReady tests for
     * a size above one.
     */
    public ArrayList<String> stateNames = new ArrayList<String>();

    /* Hospitalization details */
    public TextInputLayout admissionDateLayout, approxDaysLayout, diseaseLayout, approxAmountLayout, remarkLayout;
    public TextInputEditText admissionDateInput, approxDaysInput, diseaseInput, approxAmountInput, remarkInput;
    public TextView attachedFilesText;
    public Button chooseReportButton, intimateButton;

    /**
     * Created in onCreate; its callback is set again after every call so that responses keep
     * coming to this fragment.
     */
    public ApiRequest2 requestHelper;
    /**
     * Used both as the Snackbar anchor and as the view handed to ApiRequest2 with each call.
     */
    public CoordinatorLayout rootLayout;

    /**
     * Set only by the item-click listeners of the state and district fields; text typed without
     * picking an item leaves these unchanged, and searchHospitals and the Retry actions read them.
     */
    public String selectedState, selectedDistrict;
    public String attachmentBase64;
    /**
     * The same code is used for the runtime permission request and for launching the app settings
     * screen.
     */
    public int permissionRequestCode = 99;
    /**
     * Static, so the flag is shared by every instance of this fragment; it stops the settings
     * dialog from being shown again until a grant or the Go to settings button resets it.
     */
    public static boolean permissionDialogShown;

    /**
     * onActivityResult takes the thumbnail branch only when this equals "IMG" ignoring case; any
     * other value, including the initial empty string, goes to the picker-result branch.
     */
    public String attachmentType = "";

    /**
     * The order matters: position 0 opens the image chooser and position 1 lists PDFs in
     * showDocumentTypeDialog's switch.
     */
    public String[] documentTypes = {"Choose Image", "Choose PDF"};

    public String selectedDocType;
    /**
     * Filled together with pdfPaths by collectPdfFiles, so the name at index i belongs to the path
     * at index i as long as both are cleared together.
     */
    public ArrayList<String> pdfNames = new ArrayList<>();
    public ArrayList<String> pdfPaths = new ArrayList<>();
    public String attachedPdfName = "";
    /**
     * Files gathered from one picker result; cleared at the start of each result so that a new
     * pick replaces the earlier one.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Holds the bytes of the current attachment: the generated PDF, or a PNG from the thumbnail
     * branch.
     */
    public byte[] attachmentBytes = null;

    /* DatePicker related variables */
    public int pickerDay, pickerMonth, pickerYear;

    /**
     * A new queue is created for every submit and stored here.
     */
    public com.android.volley.RequestQueue requestQueue;

    public HospitalizationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper and its callback are set here, before onViewCreated issues the first request.
        super.onCreate(savedInstanceState);
        requestHelper = new ApiRequest2();
        requestHelper.callback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_c_i_hospitalization_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = view.findViewById(R.id.cdlHospitalizationDetails);

        stateInput = view.findViewById(R.id.actvState);
        districtInput = view.findViewById(R.id.actvDistrict);
        hospitalInput = view.findViewById(R.id.actvHospitalName);

        admissionDateLayout = view.findViewById(R.id.tilAdmissionDate);
        admissionDateInput = view.findViewById(R.id.edtAdmissionDate);
        approxDaysLayout = view.findViewById(R.id.tilApproxAdmissionDays);
        approxDaysInput = view.findViewById(R.id.edtApproxAdmissionDays);
        diseaseLayout = view.findViewById(R.id.tilDisease);
        diseaseInput = view.findViewById(R.id.edtDisease);
        approxAmountLayout = view.findViewById(R.id.tilApproximateAmount);
        approxAmountInput = view.findViewById(R.id.edtApproximateAmount);
        remarkLayout = view.findViewById(R.id.tilRemark);
        remarkInput = view.findViewById(R.id.edtRemark);
        attachedFilesText = view.findViewById(R.id.txtAttachedFiles);

        chooseReportButton = view.findViewById(R.id.btnCIChooseReport);
        intimateButton = view.findViewById(R.id.btnCIIntimate);

        // Both the layout and the edit text listen, so a tap on either opens the date picker.
        chooseReportButton.setOnClickListener(this);
        intimateButton.setOnClickListener(this);
        admissionDateLayout.setOnClickListener(this);
        admissionDateInput.setOnClickListener(this);

        // load the states from api call
        loadStates();

        // Picking a state resets the district list to only its prompt and shows that at once, so
        // districts of the previous state are not offered while the new request runs.
        stateInput.setOnItemClickListener((adapterView, v, position, id) -> {
            Log.d("ClaimIntimation ======", "position==" + position + "\nname: " + adapterView.getItemAtPosition(position).toString());
            selectedState = adapterView.getItemAtPosition(position).toString();

            // now load the district
            districtNames.clear();
            districtNames.add(0, getString(R.string.select_district));
            AppUtils.populateAutoComplete(requireContext(), districtInput, districtNames);
            loadDistricts(selectedState);

            // Clears any hospital text chosen under the previous state.
            hospitalInput.setText("");
        });

        // Picking a district empties the hospital list and text, then searches with an empty
        // search string for the chosen state and district.
        districtInput.setOnItemClickListener((adapterView, v, position, id) -> {
            Log.d("ClaimIntimation ======", "position==" + position + "\nname: " + adapterView.getItemAtPosition(position).toString());
            selectedDistrict = adapterView.getItemAtPosition(position).toString();

            // clear logic
            hospitalNames.clear();
            hospitalInput.setText("");

            searchHospitals(selectedState, selectedDistrict, "");
        });

        // Each tap on the hospital field sends another search; searchHospitals sends nothing while
        // either selection is missing.
        hospitalInput.setOnClickListener(v -> {
            // call api for search hospital
            searchHospitals(selectedState, selectedDistrict, "");
        });

    }

    // load states list
    public final void loadStates() {
        // The method name is appended to the base URL and also passed as the tag, so onArrayReady
        // can match the response to this request.
        String url = getString(R.string.main_url) + getString(R.string.getState_method);
        requestHelper.callWebService(requireContext(), rootLayout, url,
                getString(R.string.getState_method));
        requestHelper.callback = this;
    }

    // load districts list
    public final void loadDistricts(String stateName) {
        // A state that FieldUtils.isNullOrNA rejects is only logged and no request is made.
        if (FieldUtils.isNullOrNA(stateName)) {
            Log.e("ClaimIntimation ======", "Claim Intimation: Given state field is empty");
            return;
        }
        // Only spaces are encoded; for example "North Region" becomes StateName=North%20Region,
        // while any other character is passed through unchanged.
        String url = getString(R.string.main_url) + getString(R.string.getDistrict_method) + "?StateName="
                + stateName.replaceAll(" " , "%20");
        requestHelper.callWebService(requireContext(), rootLayout, url,
                getString(R.string.getDistrict_method));
        requestHelper.callback = this;
    }

    // search hospital method
    public final void searchHospitals(String stateName, String districtName, String searchText) {
        // The method returns early when the state or the district is missing, so only both
        // together reach the URL building.
        if (FieldUtils.isNullOrNA(stateName) || FieldUtils.isNullOrNA(districtName)) {
            Log.e("ClaimIntimation ======", "Claim Intimation: Given state and district field is empty");
            return;
        }
        // No '?' is added here, so any query separator has to come from the wsGetHospitalSearch
        // resource string.
        String url = getString(R.string.main_url) + getString(R.string.wsGetHospitalSearch);
        // For state "North Region", district "East" and an empty search this appends
        // stateName=North%20Region&cityName=East&hospitalSearch= with nothing after the last '='.
        url += "stateName="+stateName.replaceAll(" " , "%20")
                + "&cityName="+districtName.replaceAll(" " , "%20")
                + "&hospitalSearch="+searchText.replaceAll(" " , "%20");
        requestHelper.callWebService(requireContext(), rootLayout, url,
                getString(R.string.wsGetHospitalSearch));
        requestHelper.callback = this;
    }

    @Override
    public void onArrayReady(JSONArray jsonArray, String requestMethod) {
        // Responses are dispatched by comparing the tag, ignoring case, with the same resource
        // strings that the load methods passed to callWebService.
        if (requestMethod.equalsIgnoreCase(getString(R.string.getState_method))) {
            try {
                // A state response also resets the district list to its prompt, so districts from
                // an earlier state cannot linger.
                stateNames.clear();
                stateNames.add(getString(R.string.select_state));
                districtNames.clear();
                districtNames.add(getString(R.string.select_district));
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // Each element must carry a "State" key; a missing key throws JSONException,
                    // which skips the adapter updates below and leaves the lists partly filled.
                    stateNames.add(jsonObject.getString("State"));
                }

                // The district field is rebound to the prompt-only list before the state list is
                // shown.
                AppUtils.populateAutoComplete(requireContext(), districtInput, districtNames);

                // Size above one means at least one real state besides the prompt; an empty array
                // shows a Snackbar whose Retry calls loadStates again.
                if (stateNames.size() > 1) {
                    AppUtils.populateAutoComplete(requireContext(), stateInput, stateNames);
                } else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "No State found", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Retry", view -> loadStates());
                    snackbar.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestMethod.equalsIgnoreCase(getString(R.string.getDistrict_method))) {
            // The list is reset before parsing, so even a parse failure leaves the previous
            // state's districts out of it.
            districtNames.clear();
            districtNames.add(getString(R.string.select_district));
            try {
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // District entries use the lowercase key "district", unlike the "State" and
                    // "HospitalName" keys.
                    districtNames.add(jsonObject.getString("district"));
                }

                if (districtNames.size() > 1) {
                    AppUtils.populateAutoComplete(requireContext(), districtInput, districtNames);
                } else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "No District found", Snackbar.LENGTH_LONG);
                    // Retry reads selectedState when tapped, so it reloads districts for the
                    // latest chosen state.
                    snackbar.setAction("Retry", view -> loadDistricts(selectedState));
                    snackbar.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestMethod.equalsIgnoreCase(getString(R.string.wsGetHospitalSearch))) {
            // No prompt is added for hospitals, so the empty test below is a size of zero rather
            // than one.
            hospitalNames.clear();

            try {
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    hospitalNames.add(jsonObject.getString("HospitalName"));
                }
                // With no hospitals found, the Snackbar Retry repeats the empty-text search for
                // the current selections.
                if (hospitalNames.size() > 0) {
                    AppUtils.populateAutoComplete(requireContext(), hospitalInput, hospitalNames);
                } else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "No Hospital found", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Retry", view -> searchHospitals(selectedState, selectedDistrict, ""));
                    snackbar.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(String message) {
        // Errors are only logged; the user sees no message from this callback.
        Log.e("ClaimIntimation ======", "CI Hospitalization Details, error: " + message);
    }

    /**
     * Only logs the tag and message; nothing on screen changes.
     */
    @Override
    public void onStatusMessage(String failedMessage, String tag) {
        // default callback
        Log.e("ClaimIntimation ======", "CI Hospitalization Details, value: " + tag + ", failed Message: " + failedMessage);
    }


    /* Permissions implementation */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The block runs when the code matches or when any permission came back, so the log in the
        // else branch is reached only for another code with an empty permissions array.
        if (requestCode == permissionRequestCode || permissions.length > 0) {
            // The single permission asked for by the click, once granted, opens the picker.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDocumentTypeDialog();
            } else if (grantResults.length > 1) {
                //grantResults[1] index is READ_EXTERNAL_STORAGE and [2] is WRITE_EXTERNAL_STORAGE
                boolean readGranted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // writeGranted needs at least three results; for example two granted results make
                // readGranted true but writeGranted false, which leads to the settings dialog.
                boolean writeGranted = grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED;
                // both permissions granted, then proceed to gallery/files opening logic to pick documents
                if (readGranted && writeGranted) {
                    Toast.makeText(requireContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                    // Resetting the flag lets a later denial show the settings dialog again.
                    permissionDialogShown = false;
                    showDocumentTypeDialog();
                } else {
                    // Because the flag is set right after, repeated denials show this dialog only
                    // once until something resets the flag.
                    if (!permissionDialogShown) {
                        AppUtils.showCustomDialog(requireContext(), "Permission Required",
                                "You need to enable permissions to use this feature.\nGo to Settings and Grant the permission to use this feature.",
                                false, true, "Go to settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // positive button logic
                                        dialog.dismiss();
                                        permissionDialogShown = false;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        // Launched from the host activity, so the settings result
                                        // is delivered to the activity rather than to this
                                        // fragment.
                                        requireActivity().startActivityForResult(intent, permissionRequestCode);
                                    }
                                }, false, null, null);
                    }
                    permissionDialogShown = true;
                }
            } else {
                // This path handles a single denied result, or an empty result array on devices
                // from Android 6.0 up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    // Right after a denial, shouldShowRequestPermissionRationale returning false
                    // means the system will not ask again, so the user is sent to the app settings
                    // instead.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        if (!permissionDialogShown) {
                            AppUtils.showCustomDialog(requireContext(), "Permission Required",
                                    "You need to enable permissions to use this feature.\nGo to Settings and Grant the permission to use this feature.",
                                    false, true, "Go to settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // positive button logic
                                            dialog.dismiss();
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            // Started from the fragment, so any result from the
                                            // settings screen comes back to this fragment's
                                            // onActivityResult.
                                            startActivityForResult(intent, permissionRequestCode);
                                        }
                                    }, false, null, null);
                        }
                        permissionDialogShown = true;
                    }
                } else {
                    // Reached below Android 6.0 or when no permission names came back.
                    Toast.makeText(requireContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("permissions===", "Permission code and request code is not matched.");
        }
    }


    @Override
    public void onClick(View v) {
        // Branches compare view ids, so each listener set in onViewCreated has to be matched here.
        if (v.getId() == chooseReportButton.getId()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only WRITE_EXTERNAL_STORAGE is checked and requested; after a grant,
                // onRequestPermissionsResult opens the document dialog directly, without the
                // internet check that checkInternetAndPick does.
                if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // android 6.0 device so give runtime permissions
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                    // Returning here keeps the picker closed until the permission result arrives.
                    return;
                }
            } else {
                // below android 6.0 it already has access to files
                Toast.makeText(requireContext(), "Permissions Already Given..", Toast.LENGTH_LONG).show();
            }
            // permission already granted or not needed
            checkInternetAndPick();
        } else if (v.getId() == intimateButton.getId()) {
            // Validation stops at the first empty field, in the order state, district, hospital,
            // date, days, disease, amount, remark, so only that field gets an error and focus.
            boolean formHasError = false;
            // The autocomplete fields are checked by their text, not by selectedState or
            // selectedDistrict, so typed text that was never picked from the list also passes.
            if (FieldUtils.isNullOrNA(stateInput.getText().toString().trim())) {
                stateInput.setError(getString(R.string.enterValidStateName));
                formHasError = true;
                stateInput.requestFocus();
            } else if (FieldUtils.isNullOrNA(districtInput.getText().toString().trim())) {
                districtInput.setError(getString(R.string.enterValidDistrictName));
                formHasError = true;
                districtInput.requestFocus();
            } else if (FieldUtils.isNullOrNA(hospitalInput.getText().toString().trim())) {
                hospitalInput.setError(getString(R.string.enterValidHospitalName));
                formHasError = true;
                hospitalInput.requestFocus();
            } else if (FieldUtils.isTextEmpty(admissionDateInput)) {
                admissionDateLayout.setError(getString(R.string.selectValidAdmissionDate));
                formHasError = true;
                admissionDateLayout.requestFocus();
                // The edit text asks for focus after its layout, so the input ends up focused.
                admissionDateInput.requestFocus();
            } else if (FieldUtils.isTextEmpty(approxDaysInput)) {
                approxDaysLayout.setError(getString(R.string.enterValidApproxAdmissionDays));
                formHasError = true;
                approxDaysLayout.requestFocus();
                approxDaysInput.requestFocus();
            } else if (FieldUtils.isTextEmpty(diseaseInput)) {
                diseaseLayout.setError(getString(R.string.enterValidDisease));
                formHasError = true;
                diseaseLayout.requestFocus();
                diseaseInput.requestFocus();
            } else if (FieldUtils.isTextEmpty(approxAmountInput)) {
                approxAmountLayout.setError("Please enter the approximate amount");
                formHasError = true;
                approxAmountLayout.requestFocus();
                approxAmountInput.requestFocus();
            } else if (FieldUtils.isTextEmpty(remarkInput)) {
                remarkLayout.setError(getString(R.string.enterValidRemark));
                formHasError = true;
                remarkLayout.requestFocus();
                remarkInput.requestFocus();
            }

            if (formHasError) {
                Log.e("ClaimIntimation ======", "Claim Intimation hospitalization details validation error.");
                return;
            }

            // all good then intimate logic
            final ClaimIntimationData claimData = ClaimIntimationFragment.claimFormData;

            String stateName = stateInput.getText().toString().trim();
            String districtName = districtInput.getText().toString().trim();
            String hospitalName = hospitalInput.getText().toString().trim();
            String admissionDate = FieldUtils.getTrimmedText(admissionDateInput);
            String approxDays = FieldUtils.getTrimmedText(approxDaysInput);
            String disease = FieldUtils.getTrimmedText(diseaseInput);
            String approxAmount = FieldUtils.getTrimmedText(approxAmountInput);
            String remark = FieldUtils.getTrimmedText(remarkInput);

            // add these records to claim data object
            claimData.districtName = districtName;
            // These values go into the static object whose expenseDate the admission-date picker
            // also reads.
            claimData.hospitalName = hospitalName;
            claimData.admissionDate = admissionDate;
            claimData.approxAdmissionDays = approxDays;
            claimData.disease = disease;
            claimData.approxAmount = approxAmount;
            claimData.remark = remark;

            // Set before the check below, so the intimation goes ahead exactly when
            // policyInfoCompleted is already true on the shared claimFormData.
            claimData.hospitalizationDetailsFilled = true;

            // intimate only when both parts of the claim form are filled
            if (claimData.policyInfoCompleted && claimData.hospitalizationDetailsFilled) {
                String url = getString(R.string.main_url) + getString(R.string.postIntimation_method);

                // The non-cancellable dialog blocks input while the POST is in flight and is
                // passed to both the response handler and the error handler.
                final ProgressDialog progressDialog = new ProgressDialog(requireContext());
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // A new request queue is built for each submission.
                requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(requireContext());

                // POST request
                com.android.volley.Request claimIntimationRequest = new ClaimIntimationRequest(HospitalizationFragment.this, com.android.volley.Request.Method.POST,
                        url,
                        new ClaimResponseHandler(HospitalizationFragment.this, progressDialog),
                        new ErrorDialogListener(HospitalizationFragment.this, progressDialog)
                );
                // Volley's DefaultRetryPolicy takes the initial timeout in ms, the retry count and
                // the backoff multiplier; a retry count below zero leaves no retries, so the POST
                // is sent only once.
                claimIntimationRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                requestQueue.add(claimIntimationRequest);

            } else {
                // Reached when policyInfoCompleted is still false on the shared claim data.
                Toast.makeText(requireContext(), "Fields are missing to be intimate claim.", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == admissionDateLayout.getId()
                || v.getId() == admissionDateInput.getId()) {
            // when admission date field clicked
            final Calendar calendar = Calendar.getInstance();
            pickerYear = calendar.get(Calendar.YEAR);
            pickerMonth = calendar.get(Calendar.MONTH);
            pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

            // admission date is allowed from 7 days back up to 30 days ahead,
            // unless an expense date is set, which then becomes the minimum
            long minDateLimit = calendar.getTimeInMillis() - (AppUtils.ONE_DAY_MILLIS * 7);
            long maxDateLimit = calendar.getTimeInMillis() + (AppUtils.ONE_DAY_MILLIS * 30);
            // Zero marks "no expense date", and only then does the seven-day lower bound apply.
            long expenseDateMillis = 0;

            if (!FieldUtils.isNullOrNA(ClaimIntimationFragment.claimFormData.expenseDate)) {
                try {
                    // expense date selected date in milli seconds
                    Date expenseDate = AppUtils.dateFormat.parse(ClaimIntimationFragment.claimFormData.expenseDate, new ParsePosition(0));
                    Calendar expenseCalendar = Calendar.getInstance();
                    expenseCalendar.setTime(expenseDate);
                    expenseDateMillis = expenseCalendar.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Only year, month and day are set, so the current time of day stays in the
                    // calendar but is dropped by the date-only formatter.
                    Calendar returnCalendar = Calendar.getInstance();
                    returnCalendar.set(Calendar.YEAR, year);
                    returnCalendar.set(Calendar.MONTH, month); // 0 to 11 -> month
                    returnCalendar.set(Calendar.DAY_OF_MONTH, day);
                    String formattedDate = AppUtils.dateFormat.format(returnCalendar.getTime());

                    admissionDateInput.setText(formattedDate);
                    // Clears the error on the edit text after a date is chosen.
                    admissionDateInput.setError(null);
                }
            }, pickerYear, pickerMonth, pickerDay);

            // An expense date replaces the seven-day bound whether it is earlier or later; for
            // example an expense three days ago lets admission start three days ago instead of
            // seven, while the 30-day maximum stays.
            if (expenseDateMillis != 0) {
                datePickerDialog.getDatePicker().setMinDate(expenseDateMillis);
            } else {
                datePickerDialog.getDatePicker().setMinDate(minDateLimit);
            }
            datePickerDialog.getDatePicker().setMaxDate(maxDateLimit);
            datePickerDialog.show();
        }
    }

    /* Reads a file and returns its content as base64 */
    public static String encodeFileToBase64(File file) throws IOException {
        // The file is read in 1024-byte chunks into memory and then encoded as a whole.
        FileInputStream fin = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte fileContent[] = new byte[1024];
        int n;
        try {
            while ((n = fin.read(fileContent)) != -1) {
                baos.write(fileContent, 0, n);
                System.out.println("read " + n + " bytes,");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw e;
        }
        byte fileArray[] = baos.toByteArray();
        baos.close();
        fin.close();
        // NO_WRAP yields one line of Base64 with no line breaks.
        return Base64.encodeToString(fileArray, Base64.NO_WRAP);
    }

    // show the image for selection
    public final void checkInternetAndPick() {
        // The connectivity check is done only on this path from the button, before the document
        // type is asked.
        if (!AppUtils.isConnected(requireContext())) {
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        } else {
            // select the doc type
            showDocumentTypeDialog();
        }
    }

    public final void showDocumentTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Select document type:");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), android.R.layout.select_dialog_item, documentTypes);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The position follows the documentTypes array order.
                switch (i) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // With multiple selection allowed, the result may come as ClipData rather
                        // than a single data Uri, which onActivityResult handles.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 123);
                        // This value sends the result to the non-"IMG" branch of onActivityResult,
                        // which merges the picked images into one PDF.
                        attachmentType = "PDF";
                        break;
                    case 1:
                        // Both lists are cleared together so their indexes stay aligned for the
                        // new scan.
                        pdfPaths.clear();
                        pdfNames.clear();
                        // The scan walks the whole external storage tree inside the click handler,
                        // so its time grows with the number of files.
                        collectPdfFiles(Environment.getExternalStorageDirectory(), pdfPaths);
                        selectedDocType = "PDF";
                        // listItems is the same list object as pdfNames, shared by the adapter and
                        // by FileSelectClickListener.
                        final ArrayList<String> listItems = pdfNames;
                        AlertDialog.Builder builder = new AlertDialog.Builder(HospitalizationFragment.this.requireContext());
                        builder.setTitle("Select a PDF file");
                        builder.setAdapter(new ArrayAdapter<>(HospitalizationFragment.this.requireContext(), R.layout.document_list_item, listItems),
                                new FileSelectClickListener(HospitalizationFragment.this, listItems));
                        builder.create().show();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must answer Yes, which goes to
     * AttachFileClickListener with the name, or No, which goes to NoFileClickListener.
     */
    public void confirmAttach(String name) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        alertDialogBuilder.setMessage("Are you confirm to attach " + name + "?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new AttachFileClickListener(HospitalizationFragment.this, name));
        alertDialogBuilder.setNegativeButton("No", new NoFileClickListener(HospitalizationFragment.this));
        alertDialogBuilder.create().show();
    }

    public final void addImageFile(File file) {
        double fileSize = 0;
        if (file.length() > 0) {
            // Size in kilobytes; for example a 2048-byte file gives 2.0, and an empty file stays
            // 0.
            fileSize = ((double) ((long) file.length())) / 1024.0d;
        }
        Bitmap selectedBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int scale = 1;
            // With inJustDecodeBounds only the dimensions are read, filling outWidth and outHeight
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
            // find the largest power of two sample size keeping both sides at least 300px
            while ((options.outWidth / scale) / 2 >= 300 && (options.outHeight / scale) / 2 >= 300) {
                // For a 1300x1000 image: scale 1 gives halves of 650 and 500, so scale becomes 2;
                // then halves of 325 and 250 fail the test, so the image decodes at 650x500.
                scale *= 2;
            }
            // Fresh options turn off inJustDecodeBounds, so the second decode returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            // A new stream is opened because the first one was read by the bounds pass.
            selectedBitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byteArrayOutputStream.toByteArray();
        // The file, not the decoded bitmap, is what goes into selectedFiles for the PDF build.
        this.selectedFiles.add(file);
    }

    /* Attain the image after selection */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception raised while handling the result is caught here and reported with a Toast.
        try {
            if (attachmentType.equalsIgnoreCase("IMG")) {
                if ((resultCode == Activity.RESULT_OK) && requestCode == 234) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    // resize now
                    Bitmap resized = Bitmap.createScaledBitmap(thumbnail, 0, 0, false);
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    attachmentBytes = byteArrayImage;
                }
            } else {
                // Null data, such as when the picker is closed without a choice, shows the
                // "haven't picked" Toast.
                if (data != null) {
                    // Get the Image from data
                    this.selectedFiles.clear();
                    HashMap<String, ArrayList<File>> source = new HashMap<>();
                    // A single pick comes back as getData and a multiple pick as ClipData; getData
                    // is checked first.
                    if (data.getData() != null) {
                        //multiple images not selected
                        Uri mImageUri = data.getData();
                        // The Uri is turned into a file path by AppUtils so that addImageFile can
                        // open it as a file.
                        File _file = new File(AppUtils.getFilePathFromUri(requireContext(), mImageUri));
                        addImageFile(_file);
                    } else if (data.getClipData() != null) {
                        this.selectedFiles.clear();
                        // multiple images selected
                        ClipData mClipData = data.getClipData();
                        ArrayList<Uri> mArrayUri = new ArrayList<>();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri selectedImage = item.getUri();
                            mArrayUri.add(selectedImage);

                            File _file = new File(AppUtils.getFilePathFromUri(requireContext(), selectedImage));
                            addImageFile(_file);
                        }
                    }
                    // A PDF is built only when at least one file was added, keyed in the map by a
                    // fixed name.
                    if (this.selectedFiles.size() > 0) {
                        source.put("APGB_images", this.selectedFiles);
                        createPdfFromImages(source);
                    }
                } else {
                    Toast.makeText(requireContext(), "You haven't picked an Image", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), "multiple images pick exception here..", Toast.LENGTH_LONG).show();
        }
    }

    public void createPdfFromImages(HashMap<String, ArrayList<File>> source) {
        PdfExporter pdfExporter = new PdfExporter();
        try {
            // On success the file at AppUtils.cropFile is read into attachmentBytes and the screen
            // is told that the PDF is attached.
            if (pdfExporter.createPdf(source)) {
                attachmentBytes = readFileBytes(AppUtils.cropFile);
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("MMddyyyyHHmmss");
                String dateNow = formatter.format(new Date());
                System.out.println("Current Date Time in give format: " + dateNow);
                // The attachment is named claim_images every time, whatever images were chosen.
                attachedPdfName = "claim_images";
                Toast.makeText(requireContext(), attachedPdfName + ".pdf created", Toast.LENGTH_SHORT).show();
                attachedFilesText.setText(attachedPdfName + ".pdf attached..");
                return;
            }
            // Reached when createPdf returns false.
            Toast.makeText(requireContext(), "I/O error", Toast.LENGTH_SHORT).show();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory. An error during reading is printed and thrown to the
     * caller, so no partial bytes are returned.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        System.out.println("fileName=============\t\t" + file);
        Log.d("fileSizel===", "" + file.length());
        FileInputStream fin = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The file is copied through a 1024-byte buffer into an in-memory stream.
        byte fileContent[] = new byte[1024];
        int n;
        try {
            while ((n = fin.read(fileContent)) != -1) {
                baos.write(fileContent, 0, n);
                System.out.println("read " + n + " bytes,");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        byte fileArray[] = baos.toByteArray();
        baos.close();
        fin.close();
        System.out.println("bytes length=============\t\t" + fileArray.length);
        return fileArray;
    }

    // recursively collects the .pdf files under the directory: full paths into the list, names into pdfNames
    public ArrayList<String> collectPdfFiles(File file, ArrayList<String> pdfPaths) {
        File directory = file;
        File[] files = directory.listFiles();
        // listFiles returns null for a path that is not a readable directory, which ends this
        // branch of the walk.
        if (files == null) {
            return pdfPaths;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Recursion goes as deep as the directory tree, with both lists shared by every
                // level.
                collectPdfFiles(files[i], pdfPaths);
            } else if (files[i].getName().endsWith(".pdf")) {
                // The full path is the parent path, the separator and the file name.
                pdfPaths.add(file.toString() + File.separator + files[i].getName());
                pdfNames.add(files[i].getName());
            }
        }
        // Returns the same list it was given, now with any matches added.
        return pdfPaths;
    }
}
