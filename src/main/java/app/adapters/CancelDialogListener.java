/*
 * Closes the given AlertDialog when clicked; the EcardAdapter argument of the constructor is not
 * stored.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public CancelDialogListener(EcardAdapter adapter, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

}
