/*
 * On a row click, sets the activity's description title for the clicked status and loads that
 * status's entries into its description list. keys maps row positions to Integer status codes,
 * which index statusTitles and look up statusMap. Long clicks do nothing.
 */
package app.claims.ui;

import android.view.View;

import app.callback.ItemClickListener;
import com.torvidex.apgb.activities.NewClaimStatusActivity;

import java.util.List;

public class ClaimItemClickListener implements ItemClickListener {

    public final NewClaimStatusActivity activity;
    public final List keys;
    @Override
    public void onItemClick(View v, int position) {
        // Each element of keys must be an Integer, or the cast throws ClassCastException.
        activity.descriptionText.setText(
                activity.statusTitles[((Integer) keys.get(position))]
        );
        activity.setDescriptionAdapter(
                activity.statusMap.get(keys.get(position))
        );
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    public ClaimItemClickListener(NewClaimStatusActivity activity, List keys) {
        this.activity = activity;
        this.keys = keys;
    }

}
