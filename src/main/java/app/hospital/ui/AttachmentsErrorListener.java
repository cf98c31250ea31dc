/*
 * Handles a failed Volley request for the claim form's attachment list by closing the progress
 * dialog and showing a long toast with the error cause's message, or a connection hint when no
 * message can be read.
 */
package app.hospital.ui;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AttachmentsErrorListener implements Response.ErrorListener {
    
    @Override public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        String errorMessage;
        Log.d("WebServices===", "inside Response.ErrorListener()===");
        // A missing cause or message throws here, and the catch then supplies the fallback text,
        // so the toast always has something to show.
        try {
            errorMessage = error.getCause().getMessage().toString();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "Please Check Internet Connection.";
        }
        if (!errorMessage.isEmpty())
            Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_LONG).show();
    }
    
    public final ProgressDialog      progressDialog;
    public final ClaimFormFragment    fragment;
    
    public AttachmentsErrorListener(ClaimFormFragment mFragment, ProgressDialog mDialog) {
        fragment = mFragment;
        progressDialog = mDialog;
    }
}
