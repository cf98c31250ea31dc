package app.hospital.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * When b fires, the owner's view pager moves to tab.d. The a and c callbacks do nothing.
 */
public class TabSelectionListener implements TabLayout.d_2 {

    public final HospitalTabsFragment owner;

    public TabSelectionListener(HospitalTabsFragment hospitalTabsFragment) {
        this.owner = hospitalTabsFragment;
    }

    @Override
    public void b(TabLayout.g tab) {
        owner.viewPager.setCurrentItem(tab.d);
    }

    @Override
    public void c(TabLayout.g tab) {

    }

    @Override
    public void a(TabLayout.g tab) {

    }
}
