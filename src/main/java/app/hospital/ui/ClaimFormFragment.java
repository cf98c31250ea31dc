/*
 * Shows downloadable forms in a two-column grid and downloads the one the user taps. onCreateView
 * fetches the list once per view with a Volley GET, drops two forms by name and stores the rest in
 * schemes. A tap goes through FormClickListener, which writes pdfUrl and pdfFileName and calls
 * startDownload. startDownload either hands those values to FileDownloader or first asks for
 * storage permission. A denied request is retried or sent to the app settings screen, and
 * returning from settings (request code 101) runs startDownload again, so the two fields must
 * survive the whole round trip.
 */
package app.hospital.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SchemeAdapter;
import app.claim.touch.RecyclerTouchListener;
import app.model.PdfFile;
import app.pdf.AppUtils;
import app.pdf.FieldUtils;
import app.pdf.FileDownloader;

import com.torvidex.apgb.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimFormFragment extends Fragment{


    public Context context;
    public FieldUtils fieldUtils;
    public RecyclerView recyclerView;
    public View rootView;

    /**
     * Filled in server order, minus the skipped forms. The adapter gets this same list, so a grid
     * position indexes it directly in FormClickListener.
     */
    public ArrayList<PdfFile> schemes =new ArrayList<>();
    public SchemeAdapter  schemeAdapter;
    /**
     * Set by FormClickListener just before startDownload and read again after the permission or
     * settings round trip. A later tap overwrites both.
     */
    public String pdfFileName;
    public String pdfUrl;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_claim_form, container, false);
        context = getActivity();
        fieldUtils = new FieldUtils();


        recyclerView = rootView.findViewById(R.id.rvScheme);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.cdDownload);

        // Taps reach FormClickListener with this fragment as host. Long presses do nothing there.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new FormClickListener(ClaimFormFragment.this)));

        // Both connectivity checks must pass before a request is made. If either fails, the
        // no-internet toast is shown instead.
        if(AppUtils.isConnected(context))
        {
            // Objects.requireNonNull throws when the fragment has no activity. The outer catch
            // logs it, and the view is returned with no list.
            RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(getActivity()));
            try {

                if (AppUtils.isNetworkConnected(getActivity())) {
                     // The dialog cannot be cancelled, so it stays up until the success or error
                     // callback dismisses it.
                     ProgressDialog pd = new ProgressDialog(getActivity());
                    pd.setMessage("Loading!");
                    pd.setCancelable(false);
                    pd.show();

                    // The endpoint is the base URL followed by the method path, both from string
                    // resources. The same base URL is prefixed to each form's relative formUrl
                    // below.
                    String url = getString(R.string.main_url)+getString(R.string.getDownloads_method);
                    Log.e("forms url==",url);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                            response -> {

                                Log.e("Response from server", response.toString());
                                pd.dismiss();
                                // Left before the answer came: the fragment has no resources any more.
                                if (!isAdded()) return;

                                try {
                                    // getJSONArray throws JSONException when the key is missing or
                                    // not an array, which jumps to the catch and leaves the list
                                    // empty.
                                    JSONArray forms = response.getJSONArray(getString(R.string.FormList));
                                    // A recreated view fetches the list again, so it replaces the old one.
                                    schemes.clear();

                                    for(int i=0;i<forms.length();i++)
                                    {
                                        JSONObject form = forms.getJSONObject(i);
                                        // Skips the two forms by name, ignoring case, so "CLAIM
                                        // INTIMATION FORM" is dropped too. A missing formName
                                        // throws and ends the loop: the entries added so far are
                                        // kept, but no adapter is set.
                                        if(form.getString("formName").equalsIgnoreCase("Outdoor health Submission form")
                                        || form.getString("formName").equalsIgnoreCase("Claim Intimation form"))
                                            continue;
                                        PdfFile pdf=new PdfFile();
                                        pdf.id=form.getString("formId");
                                        pdf.catId=form.getString("catId");
                                        pdf.name=form.getString("formName");
                                        pdf.fileName=form.getString("formstring");
                                        pdf.url=getString(R.string.main_url)+form.getString("formUrl");

                                        schemes.add(pdf);

                                    }

                                    // When no forms are left, the grid gets no adapter, so it
                                    // stays empty and no message is shown.
                                    if(schemes.size()>0) {
                                        schemeAdapter = new SchemeAdapter(getActivity(), schemes);
                                        recyclerView.setAdapter(schemeAdapter);
                                        schemeAdapter.notifyDataSetChanged();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }, error -> {
                                Log.e("Error: ", error.toString());
                                pd.dismiss();
                            });

                    // 50 second timeout, one retry
                    int socketTimeout = 50000;
                    // Volley grows the timeout by timeout times the multiplier on each retry. The
                    // first try therefore waits 50000 ms, and the single retry waits 50000 + 50000
                    // × 1.0 = 100000 ms.
                    DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                            1.0f);
                    jsonObjectRequest.setRetryPolicy(policy);
                    requestQueue.add(jsonObjectRequest);


                } else {
                    Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else
        {
            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Handles only request code 1, the storage request made by startDownload and by the re-request
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            if (requestCode==1)
            {
                // An empty grantResults, as happens when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            // With the permission just granted, the download starts with the URL
                            // and file name stored when the form was tapped.
                            new FileDownloader(context, pdfUrl, pdfFileName);
                        } else {

                            final Activity activity = getActivity();

                            if (activity.getApplication() == null) {
                                return;
                            }
                               // True when the user denied without choosing not to be asked again.
                               // The permission is then requested again at once under the same
                               // code, so the answer comes back to this method.
                               if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)  )
                                {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            } else {

                                // In the remaining case no prompt would appear, so the user is
                                // offered the app's settings screen, where the permission can be
                                // turned on by hand.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage("Please enable Storage permission")
                                        .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (getActivity().getApplication() == null) {
                                                            return;
                                                        }

                                                        Intent intent = new Intent();
                                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        // The package: URI points the settings screen at
                                                        // this app's own details page.
                                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                                        intent.setData(uri);
                                                        // Started from the fragment with code 101, so the
                                                        // return is delivered to onActivityResult below.
                                                        ClaimFormFragment.this.startActivityForResult(intent, 101);
                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                        .setNegativeButton("GoBack",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                    }
                                                }

                                        ).create()
                                        .show();

                            }

                    }
            }
    }

    /**
     * The runtime request is made only on Android M and later, and its answer arrives in
     * onRequestPermissionsResult. When the permission is already granted, the download starts
     * straight away.
     */
    public final void startDownload() {
        boolean isPermissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!isPermissionGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            new FileDownloader(getActivity(), pdfUrl, pdfFileName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The settings screen's result code is not consulted. startDownload checks the permission
        // again and either downloads or asks once more.
        if (requestCode == 101) {
            startDownload();
        }
    }
}
