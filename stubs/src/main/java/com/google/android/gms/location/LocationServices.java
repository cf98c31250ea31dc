package com.google.android.gms.location;

import android.content.Context;

/** Stand-in for com.google.android.gms.location.LocationServices (Play services are not served here): hands out the location clients. */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
