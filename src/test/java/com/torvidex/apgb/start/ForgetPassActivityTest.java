/*
 * Covers the forgot-password flow. The username typed on the log-in screen is carried into
 * ForgetPassActivity when its link is tapped. Submitting a date of birth asks the backend and
 * shows either the password in a dialog or the service's error message. Both inputs are checked
 * locally before any request is sent.
 */
package com.torvidex.apgb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torvidex.apgb.R;
import com.torvidex.apgb.Screen;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.ForgetPassActivity;
import com.torvidex.apgb.activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: from the log-in screen's link, the date of birth shows the password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {
    @Rule
    public final TestSupport.Environment environment = TestSupport.withBackend("start/backend.json");

    private static ForgetPassActivity openFor(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A username must be typed before the link is tapped, or the log-in screen only raises a
        // toast and starts nothing.
        Screen.type(login, R.id.etUsername, username);
        login.findViewById(R.id.tvForgetPass).performClick();
        return Screen.followNextActivity(login, ForgetPassActivity.class);
    }

    private static void submit(ForgetPassActivity screen, String dateOfBirth) {
        Screen.type(screen, R.id.etDob, dateOfBirth);
        screen.findViewById(R.id.btnSubmitForgetPass).performClick();
    }

    @Test
    public void dateOfBirthShowsThePasswordAndOkReturnsToLogIn() {
        ForgetPassActivity screen = openFor("E1");
        // The forgot-password screen shows the username it was handed.
        assertTrue(Screen.shows(screen, "E1"));
        submit(screen, "12/05/1985");
        // The loading dialog stays the latest alert until the reply arrives, so waiting for a
        // non-progress dialog waits for the answer.
        TestSupport.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog),
                "the password dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password is : pw1", shadowOf(dialog).getMessage().toString());
        // OK on the password dialog starts LoginActivity and finishes this screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongDateShowsTheServicesMessage() {
        ForgetPassActivity screen = openFor("E1");
        submit(screen, "01/01/2000");
        TestSupport.waitUntil(() -> Screen.shows(screen, "Date of birth does not match our records"), "the service's message");
    }

    @Test
    public void noUsernameOrNoDateShowsAToast() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no username typed, the link only raises a toast and opens nothing.
        login.findViewById(R.id.tvForgetPass).performClick();
        assertEquals("Please enter username then click on forget password", ShadowToast.getTextOfLatestToast());

        ForgetPassActivity screen = openFor("E1");
        // An empty date is refused locally with a toast, before any request is sent.
        submit(screen, "");
        assertEquals("Please enter date of birth", ShadowToast.getTextOfLatestToast());
    }
}
