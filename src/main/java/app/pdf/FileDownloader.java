/*
 * Downloads a file with Volley as soon as it is constructed, showing a non-cancelable progress
 * dialog until DownloadCallback or DownloadErrorCallback closes it. On success, saveFile writes
 * the bytes under DocApp/DownloadForms in external storage, keeping any existing file of the same
 * name. openPdf then hands the file to a viewer through a FileProvider content URI. The instance
 * carries the name, context and URL from the request to those later steps.
 */
package app.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.net.ByteArrayRequest;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FileDownloader {
  public String url = "";
  public String fileName;
  public Context context;
  public String lastSegment = "";
  public WeakReference<Context> contextRef;

  public FileDownloader(Context context, String url, String fileName) {
    this.context = context;
    // Only this.url is rewritten; lastSegment below is taken from the original url argument.
    this.url = url.replace("sitewebservice", "sitemobile");
    Log.d("downloadurl==", this.url);
    this.fileName = fileName;
    contextRef = new WeakReference<>(context);
    // Get Last Segment of url
    int index = url.lastIndexOf('/');
    lastSegment = url.substring(index, url.length());
    Log.e("Download Task", lastSegment);


    Volley.newRequestQueue(this.context);

    final ProgressDialog progressDialog = new ProgressDialog(this.context);
    progressDialog.setMessage("Downloading...");
    progressDialog.setCancelable(false);
    progressDialog.show();

    // Percent-encodes everything outside the listed characters, so slashes, query separators and
    // existing % escapes stay intact while a space becomes %20.
    String mURL = Uri.encode(this.url, "&=*+-_.,:!?()/~%");

    ByteArrayRequest request = new ByteArrayRequest(Request.Method.GET, mURL,
        new DownloadCallback(this, progressDialog),
        new DownloadErrorCallback(this, progressDialog),
        null);

    // A new queue backed by HurlStack sends the request, and Volley delivers the callbacks on the
    // main thread.
    Volley.newRequestQueue(this.context, new HurlStack()).add(request);
  }

  /**
   * Writes the body only when no file of that name exists yet; an existing file is opened
   * unchanged. A name that resolves outside the folder, such as "../x.pdf", is logged and nothing
   * is opened.
   */
  public static void saveFile(FileDownloader dl, byte[] body) {
    String extStorageDirectory = Environment.getExternalStorageDirectory() + "/DocApp/DownloadForms/";

    Log.d("Download Task", "Downloaded file path: " + extStorageDirectory);
    File folder = new File(extStorageDirectory);
    if (!folder.exists()) {
      folder.mkdirs();
    }
    File file = new File(folder, dl.fileName);
    try {
      // Canonical paths resolve ".." and symbolic links, so the check sees where the file would
      // really land.
      if (!isInsideFolder(folder, file)) {
        Log.e("Download Task", "Invalid file name: " + dl.fileName);
        return;
      }
      if (!file.exists()) {
        if (!file.createNewFile()) {
          Log.e("Download Task", "File not created.");
          Toast.makeText(
                  dl.context,
                  "File not created. please try again.",
                  Toast.LENGTH_LONG
          ).show();
          return;
        }

        FileOutputStream outputStream = new FileOutputStream(file, false);
        outputStream.write(body);
        outputStream.flush();
        outputStream.close();
      }
      dl.openPdf();
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(dl.context, "Unable to save or open the file. please try again.", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The trailing separator stops a sibling folder such as "DownloadForms2" from passing as inside
   * "DownloadForms". The folder itself also fails, because its canonical path lacks the separator.
   */
  private static boolean isInsideFolder(File folder, File file) throws IOException {
    String base = folder.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Rebuilds the path saveFile used and opens it with ACTION_VIEW. The FileProvider authority must
   * match the provider declared for the app and cover this folder, or getUriForFile throws
   * IllegalArgumentException.
   */
  public final void openPdf() {
    File pdfFile = new File(
      android.os.Environment.getExternalStorageDirectory() + "/DocApp/DownloadForms/");
    File file = new File(pdfFile, fileName);
    // This URI is only logged; the viewer gets the one built below.
    Uri url = FileProvider.getUriForFile(
        context,
      "com.torvidex.apgb.fileprovider",
        file
    );

    Log.d("Download Task", "url:" + url.getPath());
    // The weak reference cannot be cleared here, because the strong context field holds the same
    // object.
    Context viewerContext = contextRef.get();
    Uri fileContentUri = FileProvider.getUriForFile(
        viewerContext,
      "com.torvidex.apgb.fileprovider",
        file
    );

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(fileContentUri);
    // setFlags replaces all flags with read permission alone, which lets the viewer read the
    // content URI.
    intent.setFlags(
      Intent.FLAG_GRANT_READ_URI_PERMISSION
    );
    viewerContext.startActivity(intent);
  }
}
