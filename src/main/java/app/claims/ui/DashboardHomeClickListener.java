/*
 * Handles a view click by passing the stored dashboard activity to the static
 * DashboardActivity.showLogoutDialog; which view was clicked is ignored.
 */
package app.claims.ui;

import android.view.View;

import com.torvidex.apgb.activities.DashboardActivity;

public class DashboardHomeClickListener implements View.OnClickListener{

    public final DashboardActivity activity;

    public DashboardHomeClickListener(DashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DashboardActivity.showLogoutDialog(activity);
    }

}
