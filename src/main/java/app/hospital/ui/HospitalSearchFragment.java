/*
 * Lets the user narrow a hospital search through a cascade of auto-complete fields: state, then
 * district, city and area. A pick triggers a listener that calls one of the static load methods,
 * which records the chosen text in a field and sends a request through ApiRequest2 with this
 * fragment as callback. onArrayReady dispatches each reply by the method name sent with it, fills
 * the matching name list and attaches it to its field; a hospital-list reply is saved in default
 * shared preferences before HospitalListActivity is started. Later load methods reuse names stored
 * by earlier ones, so the cascade must run in order.
 */
package app.hospital.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.HospitalListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.JsonCallback;
import app.net.ApiRequest2;

public class HospitalSearchFragment extends Fragment implements JsonCallback {

    public View rootView;

    public Button searchButton;
    public EditText hospitalNameField, pincodeField;
    /**
     * These lists are handed to ArrayAdapter, which keeps the same list object, so clearing or
     * refilling them changes the data of any adapter built on them.
     */
    public ArrayList<String> stateNames = new ArrayList<>();
    public ArrayList<String> cityNames = new ArrayList<>();
    public ArrayList<String> areaNames = new ArrayList<>();
    public ArrayList<String> districtNames = new ArrayList<>();
    public AutoCompleteTextView act_state, act_district, act_city, act_area;
    public CoordinatorLayout clHospitalSearch;

    /**
     * Set by the load methods from the field text; loadCities and loadAreas read the names stored
     * by earlier calls, not the fields.
     */
    public String stateName, districtName, cityName, areaName, pincode, hospitalName;

    /**
     * preferencesEditor writes the hospital list JSON under the key Hospital before
     * HospitalListActivity is started.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public HospitalSearchFragment() {
        // Required empty public constructor

    }

    /**
     * Reads the state field, stores it in stateName and requests that state's districts; the reply
     * comes back to onArrayReady under the getDistrict method name.
     */
    public static void loadDistricts(HospitalSearchFragment instance) {
        instance.stateName = instance.act_state.getText().toString();
        ApiRequest2 apiRequest2 = new ApiRequest2();
        // Uri.encode escapes spaces and other reserved characters, so a name such as Tamil Nadu is
        // sent as Tamil%20Nadu.
        String requestURL = instance.getString(R.string.main_url) + instance.getString(R.string.getDistrict_method) + "?StateName=" + Uri.encode(instance.stateName);
        apiRequest2.callWebService(instance.getActivity(), instance.clHospitalSearch, requestURL, instance.getString(R.string.getDistrict_method));
        apiRequest2.callback = instance;
    }

    /**
     * Needs stateName from an earlier loadDistricts; stores the district field text and requests
     * the cities of that state and district.
     */
    public static void loadCities(HospitalSearchFragment instance) {
        instance.districtName = instance.act_district.getText().toString();
        ApiRequest2 apiRequest2 = new ApiRequest2();
        String requestURL = "" + instance.getString(R.string.main_url) + instance.getString(R.string.getCity_method) + "?StateName=" + Uri.encode(instance.stateName) + "&District=" + Uri.encode(instance.districtName);
        apiRequest2.callWebService(instance.getActivity(), instance.clHospitalSearch, requestURL, instance.getString(R.string.getCity_method));
        apiRequest2.callback = instance;
    }

    /**
     * Needs stateName and districtName from earlier loads; stores the city field text and requests
     * its areas, sent as the Cityname parameter.
     */
    public static void loadAreas(HospitalSearchFragment instance) {
        instance.cityName = instance.act_city.getText().toString();
        ApiRequest2 apiRequest2 = new ApiRequest2();
        String requestUrl = "" + instance.getString(R.string.main_url) + instance.getString(R.string.getLocation_method) + "?StateName=" + Uri.encode(instance.stateName) + "&District=" + Uri.encode(instance.districtName) + "&Cityname=" + Uri.encode(instance.cityName);
        apiRequest2.callWebService(instance.getActivity(), instance.clHospitalSearch, requestUrl, instance.getString(R.string.getLocation_method));
        apiRequest2.callback = instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hospital_search, container, false);

