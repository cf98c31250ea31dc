/*
 * Reacts to a pick from the area suggestions: it logs the area text and, when that text is
 * non-empty, calls loadAreas, which re-reads the city field and requests the areas again.
 */
package app.hospital.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class AreaSelectListener implements AdapterView.OnItemClickListener {
    public final HospitalSearchFragment fragment;

    public AreaSelectListener(HospitalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("========>>", fragment.act_area.getText().toString());
        if (!fragment.act_area.getText().toString().equalsIgnoreCase("")) {
            HospitalSearchFragment.loadAreas(fragment);
        }
    }
}
