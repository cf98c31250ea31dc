/*
 * Reacts to a dialog button by checking network connectivity through AppUtils. When connected, it
 * writes the file name plus " attached.." into the fragment's attachedFilesText. Otherwise it
 * shows a long toast with the no-internet string and leaves that text unchanged. The which
 * argument is not read.
 */
package app.hospital.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torvidex.apgb.R;

import app.pdf.AppUtils;

/**
 * Dialog click listener that marks the chosen file as attached.
 */
public class AttachFileClickListener implements DialogInterface.OnClickListener {
    public final HospitalizationFragment fragment;
    public final String fileName;

    public AttachFileClickListener(HospitalizationFragment hospitalizationFragment, String file) {
        this.fragment = hospitalizationFragment;
        this.fileName = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!AppUtils.isNetworkConnected(fragment.requireActivity())) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        } else {
            fragment.attachedFilesText.setText(fileName + " attached..");
        }
    }
}
