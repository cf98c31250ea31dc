/*
 * Shows an employee's dependents in a vertical RecyclerView, fetching them through ApiRequest2 and
 * receiving replies through the JsonCallback methods. onCreateView picks the request from the
 * stored login type and the fragment arguments. Each reply reaches onArrayReady tagged with the
 * method-name string it was sent with, and that flag chooses between the two parsing branches. For
 * a SPOC login the first reply is an employee search, whose Self row feeds loadDependents, so a
 * second request follows and its reply fills the list. Messages passed to onStatusMessage hide the
 * list and show the message text in its place.
 */
package app.hospital.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DependentAdapter;
import app.callback.JsonCallback;
import app.model.DependentDetails;
import app.net.ApiRequest2;
import app.pdf.PreferenceStore;

import com.torvidex.apgb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the dependents of an employee. For SPOC logins the employee's "Self" row is looked up
 * first. For corporate logins the dependent list is requested directly with the argument values,
 * and for corporate employee logins with the stored ones.
 */
public class DependentDetailsFragment extends Fragment implements JsonCallback{

    public RecyclerView recyclerView;
    /**
     * Backing list for DependentAdapter; it is cleared and refilled on each dependent-detail
     * reply, so a new reply replaces the shown rows rather than adding to them.
     */
    public ArrayList<DependentDetails> dependentDetailsArrayList;
    public CoordinatorLayout snackbarLayout;
    /**
     * Request helper shared by loadDependents and the corporate branches; the SPOC branch replaces
     * it with a fresh instance before its search.
     */
    public ApiRequest2 webService;
    public TextView noDataText;
    public Context context;
    /**
     * mdId, empCode and policyNo come from the fragment arguments in onCreateView, while
     * premiumZone is read from default shared preferences.
     */
    public String mdId, empCode, policyNo, premiumZone;
    public View rootView;
    public SharedPreferences preferences;
    public Bundle bundle;
    /**
     * selfMdId and selfPolicyNo hold the MDID and policy number from the most recent Self row of
     * the SPOC search reply.
     */
    public String loginType, selfMdId, selfPolicyNo;

