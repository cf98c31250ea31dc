/*
 * Signs a user in under one of three roles chosen by tapping a tile, stores the profile fields the
 * server returns in PreferenceStore, and opens DashboardActivity. Tile clicks in onClick only
 * change the form and the text of loginTypeText. The login button reads that text to pick a route,
 * and sets the loginType field just before sending. Corporate Employee goes through
 * loginCorporateEmployee, while Corporate and Insurance Company both use loginWithType against one
 * shared endpoint. Replies return through the JsonCallback methods, where onArrayReady uses the
 * endpoint tag together with loginType to decide which profile keys to save.
 */
package com.torvidex.apgb.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import com.android.volley.toolbox.JsonObjectRequest;
import app.callback.JsonCallback;
import app.pdf.PreferenceStore;
import app.pdf.AppUtils;
import app.net.NetworkQueue;
import app.net.ApiRequest2;
import app.net.ErrorResponseListener;
import app.net.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login button, the forgot-password text and the three role
 * tiles, and as the JSON callback of every ApiRequest2 it creates.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, JsonCallback {
    public Button loginButton;
    public EditText usernameField, passwordField;
    public LinearLayout corporateEmployeeLayout, corporateHRLayout, insuranceCompanyLayout, corporateEmployeeCircle, corporateHRCircle, insuranceCompanyCircle;
    public TextView loginTypeText;
    public ImageView loginTypeImage;
    public CoordinatorLayout snackbarLayout;
    public TextView forgetPassText;
    public View forgetPassView;

    /**
     * Route marker read by onArrayReady. It is "Corporate Employee" after onCreate, then
     * "Corporate" or "ICLogin" once the login button submits those roles. Tile clicks never change
     * it, so it reflects the last submitted corporate-endpoint request.
     */
    public String loginType;

    /**
     * Sends the employee-code login through ApiRequest2.callWebService. Credentials are trimmed
     * and Uri-encoded, so a password such as "a&b" is sent as "a%26b" and cannot split the query
     * string. onArrayReady recognises the reply by the get_corporate_employee_login string passed
     * as the tag.
     */
    public final void loginCorporateEmployee() {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        ApiRequest2 apiRequest = new ApiRequest2();
        String url = getString(R.string.main_url) + getString(R.string.get_corporate_employee_login) + "EmployeeCode=" + Uri.encode(username) + "&Password=" + Uri.encode(password);
        apiRequest.callWebService(this, snackbarLayout, url, getString(R.string.get_corporate_employee_login));
        apiRequest.callback = this;
    }

    /**
     * Builds and queues the Volley request inline instead of through callWebService. It checks
     * connectivity, shows a blocking progress dialog, and passes that dialog and the
     * get_corporate_login tag to both the success and the error handler.
     */
    public final void loginWithType(String type) {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        ApiRequest2 apiRequest = new ApiRequest2();
        // type is appended without encoding; onClick only ever passes "Corporate" or "ICLogin",
        // and neither contains characters that need escaping.
        String url = getString(R.string.main_url) + getString(R.string.get_corporate_login) + "LoginType=" + type + "&UserName=" + Uri.encode(username) + "&Password=" + Uri.encode(password);
        CoordinatorLayout layout = snackbarLayout;
        String endPoint = getString(R.string.get_corporate_login);
        // With no connection, only a snackbar is shown; no dialog or request is created.
        if (AppUtils.isNetworkConnected(this)) {
            apiRequest.context = this;
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading..");
            // Non-cancelable, so the user cannot dismiss it while the request is pending.
            dialog.setCancelable(false);
            dialog.show();
            // the full URL carries the credentials, so only the endpoint is logged
            Log.d("Request====", getString(R.string.main_url) + endPoint);
            apiRequest.requestQueue = NetworkQueue.getInstance(this);
            Request request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new ResponseHandler(apiRequest, dialog, endPoint),
                    new ErrorResponseListener(apiRequest, dialog, url, layout, this, url, endPoint));
            // Gives a 50000 ms first timeout and one retry. With a backoff multiplier of 1.0 the
            // retry timeout grows by 50000 × 1.0 to 100000 ms, so a silent server can hold the
            // dialog for about 150 seconds.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1.0F));
            apiRequest.requestQueue.addToRequestQueue(request);
        } else {
            Snackbar.make(layout, "no internet", Snackbar.LENGTH_LONG).show();
        }
        // Assigned in both branches, including the offline one, where no reply will arrive.
        apiRequest.callback = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The shared preferences handle must be installed here, before any onArrayReady call
        // writes profile values through PreferenceStore.getInstance().
        PreferenceStore.getInstance();
        PreferenceStore.preferences = getSharedPreferences("COROMANDEL_PREFERENCES", MODE_PRIVATE);
        loginButton = findViewById(R.id.btnLogin);
        loginTypeImage = findViewById(R.id.ivLogintTypeWise);
        usernameField = findViewById(R.id.etUsername);
        passwordField = findViewById(R.id.etPassword);
        corporateEmployeeLayout = findViewById(R.id.llForCorporateEmployee);
        corporateHRLayout = findViewById(R.id.llForCorporateHR);
        insuranceCompanyLayout = findViewById(R.id.llForINsuranceCompany);
        corporateEmployeeCircle = findViewById(R.id.llCircleForCorporateEmployee);
        corporateHRCircle = findViewById(R.id.llCircleForCorporateHR);
        insuranceCompanyCircle = findViewById(R.id.llCircleForINsuranceCompany);
        corporateEmployeeLayout.setOnClickListener(this);
        corporateHRLayout.setOnClickListener(this);
        insuranceCompanyLayout.setOnClickListener(this);
        snackbarLayout = findViewById(R.id.cdLogin);
        forgetPassText = findViewById(R.id.tvForgetPass);
        forgetPassView = findViewById(R.id.viewForgetPass);
        loginTypeText = findViewById(R.id.tvLoginTypeSelected);

        loginButton.setOnClickListener(this);

        forgetPassText.setOnClickListener(this);

        // The initial form matches the Corporate Employee tile: both fields visible and empty, the
        // forgot-password link shown, and only that tile's circle highlighted.
        forgetPassText.setVisibility(View.VISIBLE);
        forgetPassView.setVisibility(View.VISIBLE);
        usernameField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        usernameField.setText("");
        passwordField.setText("");

        loginTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.corporateemplogo));
        loginType = "Corporate Employee";
        loginTypeText.setText("Corporate Employee");

        corporateEmployeeCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_withcolor));
        corporateHRCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
        insuranceCompanyCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
    }

    @Override
    public void onArrayReady(JSONArray data, String endPoint) {
        if (endPoint.equalsIgnoreCase(getString(R.string.get_corporate_employee_login))) {
            try {
                JSONObject jsonObject = data.getJSONObject(0);
                // The stored role is a string resource value, not the loginType field used for
                // dispatch here.
                PreferenceStore.getInstance().putString("loginType", getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE));
                PreferenceStore.getInstance().putBoolean("LoggedIn", Boolean.TRUE);
                Toast.makeText(this, "Login Successful", Toast.LENGTH_SHORT).show();
                PreferenceStore.getInstance().putString("Name", jsonObject.getString("Name"));
                PreferenceStore.getInstance().putString("SrNo", jsonObject.getString("SrNo"));
                PreferenceStore.getInstance().putString("PolicyNo", jsonObject.getString("PolicyNo"));
                PreferenceStore.getInstance().putString("MDID", jsonObject.getString("MDID"));
                PreferenceStore.getInstance().putString("EmployeeCode", jsonObject.getString("EmployeeCode"));
                PreferenceStore.getInstance().putString("NameofInsured", jsonObject.getString("NameofInsured"));
                PreferenceStore.getInstance().putString("ICName", jsonObject.getString("ICName"));
                PreferenceStore.getInstance().putString("PolicyStartDate", jsonObject.getString("PolicyStartDate"));
                PreferenceStore.getInstance().putString("PolicyEndDate", jsonObject.getString("PolicyEndDate"));
                PreferenceStore.getInstance().putString("EmailAddress", jsonObject.getString("EmailAddress"));
                PreferenceStore.getInstance().putString("MobileNo", jsonObject.getString("MobileNo"));
                PreferenceStore.getInstance().putString("Age", jsonObject.getString("Age"));
                PreferenceStore.getInstance().putString("TaxInvoice", jsonObject.getString("TaxInvoice"));

                // finish() removes the login screen from the back stack, so Back from the
                // dashboard does not return here.
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (endPoint.equalsIgnoreCase(getString(R.string.get_corporate_login))) {
            // "ICLogin" marks an Insurance Company submission. It saves the same keys as Corporate
            // but records LOGIN_TYPE_SPOC as the role.
            if (loginType.equalsIgnoreCase("ICLogin")) {
                try {
                    JSONObject jsonObject = data.getJSONObject(0);
                    PreferenceStore.getInstance().putString("loginType", getString(R.string.LOGIN_TYPE_SPOC));
                    PreferenceStore.getInstance().putBoolean("LoggedIn", Boolean.TRUE);
                    Toast.makeText(this, "Login Successful", Toast.LENGTH_SHORT).show();
                    PreferenceStore.getInstance().putString("SrNo", jsonObject.getString("SrNo"));
                    PreferenceStore.getInstance().putString("UserName", jsonObject.getString("UserName"));
                    PreferenceStore.getInstance().putString("Password", jsonObject.getString("Password"));
                    PreferenceStore.getInstance().putString("CompanyName", jsonObject.getString("CompanyName"));
                    PreferenceStore.getInstance().putString("RoleName", jsonObject.getString("RoleName"));
                    PreferenceStore.getInstance().putString("RoleID", jsonObject.getString("RoleID"));
                    PreferenceStore.getInstance().putString("Pol_No", jsonObject.getString("Pol_No"));
                    PreferenceStore.getInstance().putString("BrokerName", jsonObject.getString("BrokerName"));
                    PreferenceStore.getInstance().putString("BrokerCode", jsonObject.getString("BrokerCode"));
                    PreferenceStore.getInstance().putString("BranchCode", jsonObject.getString("BranchCode"));
                    PreferenceStore.getInstance().putString("RO_code", jsonObject.getString("RO_code"));
                    PreferenceStore.getInstance().putString("PWDResetbyAdmin", jsonObject.getString("PWDResetbyAdmin"));
                    PreferenceStore.getInstance().putString("Name_of_Insured", jsonObject.getString("Name_of_Insured"));

                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (loginType.equalsIgnoreCase("Corporate")) {
                try {
                    JSONObject jsonObject = data.getJSONObject(0);
                    PreferenceStore.getInstance().putString("loginType", getString(R.string.LOGIN_TYPE_CORPORATE));
                    PreferenceStore.getInstance().putBoolean("LoggedIn", Boolean.TRUE);
                    Toast.makeText(this, "Login Successful", Toast.LENGTH_SHORT).show();
                    PreferenceStore.getInstance().putString("SrNo", jsonObject.getString("SrNo"));
                    PreferenceStore.getInstance().putString("UserName", jsonObject.getString("UserName"));
                    PreferenceStore.getInstance().putString("Password", jsonObject.getString("Password"));
                    PreferenceStore.getInstance().putString("CompanyName", jsonObject.getString("CompanyName"));
                    PreferenceStore.getInstance().putString("RoleName", jsonObject.getString("RoleName"));
                    PreferenceStore.getInstance().putString("RoleID", jsonObject.getString("RoleID"));
                    PreferenceStore.getInstance().putString("Pol_No", jsonObject.getString("Pol_No"));
                    PreferenceStore.getInstance().putString("BrokerName", jsonObject.getString("BrokerName"));
                    PreferenceStore.getInstance().putString("BrokerCode", jsonObject.getString("BrokerCode"));
                    PreferenceStore.getInstance().putString("BranchCode", jsonObject.getString("BranchCode"));
                    PreferenceStore.getInstance().putString("RO_code", jsonObject.getString("RO_code"));
                    PreferenceStore.getInstance().putString("PWDResetbyAdmin", jsonObject.getString("PWDResetbyAdmin"));
                    PreferenceStore.getInstance().putString("Name_of_Insured", jsonObject.getString("Name_of_Insured"));
                    startActivity(new Intent(this, DashboardActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessage(String message) {
        //We aren't using this method
    }

    @Override
    public void onStatusMessage(String message, String tag) {
        // When the server sends exactly this text (compared case-insensitively), the password
        // field and the forgot-password link are shown again. Every status message is also shown
        // in a snackbar and logged.
        if (message.equalsIgnoreCase("User is exists ,Please provide Password!!")) {
            passwordField.setVisibility(View.VISIBLE);
            forgetPassText.setVisibility(View.VISIBLE);
        }
        Snackbar.make(snackbarLayout, message, Snackbar.LENGTH_SHORT).show();
        Log.e("LoginPortal ==", "failed message: " + message);
    }

    @Override
    public void onClick(View view) {
        // The username is required for every role before anything else is checked.
        if (view.getId() == R.id.btnLogin) {
            if (usernameField.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show();
                return;
            }
            // While the password field is visible, an empty password blocks submission and the
            // role text picks the route. "Corporate" and "Insurance Company" each set loginType
            // before calling loginWithType, so onArrayReady can dispatch on it. Any other text,
            // such as "Corporate Employee", falls through to loginCorporateEmployee.
            if (passwordField.getVisibility() == View.VISIBLE) {
                if (passwordField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show();
                    return;
                }


                if (loginTypeText.getText().toString().trim().equalsIgnoreCase("Corporate")) {
                    loginType = "Corporate";
                    loginWithType("Corporate");
                    return;
                } else if (loginTypeText.getText().toString().trim().equalsIgnoreCase("Insurance Company")) {
                    loginType = "ICLogin";
                    loginWithType("ICLogin");
                    return;
                }
            }
            // Reached for Corporate Employee, and for any role when the password field is hidden.
            loginCorporateEmployee();
        } else if (view.getId() == R.id.tvForgetPass) {
            // The forgot-password screen needs an identifier, so a username is required; it is
            // passed untrimmed as the "EmpCode" extra.
            if (usernameField.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Please enter username then click on forget password", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ForgetPassActivity.class);
            intent.putExtra("EmpCode", usernameField.getText().toString());
            startActivity(intent);
        } else if (view.getId() == R.id.llForCorporateEmployee) {

            // Resets the form for employees: clears both fields, shows the forgot-password link,
            // and highlights only this tile with circle_bg_withcolor.
            usernameField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            usernameField.setText("");
            passwordField.setText("");
            forgetPassText.setVisibility(View.VISIBLE);
            forgetPassView.setVisibility(View.VISIBLE);

            corporateEmployeeCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_withcolor));
            corporateHRCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
            insuranceCompanyCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));

            loginTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.corporateemplogo));

            loginTypeText.setText("Corporate Employee");

        } else if (view.getId() == R.id.llForCorporateHR) {
            // The Corporate tile hides the forgot-password link with INVISIBLE rather than GONE.
            // INVISIBLE keeps the link's layout space, so the form does not shift when switching
            // tiles.
            usernameField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);

            corporateEmployeeCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
            corporateHRCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_withcolor));
            insuranceCompanyCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));

            loginTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ho_login_logo));

            usernameField.setText("");
            passwordField.setText("");

            forgetPassText.setVisibility(View.INVISIBLE);
            forgetPassView.setVisibility(View.INVISIBLE);

            // onClick later compares this exact text to choose loginWithType("Corporate").
            loginTypeText.setText("Corporate");

        } else if (view.getId() == R.id.llForINsuranceCompany) {
            usernameField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            corporateEmployeeCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
            corporateHRCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_login));
            insuranceCompanyCircle.setBackground(getResources().getDrawable(R.drawable.circle_bg_withcolor));

            loginTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.icloginlogo));

            usernameField.setText("");
            passwordField.setText("");

            // onClick compares this text to send the request with type "ICLogin".
            loginTypeText.setText("Insurance Company");

            forgetPassText.setVisibility(View.INVISIBLE);
            forgetPassView.setVisibility(View.INVISIBLE);

        }
    }
}
