/*
 * Handles a pick from the city suggestions, driving the next step of the state, district, city and
 * area cascade in HospitalSearchFragment.
 */
package app.hospital.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class CitySelectListener implements AdapterView.OnItemClickListener {
    public final HospitalSearchFragment fragment;

    public CitySelectListener(HospitalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("========>>", fragment.act_city.getText().toString());
        // Empty city text resets the area list to a single "-" entry; otherwise areas for this
        // city are requested and focus moves to the area field.
        if (fragment.act_city.getText().toString().equalsIgnoreCase("")) {
            fragment.areaNames.clear();
            fragment.areaNames.add("-");
        } else {
            HospitalSearchFragment.loadAreas(fragment);
            fragment.act_area.requestFocus();
        }
    }
}
