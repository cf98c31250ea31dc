/*
 * Turns a Volley JSON reply for an ApiRequest2 call into one host callback: it dismisses the
 * progress dialog, reads the object under the response key and branches on its status, ignoring
 * case. Success passes the data array to onArrayReady; failure and "SendPassword" pass a Message
 * text to onStatusMessage; a JSONException sends a fixed text to onMessage. Each call carries the
 * log tag.
 */
package app.net;

import android.app.ProgressDialog;
import android.util.Log;

import com.torvidex.apgb.R;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler implements Response.Listener {
    public final ApiRequest2 host;
    public final ProgressDialog progressDialog;
    public final String logTag;

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        // Dismissed before parsing, so the dialog closes on every outcome, including parse errors.
        progressDialog.dismiss();

        try {

            Log.d("Response====" + logTag, response.toString() + "");
            JSONObject jsonObject = response.getJSONObject(host.context.getString(R.string.response));
            String status = jsonObject.getString(host.context.getString(R.string.status));
            // A status matching none of the three branches calls no callback at all.
            if (status.equalsIgnoreCase(host.context.getString(R.string.succeed))) {
                JSONArray data = jsonObject.getJSONArray(host.context.getString(R.string.data));
                host.callback.onArrayReady(data, logTag);
            } else if (status.equalsIgnoreCase(host.context.getString(R.string.failed))) {
                Log.d("Response===" + logTag, response.toString() + "");
                // In this branch data is read as a string holding encoded JSON, then parsed again
                // for its Message.
                String data = jsonObject.getString(host.context.getString(R.string.data));
                JSONObject jsonObject1 = new JSONObject(data);
                String msg = jsonObject1.getString("Message");
                host.callback.onStatusMessage(msg, logTag);
            } else if (status.equalsIgnoreCase("SendPassword")) {
                JSONArray data = jsonObject.getJSONArray(host.context.getString(R.string.data));
                // Only the first element's Message is read; an empty array throws and onMessage
                // runs.
                JSONObject jsonObject1 = data.getJSONObject(0);
                String msg = jsonObject1.getString("Message");
                host.callback.onStatusMessage(msg, logTag);
            }
        } catch (JSONException e) {
            // A parse error is logged and handed to the callback's onMessage.
            e.printStackTrace();
            host.callback.onMessage("Something went wrong, please try again");
        }
    }

    public ResponseHandler(ApiRequest2 apiRequest2, ProgressDialog progressDialog, String logTag) {
        host = apiRequest2;
        this.progressDialog = progressDialog;
        this.logTag = logTag;
    }
}
