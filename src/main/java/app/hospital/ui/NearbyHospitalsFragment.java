/*
 * Finds the device's position, shows its city and area, and lets the user search hospitals within
 * the distance set on a circular picker. Becoming visible runs setMenuVisibility, which binds
 * views, copies the picker value into the static distanceKm, attaches the picker and Search
 * listeners, and calls requestLocationUpdates. That method checks the device location settings.
 * Success, or a user-resolved settings prompt returned under request code 500, leads to
 * checkPermissionAndLocate, which either asks for location permission under code 200 or starts
 * fused location updates. Each fix stores latitude and longitude and reverse-geocodes them into
 * the city and area views. Updates stop in onPause and restart in onResume, and a denied
 * permission with no rationale leads to a settings dialog whose return is tracked by
 * returnedFromSettings.
 */
package app.hospital.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.torvidex.apgb.R;
import com.torvidex.apgb.util.HoloCircleSeekBar;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Fragment for finding nearby hospitals.
 */
public class NearbyHospitalsFragment extends Fragment
{
    /**
     * cityView and areaView are bound in setMenuVisibility and filled by each geocoded location
     * fix.
     */
    public TextView cityView;
    public TextView areaView;
    /**
     * Shows "<km> Km Covered" using the picker value copied when the fragment becomes visible.
     */
    public TextView distanceView;
    public TextView progressText;
    public Button searchButton;
    /**
     * Anchor for snackbars from the search callbacks, and also passed to the web call; it is bound
     * in setMenuVisibility.
     */
    public CoordinatorLayout coordinatorLayout;

    /**
     * Replaced by a new dialog for each location fix, so only the latest dialog is referenced
     * here.
     */
    public ProgressDialog progressDialog;
    /**
     * Null until requestLocationUpdates runs; onResume checks for null before starting updates
     * with it.
     */
    public LocationRequest locationRequest;
    /**
     * Fused location client created in onCreateView; the same client starts and stops every
     * update.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Built in onCreateView; onPause removes updates only when this exists.
     */
    public LocationCallback locationCallback;

    public View rootView;
    public HoloCircleSeekBar distanceSeekBar;
    /**
     * Static, so it is shared by every instance. LocationSearchClickListener reads it to build the
     * Distance parameter.
     */
    public static int distanceKm;

