/*
 * Routes a dashboard menu index (0 to 6) to a screen over a shorter item list than the full
 * dashboard menu. Offline it only shows a toast. Online it slides the fragment container in, then
 * either launches SearchWindowActivity and swaps the dashboard back, or stores a new fragment in
 * activity.currentFragment. A non-null currentFragment is then committed into container_body, with
 * defaultText as the title and a white up arrow.
 */
package app.claims.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.SearchWindowActivity;

import app.callback.ObjectCallback;
import app.hospital.ui.ClaimFormFragment;
import app.hospital.ui.ContactUsFragment;
import app.hospital.ui.HospitalTabsFragment;
import app.pdf.AppUtils;

public class DashboardPrimaryNavigator implements ObjectCallback{

    /**
     * The dashboard whose views, animations, title and currentFragment every branch reads and
     * writes.
     */
    public final DashboardActivity activity;

    public DashboardPrimaryNavigator(DashboardActivity activity){
        this.activity = activity;
    }

    /**
     * value selects the destination; holder and item are not used.
     */
    @Override
    public void onMenuItemClick(int value, Object holder, Object item) {
        Intent intent;
        Fragment myFragment;
        // Checked before any view change, so offline the dashboard and currentFragment are left
        // untouched.
        if(!AppUtils.isConnected(activity.context)){
            Toast.makeText(activity,activity.getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        } else {
            // Each launch case below reverts these three visibility changes, so only fragment
            // cases leave the container showing.
            activity.dashboardLayout.setVisibility(View.GONE);
            activity.dashboardLayout.startAnimation(activity.slideOutAnimation);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
            activity.fragmentContainer.startAnimation(activity.slideInAnimation);
            activity.logoutButton.setVisibility(View.GONE);

            switch (value) {

                case 0:
                    activity.defaultText = "Enrollment Details";
                    activity.currentFragment = null;

                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    // Launch cases here send only Position, never a title; its value equals the
                    // case index, so Claim Intimation sends 5 and Claim Status sends 6.
                    intent.putExtra("Position", 0);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 1:

                    activity.defaultText = "E-Card";
                    activity.currentFragment = null;

                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 2:
                    activity.defaultText = "Network Hospital";
                    activity.currentFragment = new HospitalTabsFragment();

                    // Only this choice also passes a colorPrimary ColorDrawable through getSupportActionBar().setBackgroundDrawable.
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)));
                    break;
                case 3:
                    activity.defaultText = "Contact Us";
                    myFragment = new ContactUsFragment();
                    activity.currentFragment = myFragment;
                    break;
                case 4:
                    activity.defaultText = "Claim Form";
                    myFragment = new ClaimFormFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 5:
                    activity.currentFragment = null;
                    activity.defaultText = "Claim Intimation";
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 5);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 6:
                    activity.currentFragment = null;
                    activity.defaultText = "Claim Status";
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 6);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
            }

            // Holds a fragment after indexes 2, 3 and 4; an index with no case leaves the previous
            // currentFragment in place, which is committed again if non-null.
            if (activity.currentFragment != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Custom animations apply only to operations added after them, so this precedes
                // replace.
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);

                fragmentTransaction.replace(R.id.container_body, activity.currentFragment);

                // commit schedules the transaction; the title and toolbar lines below run before
                // the fragment is attached.
                fragmentTransaction.commit();

                activity.getSupportActionBar().setTitle(activity.defaultText);
                // The label goes to both the support action bar title and titleView.
                activity.titleView.setText(activity.defaultText);

                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                activity.getSupportActionBar().setHomeButtonEnabled(true);

                // Needs the navigation icon that the preceding home-as-up calls provide;
                // getNavigationIcon returns null without it and this line would throw.
                activity.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }

    }
}
