/*
 * Volley error listener for the form list request. It closes the progress dialog and derives a
 * message from the error's cause, falling back to a connection hint. The activity argument is not
 * kept.
 */
package app.pdf;

import android.app.ProgressDialog;
import android.util.Log;

import com.torvidex.apgb.util.PdfActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PdfErrorCallback implements Response.ErrorListener {
  public final ProgressDialog progressDialog;

  public PdfErrorCallback(PdfActivity activity, ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    progressDialog.dismiss();
    Log.d("WebServices===", "inside Response.ErrorListener()===");
    String msg;
    try {
      // A null cause or a null message throws NullPointerException, which the catch turns into the
      // fallback text.
      msg = error.getCause().getMessage().toString();
    } catch (Exception e) {
      e.printStackTrace();
      msg = "Please Check Internet Connection.";
    }
    if (!msg.isEmpty()) {
      msg.equalsIgnoreCase(null);
    }
  }
}
