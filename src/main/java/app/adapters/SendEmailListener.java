/*
 * Handles the send button of the e-card email dialog. When AppUtils.isValidEmail accepts the typed
 * address, it builds a query URL from the e-card at position and the address, and sends it through
 * ApiRequest2 with the adapter set as the text callback. It then dismisses the dialog. When the
 * address is rejected, the field shows an error and the dialog stays open so the address can be
 * corrected.
 */
package app.adapters;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.torvidex.apgb.R;

import app.net.ApiRequest2;
import app.pdf.AppUtils;

public class SendEmailListener implements View.OnClickListener {
    /**
     * Supplies the context, the e-card list and the coordinator layout used to build and send the
     * request.
     */
    public final EcardAdapter ecardAdapter;
    public final EditText email;
    public final int position;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        if (AppUtils.isValidEmail(email.getText().toString())) {
            ApiRequest2 request = new ApiRequest2();
            String mail = email.getText().toString();
            int itemPosition = position;
            // Values are joined into the query URL-encoded in this order: policy, MDID, insured
            // name, email, IC name.
            String urlPath = ecardAdapter
                    .context.getString(R.string.main_url)+
                    ecardAdapter.context.getString(R.string.sendECardOnMail) +
                    "?PolicyNo=" + Uri.encode(ecardAdapter.ecards.get(itemPosition).policyNo)+
                    "&MDID=" + Uri.encode(ecardAdapter.ecards.get(itemPosition).mdid)+
                    "&NameOfInsuredPerson=" + Uri.encode(ecardAdapter.ecards.get(itemPosition).insuredName)+
                    "&EmailId=" + Uri.encode(mail)+
                    "&ICName=" + Uri.encode(ecardAdapter.ecards.get(itemPosition).icName);
            // The last argument is the same sendECardOnMail string resource used to build the URL
            // path.
            request.requestText(
                    ecardAdapter.context,
                    ecardAdapter.coordinatorLayout,
                    urlPath,
                    ecardAdapter.context.getString(R.string.sendECardOnMail));
            // The adapter is set as textCallback so that it handles the reply to this request.
            request.textCallback = ecardAdapter;
            dialog.dismiss();
        } else {
            email.setError("Please Enter valid Email...");
        }
    }

    public SendEmailListener(
            EcardAdapter ecardAdapter,
            EditText email,
            int position,
            AlertDialog dialog
            ) {
        this.ecardAdapter = ecardAdapter;
        this.email = email;
        this.position = position;
        this.dialog = dialog;
    }

}
