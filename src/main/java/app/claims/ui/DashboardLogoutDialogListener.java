/*
 * Handles a dialog button by calling DashboardActivity.logout on the stored activity and then
 * dismissing the dialog; the button index is not read.
 */
package app.claims.ui;

import android.content.DialogInterface;

import com.torvidex.apgb.activities.DashboardActivity;

public class DashboardLogoutDialogListener implements DialogInterface.OnClickListener {

    public final DashboardActivity activity;

    public DashboardLogoutDialogListener(DashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DashboardActivity.logout(activity);
        dialog.dismiss();
    }

}
