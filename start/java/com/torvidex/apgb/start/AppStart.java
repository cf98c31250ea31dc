package com.torvidex.apgb.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start (mvn -B -o test -Pstart): starts the backend stand-in with its shipped data,
 * launches the launcher activity under Robolectric, lets the splash run its version check, follows
 * the activities it starts and prints the texts on the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend must be listening before the activity starts, because the splash requests
        // the store listing from it. start() also stops any server left running from an earlier
        // test.
        BackendServer backend = BackendServer.start(BackendServer.defaultData());
        try {
            // the network check reads the networks' type names, which a device gives and Robolectric leaves empty
            TestSupport.nameNetworks();
            Context app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            print(app.getPackageName() + " " + info.versionName + " targetSdk=" + info.applicationInfo.targetSdkVersion
                    + " launching " + intent.getComponent().getClassName());
            Activity activity = launch(intent);
            // the splash waits 5 s, then checks the store listing on a background task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // If no dialog was shown, or it has already closed, the wait loop below is skipped.
            Dialog checking = ShadowDialog.getLatestDialog();
            long deadline = System.currentTimeMillis() + 60_000;
            // The check runs on a background thread, so simulated time alone cannot finish it.
            // Real sleeps give it time, and each idle() runs whatever it posted back to the main
            // thread. After 60 s the test carries on regardless.
            while (checking != null && checking.isShowing() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Five hops bound a chain of activities that keep starting one another. The loop also
            // stops at an intent with no component, which cannot be built here.
            for (int hops = 0; hops < 5; hops++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                print(activity.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
                activity = launch(next);
            }
            print("screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            // If the checking dialog is still showing after the timeout, this prints that dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        } finally {
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Throws if the component's class is not on the classpath or is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() has already created, started and resumed the activity. This runs main-thread
        // work it posted during those steps.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first over the view tree. A view that is INVISIBLE or GONE is skipped together with
     * all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and EditTexts are TextViews too, so they print as well. Newlines are
            // flattened so each view stays on one output line.
            if (text.getText().length() > 0) {
                print(" " + view.getClass().getSimpleName() + ": " + text.getText().toString().replace("\n", " "));
            } else if (text.getHint() != null) {
                print(" " + view.getClass().getSimpleName() + ": [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
