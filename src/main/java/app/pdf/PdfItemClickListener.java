/*
 * Row tap handler for the PDF list. It stores the tapped entry's name with ".pdf" appended and its
 * URL on the activity, then asks the activity to download; long presses do nothing.
 */
package app.pdf;

import android.view.View;

import app.callback.ItemClickListener;

import com.torvidex.apgb.util.PdfActivity;

public class PdfItemClickListener implements ItemClickListener {
  public final PdfActivity activity;

  public PdfItemClickListener(PdfActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View v, int pos) {

    activity.fileName = activity.pdfList.get(pos).fileName + ".pdf";
    // String.replace changes every "8125" in the URL to "8142", wherever it appears.
    activity.url = activity.pdfList.get(pos).url.replace("8125", "8142");

    activity.downloadIfPermitted();
  }

  @Override
  public void onItemLongClick(View v, int pos) {

  }
}
