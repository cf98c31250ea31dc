/*
 * Sets the static ClaimUploadActivity.allowMultipleFiles flag from the upload-mode radio group:
 * false for single-file, true for multiple-file, unchanged for any other id; the constructor
 * argument is ignored.
 */
package app.claims.ui;

import android.widget.RadioGroup;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.ClaimUploadActivity;

public class FileUploadModeListener implements RadioGroup.OnCheckedChangeListener{

    public FileUploadModeListener(ClaimUploadActivity activity){
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtnSingleFileUpload:
                ClaimUploadActivity.allowMultipleFiles = false;

                break;
            case R.id.rbtnMultipleFileUpload:
                ClaimUploadActivity.allowMultipleFiles = true;

                break;
        }
    }
}
