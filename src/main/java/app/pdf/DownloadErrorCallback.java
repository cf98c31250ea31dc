/*
 * Volley error listener for FileDownloader. It logs the failure and closes the progress dialog;
 * the downloader argument is not kept.
 */
package app.pdf;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DownloadErrorCallback implements Response.ErrorListener {
  public final ProgressDialog progressDialog;

  public DownloadErrorCallback(FileDownloader downloader, ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    error.printStackTrace();
    progressDialog.dismiss();
    Log.e("ERROR", error.toString());
  }
}
