package com.torvidex.apgb.member;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;
import com.torvidex.apgb.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchProbe {
    BackendServer backend;
    @Before public void s() { backend = com.torvidex.apgb.TestSupport.backend("member/backend.json"); }
    @After public void e() { backend.stop(); }

    static void idle(int ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    SearchWindowActivity search(String type, String tile, String mdid, String emp) throws Exception {
        Screen.loggedInAs(type, "UserName", "ic");
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screen.click(d.getWindow().getDecorView(), tile);
        Intent next = shadowOf(d).getNextStartedActivity();
        SearchWindowActivity w = Robolectric.buildActivity(SearchWindowActivity.class, next).setup().get();
        ((EditText) w.findViewById(R.id.etMdid)).setText(mdid);
        ((EditText) w.findViewById(R.id.etEmployeeCode)).setText(emp);
        w.findViewById(R.id.btn_search_from_search_window).performClick();
        idle(3000);
        return w;
    }

    @Test public void employeeEcard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen.loggedInAs("Corporate Employee", "MDID", "MD1", "PolicyNo", "P/1", "EmployeeCode", "E1", "Name", "Ravi Kumar");
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View root = d.getWindow().getDecorView();
        Screen.click(root, "E-card");
        idle(3000);
        System.out.println("ECARD " + Screen.texts(root));
        View mail = d.findViewById(R.id.iv_Ecard_Mail);
        mail.performClick();
        idle(300);
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + Screen.texts(dlg.getWindow().getDecorView()));
        ((EditText) dlg.findViewById(R.id.etEmail)).setText("x@example.com");
        dlg.findViewById(R.id.dialogButtonEmail).performClick();
        idle(2000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " mails=" );
        d.findViewById(R.id.iv_download_and_share).performClick();
        idle(2000);
        Intent share = shadowOf(d).getNextStartedActivity();
        System.out.println("SHARE " + share + " " + (share == null ? "" : share.getExtras()));
        Intent inner = share == null ? null : share.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("INNER " + inner + " " + (inner == null ? "" : inner.getExtras()));
    }

    @Test public void spocEnrol() throws Exception {
        SearchWindowActivity w = search("SPOC", "Enrollment Details", "", "E1");
        System.out.println("SPOC0 " + Screen.texts(w.getWindow().getDecorView()));
    }
    @Test public void spocPolicy() throws Exception {
        SearchWindowActivity w = search("SPOC", "Policy Details", "MD1", "");
        System.out.println("SPOC9 " + Screen.texts(w.getWindow().getDecorView()));
    }
    @Test public void spocEcard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchWindowActivity w = search("SPOC", "Ecard", "MD1", "");
        System.out.println("SPOC1 " + Screen.texts(w.getWindow().getDecorView()));
    }
    @Test public void corpEnrol() throws Exception {
        SearchWindowActivity w = search("Corporate", "Enrollment Details", "MD1", "");
        System.out.println("CORP0 " + Screen.texts(w.getWindow().getDecorView()));
    }
    @Test public void corpEnrolNone() throws Exception {
        SearchWindowActivity w = search("Corporate", "Enrollment Details", "MD9", "");
        System.out.println("CORP0none " + Screen.texts(w.getWindow().getDecorView()));
    }
    @Test public void corpEcard() throws Exception {
        SearchWindowActivity w = search("Corporate", "E-Card", "MD1", "");
        System.out.println("CORP1 " + Screen.texts(w.getWindow().getDecorView()));
    }
}
