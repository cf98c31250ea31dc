/*
 * Opens a dialog that asks for an email address to send the e-card at position to. It inflates the
 * dialog layout, wires the send button to SendEmailListener and the cancel button to
 * CancelDialogListener, and shows the dialog. Both listeners receive the same dialog, so either
 * one can close it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torvidex.apgb.R;

public class ShowEmailDialogListener implements View.OnClickListener {
    public final EcardAdapter ecardAdapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // Records the row on the adapter before the dialog opens.
        ecardAdapter.selectedIndex = position;
        Context context = ecardAdapter.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_dialog_for_email, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Back press and outside taps do not close the dialog; only the send and cancel buttons
        // do.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        TextView sendEmailButton = view.findViewById(R.id.dialogButtonEmail);
        TextView cancelButton = view.findViewById(R.id.dialogButtonCancel);
        EditText email = view.findViewById(R.id.etEmail);

        // The background is set after create(), on the window of the dialog that create() built.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.rounded_ecard);

        sendEmailButton.setOnClickListener(
            new SendEmailListener(ecardAdapter, email, position, dialog)
        );
        cancelButton.setOnClickListener(new CancelDialogListener(ecardAdapter, dialog));
        dialog.show();
    }

    public ShowEmailDialogListener(EcardAdapter ecardAdapter, int position) {
        this.ecardAdapter = ecardAdapter;
        this.position = position;
    }

}