    public DependentDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_beneficiary_detailsfragment, container, false);

        context = getActivity();
        webService = new ApiRequest2();
        noDataText = rootView.findViewById(R.id.tv_no_data_beneficiary);
        // Default shared preferences supply the SPOC premium zone and the corporate employee's
        // stored MDID and policy number.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        snackbarLayout = rootView.findViewById(R.id.snackbarDependentDetails);
        recyclerView = rootView.findViewById(R.id.rvDependentDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        dependentDetailsArrayList = new ArrayList<>();


        // Login type is read with an empty default; a value that matches none of the branches
        // below sends no request.
        loginType = PreferenceStore.getInstance().getString("loginType", "");
        bundle = getArguments();
        // Without arguments no request is made and the list stays empty.
        if (bundle != null) {
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
                mdId = bundle.getString("mdid");
                empCode = bundle.getString("empCode");
                policyNo = bundle.getString("policyNo");
                // With no stored zone the default is empty, so the URL ends in "IP_Premium_Zone="
                // with nothing after it.
                premiumZone = preferences.getString(getString(R.string.pref_spoc_ip_premiumzone), "");
                Log.e("==", bundle.toString());

                // No "?" is added here, so any separator before "PolicyNo=" must come from the
                // method string, unlike the dependent-detail URLs, which add "?MDID=" themselves.
                // For policy P, MDID M and code E the URL ends
                // "PolicyNo=P&MDID=M&EmpCode=E&IP_Premium_Zone=" plus the zone, with the values
                // unencoded.
                String url = getString(R.string.main_url) + getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch) + "PolicyNo=" + policyNo + "&MDID=" + mdId
                        + "&EmpCode=" + empCode + "&IP_Premium_Zone=" + premiumZone;
                // A fresh ApiRequest2 replaces the instance built above, and binding this fragment
                // as its callback routes the search reply to onArrayReady under the search
                // method's flag.
                webService = new ApiRequest2();
                webService.callWebService(getActivity(), snackbarLayout, url, getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch));
                webService.callback = this;

            } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE)) || loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {

                // Get employee details like mdId, empCode and policyNo from the arguments.

                mdId = bundle.getString("mdid", "");
                // An empty or missing mdid argument makes both mdId and empCode take the empCode
                // argument. When mdid is present, empCode is not set on this path.
                if (mdId.isEmpty()){
                    mdId = empCode = bundle.getString("empCode");
                }
                policyNo = bundle.getString("policyNo");
                Log.e("==", bundle.toString());
                // The corporate-employee URL does not use the argument values read above. It takes
                // the MDID and the corporate policy number stored in default shared preferences,
                // each defaulting to an empty string.
                if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {
                    String url = getString(R.string.main_url) + getString(R.string.method_GetDependentDetail)
                            + "?MDID="
                            + preferences.getString(getString(R.string.pref_mdid), "")
                            + "&PolicyNo="
                            + preferences.getString(getString(R.string.pref_policy_no_corporate), "");
                    webService.callWebService(context, snackbarLayout, url, getString(R.string.method_GetDependentDetail));
                    webService.callback = (JsonCallback) this;
                } else {
                    // Corporate logins use the argument mdId, or its empCode fallback, together
                    // with policyNo; for mdId M and policy P the URL ends "?MDID=M&PolicyNo=P".
                    String url = getString(R.string.main_url) + getString(R.string.method_GetDependentDetail)
                            + "?MDID="
                            + mdId
                            + "&PolicyNo="
                            + policyNo;
                    webService.callWebService(context, snackbarLayout, url, getString(R.string.method_GetDependentDetail));
                    webService.callback = (JsonCallback) this;
                }
            }
        }
        return rootView;
    }

    @Override
    public void onArrayReady(JSONArray jsonArray, String requestFlag) {
        // Replies are routed by the flag each request was sent with, compared case-insensitively
        // with the same method-name strings.
        if (requestFlag.equalsIgnoreCase(getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch))) {
            try {

                // Each row whose Relation equals "Self" in any case starts its own dependent
                // request, so a reply with two Self rows sends two requests, and the list from
                // whichever reply is handled last stays shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing, which ends the loop in
                    // the catch below and changes nothing on screen.
                    String relation = object.getString("Relation");
                    if (relation.equalsIgnoreCase("Self")) {
                        object.getString("Name_of_insured_person");
                        selfMdId = object.getString("MDID");
                        selfPolicyNo = object.getString("Pol_No");
                        loadDependents(selfMdId, selfPolicyNo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestFlag.equalsIgnoreCase(getString(R.string.method_GetDependentDetail))) {
            try {
                // Clearing first makes each dependent-detail reply replace the list that the
                // adapter below is built from.
                dependentDetailsArrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {


                    // Each of these keys must be present in every row. A missing key throws and
                    // jumps to the catch, so no adapter is set for that reply.
                    JSONObject object = jsonArray.getJSONObject(i);
                    DependentDetails dependentDetails = new DependentDetails();
                    dependentDetails.setName(object.getString("Name_of_insured_person"));
                    dependentDetails.setEmpAge(object.getString("ip_Age"));
                    dependentDetails.setEmpGender(object.getString("ip_Sex"));
                    dependentDetails.setPolicyNo(object.getString("Pol_No"));
                    dependentDetails.setProfileImage(object.getString("photo"));
                    dependentDetails.setIPAdd(object.getString("IP_Add"));
                    dependentDetails.setMdid(object.getString("MDID"));
                    dependentDetails.setEmployeeNumber(object.getString("EMPLOYEE_NUMBER"));
                    dependentDetails.setRelation(object.getString("Relation"));
                    dependentDetails.setSumInsured(object.getString("SumInsured"));
                    dependentDetails.setDateOfBirth(object.getString("IP_Date_of_Birth"));
                    dependentDetailsArrayList.add(dependentDetails);

                }
                // An empty response removes the adapter, but the no-data text is not shown here;
                // only onStatusMessage shows it.
                if (dependentDetailsArrayList.size() > 0) {
                    // A new adapter is built for each reply rather than notifying an existing one.
                    DependentAdapter adapter = new DependentAdapter(context, dependentDetailsArrayList);
                    recyclerView.setAdapter(adapter);
                } else {
                    dependentDetailsArrayList.clear();
                    recyclerView.setAdapter(null);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure hides the list, and nothing in this class makes it visible
                // again.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onStatusMessage(String message, String tag) {
        // Any status message, whichever request it comes from, hides the list and is shown as the
        // no-data text itself.
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(message);

    }

    /**
     * Requests the dependent list for the Self row's MDID and policy number on the shared
     * webService, and the reply returns to onArrayReady under the dependent-detail flag. For MDID
     * M and policy P the URL ends "?MDID=M&PolicyNo=P", with the values appended unencoded.
     */
    public final void loadDependents(String selfMdId, String selfPolicyNo) {

        String url = getString(R.string.main_url) + getString(R.string.method_GetDependentDetail)
                + "?MDID="
                + selfMdId
                + "&PolicyNo="
                + selfPolicyNo;
        webService.callWebService(context, snackbarLayout, url, getString(R.string.method_GetDependentDetail));
        webService.callback = this;
    }
}
