package com.torvidex.apgb.upload;

import static com.torvidex.apgb.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvidex.apgb.R;
import com.torvidex.apgb.TestSupport;
import com.torvidex.apgb.activities.ClaimUploadActivity;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;
import com.torvidex.apgb.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Claim upload (issue 7): opened from the dashboard, page one, documents, OTP and submit. */
@RunWith(RobolectricTestRunner.class)
public class ClaimUploadTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = TestSupport.backend("upload/upload.json");
        // The networks named as a device names them.
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void employeeOpensClaimUploadWithFamily() {
        ClaimUploadActivity upload = openAsEmployee();
        Spinner patients = upload.findViewById(R.id.spinnerNameofPatient);
        assertEquals(3, patients.getCount());
        assertEquals("Vikram Rao", patients.getItemAtPosition(2));
        patients.setSelection(2);
        idle();
        assertEquals("9123****80", text(upload, R.id.edtContactNumber));
        assertEquals("vikram@example.com", text(upload, R.id.edtEmailId));
        assertEquals("MD702", text(upload, R.id.edtMDID));
    }

    // --- helpers -------------------------------------------------------------------------------

    static ClaimUploadActivity openAsEmployee() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("E70");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Asha@70");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, "login");
        DashboardActivity dashboard = start(login, DashboardActivity.class);
        tap(dashboard.findViewById(R.id.rvHomeMenu), "Claim Upload");
        ClaimUploadActivity upload = start(dashboard, ClaimUploadActivity.class);
        Spinner patients = upload.findViewById(R.id.spinnerNameofPatient);
        waitUntil(() -> patients.getCount() > 1, "patients");
        return upload;
    }

    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view showing this text (or the nearest ancestor that takes clicks). */
    static void tap(View root, String label) {
        idle();
        View view = find(root, label);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
