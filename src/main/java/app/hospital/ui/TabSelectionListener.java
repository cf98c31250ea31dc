package app.hospital.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * When onTabSelected fires, the owner's view pager moves to tab.getPosition(). The onTabUnselected and onTabReselected callbacks do nothing.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final HospitalTabsFragment owner;

    public TabSelectionListener(HospitalTabsFragment hospitalTabsFragment) {
        this.owner = hospitalTabsFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
