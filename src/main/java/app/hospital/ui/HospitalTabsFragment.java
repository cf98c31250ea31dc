/*
 * Hosts a two-tab pager whose first page is HospitalSearchFragment and second
 * NearbyHospitalsFragment. The tab count set in onCreateView becomes the adapter's page count, and
 * a page-change listener plus a TabSelectionListener keep the tabs and pages in step.
 */
package app.hospital.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.torvidex.apgb.R;

public class HospitalTabsFragment extends Fragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public HospitalTabsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hospital_list, container, false);

        tabLayout = rootView.findViewById(R.id.tlHospitalMenu);
        viewPager = rootView.findViewById(R.id.vpHospitalList);

        TabLayout.Tab listTab = tabLayout.newTab();
        listTab.setText("Hospital List");
        // Tabs are added in this order. The adapter maps position 0 and 1 to the matching
        // fragments, so any reordering here must also be made in getItem.
        tabLayout.addTab(listTab);
        TabLayout.Tab nearbyTab = tabLayout.newTab();
        nearbyTab.setText("Near By Hospitals");
        tabLayout.addTab(nearbyTab);

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        tabLayout.setTabTextColors(getResources().getColor(R.color.rounded_box_color), getResources().getColor(R.color.colorPrimary));

        // With two pages, a limit of one keeps both page fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);
        // The adapter is sized from the two tabs added above, so getItem only sees positions 0 and
        // 1.
        viewPager.setAdapter(new TabsPagerAdapter(getFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectionListener);

        return rootView;
    }

    /**
     * Results delivered to this fragment are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public TabsPagerAdapter(FragmentManager fragmentManager, int pagerCount) {
            // Behavior 0 is FragmentPagerAdapter's legacy mode, in which it calls
            // setUserVisibleHint on its pages; HospitalSearchFragment reloads its states from that
            // call.
            super(fragmentManager, 0);
            pageCount = pagerCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return new HospitalSearchFragment();
                }
                case 1: {
                    return new NearbyHospitalsFragment();
                }
            }
            // Reached only for positions other than 0 and 1, which getCount keeps out of range
            // while the tab count stays at two.
            return null;
        }
    }
}
