/*
 * Closes the failure dialog shown by ClaimResponseHandler; the handler passed to the constructor
 * is not kept.
 */
package app.hospital.ui;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(ClaimResponseHandler claimResponseHandler) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
