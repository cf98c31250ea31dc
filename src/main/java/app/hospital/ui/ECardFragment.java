/*
 * Lists e-card entries for an insured member in a RecyclerView, choosing whose identifiers to
 * request by the stored login type. For a SPOC login with arguments, it first fetches employee
 * details and uses the member whose relation equals the "self" string. A corporate login with
 * arguments, or a corporate-employee login without them, requests e-cards directly with
 * identifiers from the arguments or from PreferenceStore. loadECard holds the e-card request
 * behind WRITE_EXTERNAL_STORAGE; onRequestPermissionsResult and onActivityResult resume it after
 * the permission flow. Both replies arrive at onArrayReady, keyed by method name, while
 * onStatusMessage swaps the list for the reply message.
 */
package app.hospital.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EcardAdapter;

import app.callback.JsonCallback;

import app.model.EmployeeDetails;
import app.model.FormRecord;

import app.net.ApiRequest2;

import app.pdf.AppUtils;
import app.pdf.PreferenceStore;

import com.torvidex.apgb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ECardFragment extends Fragment implements JsonCallback {

    /*--- Ecard Entry ---*/
    public RecyclerView eCardRecycler;
    public CoordinatorLayout snackbarLayout;
    /**
     * Shown with the server's message by onStatusMessage and hidden again once cards arrive.
     */
    public TextView noDataText;

    public EcardAdapter eCardAdapter;

    /**
     * The same list instance is handed to every EcardAdapter, so clearing or filling it changes
     * what the current adapter shows.
     */
    public ArrayList<FormRecord> eCards = new ArrayList<>();
    public ArrayList<EmployeeDetails> employees = new ArrayList<>();

    /**
     * Reused for the e-card request; the SPOC path replaces it with a new instance before fetching
     * employee details.
     */
    public ApiRequest2 dataRequest = new ApiRequest2();

    /**
     * mdid, empCode and policyNo feed the corporate URLs, while the self fields feed the SPOC URL
     * and the reload in onActivityResult.
     */
    public String mdid, empCode, policyNo, loginType, selfEmpCode, selfPolicyNo, selfMdid;

    public Bundle arguments;

    public Context context;

    public View rootView;

    public ECardFragment() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ecard, container, false);
        context = this.getActivity();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        noDataText = (TextView) rootView.findViewById(R.id.tv_data_not_found_eCard);

        eCardRecycler = (RecyclerView) rootView.findViewById(R.id.rvEcard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eCardRecycler.setLayoutManager(layoutManager);


        snackbarLayout = (CoordinatorLayout) rootView.findViewById(R.id.snackbarEcardFragment);

        eCardAdapter = new EcardAdapter(getActivity(), eCards, snackbarLayout);
        eCardRecycler.setAdapter(eCardAdapter);

        // Defaults to an empty string, which matches none of the login types below, so no request
        // is made.
        loginType = PreferenceStore.getInstance().getString("loginType", "");

        arguments = getArguments();
        // Only three combinations start a request: SPOC or corporate with arguments, and corporate
        // employee without arguments. Any other combination leaves the list empty.
        if (arguments != null) {
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
                mdid = arguments.getString("mdid");
                empCode = arguments.getString("empCode");
                policyNo = arguments.getString("policyNo");
                String pol_no = PreferenceStore.getInstance().getString("Pol_No", "");

                Log.e("SPOC==", empCode + "   " + mdid + "   " + policyNo);

                dataRequest = new ApiRequest2();
                // IP_Premium_Zone is sent empty, and the tag is the method name, so the reply is
                // routed to the employee-details branch.
                String url = getString(R.string.main_url)
                        + getString(R.string.method_GetEmployeeDetails) + "PolicyNo=" + policyNo + "&MDID=" + mdid + "&EmpCode=" + empCode + "&IP_Premium_Zone=";
                dataRequest.callWebService(context, snackbarLayout, url, getString(R.string.method_GetEmployeeDetails));
                dataRequest.callback = this;


            } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {
                mdid = arguments.getString("mdid");
                empCode = arguments.getString("empCode");
                policyNo = arguments.getString("policyNo");
                // The corporate path skips the employee lookup and uses the passed identifiers
                // directly.
                loadECard(empCode, policyNo, mdid);
            }
        } else {
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {
                mdid = PreferenceStore.getInstance().getString("MDID", "");
                empCode = PreferenceStore.getInstance().getString("EmployeeCode", "");
                policyNo = PreferenceStore.getInstance().getString("PolicyNo", "");
                Log.e("CPE==", empCode + "   " + mdid + "   " + policyNo);

                loadECard(empCode, policyNo, mdid);
            }
        }


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onArrayReady(JSONArray arr, String method) {

        // Compared with a literal, so this branch runs only if the getECardDetails_method resource
        // used as the tag in requestECardData equals "GetECardDetails" ignoring case.
        if (method.equalsIgnoreCase("GetECardDetails")) {
            try {
                // Clearing and notifying before the refill keeps the old adapter from showing rows
                // that are no longer in the list.
                eCards.clear();
                eCardAdapter.notifyDataSetChanged();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    FormRecord eCard = new FormRecord();
                    // Keys come from string resources; a missing key throws and lands in the
                    // catch, which skips the visibility switch and leaves any cards read so far in
                    // the list.
                    eCard.insuredName = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_insured_person_name)));
                    AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_insuredgroup)));
                    eCard.icName = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_insurcompny)));
                    eCard.policyNo = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_policyNo)));
                    eCard.mdid = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_mdid)));
                    AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_gender)));
                    eCard.relation = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_relation)));
                    eCard.validity = AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_validty)));
                    AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_policy_status)));
                    AppUtils.nonEmptyOrNA(obj.getString(getString(R.string.ecard_key_address)));

                    Drawable drawable;
                    if (!obj.getString("Photo").equalsIgnoreCase("") && !obj.getString("Photo").equalsIgnoreCase("null")) {
                        byte[] decodedString = Base64.decode(obj.getString("Photo").getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        drawable = new BitmapDrawable(getResources(), decodedByte);
                    } else {
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.userimg);
                    }

                    eCards.add(eCard);
                }

                // With no cards the visibility stays as it was. Only onStatusMessage shows the no-data
                // text.
                if (eCards.size() > 0) {
                    eCardRecycler.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    // A fresh adapter is bound over the same eCards list, replacing the one
                    // created in onCreateView.
                    eCardAdapter = new EcardAdapter(getActivity(), eCards, snackbarLayout);
                    eCardRecycler.setAdapter(eCardAdapter);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equalsIgnoreCase(getString(R.string.method_GetEmployeeDetails))) {
            try {
                // Cleared first, so index i in the loop always refers to the employee just added.
                employees.clear();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    EmployeeDetails emp = new EmployeeDetails();
                    emp.name = obj.getString("Name_of_insured_person");
                    emp.age = obj.getString("ip_Age");
                    emp.sex = obj.getString("ip_Sex");
                    emp.mdid = obj.getString("MDID");
                    emp.employeeNumber = obj.getString("EMPLOYEE_NUMBER");
                    emp.policyNo = obj.getString("Pol_No");
                    emp.photo = obj.getString("photo");
                    emp.address = obj.getString("IP_Add");
                    emp.relation = obj.getString("Relation");
                    emp.sumInsured = obj.getString("SumInsured");
                    emp.dateOfBirth = obj.getString("IP_Date_of_Birth");
                    emp.email = obj.getString("IP_Email");
                    emp.phone = obj.getString("IP_Phone");

                    employees.add(emp);

                    // Relation is compared ignoring case; every matching member starts its own
                    // e-card request, so several "self" rows mean several requests.
                    if (employees.get(i).relation.equalsIgnoreCase(getString(R.string.self))) {
                        selfPolicyNo = employees.get(i).policyNo;
                        selfMdid = employees.get(i).mdid;
                        selfEmpCode = employees.get(i).employeeNumber;

                        loadECard(selfEmpCode, selfPolicyNo, selfMdid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each parameter shadows a field of the same name, and only the self fields receive its
     * values.
     */
    public final void loadECard(String empCode, String policyNo, String mdid) {

        boolean permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!permissionCheck) {
            // With the permission missing below API 23, nothing happens and no e-card request is
            // sent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Must match the code onRequestPermissionsResult checks before it calls
                // requestECardData.
                int REQUEST_STORAGE_PERMISSION_RESULT = 1;
                requestPermissions(permissions, REQUEST_STORAGE_PERMISSION_RESULT);
            }
        } else {
            {

                // Saved so that requestECardData, for SPOC, and onActivityResult can reuse these
                // identifiers after the permission flow.
                selfEmpCode = empCode;
                selfMdid = mdid;
                selfPolicyNo = policyNo;

                requestECardData();
            }

        }
    }

    /**
     * Corporate and corporate-employee URLs use the mdid, policyNo and empCode fields, while SPOC
     * uses the self fields. For any other login type the URL stays empty and is still passed to
     * callWebService.
     */
    public final void requestECardData() {
        String url = "";
        if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE))) {
            url = getString(R.string.main_url) + getString(R.string.getECardDetails_method) + "?MDID=" + mdid + "&PolicyNo=" + policyNo + "&EmpCode=" + empCode;
        } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
            url = getString(R.string.main_url) + getString(R.string.getECardDetails_method) + "?MDID=" + selfMdid + "&PolicyNo=" + selfPolicyNo + "&EmpCode=" + selfEmpCode;
        } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {
            url = getString(R.string.main_url) + getString(R.string.getECardDetails_method) + "?MDID=" + mdid + "&PolicyNo=" + policyNo + "&EmpCode=" + empCode;
        }

        dataRequest.callWebService(context, snackbarLayout, url, getString(R.string.getECardDetails_method));
        dataRequest.callback = this;
    }

    /**
     * Runs for any request code, including the return from the app-settings screen opened below.
     * It re-enters loadECard, which checks the permission again before requesting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadECard(selfEmpCode, selfPolicyNo, selfMdid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the storage request made in loadECard and in the dialog below.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, yay!
                requestECardData();
            } else {
                // After a denial, a dialog explains the need. Its OK button either asks again or,
                // when Android reports no rationale to show (as after "don't ask again"), opens
                // this app's settings page.
                AppUtils.showCustomDialog(context, getString(R.string.app_name), getString(R.string.kindlyGrantPermission), true, true, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // option1: we can ask for this permission
                            // ask for this permission
                            int REQUEST_STORAGE_PERMISSION_RESULT = 1;
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_STORAGE_PERMISSION_RESULT);
                            Log.e("denied", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            // no we have denied permission, we can take the user to app settings
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            // The result comes back through onActivityResult, which retries the
                            // load.
                            startActivityForResult(intent, 1);
                        }
                    }
                }, true, getString(R.string.cancel), null);
            }
        }
    }

    @Override
    public void onStatusMessage(String message, String tag) {
        // The message from the response is shown as the no-data message in place of the list.
        eCardRecycler.setVisibility(View.GONE);
        // The text shown is whatever message the request delivers, not a fixed string.
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(message);
    }

    @Override
    public void onMessage(String msg) {

    }
}
