package app.hospital.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.k.a.j;

import com.google.android.material.tabs.TabLayout;
import com.torvidex.apgb.R;

/**
 * Hosts two tabs, a hospital list and a nearby-hospitals list, which share one pager.
 */
public class HospitalTabsFragment extends Fragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public HospitalTabsFragment() {
    }

    @Override
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hospital_list, container, false);

        tabLayout = rootView.findViewById(R.id.tlHospitalMenu);
        viewPager = rootView.findViewById(R.id.vpHospitalList);

        TabLayout.g listTab = tabLayout.i();
        listTab.b("Hospital List");
        // Tabs are added in this order. The adapter maps position 0 and 1 to the matching
        // fragments, so any reordering here must also be made in f.
        tabLayout.a(listTab, tabLayout.b_4.isEmpty());
        TabLayout.g nearbyTab = tabLayout.i();
        nearbyTab.b("Near By Hospitals");
        tabLayout.a(nearbyTab, tabLayout.b_4.isEmpty());

        tabLayout.setSelectedTabIndicatorColor(c.h.e.a.b(p(), R.color.colorPrimaryDark));
        tabLayout.setTabTextColors(TabLayout.f(z().getColor(R.color.rounded_box_color), z().getColor(R.color.colorPrimary)));

        viewPager.setOffscreenPageLimit(1);
        // The page count comes from getTabCount, so it is 2 only because both tabs were added
        // above. Creating the adapter earlier would give fewer pages.
        viewPager.setAdapter(new TabsPagerAdapter(s, tabLayout.getTabCount()));
        viewPager.b(new TabLayout.h(tabLayout));
        TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
        if (!tabLayout.H.contains(tabSelectionListener)) {
            tabLayout.H.add(tabSelectionListener);
        }

        return rootView;
    }

    @Override
    public void J(int requestCode, int resultCode, Intent data) {

    }

    public class TabsPagerAdapter extends c.k.a.r {

        public int pageCount;

        public TabsPagerAdapter(j fragmentManager, int pagerCount) {
            super(fragmentManager, 0);
            pageCount = pagerCount;
        }

        @Override
        public int c() {
            return pageCount;
        }

        @Override
        public Fragment f(int position) {
            switch (position) {
                case 0: {
                    return new HospitalSearchFragment();
                }
                case 1: {
                    return new NearbyHospitalsFragment();
                }
            }
            // Any position other than 0 or 1 yields null, so pageCount has to stay at 2.
            return null;
        }
    }
}
