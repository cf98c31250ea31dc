/*
 * Fills ClaimUploadActivity's insuredPersons list from a JSON array of insured-person records. For
 * each record whose relation matches the self string, it shows that record's name and policy
 * number and starts the dependent-details fetch. onArrayReady shows the first-page scroll and
 * rebuilds the list, and on a JSONException hides the scroll and shows the no-data label;
 * onStatusMessage puts the given message in that label instead, and onMessage ignores its input.
 */
package app.claims.ui;

import android.view.View;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.ClaimUploadActivity;

import app.callback.JsonCallback;
import app.model.EmployeeDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuredPersonsCallback implements JsonCallback
{

    public final ClaimUploadActivity activity;

    public InsuredPersonsCallback(ClaimUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onArrayReady(JSONArray array, String name) {
        JSONObject data;
        try {

            activity.firstPageScroll.setVisibility(View.VISIBLE);
            // Cleared before parsing so list index i is always the row just added, which the self
            // check below relies on; an empty array leaves the list empty, the scroll visible and
            // no fetch started.
            activity.insuredPersons.clear();
            for (int i = 0; i < array.length(); i++) {

                // Every key is required: a missing one throws JSONException, which shows the
                // no-data label while rows added so far stay in insuredPersons.
                data = array.getJSONObject(i);

                EmployeeDetails employeeDetails = new EmployeeDetails();

                employeeDetails.name = data.getString("Name_of_insured_person");
                employeeDetails.age = data.getString("ip_Age");
                employeeDetails.sex = data.getString("ip_Sex");
                employeeDetails.mdid = data.getString("MDID");
                employeeDetails.employeeNumber = data.getString("EMPLOYEE_NUMBER");
                employeeDetails.policyNo = data.getString("Pol_No");
                employeeDetails.photo = data.getString("photo");
                employeeDetails.address = data.getString("IP_Add");
                employeeDetails.relation = data.getString("Relation");
                employeeDetails.sumInsured = data.getString("SumInsured");
                employeeDetails.dateOfBirth = data.getString("IP_Date_of_Birth");
                employeeDetails.email = data.getString("IP_Email");
                employeeDetails.phone = data.getString("IP_Phone");

                activity.insuredPersons.add(employeeDetails);

                // Compared case-insensitively with the self string resource; if several rows
                // match, each one calls fetchDependentDetails and the last match's values stay in
                // the fields.
                if (activity.insuredPersons.get(i).relation.equalsIgnoreCase(activity.getString(R.string.self))) {

                    activity.policyNoForLookup = activity.insuredPersons.get(i).policyNo;
                    activity.mdidForLookup = activity.insuredPersons.get(i).mdid;
                    activity.selfDisplayText = activity.insuredPersons.get(i).name;

                    activity.insuredNameField.setText(activity.selfDisplayText);
                    // selfDisplayText is reused: it held the name for the first field and now
                    // holds the policy number, which it keeps afterwards.
                    activity.selfDisplayText = activity.policyNoForLookup;
                    activity.policyNoField.setText(activity.selfDisplayText);
                    activity.fetchDependentDetails();

                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
            activity.noDataLabel.setVisibility(View.VISIBLE);
            activity.firstPageScroll.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onStatusMessage(String message, String tag) {
        // Only the message is shown; the tag is ignored.
        activity.firstPageScroll.setVisibility(View.GONE);
        activity.noDataLabel.setVisibility(View.VISIBLE);
        activity.noDataLabel.setText(message);

    }
}
