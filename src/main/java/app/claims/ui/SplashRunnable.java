/*
 * Calls the static SplashActivity.checkAppVersion with the held activity each time run is called,
 * so the version check can be handed around as a Runnable.
 */
package app.claims.ui;

import com.torvidex.apgb.activities.SplashActivity;

public class SplashRunnable implements Runnable {

    public final SplashActivity activity;
    @Override
    public void run(){
        SplashActivity.checkAppVersion(activity);
    }

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

}
