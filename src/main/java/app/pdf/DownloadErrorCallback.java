package app.pdf;

import android.app.ProgressDialog;
import android.util.Log;

import d.a.b.q;
import d.a.b.u;

/**
 * Error side of the download; it closes the progress dialog and logs the error.
 */
public class DownloadErrorCallback implements q.a {
  public final ProgressDialog progressDialog;

  public DownloadErrorCallback(FileDownloader downloader, ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  @Override
  public void a(u error) {
    error.printStackTrace();
    progressDialog.dismiss();
    Log.e("ERROR", error.toString());
  }
}
