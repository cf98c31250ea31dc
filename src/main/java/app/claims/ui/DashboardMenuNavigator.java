/*
 * Routes a dashboard menu index (0 to 11) to a screen, driving DashboardActivity's public views
 * and fields directly. When offline it only shows a toast. Otherwise it first slides the dashboard
 * out and the fragment container in, then either launches SearchWindowActivity and reverts that
 * swap, or stores a new fragment in activity.currentFragment. A non-null currentFragment after the
 * switch is committed into container_body, and the action bar is set to show defaultText with a
 * white up arrow.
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
import app.hospital.ui.BranchesFragment;
import app.hospital.ui.ClaimFormFragment;
import app.hospital.ui.ContactUsFragment;
import app.hospital.ui.HealthTipsFragment;
import app.hospital.ui.HospitalTabsFragment;
import app.pdf.AppUtils;

public class DashboardMenuNavigator implements ObjectCallback{

    /**
     * The dashboard whose views, animations, title and currentFragment every branch reads and
     * writes.
     */
    public final DashboardActivity activity;

    public DashboardMenuNavigator(DashboardActivity activity){
        this.activity = activity;
    }

    /**
     * value selects the destination; holder and item are not used.
     */
    @Override
    public void onMenuItemClick(int value, Object holder, Object item) {
        Intent intent;
        Fragment myFragment;
        // The connectivity check comes before any view change, so with no connection the dashboard
        // layout and currentFragment stay as they were.
        if(!AppUtils.isConnected(activity.context)){
            Toast.makeText(activity,activity.getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        } else {
            // This swap assumes a fragment destination; each activity-launch case undoes all three
            // visibility changes, so only fragment cases keep the container showing and the logout
            // button hidden.
            activity.dashboardLayout.setVisibility(View.GONE);
            activity.dashboardLayout.startAnimation(activity.slideOutAnimation);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
            activity.fragmentContainer.startAnimation(activity.slideInAnimation);
            activity.logoutButton.setVisibility(View.GONE);

            switch (value) {
                case 0:
                    // defaultText is set in every case, even when another activity is launched, so
                    // it keeps the label of the last handled choice.
                    activity.defaultText = "Enrollment Details";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    // Here, as in cases 1, 2, 4, 5 and 11, the Position extra equals the menu
                    // index and title carries the label just set; e.g. index 4 sends Position 4
                    // with "Claim Status".
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 0);
                    intent.putExtra("title", activity.defaultText);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 1:
                    activity.defaultText = "Ecard";
                    activity.currentFragment = null;

                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 1);
                    intent.putExtra("title", activity.defaultText);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 2:
                    activity.defaultText = "Claim Intimation";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 2);
                    intent.putExtra("title", activity.defaultText);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;

                case 3:
                    activity.defaultText = "Network Hospitals";
                    // Only this choice also passes a colorPrimary ColorDrawable through getSupportActionBar().setBackgroundDrawable.
                    activity.currentFragment = new HospitalTabsFragment();
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)));
                    break;

                case 4:
                    activity.defaultText = "Claim Status";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 4);
                    intent.putExtra("title", activity.defaultText);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 5:


                    activity.defaultText = "Claim Upload";
                    activity.currentFragment = null;

                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 5);
                    intent.putExtra("title", activity.defaultText);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;

                case 6:
                    activity.defaultText = "Claim Form";
                    // Fragment cases only choose the fragment and label; the shared block after
                    // the switch puts them on screen.
                    myFragment = new ClaimFormFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 7:
                    activity.defaultText = "Health Tips";
                    myFragment = new HealthTipsFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 8:
                    activity.defaultText = "Contact Us";
                    myFragment = new ContactUsFragment();
                    activity.currentFragment = myFragment;
                    break;

                case 9:
                    activity.defaultText = "Policy Details";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    // Unlike the other launch cases, no title extra is added for Policy Details.
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 9);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 10:
                    activity.defaultText = "Branches";
                    myFragment = new BranchesFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 11:
                    activity.defaultText = "Feedback";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    intent = new Intent(activity, SearchWindowActivity.class);
                    intent.putExtra("Position", 11);
                    intent.putExtra("title", activity.defaultText);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
            }

            // Holds a fragment after indexes 3, 6, 7, 8 and 10. An index with no case leaves
            // currentFragment as it was, so a fragment kept from an earlier choice is committed
            // again, while null leaves the container swapped in with no new fragment.
            if (activity.currentFragment != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Custom animations apply only to operations added after this call, so it has to
                // come before replace.
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);

                fragmentTransaction.replace(R.id.container_body, activity.currentFragment);

                // commit schedules the transaction rather than running it at once, so the title
                // and toolbar updates below run before the new fragment is attached.
                fragmentTransaction.commit();

                // The title is written twice: to the support action bar and to the separate
                // titleView.
                activity.getSupportActionBar().setTitle(activity.defaultText);

                activity.titleView.setText(activity.defaultText);

                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                activity.getSupportActionBar().setHomeButtonEnabled(true);

                // Comes after the home-as-up calls, which give the toolbar its navigation icon;
                // without one getNavigationIcon returns null and this tint call would throw.
                activity.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);

            }
        }

    }
}
