/*
 * Opens NewClaimStatusActivity for a tapped claim row. The matching ClaimInfo from the fragment's
 * claimStatusItems goes along as an extra, under a key taken from string resources. Long presses
 * do nothing.
 */
package app.hospital.ui;

import android.content.Intent;
import android.view.View;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.NewClaimStatusActivity;

import app.callback.ItemClickListener;

public class ClaimStatusClickListener implements ItemClickListener {

    public final ClaimStatusFragment fragment;

    public ClaimStatusClickListener(ClaimStatusFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent claimIntent = new Intent(fragment.context, NewClaimStatusActivity.class);
        // The position indexes claimStatusItems directly, because the adapter is built from that
        // list.
        claimIntent.putExtra(fragment.getString(R.string.KEY_ModelClaimSatus), fragment.claimStatusItems.get(position));
        fragment.startActivity(claimIntent);


    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
