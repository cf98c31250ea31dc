/*
 * Shows a search form whose visible inputs depend on the stored login type and the "Position"
 * extra, checks the entered MDID, employee code or CCN when the button is tapped, and then
 * replaces the form with a detail fragment in the body container or starts a separate activity.
 * onCreate sets up the toolbar, chooses which inputs are visible and fills the group spinner.
 * onClick reads and trims the inputs, checks the pair of fields the position needs, and passes
 * control to showSpocFragment or showCorporateFragment, which build an arguments bundle that
 * includes the fixed policyNo. onBackPressed reverses that swap while the body container is
 * visible. currentFragment and pageTitle are the state the show methods share with the back
 * handling.
 */
package com.torvidex.apgb.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import app.callback.JsonCallback;
import app.claims.ui.GroupSpinnerListener;
import app.hospital.ui.ClaimIntimationFragment;
import app.hospital.ui.ClaimStatusFragment;
import app.hospital.ui.DependentDetailsFragment;
import app.hospital.ui.ECardFragment;
import app.hospital.ui.EnrollmentFragment;
import app.hospital.ui.FeedbackFragment;
import app.model.SingleValue;
import app.pdf.AppUtils;
import app.pdf.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Implements JsonCallback so onArrayReady can refill the group spinner, and OnClickListener only
 * for the search button registered in onCreate.
 */
public class SearchWindowActivity extends AppCompatActivity implements JsonCallback, View.OnClickListener {
    public EditText employeeCodeInput, ccnInput, mdidInput;
    public FrameLayout bodyContainer;
    public LinearLayout searchWindowLayout, andLayout, orLayout, policyNoLayout;
    public TextView toolbarTitle, ccnLabel, empCodeLabel, mdidLabel;
    /**
     * Fragment most recently placed in the body container; onBackPressed removes it, and the
     * position 5 branch sets it to null because that branch opens an activity instead.
     */
    public Fragment currentFragment = null;
    /**
     * Static, so its value is shared by every instance; the show methods set it and then apply it
     * to both the action bar title and the custom toolbar title.
     */
    public static String pageTitle = "";
    public Spinner policySpinner;
    public Button searchButton;
    public ImageView logoutImage;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Read from the "Position" extra; it selects the form layout in onCreate and the destination
     * in onClick, and stays 0 when the intent has no extras.
     */
    public int position;
    /**
     * Trimmed copies taken on each click and used only for validation; the bundles read the
     * untrimmed text from the inputs again.
     */
    public String empCodeValue, ccnValue, mdidValue;
    /**
     * groupNames backs the spinner adapter, with the "select group" prompt always at index 0.
     */
    public ArrayList<String> groupNames;
    /**
     * Entries are appended on each load and are not cleared, unlike groupNames.
     */
    public ArrayList<SingleValue> policyList;
    /**
     * policyNo is the fixed value put under "policyNo" in every bundle built here; loginType is
     * read from PreferenceStore in onCreate only when extras are present.
     */
    public String policyNo = "251100/50/21/10000035",loginType;

    /**
     * Rebuilds the spinner list as the prompt plus one fixed group, appends the matching fixed
     * policy entry, and binds a fresh adapter over the rebuilt list.
     */
    private void loadPolicyGroups() {
        groupNames.clear();
        groupNames.add(getString(R.string.select_group_name));
        groupNames.add("Sample Employer Group");
        SingleValue singleValue=new SingleValue();
        singleValue.value="251100/50/21/10000035";
        policyList.add(singleValue);
        if (groupNames.size() > 0) {
            setSpinnerAdapter(policySpinner, groupNames);
        }
    }

