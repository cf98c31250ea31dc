/*
 * Shows a contact screen with toll-free numbers and email addresses at the top and a list of
 * escalation contacts below, each filled from its own web service reply. onCreateView finds the
 * views and starts two requests with this fragment as the JsonCallback. onArrayReady tells the
 * replies apart by the method-name string each request was given. Tapping one of the three number
 * views stores a tel: URI in the static callUri, then either places the call or asks for
 * CALL_PHONE. onRequestPermissionsResult later reads that same callUri, so a tap must come before
 * the permission reply.
 */
package app.hospital.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactPocAdapter;

import app.callback.JsonCallback;

import app.model.FormEntry;

import app.net.ApiRequest2;

import app.pdf.AppUtils;

import com.torvidex.apgb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the JsonCallback for both of its requests; onStatusMessage and onMessage are empty, so
 * only array replies change the screen.
 */
public class ContactUsFragment extends Fragment implements JsonCallback {

    public Context context;
    public RecyclerView contactRecycler;

    public CoordinatorLayout snackbarLayout;

    public ArrayList<FormEntry> contacts;

    /**
     * Static, so it is shared by every instance; set by the last number tapped and read again once
     * the permission dialog returns.
     */
    public static Uri callUri;

    public TextView permissionsView;
    public TextView dedicatedTollFreeView, reimbursementTollView, cashlessTollView, cashlessEmailView, contactEmailView;

    /**
     * Filled from the contact-details reply; with several objects in that reply, the last one's
     * values remain.
     */
    public String dedicatedTollFreeNo, reimbursementTollNo, cashlessTollNo, cashlessEmail, contactEmail;

    public View rootView;

