/*
 * Volley success listener for FileDownloader. On a non-null body it closes the progress dialog,
 * then saves and opens the file through FileDownloader.saveFile.
 */
package app.pdf;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;

public class DownloadCallback implements Response.Listener<byte[]> {
  public final FileDownloader downloader;
  public final ProgressDialog progressDialog;

  public DownloadCallback(FileDownloader downloader, ProgressDialog progressDialog) {
    this.downloader = downloader;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onResponse(byte[] bytes) {
    if (bytes != null) {
      try {
        progressDialog.dismiss();
        // The dialog is already closed, so a failed save shows a toast.
        FileDownloader.saveFile(downloader, bytes);
      } catch (Exception e) {
        // Failures that escape saveFile land here, and the dialog is dismissed again in case the
        // first dismiss was not reached.
        Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
        Log.e("ERROR", e.toString());
        e.printStackTrace();
        progressDialog.dismiss();
      }
    }
  }
}
