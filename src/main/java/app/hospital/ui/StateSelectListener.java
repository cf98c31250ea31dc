/*
 * Handles a pick from the state suggestions, the first step of the location cascade in
 * HospitalSearchFragment.
 */
package app.hospital.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class StateSelectListener implements AdapterView.OnItemClickListener {
    public final HospitalSearchFragment fragment;

    public StateSelectListener(HospitalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("========>>", fragment.act_state.getText().toString());
        // Empty state text resets the district, city and area lists to a single "-" and blanks
        // their three fields, so no lower level keeps a value from an earlier state.
        if (fragment.act_state.getText().toString().equalsIgnoreCase("")) {
            fragment.districtNames.clear();
            fragment.districtNames.add("-");
            fragment.cityNames.clear();
            fragment.cityNames.add("-");
            fragment.areaNames.clear();
            fragment.areaNames.add("-");
            fragment.act_district.setText("");
            fragment.act_city.setText("");
            fragment.act_area.setText("");
        } else {
            // loadDistricts stores this state name, which loadCities and loadAreas later reuse in
            // their URLs.
            HospitalSearchFragment.loadDistricts(fragment);
            fragment.act_district.requestFocus();
        }
    }
}
