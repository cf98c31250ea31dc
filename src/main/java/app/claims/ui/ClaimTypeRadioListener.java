/*
 * Responds to the claim-type radio group by writing a type code into the activity's claimType and
 * resetting the form. Each of the three handled buttons empties the CCN search, admission date,
 * requested amount and page count fields and puts the hospital type spinner back to index 0. The
 * cases differ in the code stored, the CCN search block's visibility and field enabling; any other
 * id changes nothing.
 */
package app.claims.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.ClaimUploadActivity;

public class ClaimTypeRadioListener implements RadioGroup.OnCheckedChangeListener{

    public final ClaimUploadActivity activity;

    public ClaimTypeRadioListener(ClaimUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtnNewFreshHospital:
                activity.claimType = "1";
                activity.pageCountField.setText("");
                activity.ccnSearchField.setText("");
                activity.admissionDateField.setText("");
                activity.requestedAmountField.setText("");
                // Code "1" is the only case that sets these four fields enabled; codes "3" and "6"
                // keep whatever enabled state the fields already have.
                activity.pageCountField.setEnabled(true);
                activity.ccnSearchField.setEnabled(true);
                activity.admissionDateField.setEnabled(true);
                activity.requestedAmountField.setEnabled(true);
                activity.hospitalTypeSpinner.setSelection(0);
                // The CCN search block is hidden for code "1" and shown for codes "3" and "6".
                activity.ccnSearchLayout.setVisibility(View.GONE);
                break;
            case R.id.rbtnPrePostHospital:
                activity.claimType = "3";
                activity.ccnSearchField.setText("");
                activity.admissionDateField.setText("");
                activity.requestedAmountField.setText("");
                activity.pageCountField.setText("");
                activity.hospitalTypeSpinner.setSelection(0);
                activity.ccnSearchLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rbtnADRReply:
                activity.claimType = "6";
                activity.ccnSearchField.setText("");
                activity.admissionDateField.setText("");
                activity.requestedAmountField.setText("");
                activity.pageCountField.setText("");
                activity.hospitalTypeSpinner.setSelection(0);
                activity.ccnSearchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
