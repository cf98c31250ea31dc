package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;

/**
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services are not
 * served here). The device's location comes from android.location.LocationManager: a callback gets
 * the freshest last known location of the enabled providers (GPS, network) first, then each update
 * they report.
 * Without a location permission the request fails, as the real one does.
 */
public class FusedLocationProviderClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final HashMap<LocationCallback, LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A null looper means the calling thread's; a callback asked for again replaces its earlier request. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            source.setException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
            return source.getTask();
        }
        if (request == null) {
            source.setException(new IllegalArgumentException("LocationRequest must not be null"));
            return source.getTask();
        }
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper();
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        Location last = null;
        for (String provider : mLocationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // Only the request's interval is used; its priority and fastest interval are ignored
            // here, while Play services uses them to choose accuracy and cap the update rate.
            mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            Location known = mLocationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        mListeners.put(callback, listener);
        if (last != null) {
            final Location first = last;
            new Handler(target).post(new Runnable() {
                @Override
                public void run() {
                    if (mListeners.get(callback) == listener) {
                        listener.onLocationChanged(first);
                    }
                }
            });
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = mListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
