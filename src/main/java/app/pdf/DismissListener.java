/*
 * Handler for the No button that only closes the prompt; the fragment argument is not kept.
 */
package app.pdf;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
  public DismissListener(PdfPickerDialog fragment) {}

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
