/*
 * On a tap, stores the tapped form's PDF file name and rewritten URL on the host fragment and
 * starts its download. Long presses do nothing.
 */
package app.hospital.ui;

import android.view.View;

import app.callback.ItemClickListener;

public class FormClickListener implements ItemClickListener {

    public final ClaimFormFragment host;

    public FormClickListener(ClaimFormFragment host) {

        this.host = host;
    }

    @Override
    public void onItemClick(View view, int position) {
        host.pdfFileName = host.schemes.get(position).fileName+".pdf";
        // String.replace swaps every occurrence of the substring, not only the first.
        host.pdfUrl = host.schemes.get(position).url.replace("8125", "8142");

        host.startDownload();

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
