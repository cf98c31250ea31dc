package com.google.android.gms.location;

/** Stand-in for com.google.android.gms.location.LocationRequest (Play services are not served here): how often, and how precisely, locations are wanted. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;
    private boolean mExplicitFastestInterval;

    public LocationRequest() {
    }

    /**
     * No value is checked here; Play services throws IllegalArgumentException for an unknown
     * priority or a negative interval.
     */
    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /** Until a fastest interval is set, it follows as a sixth of the interval. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mExplicitFastestInterval) {
            mFastestInterval = (long) (millis / 6.0);
        }
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public LocationRequest setFastestInterval(long millis) {
        mExplicitFastestInterval = true;
        mFastestInterval = millis;
        return this;
    }
}
