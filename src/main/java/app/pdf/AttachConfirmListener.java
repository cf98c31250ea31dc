/*
 * Handles the Yes button of the attach prompt. It passes the picker's stored fileBytes, then the
 * chosen entry name, to the host activity's callbacks.
 */
package app.pdf;

import android.content.DialogInterface;

public class AttachConfirmListener implements DialogInterface.OnClickListener {
  public final PdfPickerDialog fragment;
  public final String fileName;

  /**
   * fileName is the entry label shown in the prompt, not a path.
   */
  public AttachConfirmListener(PdfPickerDialog fragment, String fileName) {
    this.fragment = fragment;
    this.fileName = fileName;
  }

  /**
   * The bytes go out before the name.
   */
  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    fragment.bytesCallback.onBytes(fragment.fileBytes);
    fragment.stringCallback.onString(fileName);
  }
}
