package androidx.core.app;

import android.app.Activity;

/** Stand-in for androidx.core.app.ActivityCompat (androidx is not served here): the framework permission call of an Activity. */
public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // No API-level check, unlike androidx.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
