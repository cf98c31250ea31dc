package com.google.android.gms.common.api;

/** Stand-in for com.google.android.gms.common.api.ResolvableApiException (Play services are not served here): a failure the user can resolve on a screen. */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }
}
