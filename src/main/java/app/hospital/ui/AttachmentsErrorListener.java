package app.hospital.ui;

import android.app.ProgressDialog;
import android.util.Log;

import d.a.b.u;

public class AttachmentsErrorListener implements d.a.b.q.a {
    
    @Override public void a(u error) {
        // The dialog closes before the message is built, whatever the error.
        progressDialog.dismiss();
        String errorMessage;
        Log.d("WebServices===", "inside Response.ErrorListener()===");
        try {
            // A missing cause or message throws here, which falls back to the fixed connection
            // text.
            errorMessage = error.getCause().getMessage().toString();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "Please Check Internet Connection.";
        }
        if (!errorMessage.isEmpty())
            errorMessage.equalsIgnoreCase(null);
    }
    
    public final ProgressDialog      progressDialog;
    
    public AttachmentsErrorListener(ClaimFormFragment mFragment, ProgressDialog mDialog) {
        progressDialog = mDialog;
    }
}
