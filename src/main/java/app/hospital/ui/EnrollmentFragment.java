/*
 * Shows the first policy-information record for one insured member, loaded through ApiRequest2 and
 * delivered through the JsonCallback methods. onCreate builds the shared webService and binds its
 * callback, and onCreateView inflates the layout. onViewCreated then finds the views and picks the
 * member from the login type: corporate employees use values stored in PreferenceStore, corporate
 * logins use the fragment arguments, and SPOC logins first run an employee-details search. Each
 * Self row in that search reply triggers loadPolicyInfo, whose reply fills the text views. Status
 * messages hide the details and show the no-data view.
 */
package app.hospital.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.callback.JsonCallback;
import app.model.EmployeeDetails;
import app.model.PolicyInfo;
import app.net.ApiRequest2;
import app.pdf.PreferenceStore;
import app.util.StringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvidex.apgb.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnrollmentFragment extends Fragment implements JsonCallback {

    /**
     * Created in onCreate with its callback already bound, so loadPolicyInfo can use it without
     * rebinding; it must exist before onViewCreated runs.
     */
    public ApiRequest2 webService;
    public CoordinatorLayout snackbarLayout;
    /**
     * mdId and policyNo identify the member whose policy is shown, and a Self row in the SPOC
     * search reply overwrites all three of mdId, empCode and policyNo.
     */
    public String mdId, empCode, policyNo, loginType;
    public LinearLayout enrollmentLayout;
    public TextView noDataText, insuranceCompanyText, mdIdText, sumInsuredText, policyStartDateText,
            policyEndDateText, insuredNameText, policyNumberText, policyTypeText, emailText;

    /**
     * Holds the parsed rows of the latest employee-details reply and is cleared at the start of
     * each parse.
     */
    public ArrayList<EmployeeDetails> employeeDetailsArrayList = new ArrayList<>();

    public EnrollmentFragment() {
        //Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webService = new ApiRequest2();
        webService.callback = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The views exist only after onCreateView returns, so they are looked up here rather than
        // in onCreate.
        snackbarLayout = view.findViewById(R.id.colEnrollmentLayout);
        insuranceCompanyText = view.findViewById(R.id.txtInsuranceCompanyName);
        mdIdText = view.findViewById(R.id.txtMDID);
        sumInsuredText = view.findViewById(R.id.txtSumInsured);
        policyStartDateText = view.findViewById(R.id.txtPolicyStartDate);
        policyEndDateText = view.findViewById(R.id.txtPolicyEndDate);
        insuredNameText = view.findViewById(R.id.txtNameOfInsured);
        policyNumberText = view.findViewById(R.id.txtPolicyNumber);
        policyTypeText = view.findViewById(R.id.txtPolicyType);
        emailText = view.findViewById(R.id.txtEmail);
        noDataText = view.findViewById(R.id.tvNoDataEnrollment);
        enrollmentLayout = view.findViewById(R.id.llEnrollment);

        // Login type is read with an empty default. A value that matches none of the three
        // branches leaves mdId and policyNo unset, and loadPolicyInfo then sends nothing if both
        // are empty.
        loginType = PreferenceStore.getInstance().getString("loginType", "");
        if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {
            // Logged-in employee's own details
            mdId = PreferenceStore.getInstance().getString("MDID", "");
            policyNo = PreferenceStore.getInstance().getString("PolicyNo", "");
        } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {

            // Without arguments the SPOC branch skips the search and falls through to
            // loadPolicyInfo with the current field values.
            Bundle bundle = getArguments();
            if (bundle != null) {
                mdId = bundle.getString("mdid");
                empCode = bundle.getString("empCode");
                policyNo = bundle.getString("policyNo");

                // The premium-zone parameter is left empty, and "PolicyNo=" follows the method
                // string with no "?" added. For policy P, MDID M and code E the URL ends
                // "PolicyNo=P&MDID=M&EmpCode=E&IP_Premium_Zone=".
                String url = getString(R.string.main_url) + getString(R.string.method_GetEmployeeDetails) + "PolicyNo=" + policyNo + "&MDID=" + mdId
                        + "&EmpCode=" + empCode + "&IP_Premium_Zone=";
                // This local ApiRequest2 shadows the field, so the search runs on its own
                // instance, while the policy request made from its reply goes through the field's
                // instance.
                ApiRequest2 webService = new ApiRequest2();
                webService.callWebService(getActivity(), snackbarLayout, url, getString(R.string.method_GetEmployeeDetails));
                webService.callback = this;
                // Returning here skips the immediate loadPolicyInfo call; for SPOC logins the
                // policy info is loaded from the search reply instead.
                return ;
            }
        } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {

            Bundle bundle = getArguments();
            if (bundle != null) {
                // Get employee details like mdId, empCode and policyNo from the arguments.

                mdId = bundle.getString("mdid", "");
                empCode = bundle.getString("empCode");
                policyNo = bundle.getString("policyNo");
                // getString with a default returns "" for a missing mdid as well as an empty one,
                // so both cases fall back to the employee code.
                if (mdId.equalsIgnoreCase(""))
                    mdId = empCode;
            }
        }

        loadPolicyInfo(mdId, policyNo);
    }

    @Override
    public void onArrayReady(JSONArray jsonArray, String requestFlag) {

        // Replies are told apart by the flag each request carried, compared case-insensitively
        // with the same string resources.
        if (requestFlag.equalsIgnoreCase(getString(R.string.wsGetPolicyInfo))) {
            // The details are made visible on any policy-info reply, even an empty one, in which
            // case the text views keep their previous contents.
            noDataText.setVisibility(View.GONE);
            enrollmentLayout.setVisibility(View.VISIBLE);
            Type listType = new TypeToken<List<PolicyInfo>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson maps the array into PolicyInfo objects, and only the first element is shown, so
            // for a reply of three records the other two are not displayed.
            List<PolicyInfo> policyInfoList = gson.fromJson(jsonArray.toString(), listType);
            if (policyInfoList != null && policyInfoList.size() > 0) {
                PolicyInfo policyInfo = policyInfoList.get(0);
                insuranceCompanyText.setText(policyInfo.getInsurCompanyName());
                mdIdText.setText(policyInfo.getMDID());
                sumInsuredText.setText(policyInfo.getSumInsured());
                policyStartDateText.setText(policyInfo.getPolicyStartDate());
                policyEndDateText.setText(policyInfo.getPolicyEndDate());
                insuredNameText.setText(policyInfo.getInsuredFullName());
                policyNumberText.setText(policyInfo.getPolicyNumber());
                policyTypeText.setText(policyInfo.getPolicyType());
                emailText.setText(policyInfo.getInsuredEmail());
            }
        } else if (requestFlag.equalsIgnoreCase(getString(R.string.method_GetEmployeeDetails))) {
            try {
                this.employeeDetailsArrayList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    EmployeeDetails emp = new EmployeeDetails();
                    emp.setName(object.getString("Name_of_insured_person"));
                    emp.setEmpAge(object.getString("ip_Age"));
                    emp.setEmpGender(object.getString("ip_Sex"));
                    emp.setMdId(object.getString("MDID"));
                    emp.setEmpCode(object.getString("EMPLOYEE_NUMBER"));
                    emp.setPolicyNumber(object.getString("Pol_No"));
                    emp.setProfileImage(object.getString("photo"));
                    emp.setIPAdd(object.getString("IP_Add"));
                    emp.setRelation(object.getString("Relation"));
                    emp.setSumInsured(object.getString("SumInsured"));
                    emp.setDOB(object.getString("IP_Date_of_Birth"));
                    emp.setEmail(object.getString("IP_Email"));
                    emp.setPhone(object.getString("IP_Phone"));
                    this.employeeDetailsArrayList.add(emp);
                    // get(i) is the row just added, because the list was cleared before the loop.
                    // A Self row, matched against the self string resource ignoring case, replaces
                    // policyNo, mdId and empCode and requests policy info at once, so several Self
                    // rows send several requests.
                    if (this.employeeDetailsArrayList.get(i).getRelation().equalsIgnoreCase(getString(R.string.self))) {
                        policyNo = this.employeeDetailsArrayList.get(i).getPolicyNumber();
                        mdId = this.employeeDetailsArrayList.get(i).getMdId();
                        empCode = this.employeeDetailsArrayList.get(i).getEmpCode();
                        loadPolicyInfo(mdId, policyNo);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing key, ends parsing here; rows added and requests
                // sent before it remain.
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enrollment, container, false);
    }

    @Override
    public void onMessage(String warnMessage) {
        // Warnings are only logged and the screen is left unchanged.
        Log.e("ACME ======", "Enrollment Fragment: web service has following error: " + warnMessage);
    }

    @Override
    public void onStatusMessage(String errMessage, String requestFlag) {
        // A failed request of either kind, search or policy info, hides the details and shows the
        // no-data view.
        Log.e("ACME ======", "Enrollment Fragment: web service has failed to execute: " + requestFlag
                + "\nFailed Message: " + errMessage);
        noDataText.setVisibility(View.VISIBLE);
        enrollmentLayout.setVisibility(View.GONE);
    }

    public final void loadPolicyInfo(String mdId, String policyNo) {
        // A request is sent when at least one of the two values is non-empty; when both are null
        // or empty nothing is sent and the screen keeps its current state.
        if (!TextUtils.isEmpty(mdId) || !TextUtils.isEmpty(policyNo)) {
            String url = getString(R.string.main_url) + getString(R.string.wsGetPolicyInfo);
            url = StringHelper.appendParam(url, "MDID=", mdId);
            url = StringHelper.appendParam(url, "&PolicyNo=", policyNo);
            // No callback is set here; the one bound in onCreate receives the reply under the
            // policy-info flag.
            webService.callWebService(getContext(), snackbarLayout, url, getString(R.string.wsGetPolicyInfo));
        }
    }
}
