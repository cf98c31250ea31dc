package app.hospital.ui;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.HospitalListActivity;

import app.callback.JsonCallback;

import org.json.JSONArray;

/**
 * Receives the nearby-hospital search results. An array opens HospitalListActivity with the
 * array's JSON text as the responseObj extra and isFromPPNHospital set to false, then applies a
 * slide transition. A status message becomes a short snackbar on the fragment's coordinator
 * layout, and plain messages are ignored.
 */
public class HospitalSearchCallback implements JsonCallback {
    public final NearbyHospitalsFragment fragment;

    public HospitalSearchCallback(NearbyHospitalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(String type) {

    }

    @Override
    public void onArrayReady(JSONArray array, String tag) {
        Intent intent = new Intent(fragment.getActivity(), HospitalListActivity.class);
        intent.putExtra("responseObj", array.toString());
        intent.putExtra("isFromPPNHospital", false);
        fragment.startActivity(intent);
        // The transition is set right after startActivity so that it applies to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onStatusMessage(String errorMsg, String requestType) {
        Snackbar.make(fragment.coordinatorLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
    }
}
