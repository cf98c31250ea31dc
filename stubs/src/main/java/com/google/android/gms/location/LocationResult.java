package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/** Stand-in for com.google.android.gms.location.LocationResult (Play services are not served here): the locations of one report, oldest first. */
public final class LocationResult {
    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    /**
     * Play services also offers getLastLocation; this stub does not.
     */
    public List<Location> getLocations() {
        return mLocations;
    }
}
