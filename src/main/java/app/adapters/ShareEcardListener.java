/*
 * Shares the e-card of the row at position. It first records the insured name and the row index on
 * the adapter. If a PDF named after the insured person already exists in a fixed folder on
 * external storage, shareEcardPdf shares it straight away. Otherwise the policy number and MDID
 * are stored on the adapter, and the e-card is requested from the server with the adapter as the
 * text callback.
 */
package app.adapters;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.net.ApiRequest2;
import com.torvidex.apgb.R;

import java.io.File;

public class ShareEcardListener implements View.OnClickListener {
    public final EcardAdapter ecardAdapter;
    public final int position;

    @Override
    public void onClick(View v) {
        ecardAdapter.employeeName = ecardAdapter.ecards.get(position).insuredName;
        // Set before either branch so the adapter knows which row is being shared.
        ecardAdapter.selectedIndex = position;
        // The row's insuredName plus ".pdf" is looked for under ExampleBank/ecard/Employee on external
        // storage.
        if (checkPreExists(ecardAdapter.employeeName)) {
            ecardAdapter.shareEcardPdf();
        } else {
            // These adapter fields are filled before the request is sent.
            ecardAdapter.policyNo = ecardAdapter.ecards.get(position).policyNo;
            ecardAdapter.mdid = ecardAdapter.ecards.get(position).mdid;

            ApiRequest2 request2 = new ApiRequest2();
            String urlPath = ecardAdapter.
                    context.getString(R.string.main_url)+
                    ecardAdapter.context.getString(R.string.ShareEcard) +
                    "?MDID=" + Uri.encode(ecardAdapter.mdid) +
                    "&PolicyNo=" + Uri.encode(ecardAdapter.policyNo) +
                    "&IpName=" + Uri.encode(ecardAdapter.ecards.get(position).insuredName);
            request2.requestText(
                    ecardAdapter.context,
                    ecardAdapter.coordinatorLayout,
                    urlPath,
                    ecardAdapter.context.getString(R.string.ShareEcard)
            );
            request2.textCallback = ecardAdapter;
        }

    }
    /**
     * The name is used as given to form the file name: an insured name "A B" is looked up as "A
     * B.pdf".
     */
    private boolean checkPreExists(String employeeName) {
        File dir = new File(Environment.getExternalStorageDirectory() +
                "/ExampleBank/ecard/Employee/");
        File file = new File(dir, employeeName + ".pdf");
        return file.exists();

    }

    public ShareEcardListener(EcardAdapter ecardAdapter, int position) {
        this.ecardAdapter = ecardAdapter;
        this.position = position;
    }

}
