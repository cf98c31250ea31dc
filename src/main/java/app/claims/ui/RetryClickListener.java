/*
 * Recreates the activity held by the given FetchLatestVersionTask when clicked, so the splash
 * screen starts over.
 */
package app.claims.ui;

import android.view.View;

import com.torvidex.apgb.activities.SplashActivity;

public class RetryClickListener implements View.OnClickListener {

    public final SplashActivity.FetchLatestVersionTask task;
    @Override
    public void onClick(View v) {
        task.activity.recreate();
    }

    public RetryClickListener(SplashActivity.FetchLatestVersionTask task) {
        this.task = task;
    }

}