        searchButton = rootView.findViewById(R.id.btnHospitalSearch);
        hospitalNameField = rootView.findViewById(R.id.etHospitalName);
        pincodeField = rootView.findViewById(R.id.etPincode);

        Spinner spinnerArea = rootView.findViewById(R.id.spinnerArea);
        Spinner spinnerCity = rootView.findViewById(R.id.spinnerCity);
        Spinner spinnerDistrict = rootView.findViewById(R.id.spinnerDistrict);
        Spinner spinnerState = rootView.findViewById(R.id.spinnerState);

        clHospitalSearch = rootView.findViewById(R.id.clHospitalSearch);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();

        act_state = rootView.findViewById(R.id.act_state);
        act_district = rootView.findViewById(R.id.act_district);
        act_city = rootView.findViewById(R.id.act_city);
        act_area = rootView.findViewById(R.id.act_area);

        // While userVisible is false, this call and the unconditional one below each request
        // states.
        if (!userVisible)
            loadStates();

        loadStates();

        // Each auto-complete field gets a listener holding this fragment, which reads and updates
        // its public fields when a suggestion is picked.
        act_state.setOnItemClickListener(new StateSelectListener(this));

        act_district.setOnItemClickListener(new DistrictSelectListener(this));

        act_city.setOnItemClickListener(new CitySelectListener(this));

        act_area.setOnItemClickListener(new AreaSelectListener(this));

        searchButton.setOnClickListener(new SearchClickListener(this));

