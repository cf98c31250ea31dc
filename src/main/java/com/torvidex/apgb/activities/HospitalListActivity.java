/*
 * Shows a vertical list of hospitals parsed from a JSON array string. The string comes from the
 * responseObj extra of the launching intent or, when there are no extras, from the Hospital entry
 * of the default shared preferences. loadHospitals turns each JSON object into a HospitalInfo and
 * hands the whole list to HospitalAdapter at once.
 */
package com.torvidex.apgb.activities;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvidex.apgb.R;

import app.adapters.HospitalAdapter;
import app.model.HospitalInfo;
import app.pdf.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListActivity extends AppCompatActivity
{

    public HospitalListActivity()
    {
    }

    /**
     * Builds the full list before setting the adapter. A JSONException at any element, such as a
     * missing HospitalName key, therefore leaves the RecyclerView without an adapter, and nothing
     * is shown.
     */
    public final void loadHospitals(String s)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            for(int i = 0; i < jsonarray.length(); i++)
            {
                HospitalInfo hospitalinfo = new HospitalInfo();
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                // getString requires every key to be present, and each value passes through
                // AppUtils.nonEmptyOrNA before it is stored.
                hospitalinfo.hospitalName = AppUtils.nonEmptyOrNA(jsonobject.getString("HospitalName"));
                hospitalinfo.hospitalType = AppUtils.nonEmptyOrNA(jsonobject.getString("HospitalType"));
                hospitalinfo.hospitalAddress = AppUtils.nonEmptyOrNA(jsonobject.getString("HospitalAddress"));
                hospitalinfo.pinCode = AppUtils.nonEmptyOrNA(jsonobject.getString("PinCode"));
                hospitalinfo.email = AppUtils.nonEmptyOrNA(jsonobject.getString("Email"));
                hospitalinfo.telNo = AppUtils.nonEmptyOrNA(jsonobject.getString("Tel_no"));
                hospitalinfo.stdCode = AppUtils.nonEmptyOrNA(jsonobject.getString("STD_Code"));
                hospitalinfo.contactMobileNo = AppUtils.nonEmptyOrNA(jsonobject.getString("Contact_Mobile_No"));
                // Only Latitude is tested. When it is present, Longitude is read as well; when it
                // is absent, both fields are set to N/A directly.
                if(jsonobject.has("Latitude"))
                {
                    hospitalinfo.latitude = AppUtils.nonEmptyOrNA(jsonobject.getString("Latitude"));
                    hospitalinfo.longitude = AppUtils.nonEmptyOrNA(jsonobject.getString("Longitude"));
                } else
                {
                    hospitalinfo.longitude = "N/A";
                    hospitalinfo.latitude = "N/A";
                }
                arraylist.add(hospitalinfo);
            }

            HospitalAdapter hospitaladapter = new HospitalAdapter(this, arraylist);
            rvHospitalList.setAdapter(hospitaladapter);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hospital_list);
        toolbar = findViewById(R.id.tbHospitalList);
        setSupportActionBar(toolbar);
        TextView textview = toolbar.findViewById(R.id.toolbar_title);
        AppUtils.setTextValue(textview, getString(R.string.title_hospital_list));
        textview.setGravity(Gravity.START);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Hospital List");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
            toolbar.setNavigationIcon(drawable);
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);
        }
        rvHospitalList = findViewById(R.id.rvHospitalList);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change; here the adapter is set only once.
        rvHospitalList.setHasFixedSize(true);
        rvHospitalList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Bundle bundle1 = getIntent().getExtras();
        String s;
        // Extras take priority even when responseObj is missing from them. The stored Hospital
        // string is read only when the intent has no extras at all.
        if(bundle1 != null)
            s = bundle1.getString("responseObj");
        else
            s = preferences.getString("Hospital", "");
        loadHospitals(s);
    }

    @Override
    public void onBackPressed()
    {
        // The back key and the toolbar up arrow both just finish this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if(menuitem.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    public Toolbar toolbar;
    /**
     * Default shared preferences, read only as the fallback source of the hospital JSON.
     */
    public SharedPreferences preferences;
    public RecyclerView rvHospitalList;
}
