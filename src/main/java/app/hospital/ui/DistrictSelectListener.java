/*
 * Handles a pick from the district suggestions in HospitalSearchFragment.
 */
package app.hospital.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class DistrictSelectListener implements AdapterView.OnItemClickListener {
    public final HospitalSearchFragment fragment;

    public DistrictSelectListener(HospitalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("========>>", fragment.act_district.getText().toString());
        // Empty district text resets the city list to a single "-"; otherwise loadCities stores
        // this district, requests its cities and focus moves to the city field.
        if (fragment.act_district.getText().toString().equalsIgnoreCase("")) {
            fragment.cityNames.clear();
            fragment.cityNames.add("-");
        } else {
            HospitalSearchFragment.loadCities(fragment);
            fragment.act_city.requestFocus();
        }
    }
}
