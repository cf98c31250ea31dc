/*
 * Stores the selected group's policy number on the activity whenever a spinner item is picked.
 * Choosing the "Select Group Name" entry leaves policyNo unchanged.
 */
package app.claims.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torvidex.apgb.activities.SearchWindowActivity;

public class GroupSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SearchWindowActivity activity;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // On selecting a spinner item
        String item = activity.policySpinner.getItemAtPosition(position).toString();

        if (!item.equalsIgnoreCase("Select Group Name")) {
            // Spinner positions are shifted by one against policyList: picking spinner item 1
            // reads policyList entry 0.
            activity.policyNo = activity.policyList.get(position-1).value;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public GroupSpinnerListener(SearchWindowActivity activity) {
        this.activity = activity;
    }

}
