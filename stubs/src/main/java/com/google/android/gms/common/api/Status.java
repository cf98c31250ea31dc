package com.google.android.gms.common.api;

import android.app.PendingIntent;

/** Stand-in for com.google.android.gms.common.api.Status (Play services are not served here): a status code, its message, and the screen that may resolve it. */
public final class Status {
    private final int mStatusCode;
    private final String mStatusMessage;
    private final PendingIntent mPendingIntent;

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
        mPendingIntent = pendingIntent;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public boolean hasResolution() {
        return mPendingIntent != null;
    }

    public PendingIntent getResolution() {
        return mPendingIntent;
    }
}
