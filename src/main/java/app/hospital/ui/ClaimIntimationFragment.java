/*
 * Builds a two-tab claim intimation screen: a policy information page and a hospitalization page
 * in a ViewPager, with tabs and pages kept in step in both directions. Identifiers passed in the
 * arguments are copied onto the pager adapter, which hands them to the policy page when that page
 * is created. A tab listener sends the user back to page 0 until the shared static claimFormData
 * is marked complete. Swiping is caught as well, because a page change selects the matching tab
 * and so runs the same listener.
 */
package app.hospital.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.ClaimIntimationData;

import com.google.android.material.tabs.TabLayout;
import com.torvidex.apgb.R;
import com.torvidex.apgb.util.Custom_viewpager;

/**
 * Two-tab claim intimation screen. The hospitalization tab can be reached only after
 * claimFormData.policyInfoCompleted is set.
 */
public class ClaimIntimationFragment extends Fragment {

    /**
     * Builds pages on demand: position 0 gets the three identifiers as arguments, position 1 gets
     * none, and any other position yields a blank Fragment. The identifier fields are read when a
     * page is created, so they must be set before the adapter is attached.
     */
    public static class ClaimPagerAdapter extends FragmentPagerAdapter {

        public final int tabCount;
        public String mdId, empCode, policyNo;

        public ClaimPagerAdapter(FragmentManager fm, int tabCount) {
            // Only the visible page is moved to RESUMED; the other page stays at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = new Fragment();
            Bundle args;
            switch (position) {
                case 0:
                    f = new PolicyInformationFragment();
                    args = new Bundle();
                    args.putString("mdid", mdId);
                    args.putString("empCode", empCode);
                    args.putString("policyNo", policyNo);
                    f.setArguments(args);
                    break;

                case 1:
                    f = new HospitalizationFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    /**
     * Static, so one object is shared by every instance. Each onCreate replaces it, which discards
     * anything an earlier instance stored there.
     */
    public static ClaimIntimationData claimFormData;
    /**
     * Static and reassigned in each onViewCreated, so it refers to the pager of the most recent
     * view.
     */
    public static Custom_viewpager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        claimFormData = new ClaimIntimationData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claim_intimation, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        TabLayout tblLayoutClaim = view.findViewById(R.id.tblClaimIntimation);
        viewPager = view.findViewById(R.id.vpClaimIntimation);

        TabLayout.Tab tab;
        tab = tblLayoutClaim.newTab();
        tab.setText(R.string.policyInformation);
        tblLayoutClaim.addTab(tab);

        tab = tblLayoutClaim.newTab();
        tab.setText(R.string.hospitalizationDetails);
        tblLayoutClaim.addTab(tab);

        tblLayoutClaim.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        tblLayoutClaim.setTabTextColors(getResources().getColor(R.color.rounded_box_color), getResources().getColor(R.color.colorPrimary));

        // Bundle.getString returns null for a missing key, so these empty defaults hold only when
        // there are no arguments at all.
        String mdId = "", policyNo ="",empCode = "";
        Bundle arg=getArguments();
        if (arg != null) {
            mdId = arg.getString("mdid");
            empCode = arg.getString("empCode");
            policyNo = arg.getString("policyNo");
        }

        // With two pages, a limit of 1 keeps both pages' fragments alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        // The tab count is read after both tabs are added, so the adapter reports 2 pages.
        ClaimIntimationFragment.ClaimPagerAdapter adapter = new ClaimIntimationFragment.ClaimPagerAdapter(getFragmentManager(),  tblLayoutClaim.getTabCount());
        adapter.mdId = mdId;
        adapter.empCode = empCode;
        adapter.policyNo = policyNo;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tblLayoutClaim));

        final TabLayout tabLayout = tblLayoutClaim;

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // While policy information is unfilled, selecting the second tab snaps back to
                // page 0, calls setPagingEnabled(false) and starts a fake drag.
                if (!claimFormData.policyInfoCompleted && tab.getPosition() != 0) {
                    // Smooth-scrolling to page 0 also reselects tab 0 through the page change
                    // listener.
                    viewPager.setCurrentItem(0, true);
                    Toast.makeText(requireContext(), "Please fill first Policy Information, then proceed to Hospitalization details tab.", Toast.LENGTH_SHORT).show();
                    viewPager.setPagingEnabled(false);
                    viewPager.beginFakeDrag();
                } else {
                    // Once policy information is complete, any tab selection moves the pager to
                    // the matching page.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Permission and activity results delivered to this fragment are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

}