        return rootView;
    }

    /**
     * Set to true in setUserVisibleHint when getView() is non-null, and to false otherwise.
     */
    public boolean userVisible = false;

    /**
     * The pager adapter calls this on visibility changes; once the view exists it clears the state
     * list and field and fetches states afresh. Before the view exists act_state is unset, hence
     * the getView check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            userVisible = true;
            stateNames.clear();
            act_state.setText("");
            loadStates();
        } else userVisible = false;
    }

    /**
     * Fetches all states with no parameters; the reply is matched in onArrayReady by the getState
     * method name.
     */
    public final void loadStates() {
        ApiRequest2 apiRequest2 = new ApiRequest2();
        String requestURL = getString(R.string.main_url) + getString(R.string.getState_method);
        apiRequest2.callWebService(getActivity(), clHospitalSearch, requestURL, getString(R.string.getState_method));
        apiRequest2.callback = this;
    }

    /**
     * Dispatches on the method name passed with the request. Each location branch rebuilds its
     * list from one key per element and attaches it to its field through a new ArrayAdapter, or,
     * when the list is empty, shows a Retry snackbar that repeats the same load.
     */
    @Override
    public void onArrayReady(JSONArray array, String method) {
        try {
            if (method.equalsIgnoreCase(getString(R.string.getState_method))) {
                stateNames.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stateNames.add(jsonObject.getString("State"));
                }
                if (stateNames.size() > 0) {
                    ArrayAdapter<String> filterAdapter = new ArrayAdapter<>
                            (getActivity(), android.R.layout.select_dialog_item, stateNames);
                    // Threshold 1 shows suggestions as soon as a single character is typed.
                    act_state.setThreshold(1);
                    act_state.setAdapter(filterAdapter);
                    act_state.setTextColor(getResources().getColor(R.color.colorBlack));
                    act_state.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Clearing the state text blanks the district and city fields and
                            // resets the area list to one "-" entry, so lower levels drop values
                            // that belonged to the old state.
                            if (s.length() == 0) {
                                act_city.setText("");
                                act_district.setText("");
                                areaNames.clear();
                                areaNames.add("-");
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    Snackbar.make(clHospitalSearch, "No State found", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadStates();
                                }
                            }).show();
                }
            } else if (method.equalsIgnoreCase(getString(R.string.getDistrict_method))) {
                districtNames.clear();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    // The district key is lowercase, unlike State, City and Location; getString
                    // matches keys case-sensitively, so a reply with another spelling throws
                    // JSONException.
                    districtNames.add(jsonObject.getString("district"));
                }
                if (districtNames.size() > 0) {
                    ArrayAdapter<String> filterAdapter = new ArrayAdapter<>
                            (getActivity(), android.R.layout.select_dialog_item, districtNames);
                    act_district.setThreshold(1);
                    act_district.setAdapter(filterAdapter);
                    act_district.setTextColor(getResources().getColor(R.color.colorBlack));
                    act_district.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Clearing the district text blanks the city field and resets the area
                            // list to "-", so no city or area stays from the old district.
                            if (s.length() == 0) {
                                act_city.setText("");
                                areaNames.clear();
                                areaNames.add("-");
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    Snackbar.make(clHospitalSearch, "No District found", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // loadDistricts re-reads the state field, so Retry uses
                                    // whatever state text is present now.
                                    loadDistricts(HospitalSearchFragment.this);
                                }
                            }).show();
                }
            } else if (method.equalsIgnoreCase(getString(R.string.getCity_method)))

            {
                cityNames.clear();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    cityNames.add(jsonObject.getString("City"));
                }
                if (cityNames.size() > 0) {
                    ArrayAdapter<String> filterAdapter = new ArrayAdapter<>
                            (getActivity(), android.R.layout.select_dialog_item, cityNames);
                    act_city.setThreshold(1);
                    act_city.setAdapter(filterAdapter);
                    act_city.setTextColor(getResources().getColor(R.color.colorBlack));

                } else {
                    Snackbar.make(clHospitalSearch, "No City found", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reuses the stored state name and re-reads the district
                                    // field.
                                    loadCities(HospitalSearchFragment.this);
                                }
                            }).show();
                }
            } else if (method.equalsIgnoreCase(getString(R.string.getLocation_method)))

            {
                areaNames.clear();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    areaNames.add(jsonObject.getString("Location"));
                }
                if (areaNames.size() > 0) {
                    ArrayAdapter<String> filterAdapter = new ArrayAdapter<>
                            (getActivity(), android.R.layout.select_dialog_item, areaNames);
                    act_area.setThreshold(1);
                    act_area.setAdapter(filterAdapter);
                    act_area.setTextColor(getResources().getColor(R.color.colorBlack));

                } else {
                    Snackbar.make(clHospitalSearch, "No Area found", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reuses the stored state and district names and
                                    // re-reads the city field.
                                    loadAreas(HospitalSearchFragment.this);
                                }
                            }).show();
                }
            } else if (method.equalsIgnoreCase(getString(R.string.getLocationWiseHospital_method))) {
                // Fewer than 800 hospitals are handed on: 799 opens the list, while 800 or more
                // shows a snackbar asking for narrower filters, such as "we have found 800
                // hospitals."
                if (array.length() < 800) {

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a reader in the started activity sees the value.
                    preferencesEditor.putString("Hospital", array.toString());
                    preferencesEditor.apply();
                    startActivity(new Intent(getActivity(), HospitalListActivity.class));

                } else {
                    // Indefinite, so it stays until Ok dismisses it or another snackbar replaces
                    // it.
                    final Snackbar snackbar = Snackbar.make(clHospitalSearch, "we have found " + array.length() + " hospitals.\n Please filter more.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss with the manual-dismiss event
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
            }
        } catch (JSONException e) {
            // A malformed element stops processing of that reply; fields already updated stay as
            // they are.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Status messages from ApiRequest2 appear as a short snackbar, while plain messages through
     * onMessage are ignored.
     */
    @Override
    public void onStatusMessage(String message, String tag) {
        Snackbar.make(clHospitalSearch, message, Snackbar.LENGTH_SHORT).show();
    }

}
