/*
 * Fetches branch data from the GetBranchDetails service, where a Flag parameter decides what the
 * returned array holds. requestFlag starts as GetState, so the request sent in onViewCreated asks
 * for states. onArrayReady reads the same field to choose between filling the state spinner,
 * filling the location spinner, or building the branch list. The two spinner listeners receive
 * this fragment, so they can read and change its public fields.
 */
package app.hospital.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BranchAdapter;
import app.callback.JsonCallback;
import app.claim.binding.ClaimFormViews;
import app.model.Branch;
import app.net.ApiRequest2;
import app.pdf.AppUtils;

import com.torvidex.apgb.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchesFragment extends Fragment implements JsonCallback {

    public ClaimFormViews binding;
    public ArrayList<Branch> branches = new ArrayList<>();
    public final ArrayList<String> stateNames = new ArrayList<>();
    public final ArrayList<String> locationNames = new ArrayList<>();
    /**
     * requestFlag must match the flag of the last request sent, because onArrayReady decodes the
     * reply by its current value and not by anything in the reply.
     */
    public String requestFlag = "GetState", stateName;
    public Context context;
    public ApiRequest2 apiRequest;

    public BranchesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = requireActivity();
        apiRequest = new ApiRequest2();
        apiRequest.callback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ClaimFormViews.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        String url = "" + getString(R.string.main_url) + getString(R.string.GetBranchDetails) + "Flag=" + requestFlag + "&State=" + stateName +
                "&Location=";
        // Parameters are joined by plain concatenation with Location left empty; the last argument
        // is the method name that onArrayReady compares against.
        apiRequest.callWebService(context, binding.snackbarLayout, url, getString(R.string.GetBranchDetails));
        apiRequest.callback = this;

        binding.stateSpinner.setOnItemSelectedListener(new StateSelectionListener(this));

        binding.locationSpinner.setOnItemSelectedListener(new LocationSelectionListener(this));
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onStatusMessage(String message, String tag) {

    }

    @Override
    public void onArrayReady(JSONArray array, String requestMethod) {
        try {
            // Only replies tagged with the GetBranchDetails method name are handled; the later
            // branches have empty bodies.
            if (requestMethod.equalsIgnoreCase(getString(R.string.GetBranchDetails))) {
                if (requestFlag.equalsIgnoreCase("GetState")) {

                    stateNames.clear();
                    // The placeholder sits at index 0, so real states start at spinner position 1.
                    stateNames.add("Select State");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        stateNames.add(jsonObject.getString("State"));
                    }
                    if (stateNames.size() <= 0) {
                        return;
                    }

                    AppUtils.populateSpinner(context, binding.stateSpinner, stateNames);

                } else if (requestFlag.equalsIgnoreCase("GetLocation")) {

                    locationNames.clear();
                    // "Select Location" goes in at index 0 ahead of the server locations, the same
                    // layout as the state list.
                    locationNames.add(0, "Select Location");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        locationNames.add(jsonObject.getString("Location"));
                    }
                    if (locationNames.size() <= 0) {
                        return;
                    }

                    AppUtils.populateSpinner(context, binding.locationSpinner, locationNames);

                } else {

                    branches.clear();
                    // The anonymous TypeToken subclass keeps the generic type List<Branch> at
                    // runtime so Gson knows the element class.
                    Type type = new com.google.gson.reflect.TypeToken<List<Branch>>() {
                    }.getType();
                    // Gson's default List implementation is ArrayList, which the field type needs;
                    // the clear above empties the old list object before this replaces it.
                    branches = new Gson().fromJson(array.toString(), type);
                    // An empty array returns before any adapter is set, so the RecyclerView keeps
                    // whatever it showed before.
                    if (branches.size() <= 0) {
                        return;
                    }

                    BranchAdapter adapter = new BranchAdapter(branches);
                    binding.recyclerView.setAdapter(adapter);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            } else if (requestMethod.equalsIgnoreCase(getString(R.string.GetBranchDetails))) {

            } else if (requestMethod.equalsIgnoreCase(getString(R.string.getBranches_method))) {

            }
        } catch (JSONException e) {
            // A missing key or a non-object element stops the loop; the spinner or list is not
            // updated, though the name list may already be partly filled.
            e.printStackTrace();
        }
    }
}
