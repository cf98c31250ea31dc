/*
 * Handles choices in BranchesFragment's state spinner. The "Select State" placeholder resets the
 * location spinner to a single "-" row, and any other state requests that state's locations
 * through the fragment's apiRequest with requestFlag set to "GetLocation".
 * LocationSelectionListener treats "-" as no choice, so branches are requested only after both a
 * real state and a real location are picked.
 */
package app.hospital.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.torvidex.apgb.R;

import app.pdf.AppUtils;

import app.util.StringHelper;

public class StateSelectionListener implements AdapterView.OnItemSelectedListener {

    public final BranchesFragment owner;

    public StateSelectionListener(BranchesFragment branchesFragment) {
        this.owner = branchesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (owner.binding.stateSpinner.getItemAtPosition(position).toString().equalsIgnoreCase("Select State")) {
            // Clearing before adding "-" leaves the location spinner with exactly one row, so
            // locations from an earlier state are not kept.
            owner.locationNames.clear();
            owner.binding.progressBar.setVisibility(View.GONE);
            owner.locationNames.add("-");
            // populateSpinner is given the fragment's own list, just rebuilt above.
            AppUtils.populateSpinner(owner.context, owner.binding.locationSpinner, owner.locationNames);
        } else {
            // 1.Filter Location during State Selection
            owner.binding.progressBar.setVisibility(View.GONE);
            owner.stateName = owner.binding.stateSpinner.getSelectedItem().toString();
            owner.requestFlag = "GetLocation";
            // For state "X" this builds main_url + GetBranchDetails +
            // "Flag=GetLocation&State=X&Location=", with X URL-encoded and the location left empty.
            String url = StringHelper
                    .newBuilder(owner.getString(R.string.main_url))
                    .append(owner.getString(R.string.GetBranchDetails))
                    .append("Flag=").append(owner.requestFlag)
                    .append("&State=").append(Uri.encode(owner.stateName))
                    .append("&Location=")
                    .toString();
            // The reply comes back under the GetBranchDetails flag, the same one the branch query
            // uses; requestFlag, set above, records that this one is the location query.
            owner.apiRequest.callWebService(owner.getActivity(), owner.binding.snackbarLayout, url, owner.getString(R.string.GetBranchDetails));
            owner.apiRequest.callback = owner;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
