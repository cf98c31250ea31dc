/*
 * Reads the hospital search form, replaces placeholder or dash entries with empty text, and calls
 * the location-wise hospital web method with every field URL-encoded as a query parameter. Results
 * go back to HospitalSearchFragment itself, which is set as the request callback.
 */
package app.hospital.ui;

import android.net.Uri;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import app.net.ApiRequest2;

/**
 * Click listener that searches hospitals by the location fields of HospitalSearchFragment.
 */
public class SearchClickListener implements View.OnClickListener {
    public final HospitalSearchFragment form;

    public SearchClickListener(HospitalSearchFragment hospitalSearchFragment) {
        this.form = hospitalSearchFragment;
    }

    @Override
    public void onClick(View v) {
        // The typed values overwrite the form's fields on every tap, so the fragment keeps the
        // last search's inputs.
        form.stateName = form.act_state.getText().toString();
        form.districtName = form.act_district.getText().toString();
        form.cityName = form.act_city.getText().toString();
        form.areaName = form.act_area.getText().toString();
        form.pincode = form.pincodeField.getText().toString();
        form.hospitalName = form.hospitalNameField.getText().toString();

        // Searches only when state, pincode or hospital name text is non-empty; district, city or
        // area text alone just shows the prompt.
        if (form.stateName.equalsIgnoreCase("") && form.pincode.equalsIgnoreCase("") && form.hospitalName.equalsIgnoreCase("")) {
            Snackbar.make(form.clHospitalSearch,"Please Type State",Snackbar.LENGTH_LONG).show();
        }else{

            try {

                // Placeholders are cleared only after the emptiness check. A state reading "Select
                // State" with an empty pincode and name therefore passes that check and sends an
                // all-empty search.
                if (form.stateName.equalsIgnoreCase("Select State")) {
                    form.stateName = "";
                }

                // District and city treat both their placeholder and "-" as no value, while area
                // treats only "-" that way.
                if (form.districtName.equalsIgnoreCase("Select District") || form.districtName.equalsIgnoreCase("-")) {
                    form.districtName = "";
                }

                if (form.cityName.equalsIgnoreCase("-") || form.cityName.equalsIgnoreCase("Select City")) {
                    form.cityName = "";
                }

                if (form.areaName.equalsIgnoreCase("") || form.areaName.equalsIgnoreCase("-")) {
                    form.areaName = "";
                }

                if (form.pincode.equalsIgnoreCase("")) {
                    form.pincode = "";
                }else{
                    form.pincode = form.pincodeField.getText().toString();
                }

                if (form.hospitalName.equalsIgnoreCase("")) {
                    form.hospitalName = "";
                }else{
                    form.hospitalName = form.hospitalNameField.getText().toString();
                }

                ApiRequest2 request = new ApiRequest2();
                // The method string forms the URL path and is also passed to callWebService as its
                // final argument.
                String endPoint = form.getString(R.string.getLocationWiseHospital_method);
                // Uri.encode escapes each value, so "Tamil Nadu" becomes "Tamil%20Nadu"; empty
                // values still send their parameter names.
                String urlString = form.getString(R.string.main_url) + form.getString(R.string.getLocationWiseHospital_method) + "?Statename=" + Uri.encode(form.stateName) + "&District=" + Uri.encode(form.districtName) + "&Cityname=" + Uri.encode(form.cityName) + "&location=" + Uri.encode(form.areaName) + "&hospitalName=" + Uri.encode(form.hospitalName) + "&Pincode=" + Uri.encode(form.pincode);
                request.callWebService(form.getActivity(), form.clHospitalSearch, urlString, endPoint);
                request.callback = form;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
