package app.pdf;

import android.app.ProgressDialog;
import android.util.Log;

import d.a.b.q;

/**
 * Handles the byte response of the download that FileDownloader starts.
 */
public class DownloadCallback implements q.b_2<byte[]> {
  public final FileDownloader downloader;
  public final ProgressDialog progressDialog;

  public DownloadCallback(FileDownloader downloader, ProgressDialog progressDialog) {
    this.downloader = downloader;
    this.progressDialog = progressDialog;
  }

  @Override
  public void a(byte[] bytes) {
    // A null body does nothing, and the progress dialog stays up.
    if (bytes != null) {
      try {
        progressDialog.dismiss();
        // The dialog is already closed, so a failed save only logs.
        FileDownloader.saveFile(downloader, bytes);
      } catch (Exception e) {
        Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
        Log.e("ERROR", e.toString());
        e.printStackTrace();
        progressDialog.dismiss();
      }
    }
  }
}
