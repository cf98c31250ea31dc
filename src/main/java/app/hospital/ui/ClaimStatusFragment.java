/*
 * Loads and lists claim status rows for the signed-in user. onCreateView picks the member id,
 * policy number and claim number by login type. SPOC and corporate users take them from the
 * arguments, and a corporate employee without arguments takes them from PreferenceStore with an
 * empty claim number; any other case sends no request. Answers come back through the JsonCallback
 * methods: onArrayReady rebuilds claimStatusItems or, for an employee details response, requests
 * claim steps for each Self member. onStatusMessage replaces the list with an error text.
 */
package app.hospital.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClaimStatusAdapter;
import app.callback.JsonCallback;
import app.claim.touch.RecyclerTouchListener;
import app.model.ClaimInfo;
import app.net.ApiRequest2;
import app.pdf.AppUtils;
import app.pdf.PreferenceStore;

import com.torvidex.apgb.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimStatusFragment extends Fragment  implements JsonCallback {

    public RecyclerView recyclerView;
    public CoordinatorLayout coordinatorLayout;
    public View rootView;
    public TextView noDataView;
    /**
     * Rebuilt on each claim step response, and read by ClaimStatusClickListener by row position.
     */
    public ArrayList<ClaimInfo> claimStatusItems = new ArrayList<>();
    public ClaimStatusAdapter adapter;
    /**
     * Used for every request. Its callback is set to this fragment on each call, so answers reach
     * onArrayReady or onStatusMessage.
     */
    public ApiRequest2 loader;
    public Context context;
    public Bundle arguments;

    /**
     * Ids are kept per source: userMdId and userPolicyNo come from the arguments, the employee
     * values from preferences, and the self values from an employee details response.
     */
    public String userMdId = "",selfMdId, selfPolicyNo,  userPolicyNo = "", ccnNumber, ccnNo = "", loginType, employeeMdId, employeePolicyNo;

    public HashMap<String, ArrayList<String>> groupedClaims = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_claim_status, container, false);

        FragmentActivity activity = getActivity();
        // When the fragment is not attached, or has no activity, the bare view is returned
        // unwired: no request is sent and no touch listener is added.
        if(!isAdded())
        {
            return rootView;
        }
        if(activity == null)
        {
            return  rootView;
        }
        context = getActivity();

        loader = new ApiRequest2();

        recyclerView = rootView.findViewById(R.id.rv_claim_status);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        coordinatorLayout = rootView.findViewById(R.id.cdClaimStatus);
        noDataView = rootView.findViewById(R.id.tv_no_data);

        PreferenceManager.getDefaultSharedPreferences(context);
        loginType = PreferenceStore.getInstance().getString("loginType", "");


        arguments = getArguments();

        // Arguments decide the branch first. With arguments, only the SPOC and corporate login
        // types load anything; without them, only the corporate employee type does.
        if (arguments != null ) {
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
                userMdId = arguments.getString("mdid");
                ccnNo = arguments.getString("ccnNo");
                userPolicyNo = arguments.getString("policyNo"); // SPOC User
                PreferenceStore.getInstance().getString("Pol_No", "");
                Log.e("SPOC==", userMdId + "   " + userPolicyNo);
                loadClaimSteps(userMdId, userPolicyNo, ccnNo);
            } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {

                userMdId = arguments.getString("mdid");
                ccnNo = arguments.getString("ccnNo");
                userPolicyNo = arguments.getString("policyNo"); // CORPORATE User

                Log.e("Corporate==", ccnNumber + "   " + employeeMdId + "   " + employeePolicyNo);
                loadClaimSteps(userMdId, userPolicyNo, ccnNo);
            }
        }
        else
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {

                employeeMdId=PreferenceStore.getInstance().getString("MDID", "");
                employeePolicyNo=PreferenceStore.getInstance().getString("PolicyNo", "");
                ccnNumber = "";
                Log.e("CPE==", ccnNumber + "   " + employeeMdId + "   " + employeePolicyNo);

                // This is the same URL that loadClaimSteps builds, with CCNNumber left empty: for
                // ids M1 and P1 it ends in "?CCNNumber=&MDID=M1&PolicyNo=P1".
                String url = getString(R.string.main_url)+getString(R.string.getClaimSteps)+"?CCNNumber="+ccnNumber+"&MDID="+employeeMdId+"&PolicyNo="+employeePolicyNo;
                loader.callWebService(context, coordinatorLayout, url, getString(R.string.getClaimSteps));
                loader.callback = ClaimStatusFragment.this;

            }

        groupedClaims.clear();

        // Row taps go to ClaimStatusClickListener. Long presses do nothing there.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new ClaimStatusClickListener(ClaimStatusFragment.this)));

        return rootView;
    }



    @Override
    public void onMessage(String coderesult) {
    }

    /**
     * Called for any failed request, whatever its apiType. The list is hidden and the message is
     * shown in its place.
     */
    @Override
    public void onStatusMessage(String errorInfo, String apiType) {
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setText(errorInfo);
    }

    @Override
    public void onArrayReady(JSONArray jsonInfo, String apiType) {

        // Responses that arrive while isAdded() is false are dropped.
        if(!isAdded())
        {
            return;
        }
        // getString needs the fragment to be attached, which is why the isAdded check comes first.
        if(apiType.equalsIgnoreCase(getString(R.string.getClaimSteps)))
        {
            try {
                // Clearing first means a response replaces the previous rows instead of adding to
                // them.
                claimStatusItems.clear();

                for (int i = 0; i < jsonInfo.length(); i++) {
                    JSONObject jsonObject = jsonInfo.getJSONObject(i);

                    ClaimInfo claimItem = new ClaimInfo() ;

                    // getString throws JSONException for a missing key. The catch below then stops
                    // the loop, keeping the rows parsed so far but setting no adapter.
                    claimItem.claimNumber = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_claimNo)));
                    claimItem.claimType = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_claimType)));
                    claimItem.lodgeDate = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_lodgeDate)));
                    claimItem.lodgeAmount = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_lodgeAmount)));
                    claimItem.paidAmount = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_paidAmount)));
                    claimItem.policyNo = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_policyNo)));
                    claimItem.mdid = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_mdid)));
                    claimItem.beneficiaryName= AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_beneficiaryName)));
                    claimItem.admissionDate = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_admissionDate)));
                    claimItem.dischargeDate = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_dischargeDate)));
                    claimItem.insuredName = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_insuredName)));
                    claimItem.empId = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_empId)));
                    claimItem.hospitalName = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_hospitalName)));
                    claimItem.hospitalCity = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_hospitalcity)));
                    claimItem.icdCode = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_icdCode)));
                    claimItem.diagnosis  = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_diagnosis)));
                    claimItem.icName = AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_icName)));
                    claimItem.inward =AppUtils.nonEmptyOrEmpty(jsonObject.getString(getString(R.string.claimStatus_key_inward)));

                    claimStatusItems.add(claimItem);

                }

                // An empty array sets no adapter and shows no message; the no-data text appears
                // only through onStatusMessage.
                if(claimStatusItems.size()>0)
                {
                    adapter = new ClaimStatusAdapter(getActivity(), claimStatusItems);
                    recyclerView.setAdapter(adapter);
                }


            }
            catch(Exception e) {e.printStackTrace();}
        }
        else if (apiType.equalsIgnoreCase(getString(R.string.method_GetEmployeeDetailsForClaimIntimationSearch))) {
            try {

                for (int i = 0; i < jsonInfo.length(); i++) {
                    JSONObject customerDetails = jsonInfo.getJSONObject(i);

                    String relation = customerDetails.getString("Relation");

                    // Relation is matched ignoring case. Each Self entry starts its own claim step
                    // request with that entry's MDID and Pol_No and the current ccnNo, so several
                    // Self entries mean several requests, each rebuilding the list when it
                    // answers.
                    if (relation.equalsIgnoreCase("Self")) {

                        customerDetails.getString("Name_of_insured_person");
                         selfMdId=customerDetails.getString("MDID");
                         selfPolicyNo=customerDetails.getString("Pol_No");

                        loadClaimSteps(selfMdId, selfPolicyNo, ccnNo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the claim step URL by plain string concatenation, without URL encoding, so a null
     * argument becomes the text "null". For example, ccnNo null, mdId M1 and policyNo P1 give
     * "?CCNNumber=null&MDID=M1&PolicyNo=P1".
     */
    public final void loadClaimSteps(String mdId, String policyNo, String ccnNo) {

        String url = getString(R.string.main_url) + getString(R.string.getClaimSteps) + "?CCNNumber=" + ccnNo + "&MDID=" + mdId + "&PolicyNo=" + policyNo;
        loader.callWebService(context, coordinatorLayout, url, getString(R.string.getClaimSteps));
        loader.callback = ClaimStatusFragment.this;
    }

}
