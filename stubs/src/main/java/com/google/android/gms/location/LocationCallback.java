package com.google.android.gms.location;

/** Stand-in for com.google.android.gms.location.LocationCallback (Play services are not served here): receives the locations a FusedLocationProviderClient reports. */
public class LocationCallback {
    /**
     * Play services' callback also has onLocationAvailability, which this stub lacks.
     */
    public void onLocationResult(LocationResult result) {
    }
}
