/*
 * Handles a dialog button by dismissing the dialog, then setting documentsAttached to true on the
 * activity reached through the stored holder.
 */
package app.claims.ui;

import android.content.DialogInterface;

import com.torvidex.apgb.activities.ClaimUploadActivity.DialogHolder;

public class ClaimRetryDialogListener implements DialogInterface.OnClickListener{

    public final DialogHolder holder;

    public ClaimRetryDialogListener(DialogHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        holder.activity.documentsAttached = true;
    }

}