    /**
     * Views are looked up first because the position branches below change their visibility; the
     * spinner gets an adapter holding only the prompt before any branch runs, so it has an item
     * even when no branch matches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_window);
        bodyContainer = findViewById(R.id.container_body_search);
        searchWindowLayout = findViewById(R.id.ll_search_window);
        coordinatorLayout = findViewById(R.id.cdSearchWindow);
        toolbar = findViewById(R.id.tbSearchWindow);
        policyNoLayout = findViewById(R.id.llPolicyNoDummy);
        empCodeLabel = findViewById(R.id.tvEmpCode);
        andLayout = findViewById(R.id.llandView);
        orLayout = findViewById(R.id.llOrView);
        ccnLabel = findViewById(R.id.tvCcn);
        mdidLabel = findViewById(R.id.tvMdidSearchWindow);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        AppUtils.setTextValue(toolbarTitle, getString(R.string.search));
        logoutImage = toolbar.findViewById(R.id.img_logout);
        toolbarTitle.setGravity(Gravity.START);
        // The action bar comes from the toolbar set at the line above; the logout icon is hidden
        // on this screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Hospital List");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow becomes the navigation icon, and a tap on it reaches
            // onOptionsItemSelected as android.R.id.home.
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);
        }
        policySpinner = findViewById(R.id.spinnerPolicyNo);
        mdidInput = findViewById(R.id.etMdid);
        employeeCodeInput = findViewById(R.id.etEmployeeCode);
        ccnInput = findViewById(R.id.etCcn);
        searchButton = findViewById(R.id.btn_search_from_search_window);
        searchButton.setOnClickListener(this);
        groupNames = new ArrayList<>();
        groupNames.add(getString(R.string.select_group_name));
        policyList = new ArrayList<>();
        setSpinnerAdapter(policySpinner, groupNames);

        // Extras carry the Position that picks the form; loginType comes from the stored
        // preference, defaulting to empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            loginType = preferenceStore.getString("loginType", "");
            position = extras.getInt("Position");
            // Policy groups are only loaded for the positions that have a search form
            if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
                // SPOC layout: positions 0, 1, 2, 5 and 9 show the employee code field beside
                // MDID, 4 shows CCN instead, and 11 hides every input; any other position keeps
                // the layout defaults and loads no groups.
                if (position == 0 || position == 1) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.VISIBLE);
                    empCodeLabel.setVisibility(View.VISIBLE);
                    loadPolicyGroups();
                } else if (position == 2 || position == 9) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.VISIBLE);
                    empCodeLabel.setVisibility(View.VISIBLE);
                    loadPolicyGroups();
                } else if (position == 4) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.VISIBLE);
                    ccnInput.setVisibility(View.VISIBLE);
                    employeeCodeInput.setVisibility(View.GONE);
                    empCodeLabel.setVisibility(View.GONE);
                    loadPolicyGroups();
                } else if (position == 5) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.VISIBLE);
                    empCodeLabel.setVisibility(View.VISIBLE);
                    loadPolicyGroups();
                } else if (position == 11) {
                    // Position 11 hides all inputs and the and/or separators as well, leaving the
                    // policy layout; onClick skips validation for this position.
                    policyNoLayout.setVisibility(View.VISIBLE);
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.GONE);
                    empCodeLabel.setVisibility(View.GONE);
                    mdidLabel.setVisibility(View.GONE);
                    mdidInput.setVisibility(View.GONE);
                    orLayout.setVisibility(View.GONE);
                    andLayout.setVisibility(View.GONE);
                    loadPolicyGroups();
                }
            } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {
                // Corporate layout: positions 0, 1 and 5 use the employee code, 6 uses CCN, and
                // other positions keep the layout defaults.
                if (position == 0 || position == 1 || position == 5) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.VISIBLE);
                    empCodeLabel.setVisibility(View.VISIBLE);
                    loadPolicyGroups();
                } else if (position == 6) {
                    policyNoLayout.setVisibility(View.GONE);
                    ccnLabel.setVisibility(View.VISIBLE);
                    ccnInput.setVisibility(View.VISIBLE);
                    employeeCodeInput.setVisibility(View.GONE);
                    empCodeLabel.setVisibility(View.GONE);
                    loadPolicyGroups();
                }
            }
        }
        // The listener is attached only after the adapter is bound, and it is given this activity.
        policySpinner.setOnItemSelectedListener(new GroupSpinnerListener(SearchWindowActivity.this));
    }

    /**
     * Responds only to the getCorpPolicyList tag; the array contents are not read, and the same
     * fixed group and policy as loadPolicyGroups are filled in.
     */
    @Override
    public void onArrayReady(JSONArray array, String tag) {
        if (tag.equalsIgnoreCase(getString(R.string.getCorpPolicyList))) {
            groupNames.clear();
            groupNames.add(getString(R.string.select_group_name));
            groupNames.add("Sample Employer Group");
            SingleValue singleValue=new SingleValue();
            singleValue.value="251100/50/21/10000035";
            policyList.add(singleValue);
            if (groupNames.size() > 0) {
                setSpinnerAdapter(policySpinner, groupNames);
            } else {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Data found", Snackbar.LENGTH_LONG);
                // Retry reloads the groups through loadPolicyGroups.
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPolicyGroups();
                    }
                });
                snackbar.show();
            }
        }
    }

    /**
     * Creates a new ArrayAdapter on every call, using the custom spinner_item layout over the
     * given list.
     */
    private void setSpinnerAdapter(Spinner spinner, ArrayList<String> groupNames) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, groupNames);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Left empty, so plain messages from the callback are not shown on this screen.
     */
    @Override
    public void onMessage(String message) {

    }

    /**
     * Left empty, so tagged status messages are not shown either.
     */
    @Override
    public void onStatusMessage(String message, String tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * While a fragment is showing, back removes it and brings back the form and a "Search" title
     * instead of leaving the screen; only when the container is hidden does back close the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (bodyContainer.getVisibility() == View.VISIBLE) {
            final FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
            searchWindowLayout.setVisibility(View.VISIBLE);
            bodyContainer.setVisibility(View.GONE);
            logoutImage.setVisibility(View.GONE);
            AppUtils.setTextValue(toolbarTitle, "Search");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar arrow is routed to onBackPressed, so it behaves the same as system back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation so it does not cover the toast or the fragment
        // that follows.
        AppUtils.hideKeyboard(this);
        mdidValue = mdidInput.getText().toString().trim();
        empCodeValue = employeeCodeInput.getText().toString().trim();
        ccnValue = ccnInput.getText().toString().trim();
        // Rule: at least one of MDID or the second field must be non-empty after trimming. For
        // example, MDID "   " with employee code "E12" passes, because only the trimmed MDID is
        // empty; SPOC position 11 skips the check, and a login type matching neither branch does
        // nothing.
        if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_SPOC))) {
            if (position == 11) {
                showSpocFragment(position);
            } else if (position == 4) {
                if (!mdidValue.isEmpty() || !ccnValue.isEmpty()) {
                    showSpocFragment(position);
                } else {
                    Toast.makeText(this, "Enter valid MDID or CCN", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!mdidValue.isEmpty() || !empCodeValue.isEmpty()) {
                    showSpocFragment(position);
                } else {
                    Toast.makeText(this, "Enter valid MDID or Employee Code", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (loginType.equalsIgnoreCase(getString(R.string.LOGIN_TYPE_CORPORATE))) {
            if (position == 6) {
                if (!mdidValue.isEmpty() || !ccnValue.isEmpty()) {
                    showCorporateFragment(position);
                } else {
                    Toast.makeText(this, "Enter valid MDID or CCN", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!mdidValue.isEmpty() || !empCodeValue.isEmpty()) {
                    showCorporateFragment(position);
                } else {
                    Toast.makeText(this, "Enter valid MDID or Employee Code", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks connectivity first; when offline the form stays and a toast is shown. When online,
     * the form is hidden and the container shown before the switch picks a destination.
     */
    private void showSpocFragment(int position) {
        if (AppUtils.isConnected(SearchWindowActivity.this)) {
            searchWindowLayout.setVisibility(View.GONE);
            bodyContainer.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    pageTitle = "Enrollment Details";
                    currentFragment = new DependentDetailsFragment();
                    Bundle bundleSpocDependentFragment = new Bundle();
                    bundleSpocDependentFragment.putString("mdid", mdidInput.getText().toString());
                    bundleSpocDependentFragment.putString("empCode", employeeCodeInput.getText().toString());
                    bundleSpocDependentFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocDependentFragment);
                    break;
                case 1:
                    pageTitle = "E-Card";
                    // These inputs are hidden along with the form, but the visibility set here is
                    // kept when back brings the form back.
                    ccnLabel.setVisibility(View.GONE);
                    ccnInput.setVisibility(View.GONE);
                    employeeCodeInput.setVisibility(View.VISIBLE);
                    empCodeLabel.setVisibility(View.VISIBLE);
                    currentFragment = new ECardFragment();
                    Bundle bundleSpocECardFragment = new Bundle();
                    bundleSpocECardFragment.putString("mdid", mdidInput.getText().toString());
                    bundleSpocECardFragment.putString("empCode", employeeCodeInput.getText().toString());
                    bundleSpocECardFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocECardFragment);
                    break;
                case 2:
                    pageTitle = "Claim Intimation";
                    currentFragment = new ClaimIntimationFragment();
                    Bundle bundleSpocClaimIntimationFragment = new Bundle();
                    bundleSpocClaimIntimationFragment.putString("mdid", mdidInput.getText().toString());
                    bundleSpocClaimIntimationFragment.putString("empCode", employeeCodeInput.getText().toString());
                    bundleSpocClaimIntimationFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocClaimIntimationFragment);
                    break;
                // Claim status receives the CCN as "ccnNo" instead of an employee code.
                case 4:
                    pageTitle = "Claim Status";
                    currentFragment = new ClaimStatusFragment();
                    Bundle bundleSpocClaimStatusFragment = new Bundle();
                    bundleSpocClaimStatusFragment.putString("mdid", mdidInput.getText().toString());
                    bundleSpocClaimStatusFragment.putString("ccnNo", ccnInput.getText().toString());
                    bundleSpocClaimStatusFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocClaimStatusFragment);
                    break;
                // Claim upload opens ClaimUploadActivity rather than a fragment: currentFragment
                // is null, so the commit block below is skipped, and the form is made visible
                // again so it is what shows on return. pageTitle is set but not applied.
                case 5:
                    pageTitle = "Claim Upload";
                    currentFragment = null;
                    searchWindowLayout.setVisibility(View.VISIBLE);
                    bodyContainer.setVisibility(View.GONE);
                    logoutImage.setVisibility(View.GONE);
                    Intent intentClaimUpload = new Intent(SearchWindowActivity.this, ClaimUploadActivity.class);
                    Bundle bundleClaimUpload = new Bundle();
                    bundleClaimUpload.putString("mdid", mdidInput.getText().toString());
                    bundleClaimUpload.putString("empCode", employeeCodeInput.getText().toString());
                    bundleClaimUpload.putString("policyNo", policyNo);
                    intentClaimUpload.putExtras(bundleClaimUpload);
                    startActivity(intentClaimUpload);
                    break;
                case 9:
                    pageTitle = "Policy Details";
                    currentFragment = new EnrollmentFragment();
                    Bundle bundleSpocPolicyDetailFragment = new Bundle();
                    bundleSpocPolicyDetailFragment.putString("mdid", mdidInput.getText().toString());
                    bundleSpocPolicyDetailFragment.putString("empCode", employeeCodeInput.getText().toString());
                    bundleSpocPolicyDetailFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocPolicyDetailFragment);
                    break;
                // Feedback receives only the policy number, matching the form at position 11,
                // which has no inputs.
                case 11:
                    pageTitle = "Feedback";
                    currentFragment = new FeedbackFragment();
                    Bundle bundleSpocFeedbackFragment = new Bundle();
                    bundleSpocFeedbackFragment.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleSpocFeedbackFragment);
                    break;
            }
            // replace keeps a single fragment in the container; the title goes to both the action
            // bar and the custom toolbar title, and the navigation icon is tinted white.
            if (currentFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                ft.replace(R.id.container_body_search, currentFragment);
                ft.commit();
                getSupportActionBar().setTitle(pageTitle);
                toolbarTitle.setText(pageTitle);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            Toast.makeText(SearchWindowActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as showSpocFragment, with the corporate position map: here 5 opens the claim
     * intimation fragment, not the upload activity, and 6 is claim status.
     */
    private void showCorporateFragment(int position) {
        if (AppUtils.isConnected(SearchWindowActivity.this)) {
            searchWindowLayout.setVisibility(View.GONE);
            bodyContainer.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    pageTitle = "Enrollment Details";
                    currentFragment = new DependentDetailsFragment();
                    Bundle bundleCorporate = new Bundle();
                    bundleCorporate.putString("mdid", mdidInput.getText().toString());
                    bundleCorporate.putString("empCode", employeeCodeInput.getText().toString());
                    bundleCorporate.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleCorporate);
                    break;
                case 1:
                    pageTitle = "E-Card";
                    currentFragment = new ECardFragment();
                    Bundle bundleCorporateECard = new Bundle();
                    bundleCorporateECard.putString("mdid", mdidInput.getText().toString());
                    bundleCorporateECard.putString("empCode", employeeCodeInput.getText().toString());
                    bundleCorporateECard.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleCorporateECard);
                    break;
                case 5:
                    pageTitle = "Claim intimation";
                    currentFragment = new ClaimIntimationFragment();
                    Bundle bundleCorporateClaimIntimation = new Bundle();
                    bundleCorporateClaimIntimation.putString("mdid", mdidInput.getText().toString());
                    bundleCorporateClaimIntimation.putString("empCode", employeeCodeInput.getText().toString());
                    bundleCorporateClaimIntimation.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleCorporateClaimIntimation);
                    break;
                case 6:
                    pageTitle = "Claim Status";
                    currentFragment = new ClaimStatusFragment();
                    Bundle bundleCorporateClaimStatus = new Bundle();
                    bundleCorporateClaimStatus.putString("mdid", mdidInput.getText().toString());
                    // As on the SPOC side, claim status sends the CCN under "ccnNo".
                    bundleCorporateClaimStatus.putString("ccnNo", ccnInput.getText().toString());
                    bundleCorporateClaimStatus.putString("policyNo", policyNo);
                    currentFragment.setArguments(bundleCorporateClaimStatus);
                    break;
            }
            // Positions outside 0, 1, 5 and 6 match no case and do not set currentFragment here.
            if (currentFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                ft.replace(R.id.container_body_search, currentFragment);
                ft.commit();
                getSupportActionBar().setTitle(pageTitle);
                toolbarTitle.setText(pageTitle);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

            }
        } else {
            Toast.makeText(SearchWindowActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
