/*
 * Runs the splash screen, whose version check starts after a 5 second delay and then decides where
 * to go. A listing that is not newer leads to log-in, or to the dashboard when a session is
 * stored. A newer listing leads to an update dialog that opens the store. With no network or no
 * reachable backend, a message appears, and tapping its button recreates the splash so it starts
 * over. The rule starts with no backend, so each test starts one when it needs it.
 */
package com.torvidex.apgb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;
import com.torvidex.apgb.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The splash: after 5 s it compares the installed version with the store listing's. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withoutBackend();

    private static ActivityController<SplashActivity> startSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The version check is delayed, so the main looper's clock is moved on 5 seconds for it to
        // begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    private static void assertMovesOnTo(Class<?> next, SplashActivity splash) {
        // The check's reply comes back later, so the next activity is waited for before it is
        // read.
        Screen.waitForNextActivity(splash);
        assertEquals(next.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sameVersionGoesToLogIn() {
        environment.startBackend("start/backend.json");
        assertMovesOnTo(LoginActivity.class, startSplash().get());
    }

    @Test
    public void sameVersionGoesToDashboardWhenLoggedIn() {
        environment.startBackend("start/backend.json");
        // A stored LoggedIn flag together with a login type sends the splash to the dashboard
        // instead of log-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("COROMANDEL_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putBoolean("LoggedIn", true).putString("loginType", RuntimeEnvironment.getApplication().getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE)).commit();
        assertMovesOnTo(DashboardActivity.class, startSplash().get());
    }

    @Test
    public void olderListedVersionGoesToLogIn() {
        // A listing at 0.9 is not newer than the installed app, so no update prompt appears.
        environment.startBackendWithData("{\"app\": {\"packageName\": \"com.torvidex.apgb\", \"latestVersion\": \"0.9\"}}");
        assertMovesOnTo(LoginActivity.class, startSplash().get());
    }

    @Test
    public void otherVersionShowsUpdateDialogThatOpensTheListing() {
        environment.startBackend("start/newer-version.json");
        SplashActivity splash = startSplash().get();
        // The loading dialog is the latest alert until the check answers, so the wait ends when
        // some other dialog takes its place.
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), "the update dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A New Update is Available", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent listing = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        // The store link is store_listing_url with the package name appended.
        assertEquals(splash.getString(R.string.store_listing_url) + "com.torvidex.apgb", listing.getDataString());
    }

    @Test
    public void offlineShowsNoInternetAndOkStartsOver() {
        environment.startBackend("start/backend.json");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every connected network is marked disconnected and remembered, so it can be reconnected
        // before retrying.
        List<NetworkInfo> online = new ArrayList<>();
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            if (network.isConnected()) {
                online.add(network);
                shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            }
        }
        ActivityController<SplashActivity> controller = startSplash();
        SplashActivity splash = controller.get();
        assertTrue(Screen.shows(splash, splash.getString(R.string.no_internet)));

        // Networks are reconnected before OK is tapped, so the restarted splash finds a
        // connection.
        online.forEach(network -> shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED));
        Screen.tap(splash.getWindow().getDecorView(), "OK");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // OK recreates the activity, so the controller now holds a new instance, which gets its
        // own 5 seconds before it moves on.
        assertNotSame(splash, controller.get());
        assertMovesOnTo(LoginActivity.class, controller.get());
    }

    @Test
    public void listingNotReachableShowsRequestTimeOutAndRetryStartsOver() {
        // With no backend started, the request for the listing fails and the splash shows its
        // time-out message.
        ActivityController<SplashActivity> controller = startSplash();
        SplashActivity splash = controller.get();
        TestSupport.waitUntil(() -> Screen.shows(splash, "Request time out"), "Request time out");

        // The backend is started before RETRY, so the recreated splash reaches it and goes on to
        // log-in.
        environment.startBackend("start/backend.json");
        Screen.tap(splash.getWindow().getDecorView(), "RETRY");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotSame(splash, controller.get());
        assertMovesOnTo(LoginActivity.class, controller.get());
    }
}