    /**
     * Stays 0.0 until a location arrives, so an earlier search sends 0.0 coordinates.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    /**
     * Set when the user leaves for app settings and not cleared here, so each later onResume takes
     * the permission re-check branch.
     */
    public boolean returnedFromSettings = false;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public NearbyHospitalsFragment() {
        new ArrayList<String>();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates without attaching, which leaves attaching to the fragment host; views used
        // later are looked up from rootView.
        rootView = inflater.inflate(
                R.layout.fragment_near_by_hospitals, container, false);

        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        distanceSeekBar = (HoloCircleSeekBar) rootView.findViewById(R.id.picker);
        progressText = (TextView) rootView.findViewById(R.id.txtProgress);

        // Each non-null location in a result overwrites the coordinates and runs geocoding. With a
        // batch of two fixes, the dialog appears twice and the views end with the second fix's
        // city and area.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        // Coordinates are stored before geocoding, so a geocoder failure keeps them.
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // A new progress dialog is created for each fix and is dismissed on every
                        // path below.
                        progressDialog = new ProgressDialog(requireActivity());
                        try {
                            progressDialog.setTitle(getString(R.string.app_name));
                            progressDialog.setMessage("Fetching Location Details...");
                            progressDialog.show();

                            // Reverse geocoding runs synchronously inside the callback, and the
                            // default locale decides the language of the returned names.
                            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                            // Only one address is asked for and only index 0 is read; an empty
                            // list throws, and the catch below dismisses the dialog.
                            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                            // Locality is used as the city and sub-locality as the area. Either
                            // may be null, and TextView shows null as empty text.
                            String cityName = addresses.get(0).getLocality();
                            String areaName = addresses.get(0).getSubLocality();
                            cityView.setText(cityName);
                            areaView.setText(areaName);
                            progressDialog.dismiss();
                        }catch (NullPointerException ex){
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        return rootView;
    }

    /**
     * Used as the visibility hook: each time the fragment becomes visible, it rebinds views,
     * reattaches listeners and reruns the settings check, which builds a new location request. It
     * needs rootView and distanceSeekBar from onCreateView.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            searchButton = (Button) rootView.findViewById(R.id.tvNearBySearch);
            cityView = (TextView) rootView.findViewById(R.id.tvCurrentCity);
            areaView = (TextView) rootView.findViewById(R.id.tvCurrentArea);

            TextView permissionsView = (TextView) rootView.findViewById(R.id.tvPermissions);

            SeekBar nearBySeekBar = (SeekBar) rootView.findViewById(R.id.sbNearBy);
            distanceView = (TextView) rootView.findViewById(R.id.tv_distance_Covered);
            // The static distanceKm is copied from the picker's current value, and the Search
            // button's URL uses this copy.
            distanceKm = distanceSeekBar.getValue();
            distanceView.setText(distanceKm+" Km Covered");
            coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.clNearBy);

            distanceKm = distanceSeekBar.getValue();
            distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));

            // Starts the settings check, whose success or resolution leads to permission handling
            // and then location updates.
            requestLocationUpdates();

            searchButton.setOnClickListener(new LocationSearchClickListener(this));
        }
    }

    /**
     * Only request code 500 is handled. OK moves on to the permission check, while cancel reruns
     * requestLocationUpdates and so offers the settings resolution again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 500: location settings resolution started from requestLocationUpdates
        if(requestCode == 500){
            if(resultCode == Activity.RESULT_OK){
                checkPermissionAndLocate();
            } else if(resultCode == Activity.RESULT_CANCELED){
                requestLocationUpdates();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
        Log.e("On permission result", "you are in On request permission result");
        // Only code 200, the code that requestLocationPermission uses, is handled.
        switch (requestCode) {
            case 200:
                // Index 0 is fine location, the first permission asked for; the coarse location
                // result is not looked at. Passing a null Looper delivers updates on the calling
                // thread's looper.
                if (grantedResults.length > 0 && grantedResults[0] == PackageManager.PERMISSION_GRANTED) {
                    (locationClient).requestLocationUpdates(locationRequest, locationCallback, null/* Looper */);
                } else {
                    // If shouldShowRequestPermissionRationale is true, a toast explains and permission is asked again; otherwise
                    // only the settings dialog remains.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(getContext(), "Permission Denied, Please enable it to view nearby hospitals..", Toast.LENGTH_LONG).show();
                        requestLocationPermission();
                    } else {
                        showPermissionSettingsDialog();
                    }
                }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates so the callback no longer fires while paused; onResume restarts them.
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a trip to app settings, a still-denied permission reopens the settings dialog,
        // while a granted one restarts updates.
        if (returnedFromSettings) {
            int locationPermissionState = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            boolean locationPermitted = locationPermissionState == PackageManager.PERMISSION_GRANTED;
            if (!locationPermitted) {
                showPermissionSettingsDialog();
                Log.e("Come form setting", "Come form setting");
            } else {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, null/* Looper */);
            }
        } else if (locationRequest != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // On a normal resume, the updates stopped in onPause restart only if locationRequest
            // has been built and fine location is granted; otherwise nothing starts here.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null/* Looper */);
        }
    }

    public final void requestLocationPermission() {
        // Both permissions are asked under code 200, which onRequestPermissionsResult handles.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
    }

    /**
     * Back presses and outside touches cannot dismiss the dialog, and Cancel reopens it, so it
     * closes for good only through Settings.
     */
    public final void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Permissions Required");
        builder.setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.");
        DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which1) {
                // Flagged before leaving so that onResume rechecks the permission on return.
                returnedFromSettings = true;
                // The package URI points the system settings screen at this app's own details
                // page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        };

        builder.setPositiveButton("Settings", settingsListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which1) {
                // Cancel shows a fresh copy of the same dialog.
                showPermissionSettingsDialog();
            }
        };

        builder.setNegativeButton("Cancel", cancelListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Starts updates with the current locationRequest when fine location is granted; otherwise it
     * asks for both location permissions. It expects requestLocationUpdates to have built that
     * request already.
     */
    @SuppressLint("MissingPermission")
    public final void checkPermissionAndLocate() {
        int locationPermissionState = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean locationPermitted = locationPermissionState == PackageManager.PERMISSION_GRANTED;
        if (!locationPermitted) {
            requestLocationPermission();
        } else {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null/* Looper */);
        }
    }

    /**
     * Builds the location request and checks the device location settings,
     * asking the user to resolve them when needed.
     */
    public final void requestLocationUpdates() {
        // Each call replaces the stored request with a new one.
        this.locationRequest = new LocationRequest();
        // high accuracy priority
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are wanted about every 10,000 ms, but are accepted as often as every 5,000 ms
        // when location is available sooner.
        this.locationRequest.setInterval(10000L);
        this.locationRequest.setFastestInterval(5000L);

        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest locationRequest2 = this.locationRequest;
        if (locationRequest2 != null) {
            requests.add(locationRequest2);
        }

        SettingsClient settingsClient = LocationServices.getSettingsClient(getContext());
        // setAlwaysShow(true) marks location as required, which changes how the resolution dialog
        // is worded.
        final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        OnCompleteListener<LocationSettingsResponse> completeListener = new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(Task<LocationSettingsResponse> result) {

                try {
                    // getResult rethrows a failed check as ApiException, so reaching the next line
                    // means the settings already satisfy the request.
                    LocationSettingsResponse settingsResponse = result.getResult(ApiException.class);
                    checkPermissionAndLocate();
                } catch (ApiException exception) {
                    // 6: the settings can be fixed by the user
                    if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // A failed cast is caught below and ignored.
                            ResolvableApiException resolvable = (ResolvableApiException) exception;

                            Activity activity = getActivity();
                            Status status = resolvable.getStatus();
                            if (status.hasResolution()) {
                                PendingIntent pendingIntent = status.getResolution();
                                // Request code 500 is the one onActivityResult checks. Other failure codes and
                                // send failures are dropped with no retry or message.
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 500, null, 0, 0, 0);
                            }
                        } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                        }
                    }
                }
            }
        };
        if (task == null) {
            throw null;
        }
        // The listener runs when the settings check completes, not during this call.
        task.addOnCompleteListener(completeListener);
    }
}
