/*
 * Routes a dashboard menu index (0 to 7) to a screen, showing six of the eight destinations as
 * fragments inside DashboardActivity. Offline it only shows a toast. Online it slides the fragment
 * container in; indexes 4 and 5 swap the dashboard back and start ClaimUploadActivity or
 * PdfActivity, while the rest store a new fragment in activity.currentFragment. That fragment is
 * committed into container_body, titled with defaultText and given a white up arrow.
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
import com.torvidex.apgb.activities.ClaimUploadActivity;
import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.util.PdfActivity;

import app.callback.ObjectCallback;
import app.hospital.ui.ClaimIntimationFragment;
import app.hospital.ui.ClaimStatusFragment;
import app.hospital.ui.ContactUsFragment;
import app.hospital.ui.ECardFragment;
import app.hospital.ui.EnrollmentFragment;
import app.hospital.ui.HospitalTabsFragment;
import app.pdf.AppUtils;

public class DashboardSecondaryNavigator implements ObjectCallback{

    /**
     * The dashboard whose views, animations, title and currentFragment every branch reads and
     * writes.
     */
    public final DashboardActivity activity;

    public DashboardSecondaryNavigator(DashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int value, Object holder, Object item) {
        Intent intent;
        Fragment myFragment;
        // Checked before any view change, so offline nothing else happens.
        if(!AppUtils.isConnected(activity.context)){
            Toast.makeText(activity,activity.getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        } else {
            // Cases 4 and 5 revert these visibility changes before starting another activity; the
            // other cases keep the container showing.
            activity.dashboardLayout.setVisibility(View.GONE);
            activity.dashboardLayout.startAnimation(activity.slideOutAnimation);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
            activity.fragmentContainer.startAnimation(activity.slideInAnimation);
            activity.logoutButton.setVisibility(View.GONE);

            switch (value) {
                case 0:
                    activity.defaultText = "Enrollment Details";
                    myFragment = new EnrollmentFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 1:
                    activity.defaultText = "E-card";
                    myFragment = new ECardFragment();
                    activity.currentFragment = myFragment;
                    break;
                case 2:
                    activity.defaultText = "Claim Intimation";
                    myFragment =  new ClaimIntimationFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 3:
                    activity.defaultText = "Claim Status";
                    myFragment = new ClaimStatusFragment();
                    activity.currentFragment = myFragment;

                    break;
                case 4:
                    activity.defaultText = "Claim Upload";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    // Neither launched activity receives any extras.
                    intent = new Intent(activity, ClaimUploadActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    break;
                case 5:
                    activity.defaultText = "Claim Form";
                    activity.currentFragment = null;
                    activity.dashboardLayout.setVisibility(View.VISIBLE);
                    activity.fragmentContainer.setVisibility(View.GONE);
                    activity.logoutButton.setVisibility(View.VISIBLE);
                    // Unlike the claim upload launch, no overridePendingTransition follows, so
                    // PdfActivity opens with the default transition.
                    intent = new Intent(activity, PdfActivity.class);
                    activity.startActivity(intent);
                    break;
                case 6:
                    activity.defaultText = "Network Hospitals";
                    activity.currentFragment = new HospitalTabsFragment();

                    // Only index 6 sets a colorPrimary background on the action bar.
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)));

                    break;
                case 7:
                    activity.defaultText = "Contact Us";
                    myFragment = new ContactUsFragment();
                    activity.currentFragment = myFragment;
                    break;
            }

            // Holds a fragment after indexes 0 to 3, 6 and 7; an index with no case reuses the
            // previous currentFragment, committing it again if non-null.
            if (activity.currentFragment != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Custom animations apply only to operations added after them, so this precedes
                // replace.
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);

                fragmentTransaction.replace(R.id.container_body, activity.currentFragment);
                // commit schedules the transaction; the title lines below run before the fragment
                // is attached.
                fragmentTransaction.commit();

                activity.getSupportActionBar().setTitle(activity.defaultText);
                activity.titleView.setText(activity.defaultText);

                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                activity.getSupportActionBar().setHomeButtonEnabled(true);

                // Relies on the navigation icon given by the home-as-up calls above; without it
                // getNavigationIcon returns null and this throws.
                activity.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }

    }
}
