/*
 * Shows the splash layout, attaches the shared preferences to PreferenceStore, and after five
 * seconds runs SplashRunnable with this activity. checkAppVersion, a static method that works on
 * the activity passed to it, records the installed version name and, when online, starts
 * FetchLatestVersionTask, which reads the listed version from the store page in the background.
 * onPostExecute compares the two with isLaterVersion and either shows the update dialog or moves
 * on through navigateToNextActivity. When offline, or when no version is found, an indefinite
 * Snackbar offers an action. navigateToNextActivity opens the dashboard or the login screen based
 * on the stored LoggedIn flag and finishes the splash.
 */
package com.torvidex.apgb.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.pdf.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import app.claims.ui.RecreateClickListener;
import app.claims.ui.RetryClickListener;
import app.claims.ui.SplashRunnable;
import app.claims.ui.UpdateClickListener;
import app.pdf.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SplashActivity extends AppCompatActivity {
    public CoordinatorLayout coordinatorLayout;
    /**
     * latestVersion is written by the background task and read in onPostExecute; currentVersion is
     * set by checkAppVersion before the task starts.
     */
    public String latestVersion, currentVersion;
    public String loggedInType;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Handler handler = new Handler();
        PreferenceStore.getInstance();
        // Must run before anything reads PreferenceStore.preferences, which navigateToNextActivity
        // does.
        PreferenceStore.preferences = getSharedPreferences("COROMANDEL_PREFERENCES", MODE_PRIVATE);
        coordinatorLayout = findViewById(R.id.cdSplash);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        ImageView mdiLogo = findViewById(R.id.ivMdiLogo);
        ImageView appLogo = findViewById(R.id.ivAppLogo);
        // Posted on the main thread with a 5000 ms delay.
        new Handler().postDelayed(new SplashRunnable(this), 5000);

    }

    //region version update
    public static void checkAppVersion(SplashActivity splashActivity) {
        PackageManager manager = splashActivity.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(splashActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        splashActivity.currentVersion = info.versionName;

        Log.d("currentVersion===", splashActivity.currentVersion);

        if (AppUtils.isNetworkConnected(splashActivity)) {
            // The task is an inner class and needs the outer instance, hence the qualified new.
            splashActivity.new FetchLatestVersionTask().execute();
        } else {
            Snackbar snackbar = Snackbar.make(splashActivity.coordinatorLayout, R.string.no_internet, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new RecreateClickListener(splashActivity));
            snackbar.show();
        }
    }

    /**
     * Suppressed because the inner task keeps a reference to the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class FetchLatestVersionTask extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog progressDialog;
        public final SplashActivity activity = SplashActivity.this;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setMessage("Checking for update..!!");
            // The dialog cannot be cancelled, which blocks interaction until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        // Reads the published version from the Play Store listing page
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                // The first request's result is discarded, and a failure in it skips the second
                // request because both share the inner try. The second request adds "hl=en" and
                // uses a 50 second timeout with a fixed user agent and referrer.
                Connection firstConnection = Jsoup.connect(getString(R.string.store_listing_url) + getPackageName());
                try {
                    firstConnection.get();
                    Connection connection = Jsoup
                            .connect(getString(R.string.store_listing_url) + getPackageName() + "&hl=en");
                    connection.timeout(50000);
                    String USER_AGENT = "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6";
                    connection.userAgent(USER_AGENT);
                    String REFERRER = "http://www.google.com";
                    connection.referrer(REFERRER);
                    Document document = connection.get();
                    ArrayList<Element> elements = document
                            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                    // If the selector matches nothing, calling text on null throws inside the
                    // inner try, so latestVersion keeps its previous value (null on a first run)
                    // and onPostExecute shows the retry Snackbar.
                    latestVersion = (!elements.isEmpty() ? elements.get(0) : null)
                            .text();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Always returns an empty object; onPostExecute reads latestVersion rather than this
            // result.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Only a listed version later than the installed one shows the update dialog, for
            // example "1.10" listed against "1.2" installed.
            if (latestVersion != null) {
                if (isLaterVersion(latestVersion, currentVersion)) {
                    showUpdateDialog(SplashActivity.this);
                } else {
                    navigateToNextActivity(SplashActivity.this);
                }

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } else {
                // The progress dialog is dismissed before the Snackbar appears, and
                // RetryClickListener is given this task.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Request time out", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("RETRY", new RetryClickListener(this));
                snackbar.show();
            }
        }
    }

    /**
     * Whether version a is later than version b, comparing their dot-separated parts as numbers
     * (a missing part counts as 0, and only the digits of a part are read).
     */
    static boolean isLaterVersion(String a, String b) {
        String[] aParts = a.trim().split("\\."), bParts = b.trim().split("\\.");
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            long aPart = i < aParts.length ? Long.parseLong("0" + aParts[i].replaceAll("\\D", "")) : 0;
            long bPart = i < bParts.length ? Long.parseLong("0" + bParts[i].replaceAll("\\D", "")) : 0;
            if (aPart != bPart)
                return aPart > bPart;
        }
        return false;
    }
    //endregion

    private AlertDialog showUpdateDialog(SplashActivity mActivity) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setIcon(R.mipmap.app_icon);
        alertDialogBuilder.setMessage("A New Update is Available");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update", new UpdateClickListener(mActivity));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Needs PreferenceStore.preferences, which onCreate sets. The stored loginType is read and
     * written back unchanged, and finish removes the splash so back does not return to it.
     */
    static void navigateToNextActivity(SplashActivity mActivity) {
        Intent intent;
        PreferenceStore.getInstance();
        if (PreferenceStore.preferences.getBoolean("LoggedIn", false)) {
            mActivity.loggedInType = PreferenceStore.getInstance().getString("loginType", "");
            PreferenceStore.getInstance().putString("loginType", mActivity.loggedInType);
            intent = new Intent(mActivity, DashboardActivity.class);
        } else {
            intent = new Intent(mActivity, LoginActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and clears
        // anything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        mActivity.finish();
    }
}
