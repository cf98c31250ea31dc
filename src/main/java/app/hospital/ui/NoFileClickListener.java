package app.hospital.ui;

import android.content.DialogInterface;

/**
 * Clears the attachment label after the dialog choice.
 */
public class NoFileClickListener implements DialogInterface.OnClickListener {
    public final HospitalizationFragment fragment;

    public NoFileClickListener(HospitalizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, then the fragment's label is reset to the no-file text.
        dialog.dismiss();
        fragment.attachedFilesText.setText("No File Attached..");
        // The declined file, read when it was picked, is not sent.
        fragment.attachmentBytes = null;
    }
}
