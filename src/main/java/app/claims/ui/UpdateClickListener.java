/*
 * Sends the user to this app's store page when the dialog's button is tapped. The listing URL from
 * resources gets the package name appended, and an ACTION_VIEW intent is started from the splash
 * activity.
 */
package app.claims.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.SplashActivity;

/**
 * "Update" on the splash's new-version dialog: opens this app's store listing page.
 */
public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public UpdateClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The two strings are joined with no separator, so the resource must end exactly where the
        // package name belongs.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.store_listing_url) + activity.getPackageName())));
    }

}
