package app.hospital.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.ClaimIntimationData;

import c.k.a.j;

import com.google.android.material.tabs.TabLayout;
import com.torvidex.apgb.R;
import com.torvidex.apgb.util.Custom_viewpager;

/**
 * Two-tab claim intimation screen. The hospitalization tab can be reached only after
 * claimFormData.policyInfoFilled is set.
 */
public class ClaimIntimationFragment extends Fragment {

    /**
     * Pages 0 and 1 map to the policy and hospitalization fragments. Any other position gets an
     * empty Fragment, so tabCount must stay at 2.
     */
    public static class ClaimPagerAdapter extends c.k.a.r {

        public final int tabCount;
        public String mdId, empCode, policyNo;

        public ClaimPagerAdapter(j fm, int tabCount) {
            // behavior 1: only the current fragment is resumed
            super(fm, 1);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment f(int position) {
            Fragment f = new Fragment();
            Bundle args;
            switch (position) {
                // Only the policy page receives the member identifiers. They must be set on the
                // adapter before it is attached.
                case 0:
                    f = new PolicyInformationFragment();
                    args = new Bundle();
                    args.putString("mdid", mdId);
                    args.putString("empCode", empCode);
                    args.putString("policyNo", policyNo);
                    f.k0(args);
                    break;

                case 1:
                    f = new HospitalizationFragment();
                    break;
            }
            return f;
        }

        @Override
        public int c() {
            return tabCount;
        }
    }

    /**
     * Static, so one claim's data is shared by every instance and is reset whenever a new fragment
     * is created.
     */
    public static ClaimIntimationData claimFormData;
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

        TabLayout.g tabMovement;
        tabMovement = tblLayoutClaim.i();
        tabMovement.a(R.string.policyInformation);
        tblLayoutClaim.a(tabMovement, tblLayoutClaim.b_4.isEmpty());

        tabMovement = tblLayoutClaim.i();
        tabMovement.a(R.string.hospitalizationDetails);
        tblLayoutClaim.a(tabMovement, tblLayoutClaim.b_4.isEmpty());

        tblLayoutClaim.setSelectedTabIndicatorColor(c.h.e.a.b(p(), R.color.colorPrimaryDark));
        tblLayoutClaim.setTabTextColors(TabLayout.f(z().getColor(R.color.rounded_box_color), z().getColor(R.color.colorPrimary)));

        // These defaults apply only when there are no arguments. A Bundle that lacks a key returns
        // null instead.
        String mdId = "", policyNo ="",empCode = "";
        Bundle arg=g_3;
        if (arg != null) {
            mdId = arg.getString("mdid");
            empCode = arg.getString("empCode");
            policyNo = arg.getString("policyNo");
        }

        viewPager.setOffscreenPageLimit(1);
        // The tab count comes from the two tabs added above, which keeps it in step with the
        // pager's cases.
        ClaimIntimationFragment.ClaimPagerAdapter adapter = new ClaimIntimationFragment.ClaimPagerAdapter(s,  tblLayoutClaim.getTabCount());
        adapter.mdId = mdId;
        adapter.empCode = empCode;
        adapter.policyNo = policyNo;
        viewPager.setAdapter(adapter);
        viewPager.b(new TabLayout.h(tblLayoutClaim));

        final TabLayout tabLayout = tblLayoutClaim;

        TabLayout.d_2 onTabSelectedListener = new TabLayout.d_2() {

            @Override
            public void b(TabLayout.g tab) {
                // While policy information is unfilled, any tab selection snaps back to page 0,
                // calls setPagingEnabled(false) and starts a fake drag.
                if (!claimFormData.policyInfoFilled) {
                    viewPager.setCurrentItem(0, true);
                    Toast.makeText(f0(), "Please fill first Policy Information, then proceed to Hospitalization details tab.", Toast.LENGTH_SHORT).show();
                    viewPager.setPagingEnabled(false);
                    viewPager.beginFakeDrag();
                } else {
                    viewPager.setCurrentItem(tab.d);
                }
            }

            @Override
            public void a(TabLayout.g tab) {
            }

            @Override
            public void c(TabLayout.g tab) {
            }
        };

        if (!tabLayout.H.contains(onTabSelectedListener)) {
            tabLayout.H.add(onTabSelectedListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

}
