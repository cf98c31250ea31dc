package com.google.android.gms.location;

/** Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services are not served here): a passed settings check. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
