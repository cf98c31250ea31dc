/*
 * Recreates the splash activity when clicked, so it is destroyed and built again from the start.
 */
package app.claims.ui;

import android.view.View;

import com.torvidex.apgb.activities.SplashActivity;

public class RecreateClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    @Override
    public void onClick(View v) {
        activity.recreate();
    }

    public RecreateClickListener(SplashActivity activity) {
        this.activity = activity;
    }

}
