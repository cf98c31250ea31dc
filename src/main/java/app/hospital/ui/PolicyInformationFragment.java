/*
 * Drives the first page of the claim intimation form, gathering policy, member, patient and
 * contact details. Once the view exists, the login type decides where the member identity comes
 * from. A corporate employee's MDID and policy number come from stored preferences. SPOC and
 * corporate logins take them from the arguments and first fetch employee records, and the record
 * with the self relation then starts the dependent fetch. Dependents fill the patient spinner, and
 * Next validates the inputs, writes them to ClaimIntimationFragment's static claim data and moves
 * the pager on.
 */
package app.hospital.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.torvidex.apgb.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.callback.JsonCallback;
import app.model.ClaimIntimationData;
import app.model.DependentDetails;
import app.model.EmployeeDetails;
import app.net.ApiRequest2;
import app.pdf.AppUtils;
import app.pdf.FieldUtils;
import app.pdf.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolicyInformationFragment extends Fragment implements JsonCallback {

    public TextInputLayout                 policyNumberLayout, mdIdLayout, insuredNameLayout, contactNumberLayout, emailLayout;
    public TextInputEditText               policyNumberInput, mdIdInput, insuredNameInput, contactNumberInput, emailInput;
    public Spinner                         patientSpinner, genderSpinner;
    public ApiRequest2                     webServiceRequest;
    public ArrayList<DependentDetails>     dependentList = new ArrayList<>();
    /**
     * Index 0 holds the select prompt and each later entry is a dependent's name, so spinner
     * position p maps to dependentList index p - 1.
     */
    public ArrayList<String>               patientNames = new ArrayList<>();
    public ArrayList<EmployeeDetails>      employeeList = new ArrayList<>();
    /**
     * The member identity used for requests. It is set in onViewCreated, replaced from the self
     * record in onArrayReady, and read again by the Retry action.
     */
    public String                          policyNo, mdId, empCode, loginType;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the fragment as callback routes replies to onArrayReady, onStatusMessage and
        // onMessage.
        webServiceRequest = new ApiRequest2();
        webServiceRequest.callback = this;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_c_i_policy_information, container, false);
    }
    
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        policyNumberLayout = view.findViewById(R.id.tilPolicyNumber);
        policyNumberInput  = view.findViewById(R.id.edtPolicyNumber);
        mdIdLayout = view.findViewById(R.id.tilMDID);
        mdIdInput  = view.findViewById(R.id.edtMDID);
        insuredNameLayout = view.findViewById(R.id.tilNameOfInsuredPerson);
        insuredNameInput  = view.findViewById(R.id.edtNameOfInsuredPerson);
        contactNumberLayout = view.findViewById(R.id.tilContactNumber);
        contactNumberInput  = view.findViewById(R.id.edtContactNumber);
        emailLayout = view.findViewById(R.id.tilEmailId);
        emailInput  = view.findViewById(R.id.edtEmailId);
        
        ImageView imgSpinnerNameOfPatient   = view.findViewById(R.id.imgSpinnerNameOfPatient);
        patientSpinner                      = view.findViewById(R.id.spinNameOfPatient);
        ImageView imgSpinnerGender          = view.findViewById(R.id.imgSpinnerGender);
        genderSpinner                       = view.findViewById(R.id.spinGender);
        imgSpinnerNameOfPatient.setOnClickListener(v -> patientSpinner.performClick());
        imgSpinnerGender.setOnClickListener(v -> genderSpinner.performClick());
        
        Button btnCINext = view.findViewById(R.id.btnCINext);
        btnCINext.setOnClickListener(this::onNextClicked);
        
        // The empty default matches no branch, so a missing login type falls through to the final
        // fetch with mdId and policyNo still null.
        loginType = PreferenceStore.getInstance().getString("loginType", "");
        if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {
            mdId = PreferenceStore.getInstance().getString("MDID", "");
            policyNo = PreferenceStore.getInstance().getString("PolicyNo", "");
        }
        else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mdId = bundle.getString("mdid");
                empCode = bundle.getString("empCode");
                policyNo = bundle.getString("policyNo");
                loadEmployeeDetails(mdId, policyNo, empCode);
                // Returning skips the direct dependent fetch below, which instead runs from
                // onArrayReady once the self record arrives. Without arguments, these branches
                // fall through to that fetch with null identifiers.
                return;
            }
        }
        else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mdId = bundle.getString("mdid");
                empCode = bundle.getString("empCode");
                policyNo = bundle.getString("policyNo");
                loadEmployeeDetails(mdId, policyNo, empCode);
                return;
            }
        }
        loadDependentDetails(mdId, policyNo);
    }
    
    public final void loadDependentDetails(String mdId, String policyNo) {
        // Both identifiers must pass FieldUtils.isNullOrNA; otherwise no request is sent and only
        // an error is logged.
        if (!FieldUtils.isNullOrNA(mdId) && !FieldUtils.isNullOrNA(policyNo)) {
            webServiceRequest = new ApiRequest2();
            // The same string resource is both the URL's service path and the tag passed to
            // callWebService, which onArrayReady compares to route the reply.
            String url = getString(R.string.main_url) + getString(R.string.wsGetDependentDetails) +
                         "PolicyNo=" + policyNo + "&MDID=" + mdId;
            this.webServiceRequest.callWebService(requireContext(), null, url, getString(R.string.wsGetDependentDetails));
            webServiceRequest.callback = this;
        } else
            Log.e("HealthApp ======", "MDID or Policy Number is getting null in getDependentWebService() method");
    }
    
    public final void loadEmployeeDetails(String mdID, String policyNo, String empCode) {
        // A separate request object is used here, leaving webServiceRequest untouched. The premium
        // zone parameter is always sent empty.
        ApiRequest2 request = new ApiRequest2();
        String url = getString(R.string.main_url) + getString(R.string.method_GetEmployeeDetails) +
                     "PolicyNo=" + policyNo + "&MDID=" + mdID + "&EmpCode=" + empCode + "&IP_Premium_Zone=";
        request.callWebService(getActivity(), null, url, getString(R.string.method_GetEmployeeDetails));
        request.callback = this;
    }
    
    /**
     * Status failures are logged with their tag and also shown to the user as a snackbar.
     */
    @Override public void onStatusMessage(String message, String tag) {
        Log.e("HealthApp ======", "CI Policy Information, value: " + tag +
                                 ", failed Message: " + message);
        AppUtils.showSnackbar(requireContext(), message);
    }
    @Override public void onArrayReady(JSONArray jsonArray, String type) {
        // Replies are routed by comparing the tag, ignoring case, with the service names used when
        // the URLs were built.
        if (type.equalsIgnoreCase(getString(R.string.wsGetDependentDetails))) {
            patientNames.clear();
            dependentList.clear();
            patientNames.add(0, getString(R.string.select_patient));
            Type listType = new TypeToken<List<DependentDetails>>() {}.getType();
            // Gson returns a new list that replaces the one just cleared; the prompt added above
            // keeps every spinner position one ahead of its dependentList index.
            dependentList = new Gson().fromJson(jsonArray.toString(), listType);
            if (dependentList.size() > 0) {
                for (DependentDetails details : dependentList)
                    patientNames.add(details.name);
                AppUtils.populateSpinner(requireContext(), patientSpinner, patientNames);
                patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onNothingSelected(AdapterView<?> adapterView) { }
                    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The prompt at position 0 leaves the inputs as they are; position 2, for
                        // example, reads dependentList index 1.
                        if (position == 0) return;
                        DependentDetails details = dependentList.get(position - 1);
                        insuredNameInput.setText(details.name);
                        mdIdInput.setText(details.mdid);
                        policyNumberInput.setText(details.policyNo);
                        
                        // The patient info is stored in the shared claim data at selection time,
                        // while the typed fields are saved only when Next passes validation.
                        ClaimIntimationFragment.claimFormData.patientInfo = details.patientInfo;
                    }
                });
            }
            else {
                Snackbar snackbar = Snackbar.make(patientSpinner, "No Patient found", Snackbar.LENGTH_LONG);
                // Retry reads the fragment's mdId and policyNo fields when tapped, so it uses
                // whatever identity was set last.
                snackbar.setAction("Retry", v -> loadDependentDetails(mdId, policyNo));
                snackbar.show();
            }
        }
        else if (type.equalsIgnoreCase(getString(R.string.method_GetEmployeeDetails))) {
            try {
                // Any missing key makes getString throw, and the catch ends the loop at that
                // record while keeping those already added.
                employeeList.clear();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
    
                    EmployeeDetails details = new EmployeeDetails();
                    details.name = jsonObject.getString("Name_of_insured_person");
                    details.age = jsonObject.getString("ip_Age");
                    details.sex = jsonObject.getString("ip_Sex");
                    details.mdid = jsonObject.getString("MDID");
                    details.employeeNumber = jsonObject.getString("EMPLOYEE_NUMBER");
                    details.policyNo = jsonObject.getString("Pol_No");
                    details.photo = jsonObject.getString("photo");
                    details.address = jsonObject.getString("IP_Add");
                    details.relation = jsonObject.getString("Relation");
                    details.sumInsured = jsonObject.getString("SumInsured");
                    details.dateOfBirth = jsonObject.getString("IP_Date_of_Birth");
                    details.email = jsonObject.getString("IP_Email");
                    details.phone = jsonObject.getString("IP_Phone");
                    employeeList.add(details);
                    
                    // Each record whose relation matches the self string takes over the identity
                    // fields and starts its own dependent fetch.
                    if (employeeList.get(index).relation.equalsIgnoreCase(getString(R.string.self))) {
                        policyNo = employeeList.get(index).policyNo;
                        mdId = employeeList.get(index).mdid;
                        empCode = employeeList.get(index).employeeNumber;
                        
                        loadDependentDetails(mdId, policyNo);
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    
    /**
     * This path only logs; nothing is shown to the user.
     */
    @Override public void onMessage(String failedMessage) {
        Log.e("HealthApp ======", "CI Policy Information, error: " + failedMessage);
    }
    
    public void onNextClicked(View view) {
        // error stays true unless the final else runs. Only the first failing check, top to
        // bottom, sets its message and focus, and later fields are not examined on that tap.
        boolean error = true;
        String contactText, emailText;
        if (FieldUtils.isTextEmpty(policyNumberInput)) {
            policyNumberLayout.setError(getString(R.string.enterValidPolicyNumber));
            policyNumberLayout.requestFocus();
            policyNumberInput.requestFocus();
        }
        else if (FieldUtils.isTextEmpty(mdIdInput)) {
            mdIdLayout.setError(getString(R.string.enterValidMDID));
            mdIdLayout.requestFocus();
            mdIdInput.requestFocus();
        }
        else if (FieldUtils.isTextEmpty(insuredNameInput)) {
            insuredNameLayout.setError(getString(R.string.enterValidNameOfInsuredPerson));
            insuredNameLayout.requestFocus();
            insuredNameInput.requestFocus();
        }
        else if (patientSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(requireContext(), getString(R.string.selectNameOfPatient), Toast.LENGTH_SHORT).show();
            patientSpinner.performClick();
        }
        else if (genderSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(requireContext(), getString(R.string.selectGender), Toast.LENGTH_SHORT).show();
            genderSpinner.performClick();
        }
        // 10-digit mobile number starting with 6-9
        else if (FieldUtils.isTextEmpty(contactNumberInput) ||
                FieldUtils.isNullOrNA(contactText = FieldUtils.getTrimmedText(contactNumberInput)) ||
                !Pattern.compile("^[6-9][0-9]\\d{8}$").matcher(contactText).find()) {
            // Reached when the field is empty, is null or NA per FieldUtils, or fails the pattern.
            // For example, 9876543210 passes, while 5876543210 fails on its first digit.
            contactNumberLayout.setError(getString(R.string.enterValidContactNumber));
            contactNumberLayout.requestFocus();
            contactNumberInput.requestFocus();
        }
        else if (FieldUtils.isTextEmpty(emailInput) ||
                FieldUtils.isNullOrNA(emailText = FieldUtils.getTrimmedText(emailInput)) ||
                !Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                        Pattern.CASE_INSENSITIVE).matcher(emailText).matches()) {
            emailLayout.setError(getString(R.string.enterValidEMailId));
            emailLayout.requestFocus();
            emailInput.requestFocus();
        }
        else
            error = false;
        
        // On failure nothing is saved and the pager stays on this page.
        if (error) Log.e("HealthApp ======", "Claim Intimation validation is not done.");
        else {
            // data is the static object held by ClaimIntimationFragment, so the writes below
            // change it in place for the other pages.
            ClaimIntimationData data = ClaimIntimationFragment.claimFormData;
            String policyNo = FieldUtils.getTrimmedText(policyNumberInput);
            String mdID = FieldUtils.getTrimmedText(mdIdInput);
            String name = FieldUtils.getTrimmedText(insuredNameInput);
            // The patient name is the selected spinner entry's display text.
            String patient = patientSpinner.getSelectedItem().toString();
            String gender = genderSpinner.getSelectedItem().toString();
            String contact = FieldUtils.getTrimmedText(contactNumberInput);
            String emailID = FieldUtils.getTrimmedText(emailInput);
    
            data.policyNo = policyNo;
            data.mdId = mdID;
            data.insuredName = name;
            data.patientName = patient;
            data.contactNumber = contact;
            data.emailId = emailID;
    
            // The page is marked complete before the pager moves to index 1, the second page.
            data.policyInfoCompleted = true;
            ClaimIntimationFragment.viewPager.setCurrentItem(1);
        }
    }
}
