package com.google.android.gms.location;

/** Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Play services are not served here). */
public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
