/*
 * Handles the server reply to a claim submission: it closes the progress dialog, reads the JSON
 * body and shows an alert whose Ok button either finishes the host activity on success or only
 * closes the dialog on failure.
 */
package app.hospital.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimResponseHandler implements com.android.volley.Response.Listener {
    public final HospitalizationFragment fragment;
    public final ProgressDialog progressDialog;

    public ClaimResponseHandler(HospitalizationFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        progressDialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is declared raw, so the reply arrives as Object and is cast; a reply of
        // another type would throw ClassCastException here.
        com.android.volley.NetworkResponse networkResponse = (com.android.volley.NetworkResponse) response;
        // Dismissed before parsing, so the progress dialog closes even when the JSON is malformed
        // and no alert follows.
        progressDialog.dismiss();
        String resJson = new String(networkResponse.data);
        Log.e("Response message", "" + resJson);

        String message = "";
        String status;

        try {
            JSONObject jsonObject1 = new JSONObject(resJson);
            jsonObject1 = jsonObject1.getJSONObject("response");
            status = jsonObject1.getString("Status");
            AlertDialog.Builder builder;
            if (status.equalsIgnoreCase("succeed")) {
                Log.i("ACME ======", "ClaimIntimation POST==SUCCESS=======");
                JSONArray jsonArray = jsonObject1.getJSONArray("data");

                // Each element overwrites message, so the last entry's Message is shown; an empty
                // data array leaves it as "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    message = jsonObject1.getString("Message");
                }

                builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setMessage(message);
                // Not cancelable, so the only way out is Ok, which finishes the activity.
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new ClaimSuccessListener(this));

            } else {
                builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setMessage("Your Claim is not Intimated");
                builder.setPositiveButton("Ok", new DismissListener(this));
            }
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
