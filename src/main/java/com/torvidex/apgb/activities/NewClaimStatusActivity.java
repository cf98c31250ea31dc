/*
 * Shows the step-by-step status of one claim, which arrives as a parcelable extra. onCreate
 * requests the status steps with claim fields as query parameters and hands replies to a
 * ClaimStatusCallback bound to this activity. addStatusEntry files one JSON record into statusMap
 * by step index, and populateStatusView renders the step list and the latest step's details.
 * populateStatusView reads the map's keys once, so all entries must be added before it runs. Step
 * indices 0 to 6 are positions in statusTitles.
 */
package com.torvidex.apgb.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torvidex.apgb.R;

import app.claims.ui.ClaimStatusCallback;
import app.claims.ui.ClaimItemClickListener;
import app.adapters.StatusStepAdapter;
import app.adapters.DescriptionAdapter;
import app.claim.touch.RecyclerTouchListener;
import app.model.LabelValue;
import app.model.ClaimInfo;
import app.pdf.AppUtils;
import app.net.ApiRequest2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClaimStatusActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView descriptionText, noDataText, toolbarTitle;
    public RecyclerView statusRecyclerView, descriptionRecyclerView;
    public ClaimInfo claimModel;
    public LinearLayout dataLayout;
    public CoordinatorLayout snackbarLayout;
    public ApiRequest2 apiHelper;
    public Bundle intentExtras;
    /**
     * Maps each step index to the dated entries for that step, in the order added; keys match
     * positions in statusTitles.
     */
    public HashMap<Integer, ArrayList<LabelValue>> statusMap = new HashMap<>();

    /**
     * Index 6 has no server status type; populateStatusView adds it only when no processed step
     * exists.
     */
    public String[] statusTitles = {"Lodging", "Non Medical Adjudication", "Medical Adjudication", "ADR Patient", "Query", "Claim Processed", "Claim Under Process"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claim_status);
        apiHelper = new ApiRequest2();
        snackbarLayout = findViewById(R.id.snackbar_claim_status_activity);
        descriptionText = findViewById(R.id.tv_desc);
        descriptionRecyclerView = findViewById(R.id.rv_descp);
        statusRecyclerView = findViewById(R.id.rv_status);

        toolbar = findViewById(R.id.tbClaimStatusNew);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        AppUtils.setTextValue(toolbarTitle, "Claim Status Steps");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);
        }
        // Each list gets its own vertical LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        RecyclerView.LayoutManager descriptionLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        statusRecyclerView.setLayoutManager(mLayoutManager);
        descriptionRecyclerView.setLayoutManager(descriptionLayoutManager);
        dataLayout = findViewById(R.id.lldata);
        noDataText = findViewById(R.id.tv_no_data_claim_status);
        intentExtras = getIntent().getExtras();
        // Without extras, no request is made and the screen stays empty.
        if (intentExtras != null) {
            claimModel = intentExtras.getParcelable("KEY_ModelClaimSatus");
            // Only claimType is escaped, and only its spaces, so "Cashless Claim" becomes
            // "Cashless%20Claim". The other fields are appended unchanged.
            String url = getString(R.string.main_url) + getString(R.string.getStatusStapes) + "?PolicyNo=" + claimModel.policyNo + "&CCNNumber=" + claimModel.claimNumber + "&MDID=" + claimModel.mdid + "&LodgeType=" + claimModel.claimType.replaceAll(" ", "%20") + "&LodgeAmt=" + claimModel.lodgeAmount + "&LodgeDate=" + claimModel.lodgeDate;
            apiHelper.callWebService(this, snackbarLayout, url, getString(R.string.getStatusStapes));
            apiHelper.callback = new ClaimStatusCallback(this);
        }
        statusMap.clear();
    }

    public final void setDescriptionAdapter(ArrayList<LabelValue> data) {
        DescriptionAdapter adapter = new DescriptionAdapter(this, data);
        descriptionRecyclerView.setAdapter(adapter);
    }

    /**
     * Gets or creates the list for a step, then appends to it. Repeated entries for one step are
     * all kept in the order added.
     */
    public void addStatus(int index, LabelValue value) {
        ArrayList<LabelValue> listValues;
        if (statusMap.containsKey(index)) {
            listValues = statusMap.get(index);
        } else {
            listValues = new ArrayList<>();
        }
        listValues.add(value);
        statusMap.put(index, listValues);
    }

    /**
     * Uses statusdate as the label and Description as the value, showing "N/A" for an empty or
     * literal "null" description. Several server types share a step: "ADR Patient" and "IC ADR" go
     * to 3, and "CPS", "Pre-CRS" and "PRS" go to 5. Records of any other type, or missing a key,
     * are dropped.
     */
    public static void addStatusEntry(NewClaimStatusActivity claimStatusActivity, JSONObject item) {
        try {
            LabelValue labelValue = new LabelValue();
            labelValue.label = item.getString("statusdate");
            labelValue.value = item.getString("Description").equalsIgnoreCase("") || item.getString("Description").equalsIgnoreCase("null") ? "N/A" : item.getString("Description");
            switch (item.getString("StatusType")) {
                case "Lodging":
                    claimStatusActivity.addStatus(0, labelValue);
                    break;
                case "Non Medical Adjudication":
                    claimStatusActivity.addStatus(1, labelValue);
                    break;
                case "Medical Adjudication":
                    claimStatusActivity.addStatus(2, labelValue);
                    break;
                case "ADR Patient":
                case "IC ADR":
                    claimStatusActivity.addStatus(3, labelValue);
                    break;
                case "Query":
                    claimStatusActivity.addStatus(4, labelValue);
                    break;
                case "CPS":
                case "Pre-CRS":
                case "PRS":
                    claimStatusActivity.addStatus(5, labelValue);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When step 5 is missing, an "under process" entry is added at 6, so the sorted key list is
     * never empty. The description shows the highest real step, skipping the added 6 when another
     * step precedes it. For example, keys {0, 2} become [0, 2, 6] and show "Medical Adjudication";
     * [0, 5] shows "Claim Processed"; an empty map gives [6] alone and shows "Claim Under
     * Process".
     */
    public static void populateStatusView(NewClaimStatusActivity claimStatusActivity) {
        ArrayList<Integer> indexList = new ArrayList<>();
        if (!claimStatusActivity.statusMap.containsKey(5)) {
            ArrayList<LabelValue> items = new ArrayList<>();
            LabelValue underProcess = new LabelValue();
            underProcess.value = "Your claim is under process";
            underProcess.label = "";
            items.add(underProcess);
            claimStatusActivity.statusMap.put(6, items);
        }
        for (int key : claimStatusActivity.statusMap.keySet()) {
            indexList.add(key);
        }
        Collections.sort(indexList);
        if (indexList.get(indexList.size() - 1) == 6 && indexList.size() > 1) {
            claimStatusActivity.descriptionText.setText(claimStatusActivity.statusTitles[indexList.get(indexList.size() - 2)]);
            claimStatusActivity.setDescriptionAdapter(claimStatusActivity.statusMap.get(indexList.get(indexList.size() - 2)));
        } else {
            claimStatusActivity.descriptionText.setText(claimStatusActivity.statusTitles[indexList.get(indexList.size() - 1)]);
            claimStatusActivity.setDescriptionAdapter(claimStatusActivity.statusMap.get(indexList.get(indexList.size() - 1)));
        }
        StatusStepAdapter statusCounterBasedAdapter = new StatusStepAdapter(claimStatusActivity, indexList);
        claimStatusActivity.statusRecyclerView.setAdapter(statusCounterBasedAdapter);
        claimStatusActivity.statusRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(claimStatusActivity, claimStatusActivity.statusRecyclerView,
                new ClaimItemClickListener(claimStatusActivity, indexList)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
