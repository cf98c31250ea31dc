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

import androidx.appcompat.app.AlertController;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import c.b.k.g;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.torvidex.apgb.R;
import com.torvidex.apgb.util.HoloCircleSeekBar;

import d.b.a.a.c.k.h;
import d.b.a.a.c.k.l.f;
import d.b.a.a.f.a;
import d.b.a.a.h.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Fragment for finding nearby hospitals.
 */
public class NearbyHospitalsFragment extends Fragment
{
    public TextView cityView;
    public TextView areaView;
    public TextView distanceView;
    public TextView progressText;
    public Button searchButton;
    public CoordinatorLayout coordinatorLayout;

    public ProgressDialog progressDialog;
    public LocationRequest locationRequest;
    public a locationClient;
    public d.b.a.a.f.b_2 locationCallback;

    public View rootView;
    public HoloCircleSeekBar distanceSeekBar;
    /**
     * Static, so it is shared by every instance and read directly by LocationSearchClickListener.
     */
    public static int distanceKm;

    /**
     * Stays 0.0 until a location is geocoded, so an earlier search sends 0.0 coordinates.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    public boolean returnedFromSettings = false;

    public NearbyHospitalsFragment() {
        new ArrayList<String>();
    }

    @Override
    public View M(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_near_by_hospitals, container, false);

        locationClient = d.b.a.a.f.c_2.a(e0());
        distanceSeekBar = (HoloCircleSeekBar) rootView.findViewById(R.id.picker);
        progressText = (TextView) rootView.findViewById(R.id.txtProgress);

        locationCallback = new d.b.a.a.f.b_2() {
            @Override
            public void a(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                // Each non-null location opens its own progress dialog and overwrites the shown
                // city and area.
                for (Location location : locationResult.b) {
                    if (location != null) {
                        progressDialog = new ProgressDialog(e0());
                        try {
                            progressDialog.setTitle(C(R.string.app_name));
                            progressDialog.setMessage("Fetching Location Details...");
                            progressDialog.show();

                            Geocoder gcd = new Geocoder(p(), Locale.getDefault());
                            // Only one address is asked for and only index 0 is read; an empty
                            // list throws, and the catch below hides the dialog.
                            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                            // Coordinates are stored only after geocoding returns, so a geocoder
                            // failure keeps the previous values.
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            String cityName = addresses.get(0).getLocality();
                            String areaName = addresses.get(0).getSubLocality();
                            // cityView and areaView are set only once the fragment becomes
                            // visible; a result arriving earlier throws NullPointerException,
                            // caught below.
                            cityView.setText(cityName);
                            areaView.setText(areaName);
                            progressDialog.dismiss();
                        }catch (NullPointerException ex){
                            progressDialog.hide();
                        } catch (Exception e) {
                            progressDialog.hide();
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        return rootView;
    }

    @Override
    public void m0(boolean isVisibleToUser) {
        if (this.D != isVisibleToUser) {
            this.D = isVisibleToUser;
        }
        // Runs on every change to visible, so views are looked up again, listeners replaced and
        // the settings check repeated.
        if (isVisibleToUser) {
            searchButton = (Button) rootView.findViewById(R.id.tvNearBySearch);
            cityView = (TextView) rootView.findViewById(R.id.tvCurrentCity);
            areaView = (TextView) rootView.findViewById(R.id.tvCurrentArea);

            TextView permissionsView = (TextView) rootView.findViewById(R.id.tvPermissions);

            SeekBar nearBySeekBar = (SeekBar) rootView.findViewById(R.id.sbNearBy);
            distanceView = (TextView) rootView.findViewById(R.id.tv_distance_Covered);
            // Taken from the dial now, so a search without touching the dial still sends its
            // current value.
            distanceKm = distanceSeekBar.getValue();
            distanceView.setText(distanceKm+" Km Covered");
            coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.clNearBy);

            distanceKm = distanceSeekBar.getValue();
            distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));

            requestLocationUpdates();

            searchButton.setOnClickListener(new LocationSearchClickListener(this));
        }
    }

    @Override
    public void J(int requestCode, int resultCode, Intent intent) {
        // 500: location settings resolution started from requestLocationUpdates
        if(requestCode == 500){
            // OK goes to the permission check; cancel starts the settings check again, so
            // declining brings the prompt back. Other result codes are ignored.
            if(resultCode == Activity.RESULT_OK){
                checkPermissionAndLocate();
            } else if(resultCode == Activity.RESULT_CANCELED){
                requestLocationUpdates();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void T(int requestCode, String[] permissions, int[] grantedResults) {
        Log.e("On permission result", "you are in On request permission result");
        switch (requestCode) {
            // 200 matches requestLocationPermission; only the first result, fine location, is
            // checked.
            case 200:
                if (grantedResults.length > 0 && grantedResults[0] == PackageManager.PERMISSION_GRANTED) {
                    (locationClient).d(locationRequest, locationCallback, null/* Looper */);
                } else {
                    // If q0 is true, a toast explains and permission is asked again; otherwise
                    // only the settings dialog remains.
                    if (q0(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(t(), "Permission Denied, Please enable it to view nearby hospitals..", Toast.LENGTH_LONG).show();
                        requestLocationPermission();
                    } else {
                        showPermissionSettingsDialog();
                    }
                }
        }
    }

    @Override
    public void S() {
        E = true;
        if (locationCallback != null) {
            locationClient.c(locationCallback);
        }
    }

    @Override
    public void U() {
        E = true;
        // Set when the user left for app settings and not cleared here, so every later call
        // rechecks permission first.
        if (returnedFromSettings) {
            int locationPermissionState = c.h.e.a.a(t(), Manifest.permission.ACCESS_FINE_LOCATION);
            boolean locationPermitted = locationPermissionState == PackageManager.PERMISSION_GRANTED;
            if (!locationPermitted) {
                showPermissionSettingsDialog();
                Log.e("Come form setting", "Come form setting");
            } else {
                locationClient.d(locationRequest, locationCallback, null/* Looper */);
            }
        } else {
            locationClient.d(locationRequest, locationCallback, null/* Looper */);
        }
    }

    public final void requestLocationPermission() {
        // Both permissions are asked under code 200, which T handles.
        d0(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
    }

    public final void showPermissionSettingsDialog() {
        g.a builder = new g.a(p());

        builder.a.f = "Permissions Required";
        builder.a.h = "You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.";
        DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which1) {
                // Set before leaving, so returning rechecks permission.
                returnedFromSettings = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", p().getPackageName(), null));
                r0(intent);
            }
        };

        AlertController.b_2 bVar = builder.a;
        bVar.i = "Settings";
        bVar.j = settingsListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which1) {
                // Cancel reopens the same dialog, so Settings is the only way out.
                showPermissionSettingsDialog();
            }
        };

        AlertController.b_2 bVar2 = builder.a;
        bVar2.k = "Cancel";
        bVar2.l = cancelListener;
        bVar2.o = false;
        builder.a().show();
    }

    @SuppressLint("MissingPermission")
    public final void checkPermissionAndLocate() {
        int locationPermissionState = c.h.e.a.a(t(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean locationPermitted = locationPermissionState == PackageManager.PERMISSION_GRANTED;
        if (!locationPermitted) {
            requestLocationPermission();
        } else {
            locationClient.d(locationRequest, locationCallback, null/* Looper */);
        }
    }

    /**
     * Builds the location request and checks the device location settings,
     * asking the user to resolve them when needed.
     */
    public final void requestLocationUpdates() {
        // Intervals are in milliseconds: 10000 first, then 5000.
        this.locationRequest = new LocationRequest();
        // high accuracy priority
        this.locationRequest.b = 100;
        LocationRequest.g(10000L);
        locationRequest.c_4 = 10000L;
        if (!locationRequest.e) {
            double d = 10000L;
            Double.isNaN(d);
            Double.isNaN(d);
            Double.isNaN(d);
            locationRequest.d_4 = (long) (d / 6.0);
        }

        // The value computed above (10000 / 6.0 → 1666) is overwritten: e ends true and d_4 ends
        // at 5000.
        this.locationRequest.g(5000L);
        LocationRequest locationRequest = this.locationRequest;
        locationRequest.e = true;
        locationRequest.d_4 = 5000L;

        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest locationRequest2 = this.locationRequest;
        // Just assigned, so this check always passes and the list holds one request.
        if (locationRequest2 != null) {
            requests.add(locationRequest2);
        }

        d.b.a.a.c.k.c_2 settingsClient = d.b.a.a.f.c_2.b(t());
        final d.b.a.a.f.d_2 settingsRequest = new d.b.a.a.f.d_2(requests, true, false, null);
        d.b.a.a.c.k.l.n.a callBuilder = new d.b.a.a.c.k.l.n.a<>(null);
        callBuilder.a = new d.b.a.a.f.f0(settingsRequest);
        c.r.z.d(true, "execute parameter required");
        boolean builderFlag = callBuilder.b;
        d.b.a.a.c.k.l.j0 apiCall = new d.b.a.a.c.k.l.j0(callBuilder, null, builderFlag);
        d.b.a.a.h.d_2 taskSource = new d.b.a.a.h.d_2<>();

        f apiManager = settingsClient.h;
        d.b.a.a.c.k.l.a apiKey = settingsClient.g;
        if (apiManager == null) {
            // Throws NullPointerException.
            throw null;
        }
        d.b.a.a.c.k.l.p0 callRunner = new d.b.a.a.c.k.l.p0<>(0, apiCall, taskSource, apiKey);
        Handler handler = apiManager.m;
        handler.sendMessage(handler.obtainMessage(4, new d.b.a.a.c.k.l.x(callRunner, apiManager.h.get(), settingsClient)));
        d.b.a.a.h.l task = taskSource.a;
        d.b.a.a.h.b_2<d.b.a.a.f.e_2> completeListener = new d.b.a.a.h.b_2<d.b.a.a.f.e_2>() {

            @Override
            public void a(d.b.a.a.h.l<d.b.a.a.f.e_2> result) {

                try {
                    d.b.a.a.f.e_2 settingsResponse = result.b(d.b.a.a.c.k.b_2.class);
                    // Success means the settings already satisfy the request, so go straight to
                    // the permission check.
                    checkPermissionAndLocate();
                } catch (d.b.a.a.c.k.b_2 exception) {
                    // 6: the settings can be fixed by the user
                    if (exception.b.c_4 == 6) {
                        try {
                            h resolvable = (h) exception;

                            Activity activity = p();
                            Status status = resolvable.b;
                            if (status.g()) {
                                PendingIntent pendingIntent = status.e;
                                c.r.z.h(pendingIntent);
                                // Request code 500 is the one J checks. Other failure codes and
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
            // Throws NullPointerException.
            throw null;
        }
        Executor executor = d.b.a.a.h.e_2.a;
        j listenerQueue = task.b;
        d.b.a.a.h.m.a(executor);
        listenerQueue.a(new d.b.a.a.h.h<>(executor, completeListener));
        task.e();
    }
}
