/*
 * Reacts to a choice in BranchesFragment's location spinner by requesting the branches for the
 * selected state and location, with the reply going to the fragment's JsonCallback under the
 * GetBranchDetails flag. It reads and writes the fragment's binding, stateName, requestFlag and
 * apiRequest directly, so those must be set up before the spinner fires.
 */
package app.hospital.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.torvidex.apgb.R;

public class LocationSelectionListener implements AdapterView.OnItemSelectedListener {

    public final BranchesFragment owner;

    public LocationSelectionListener(BranchesFragment branchesFragment) {
        this.owner = branchesFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The "Select Location" placeholder and the "-" row that StateSelectionListener puts in
        // place for an unchosen state send no request and only hide the progress bar.
        if (owner.binding.locationSpinner.getItemAtPosition(position).toString().equalsIgnoreCase("Select Location")
                || owner.binding.locationSpinner.getItemAtPosition(position).toString().equalsIgnoreCase("-")) {

            owner.binding.progressBar.setVisibility(View.GONE);

        } else {

            // 2.Filter branches by the selected State and Location
            owner.requestFlag = "GetBranch";
            // requestFlag and stateName are stored on the fragment, so it keeps which of the two
            // GetBranchDetails queries was sent last and for which state.
            owner.stateName = owner.binding.stateSpinner.getSelectedItem().toString();
            String locationName = owner.binding.locationSpinner.getSelectedItem().toString();
            // For state "X" and location "Y" this builds main_url + GetBranchDetails +
            // "Flag=GetBranch&State=X&Location=Y", with X and Y URL-encoded.
            String url = owner.getString(R.string.main_url) +
                    owner.getString(R.string.GetBranchDetails) +
                    "Flag=" + owner.requestFlag +
                    "&State=" + Uri.encode(owner.stateName) +
                    "&Location=" + Uri.encode(locationName);
            owner.apiRequest.callWebService(owner.getActivity(), owner.binding.snackbarLayout, url, owner.getString(R.string.GetBranchDetails));
            // Binding the fragment as callback routes the branch reply to it.
            owner.apiRequest.callback = owner;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
