/*
 * Handles a dialog button by dismissing the dialog and doing nothing else; the holder given to the
 * constructor is neither stored nor used.
 */
package app.claims.ui;

import android.content.DialogInterface;

import com.torvidex.apgb.activities.ClaimUploadActivity.DialogHolder;

public class ClaimDismissDialogListener implements DialogInterface.OnClickListener{

    public ClaimDismissDialogListener(DialogHolder holder){}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
