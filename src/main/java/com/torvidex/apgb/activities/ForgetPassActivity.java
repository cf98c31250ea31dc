/*
 * Recovers a forgotten password. The employee ID arrives in the launching intent, the user types a
 * date of birth, and the submit button sends both to the getForgotPassword service through
 * ApiRequest2. The reply comes back through the JsonCallback methods. onArrayReady shows the
 * returned password in a dialog whose Ok button opens LoginActivity and closes this screen, and
 * onStatusMessage shows other messages in a snackbar.
 */
package com.torvidex.apgb.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import app.callback.JsonCallback;
import app.net.ApiRequest2;
import app.pdf.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ForgetPassActivity extends AppCompatActivity
    implements android.view.View.OnClickListener, JsonCallback
{

    public ForgetPassActivity()
    {
    }

    @Override
    public void onArrayReady(final JSONArray jsonArray, String tag)
    {
        // The tag is the same string resource that onClick passes with the request, so only that
        // reply is handled here; other tags are ignored.
        if(tag.equalsIgnoreCase(getString(R.string.getForgotPassword)))
            try
            {
                // Reads Password from the first element only. An empty array or a missing key
                // throws JSONException, which is printed, and no dialog appears.
                String password = jsonArray.getJSONObject(0).getString("Password");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage((new StringBuilder()).append("Password is : ").append(password).toString());
                // Not cancelable, so Ok is the only way out, and it always leads to the login
                // screen.
                builder.setCancelable(false);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i)
                    {
                        startActivity(new Intent(ForgetPassActivity.this, LoginActivity.class));
                        dialoginterface.dismiss();
                        finish();
                    }
                };
                builder.setPositiveButton("Ok", listener);
                AlertDialog dialog = builder.create();
                dialog.show();
                // The button is styled after show() because AlertDialog creates its buttons only
                // when shown; before that, getButton returns null.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.colorWhite));
                button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
    }

    @Override
    public void onBackPressed()
    {
        // Back just closes this screen and does not open the login screen itself.
        finish();
    }

    @Override
    public void onClick(View view)
    {
        // Only an empty field is rejected; text made of spaces passes and is sent as typed.
        if(etDob.getText().toString().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Please enter date of birth", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            String s = etDob.getText().toString();
            ApiRequest2 apiRequest = new ApiRequest2();
            // Both values are percent-encoded, so a date such as 01/02/1990 is sent as
            // 01%2F02%2F1990. MDID is sent with no value.
            String url = (new StringBuilder()).append(getString(R.string.main_url)).append(getString(R.string.getForgotPassword)).append("EmployeeID=").append(Uri.encode(tvUsernameForgetPass.getText().toString())).append("&MDID=").append("&DateOfBirth=").append(Uri.encode(etDob.getText().toString())).toString();
            apiRequest.callWebService(this, cdForgetPass, url, getString(R.string.getForgotPassword));
            apiRequest.callback = this;
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_pass);
        cdForgetPass = findViewById(R.id.cdForgetPass);
        btnSubmitForgetPass = findViewById(R.id.btnSubmitForgetPass);
        btnSubmitForgetPass.setOnClickListener(this);
        etDob = findViewById(R.id.etDob);
        tvUsernameForgetPass = findViewById(R.id.tvUsernameForgetPass);
        toolbar = findViewById(R.id.tbForgetPass);
        setSupportActionBar(toolbar);
        TextView textview = toolbar.findViewById(R.id.toolbar_title);
        AppUtils.setTextValue(textview, "Forget Password");
        textview.setGravity(Gravity.START);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Forget Password");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
            toolbar.setNavigationIcon(drawable);
            toolbar.findViewById(R.id.img_logout).setVisibility(View.GONE);
        }
        // The launching intent must carry extras with an EmpCode string, which becomes the
        // employee ID sent with the request.
        String s = getIntent().getExtras().getString("EmpCode");
        tvUsernameForgetPass.setText(s);
    }

    @Override
    public void onMessage(String s)
    {
    }

    @Override
    public void onStatusMessage(String message, String tag)
    {
        // Every status message is shown the same way; the tag is not checked.
        Snackbar.make(cdForgetPass, message, Snackbar.LENGTH_SHORT).show();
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

    public Button btnSubmitForgetPass;
    public CoordinatorLayout cdForgetPass;
    public EditText etDob;
    public Toolbar toolbar;
    public TextView tvUsernameForgetPass;
}
