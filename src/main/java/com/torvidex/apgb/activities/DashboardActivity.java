/*
 * Shows the home screen as a three-column grid of menu entries picked by the login type kept in
 * PreferenceStore. Each of the three known types has its own title array, icon array and click
 * navigator. Fragments opened from the menu appear in fragmentContainer while dashboardLayout is
 * hidden, and onBackPressed reverses that swap by removing currentFragment. Only when no fragment
 * is showing does the back key count toward a two-press exit. Logout goes through a confirmation
 * dialog, wipes the stored preferences and replaces this screen with LoginActivity.
 */
package com.torvidex.apgb.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torvidex.apgb.R;

import app.adapters.MenuAdapter;
import app.claims.ui.DashboardHomeClickListener;
import app.claims.ui.DashboardLogoutDialogListener;
import app.claims.ui.DashboardMenuNavigator;
import app.claims.ui.DashboardPrimaryNavigator;
import app.claims.ui.DashboardSecondaryNavigator;
import app.hospital.ui.NearbyHospitalsFragment;
import app.model.CountedItem;
import app.pdf.AppUtils;
import app.pdf.PreferenceStore;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity
    implements android.view.View.OnClickListener
{

    /**
     * Builds a confirmation that cannot be dismissed by touching outside it or by the back key, so
     * the user must choose a button. Yes hands the activity to DashboardLogoutDialogListener,
     * while No has no listener and only closes the dialog.
     */
    public static void showLogoutDialog(final DashboardActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to logout?");
        builder.setCancelable(false);
        DashboardLogoutDialogListener listener = new DashboardLogoutDialogListener(activity);
        builder.setPositiveButton("Yes", listener);
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public static void logout(DashboardActivity activity)
    {
        // the store is obtained before its preferences are cleared
        PreferenceStore.getInstance();
        PreferenceStore.preferences.edit().clear().apply();
        // After every key is cleared, LoggedIn is written back as false, so the flag holds an
        // explicit logged-out value.
        PreferenceStore.getInstance().putBoolean("LoggedIn", java.lang.Boolean.valueOf(false));
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Finishing removes the dashboard from the back stack, so pressing back on the login
        // screen does not return here.
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        android.util.Log.d("Result ==", (new StringBuilder()).append("result code: ").append(resultCode).toString());
        android.util.Log.d("Result ==", (new StringBuilder()).append("request code: ").append(requestCode).toString());
        // Passes the result to every attached NearbyHospitalsFragment, whatever the request code,
        // before the default handling runs; no other fragment gets it from this loop.
        for(Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if(fragment instanceof NearbyHospitalsFragment)
                fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // A visible container means a menu fragment is open: the fragment is removed and the
        // toolbar goes back to its dashboard state, and the exit flag is left alone. This relies
        // on currentFragment holding the fragment that was placed in the container.
        if(fragmentContainer.getVisibility() == View.VISIBLE)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(fragmentManager == null)
                throw null;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = currentFragment;
            transaction.remove(fragment);
            transaction.commit();
            dashboardLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            AppUtils.setTextValue(titleView, "Dashboard");
            // Hides the up arrow again, because the dashboard itself has nothing to go back to.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            logoutButton.setVisibility(View.VISIBLE);
        } else
        if(backPressedOnce)
        {
            super.onBackPressed();
        } else
        {
            // Two presses within two seconds exit. A press at 0 s sets the flag and shows the
            // toast, and a second press at 1.5 s reaches super and closes the activity. A press at
            // 2.5 s finds the flag already cleared by the delayed runnable and only shows the
            // toast again.
            backPressedOnce = true;
            Toast.makeText(this, "Press back again to exit!", Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 2000L);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        preferencesEditor.apply();
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        fragmentContainer = findViewById(R.id.container_body);
        dashboardLayout = findViewById(R.id.ll_dashboard);
        tvNameForLoggedInUser = findViewById(R.id.tvNameForLoggedInUser);
        toolbar = findViewById(R.id.tbdashboard);
        setSupportActionBar(toolbar);
        // All menu building sits inside this check, so without an action bar the grid stays empty
        // and menuAdapter stays null.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            titleView = toolbar.findViewById(R.id.toolbar_title);
            titleView.setText(getString(R.string.home));
            logoutButton = toolbar.findViewById(R.id.img_logout);
            logoutButton.setOnClickListener(new DashboardHomeClickListener(this));
            rvHomeMenu = findViewById(R.id.rvHomeMenu);
            // Three columns: a role with seven titles fills two full rows and one cell of a third.
            GridLayoutManager gridlayoutmanager = new GridLayoutManager(this, 3);
            rvHomeMenu.setLayoutManager(gridlayoutmanager);
            loginType = PreferenceStore.getInstance().getString("loginType", "");
            Log.e("lTypeFromDashboard==", loginType);
            // Login types are compared against string resources, ignoring case. The corporate and
            // SPOC branches greet by UserName, the employee branch by Name.
            if(loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE)))
            {
                String userName = PreferenceStore.getInstance().getString("UserName", "");
                tvNameForLoggedInUser.setText((new StringBuilder()).append("Welcome To, \n").append(userName).toString());
                corporateMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_titles_for_corporate);
                corporateMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_for_corporate);
                ArrayList arraylist = new ArrayList();
                // Titles and icons are index-aligned resource arrays, so title i gets the drawable
                // at index i. An icon entry with no resource gives -1.
                for(int i = 0; i < corporateMenuTitles.length; i++)
                {
                    CountedItem counteditem = new CountedItem();
                    counteditem.name = corporateMenuTitles[i];
                    counteditem.iconResId = corporateMenuIcons.getResourceId(i, -1);
                    arraylist.add(counteditem);
                }

                // Corporate users get DashboardPrimaryNavigator as the adapter's second argument.
                // The employee and SPOC branches below pass DashboardSecondaryNavigator and
                // DashboardMenuNavigator instead, so the same grid is wired to a different
                // navigator per role.
                DashboardPrimaryNavigator dashboardprimarynavigator = new DashboardPrimaryNavigator(this);
                menuAdapter = new MenuAdapter(arraylist, dashboardprimarynavigator);
                rvHomeMenu.setAdapter(menuAdapter);
            } else
            if(loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE_EMPLOYEE)))
            {
                String name = PreferenceStore.getInstance().getString("Name", "");
                tvNameForLoggedInUser.setText((new StringBuilder()).append("Welcome To, \n").append(name).toString());
                employeeMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_titles_for_corporate_employee);
                employeeMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_for_corporate_employee);
                ArrayList arraylist1 = new ArrayList();
                for(int j = 0; j < employeeMenuTitles.length; j++)
                {
                    CountedItem counteditem1 = new CountedItem();
                    counteditem1.name = employeeMenuTitles[j];
                    counteditem1.iconResId = employeeMenuIcons.getResourceId(j, -1);
                    arraylist1.add(counteditem1);
                }

                DashboardSecondaryNavigator dashboardsecondarynavigator = new DashboardSecondaryNavigator(this);
                menuAdapter = new MenuAdapter(arraylist1, dashboardsecondarynavigator);
                rvHomeMenu.setAdapter(menuAdapter);
            } else
            if(loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC)))
            {
                String userName = PreferenceStore.getInstance().getString("UserName", "");
                tvNameForLoggedInUser.setText((new StringBuilder()).append("Welcome To, \n").append(userName).toString());
                spocMenuTitles = getResources().getStringArray(R.array.nav_drawer_items_titles_for_spoc);
                spocMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_for_spoc);
                ArrayList arraylist2 = new ArrayList();
                for(int k = 0; k < spocMenuTitles.length; k++)
                {
                    CountedItem counteditem2 = new CountedItem();
                    counteditem2.name = spocMenuTitles[k];
                    counteditem2.iconResId = spocMenuIcons.getResourceId(k, -1);
                    arraylist2.add(counteditem2);
                }

                DashboardMenuNavigator dashboardmenunavigator = new DashboardMenuNavigator(this);
                menuAdapter = new MenuAdapter(arraylist2, dashboardmenunavigator);
                rvHomeMenu.setAdapter(menuAdapter);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the request code; permission outcomes are not acted on anywhere in this class.
        android.util.Log.d("Result ==", (new StringBuilder()).append(" onReqeust permission request code: ").append(requestCode).toString());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // no menu when the stored login type is none of the three
        if(menuAdapter == null)
            return;
        // fails fast on a missing menu item
        for(int i = 0; i < menuAdapter.items.size(); i++)
        {
            if(menuAdapter.items.get(i) == null)
                throw null;
        }

        // Redraws every cell each time the screen returns to the foreground, so item state changed
        // while another screen was open is shown.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // The toolbar up arrow is treated exactly like the back key, so it closes an open fragment
        // the same way.
        if(menuitem.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    /**
     * These are static, so they are shared by every DashboardActivity instance and keep the last
     * values written. onCreate fills only the arrays for the current login type.
     */
    public static String[] corporateMenuTitles;
    public static String[] employeeMenuTitles;
    public static String[] spocMenuTitles;
    /**
     * TypedArrays of drawable ids, read by index in the menu-building loops.
     */
    public static TypedArray corporateMenuIcons;
    public static TypedArray employeeMenuIcons;
    public static TypedArray spocMenuIcons;
    public static String sharedValue = "";
    /**
     * Holds menu fragments; its visibility decides which branch onBackPressed takes.
     */
    public FrameLayout fragmentContainer;
    public LinearLayout dashboardLayout;
    public String defaultText;
    public TextView titleView;
    public TextView tvNameForLoggedInUser;
    public Context context;
    public String loginType;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public Toolbar toolbar;
    public ImageView logoutButton;
    /**
     * Assigned only inside onCreate's three role branches.
     */
    public MenuAdapter menuAdapter;
    public RecyclerView rvHomeMenu;
    /**
     * True only during the two seconds after a first back press made while no fragment is open.
     */
    public boolean backPressedOnce = false;
    /**
     * Must refer to the fragment currently in fragmentContainer whenever that container is
     * visible, because onBackPressed removes it.
     */
    public Fragment currentFragment = null;
}
