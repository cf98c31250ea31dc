/*
 * Shows a two-column grid of downloadable forms loaded from a server, and starts a download once
 * storage write permission is held. onCreate sets up the toolbar and grid. If both connectivity
 * checks pass, it shows a non-cancellable progress dialog and sends one Volley GET whose success
 * and error callbacks receive this activity and the dialog; otherwise a no-internet toast appears.
 * Grid taps go to PdfItemClickListener with this activity. downloadIfPermitted,
 * onRequestPermissionsResult and onActivityResult form a loop: request permission under code 1,
 * re-ask or send the user to app settings under code 101, and re-check on return, creating a
 * FileDownloader from url and fileName once the permission is granted.
 */
package com.torvidex.apgb.util;

import android.Manifest;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.torvidex.apgb.R;

import app.adapters.SchemeAdapter;
import app.claim.touch.RecyclerTouchListener;
import app.model.PdfFile;
import app.pdf.AppUtils;
import app.pdf.BackToDashboardClick;
import app.pdf.FieldUtils;
import app.pdf.FileDownloader;
import app.pdf.PdfErrorCallback;
import app.pdf.PdfItemClickListener;
import app.pdf.PdfListCallback;

import java.util.ArrayList;

public class PdfActivity extends AppCompatActivity {
    public TextView toolbarTitle;
    public Toolbar toolbar;
    public Context context;
    public ArrayList<PdfFile> pdfList = new ArrayList<>();
    public RecyclerView recyclerView;
    public SchemeAdapter pdfAdapter;
    /**
     * Read when a download starts, so they must hold the chosen file's address and name before
     * downloadIfPermitted runs or a permission grant arrives.
     */
    public String url, fileName;
    public FieldUtils fieldUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // Kept as a field for the permission and download paths that run outside onCreate.
        context = this;
        fieldUtils=new FieldUtils();
        recyclerView = (RecyclerView) findViewById(R.id.rvScheme);
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        final CoordinatorLayout relativeLayout = (CoordinatorLayout) findViewById(R.id.cdDownload);
        toolbar = (Toolbar) findViewById(R.id.tb_corp_dash);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        AppUtils.setTextValue(toolbarTitle,"Claim Form");
        // The action bar exists only after setSupportActionBar. The back arrow and its click
        // handler are set up only when it does, and the toolbar's logout button is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new BackToDashboardClick(this));
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);

        }



        // Item taps are routed through a touch listener on the RecyclerView rather than through
        // the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context,
                recyclerView, new PdfItemClickListener(this)));

        // Both AppUtils checks must pass; if either fails, no request is made and only a toast
        // appears.
        if (AppUtils.isConnected(context)) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            try {
                if (AppUtils.isNetworkConnected(this)) {
                    // Non-cancellable, so the screen stays blocked until a callback given this
                    // dialog deals with it.
                    final ProgressDialog pg = new ProgressDialog(this);
                    pg.setMessage("Loading!");
                    pg.setCancelable(false);
                    pg.show();

                    // The endpoint is the shared base URL plus the downloads method name, both
                    // taken from string resources.
                    String mainURL = getString(R.string.main_url) +
                            getString(R.string.getDownloads_method);
                    Log.e("forms url==", mainURL);
                    // The null body is cast to JSONObject to select that JsonObjectRequest
                    // constructor; a bare null would also match the String-body one.
                    Request request = new JsonObjectRequest(Request.Method.GET,
                            mainURL, (org.json.JSONObject) null, new PdfListCallback(this, pg), new PdfErrorCallback(this, pg));
                    // 50-second timeout and one retry (two attempts in all), with a backoff
                    // multiplier of 1 so the timeout does not grow.
                    request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
                    requestQueue.add(request);
                } else {
                    Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT)
                            .show();

                }
            } catch (Exception e) {
                // Any exception while building or queueing the request is only printed.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, this activity's storage request, is handled.
        switch (requestCode) {
            case 1:
                // An empty result array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the download starts with the current url and fileName.
                    new FileDownloader(context,url,fileName);
                } else {
                    if(getApplication()==null){
                        return;
                    }
                    // True while the user can still be asked, so the request is repeated. False
                    // after a permanent denial, which leads to the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Runtime permission requests exist only from API 23; below that,
                        // permissions are granted at install.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.app_name))
                                .setMessage("Please enable Storage permission")
                                .setPositiveButton("Go to settings",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(getApplication()==null){
                                                    return;
                                                }
                                                // Opens this app's details page in system settings;
                                                // code 101 makes onActivityResult check again on
                                                // return.
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivityForResult(intent, 101);
                                                dialog.dismiss();
                                            }
                                        }).
                                setNegativeButton("GoBack", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            // On return from settings the permission is checked again, downloading if it is now
            // granted or asking once more.
            downloadIfPermitted();
        }

    }
    /**
     * Starts the download at once if storage write is granted; otherwise asks for it under code 1
     * and leaves the rest to onRequestPermissionsResult.
     */
    public final void downloadIfPermitted() {
        int writePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean writePermission =  writePermissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!writePermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            new FileDownloader(this, url, fileName);

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button also closes the screen; the item still passes to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
