/*
 * Handles the claim status reply from the server. For each JSON object it shows the data layout,
 * hides the no-data text, and passes the object to addStatusEntry. After the loop,
 * populateStatusView builds the view from the collected entries. A status message instead hides
 * the data and shows the no-data text.
 */
package app.claims.ui;

import android.util.Log;
import android.view.View;

import app.callback.JsonCallback;
import com.torvidex.apgb.activities.NewClaimStatusActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimStatusCallback implements JsonCallback {

    public final NewClaimStatusActivity activity;
    @Override
    public void onArrayReady(JSONArray array, String requestPath) {

        // An empty array leaves the visibility unchanged, but populateStatusView is still called.
        for (int i = 0; i < array.length(); ++i) {
            try {
                activity.dataLayout.setVisibility(View.VISIBLE);
                activity.noDataText.setVisibility(View.GONE);
                final JSONObject ob = array.getJSONObject(i);
                NewClaimStatusActivity.addStatusEntry(activity, ob);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        NewClaimStatusActivity.populateStatusView(activity);
        Log.d("calimSt   ",activity.statusMap.size()+"");
    }

    @Override
    public void onStatusMessage(String message, String tag) {
        activity.dataLayout.setVisibility(View.GONE);
        activity.noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(String message) {
    }

    public ClaimStatusCallback(NewClaimStatusActivity activity) {
        this.activity = activity;
    }

}
