package app.hospital.ui;

import android.content.DialogInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File selection click listener
 */
public class FileSelectClickListener implements DialogInterface.OnClickListener {
    public final HospitalizationFragment fragment;
    public final ArrayList files;

    public FileSelectClickListener(HospitalizationFragment hospitalizationFragment, ArrayList allFiles) {
        this.fragment = hospitalizationFragment;
        this.files = allFiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both pdfPaths and files, so the two lists must have the same order and
        // size.
        File file = new File(fragment.pdfPaths.get(which).toString());
        try {
            // If the Base64 read throws, attachmentBytes is already replaced while attachmentBase64
            // keeps its old value and no confirmation is shown.
            fragment.attachmentBytes = HospitalizationFragment.readFileBytes(file);
            fragment.attachmentBase64 = HospitalizationFragment.encodeFileToBase64(file);
            fragment.confirmAttach(files.get(which).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
