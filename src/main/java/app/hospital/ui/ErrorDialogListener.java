/*
 * Handles a failed network request by dismissing the progress dialog and working out a readable
 * error message, which is logged rather than shown. When there is no response, it classifies
 * timeouts and connection failures. When there is one, it parses the JSON body and picks a message
 * by HTTP status.
 */
package app.hospital.ui;

import android.app.ProgressDialog;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Error listener that dismisses the progress dialog and logs the failure.
 */
public class ErrorDialogListener implements Response.ErrorListener {
    public final ProgressDialog progressDialog;

    public ErrorDialogListener(HospitalizationFragment hospitalizationFragment, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        String errorMsg = "Unknown error";
        String status = null;
        String message = null;

        NetworkResponse errorResponse = error.networkResponse;
        if (errorResponse == null) {
            // The exact class is compared, so subclasses of TimeoutError or NoConnectionError, and
            // any other error type, keep "Unknown error".
            if (error.getClass().equals(TimeoutError.class)) {
                errorMsg = "Request timeout";
            } else if (error.getClass().equals(NoConnectionError.class)) {
                errorMsg = "Failed to connect server";
            }
        } else {
            // The body bytes are decoded with the platform default charset.
            String result = new String(errorResponse.data);
            Log.e("Result for post", "" + result);
            try {
                JSONObject response = new JSONObject(result);
                // getString throws when a key is missing, so a body without both Status and
                // message skips the status checks and keeps "Unknown error".
                status = response.getString("Status");
                message = response.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", message);

                // Example: a 401 whose message is "Session expired" gives "Session expired Please
                // login again". Codes other than 404, 401, 400 and 500 keep "Unknown error".
                if (errorResponse.statusCode == 404) {
                    errorMsg = "Resource not found";
                } else if (errorResponse.statusCode == 401) {
                    errorMsg = message + " Please login again";
                } else if (errorResponse.statusCode == 400) {
                    errorMsg = message + " Check your inputs";
                } else if (errorResponse.statusCode == 500) {
                    errorMsg = message + " Something is getting wrong";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
