package app.hospital.ui;

import android.content.DialogInterface;

public class ClaimSuccessListener implements DialogInterface.OnClickListener {
    public final ClaimResponseHandler handler;

    public ClaimSuccessListener(ClaimResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs only from the success dialog's Ok. It dismisses the dialog, then calls finish on
        // the result of requireActivity().
        handler.fragment.requireActivity().finish();
    }
}
