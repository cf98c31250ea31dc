/*
 * Starts a distance-based hospital search when the Search button is tapped. It sends the
 * fragment's coordinates and the static distanceKm, and routes the reply to
 * HospitalSearchCallback.
 */
package app.hospital.ui;

import android.view.View;

import com.torvidex.apgb.R;

import app.net.ApiRequest2;

/**
 * Click listener for NearbyHospitalsFragment's Search button.
 */
public class LocationSearchClickListener implements View.OnClickListener {
    public final NearbyHospitalsFragment fragment;

    public LocationSearchClickListener(NearbyHospitalsFragment nearbyHospitalsFragment) {
        this.fragment = nearbyHospitalsFragment;
    }

    @Override
    public void onClick(View v) {
        // A zero reading on the picker sends nothing. This check reads the picker now, while the
        // URL uses distanceKm as it was last copied.
        if(fragment.distanceSeekBar.getValue() != 0){
            NearbyHospitalsFragment f = fragment;
            ApiRequest2 request = new ApiRequest2();
            // Example: latitude 12.5, longitude 77.25 and distanceKm 5 append
            // ?Latitute=12.5&Longitude=77.25&Distance=5 after the base URL and method path.
            String urlString = f.getString(R.string.main_url) + f.getString(R.string.getCurrentLocationWiseHospitals) + "?Latitute=" + f.latitude + "&Longitude=" + f.longitude + "&Distance=" + NearbyHospitalsFragment.distanceKm;
            request.callWebService(f.getActivity(), f.coordinatorLayout, urlString, f.getString(R.string.getLocationListLatLong_method));
            request.callback = new HospitalSearchCallback(fragment);
        }
    }
}