    public ContactUsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // The hosting activity, used for the layout manager, both requests and the contacts
        // adapter.
        context = this.getActivity();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tbdashboard);
        contactRecycler = (RecyclerView) rootView.findViewById(R.id.rvContactUs);
        snackbarLayout = (CoordinatorLayout) rootView.findViewById(R.id.snackbarCoordinatorLayout);

        permissionsView = (TextView) rootView.findViewById(R.id.tvPermissions);

        dedicatedTollFreeView = (TextView) rootView.findViewById(R.id.txtDedicatedTollFreeNo);
        reimbursementTollView = (TextView) rootView.findViewById(R.id.txtReimbursementTollNo);
        cashlessTollView = (TextView) rootView.findViewById(R.id.txtCashlessTollNo);
        cashlessEmailView = (TextView) rootView.findViewById(R.id.txtEmailForCashless);
        contactEmailView = (TextView) rootView.findViewById(R.id.txtEmailContact);

        // Makes email addresses in the two email views tappable links.
        Linkify.addLinks(cashlessEmailView, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(contactEmailView, Linkify.EMAIL_ADDRESSES);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRecycler.setLayoutManager(layoutManager);

        // Created before the requests start, so the contacts branch of onArrayReady can clear and
        // refill it.
        contacts = new ArrayList<>();

        ApiRequest2 detailsRequest = new ApiRequest2();
        // The method name is appended to the base URL and also passed as the tag, which is what
        // onArrayReady compares against to route the reply.
        String url = getString(R.string.main_url) + getString(R.string.getContactDetails_Method);
        detailsRequest.callWebService(context, snackbarLayout, url, getString(R.string.getContactDetails_Method));
        detailsRequest.callback = this;

        ApiRequest2 detailsRequest2 = new ApiRequest2();
        String getSpocDetailsLiveUrl = getString(R.string.main_url) + getString(R.string.getKVGBSpocDetails);
        // The policy number is a fixed literal, and it is appended straight after the method
        // string with no separator, so any '?' must already be part of that resource string.
        String paramsLive = "pol_no=" + "251100/50/21/10000035";
        String urlLive = getSpocDetailsLiveUrl + paramsLive;
        detailsRequest2.callWebService(context, snackbarLayout, urlLive, getString(R.string.getKVGBSpocDetails));
        detailsRequest2.callback = this;

        return rootView;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the value requestCallPermission passes, so only the call-permission request is
        // handled here.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, yay! Start Phone-Call intent

                Toast.makeText(getContext(), "Permission Granted!", Toast.LENGTH_LONG).show();
                // Dials whatever number was tapped just before the permission dialog appeared.
                Uri uri = callUri;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(uri);
                startActivity(callIntent);

                permissionsView.setVisibility(View.GONE);

            } else {
                // permission denied, boo!
                Toast.makeText(getContext(), "Permission Denied, Please enable it to make calls...", Toast.LENGTH_LONG).show();
                // Shows the permission hint view, which is hidden again after a later successful
                // call.
                permissionsView.setVisibility(View.VISIBLE);
                shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
            }
        }
    }


    @Override
    public void onArrayReady(JSONArray arr, String method) {
        try {

            // The two method checks are separate ifs, so the replies may arrive in either order.
            if (method.equalsIgnoreCase(getString(R.string.getContactDetails_Method))) {

                // Each object overwrites the fields, texts and listeners, so the last one wins; an
                // empty array leaves the views with their layout text and no click listeners.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    // obj.getString throws JSONException if a key is absent; that jumps to the
                    // catch and skips every later key and listener.
                    dedicatedTollFreeNo = AppUtils.nonEmptyOrNA(obj.getString("Dedicated Toll Free Number for APGB"));
                    reimbursementTollNo = AppUtils.nonEmptyOrNA(obj.getString("Reimbursement Toll Free"));
                    cashlessTollNo = AppUtils.nonEmptyOrNA(obj.getString("Cashless Toll Free"));
                    cashlessEmail = AppUtils.nonEmptyOrNA(obj.getString("Email for Cashless"));
                    contactEmail = AppUtils.nonEmptyOrNA(obj.getString("E-mail"));

                    dedicatedTollFreeView.setText(dedicatedTollFreeNo);
                    reimbursementTollView.setText(reimbursementTollNo);
                    cashlessTollView.setText(cashlessTollNo);
                    cashlessEmailView.setText(cashlessEmail);
                    contactEmailView.setText(contactEmail);

                    dedicatedTollFreeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number comes from the view's current text, trimmed; for example
                            // "1800 123 " becomes "tel:1800 123". Any fallback text from
                            // nonEmptyOrNA goes into the URI as is.
                            callUri = Uri.parse("tel:" + dedicatedTollFreeView.getText().toString().trim());
                            // Permission is checked on every tap, because it can be revoked in
                            // system settings between taps.
                            if (!hasCallPermission(app.hospital.ui.ContactUsFragment.this)) {
                                requestCallPermission(app.hospital.ui.ContactUsFragment.this);
                            } else {
                                permissionsView.setVisibility(View.GONE);
                                startCall(app.hospital.ui.ContactUsFragment.this, callUri);
                            }
                        }
                    });


                    reimbursementTollView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callUri = Uri.parse("tel:" + reimbursementTollView.getText().toString().trim());
                            if (!hasCallPermission(app.hospital.ui.ContactUsFragment.this)) {
                                requestCallPermission(app.hospital.ui.ContactUsFragment.this);
                            } else {
                                permissionsView.setVisibility(View.GONE);
                                startCall(app.hospital.ui.ContactUsFragment.this, callUri);
                            }
                        }
                    });

                    cashlessTollView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callUri = Uri.parse("tel:" + cashlessTollView.getText().toString().trim());
                            if (!hasCallPermission(app.hospital.ui.ContactUsFragment.this)) {
                                requestCallPermission(app.hospital.ui.ContactUsFragment.this);
                            } else {
                                permissionsView.setVisibility(View.GONE);
                                startCall(app.hospital.ui.ContactUsFragment.this, callUri);
                            }
                        }
                    });


                }
            }


            if (method.equalsIgnoreCase(getString(R.string.getKVGBSpocDetails))) {
                // Cleared first so a repeated reply replaces the list rather than appending to it.
                contacts.clear();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    FormEntry contact = new FormEntry();
                    contact.contactDetails = obj.getString("Contact Details");
                    contact.contactNo = obj.getString("Contact No");
                    contact.email = obj.getString("Email ID");
                    contact.escalationLevel = obj.getString("Escalation Level");

                    contacts.add(contact);
                }
                // With no contacts, no adapter is set and the list keeps the visibility from its
                // layout.
                if (contacts.size() > 0) {
                    ContactPocAdapter adapter = new ContactPocAdapter(context, contacts);
                    contactRecycler.setAdapter(adapter);
                    contactRecycler.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException e) {
            // Values and listeners set before the failing key stay in place, so the screen can
            // show a partly filled reply.
            e.printStackTrace();
        }

    }

    @Override
    public void onStatusMessage(String message, String tag) {
    }

    @Override
    public void onMessage(String msg) {
    }


    /**
     * Uses the fragment's context, so it must be called while the fragment is attached.
     */
    public static boolean hasCallPermission(ContactUsFragment fragment) {
        int callPermissionCheck = ContextCompat.checkSelfPermission(fragment
                .getContext(), Manifest.permission.CALL_PHONE);

        return callPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCallPermission(ContactUsFragment fragment) {
        // Below API 23 no runtime request exists and this method does nothing; on those versions
        // the permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Must match the code that onRequestPermissionsResult checks.
            int REQUEST_CALL_PERMISSION_RESULT = 1;
            fragment.requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PERMISSION_RESULT);
        }
    }

    /**
     * ACTION_CALL places the call directly without showing the dialer, which is why CALL_PHONE is
     * required first.
     */
    public static void startCall(ContactUsFragment fragment, Uri uri) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(uri);
        fragment.startActivity(callIntent);
    }


}
