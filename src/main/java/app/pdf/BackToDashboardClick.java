/*
 * Click handler that starts DashboardActivity and then finishes the PDF activity, so Back does not
 * return to it.
 */
package app.pdf;

import android.content.Intent;
import android.view.View;

import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.util.PdfActivity;

public class BackToDashboardClick implements View.OnClickListener {
  public final PdfActivity activity;

  public BackToDashboardClick(PdfActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, DashboardActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
