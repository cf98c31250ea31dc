/*
 * Updates the claim upload form when a patient is picked in patientSpinner. The "Select Patient"
 * entry clears contact, mobile and email and makes the admission date unclickable. Any other entry
 * reads patientDetails at position - 1, fills email and MDID, shows a masked mobile number, and
 * stores the raw number and covered-from date. SPOC logins also copy policy number, MDID and
 * employee code into the activity.
 */
package app.claims.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.pdf.AppUtils;
import app.pdf.PreferenceStore;

import com.torvidex.apgb.R;
import com.torvidex.apgb.activities.ClaimUploadActivity;

public class PatientSelectionListener implements AdapterView.OnItemSelectedListener{

    public final ClaimUploadActivity activity;

    public PatientSelectionListener(ClaimUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The placeholder is recognised by its text, case-insensitively; every other position is
        // taken as one past its patientDetails index, e.g. spinner position 1 reads
        // patientDetails.get(0).
        String value = activity.patientSpinner.getItemAtPosition(position).toString();
        if (value.equalsIgnoreCase("Select Patient")) {
            activity.contactNumberField.setText("");
            activity.mobileNumber = "";
            activity.emailField.setText("");
            activity.admissionDateField.setClickable(false);

        } else {
            activity.admissionDateField.setClickable(true);
            activity.emailField.setText(AppUtils.trimOrEmpty(activity.patientDetails.get(position - 1).email));
            activity.mdidField.setText(AppUtils.trimOrEmpty(activity.patientDetails.get(position - 1).mdid));
            String mobileNo = AppUtils.trimOrEmpty(activity.patientDetails.get((position - 1)).mobile);
            String inputmobileno = "";
            // Mask the middle digits of the mobile number for display
            if (mobileNo != null && !mobileNo.isEmpty()) {
                // Indexes 4 to 7 are masked, as far as the number reaches; e.g.
                // "9876543210" displays as "9876****10".
                char[] chars = mobileNo.toCharArray();
                // Shorter numbers are masked only from index 4 on, e.g. "123456" shows as
                // "1234**"; four or fewer characters are shown unmasked.
                for (int i = 4; i < 8 && i < chars.length; i++) chars[i] = '*';
                inputmobileno = String.valueOf(chars);
            }

            // The stored mobileNumber is the raw value, neither trimmed nor masked, while the
            // field shows the masked text.
            activity.mobileNumber = activity.patientDetails.get((position - 1)).mobile;

            activity.contactNumberField.setText(inputmobileno);

            activity.selectedDate = activity.patientDetails.get((position - 1)).coveredFromDate;

            // With no stored login type the default "" never matches, so the SPOC-only fields keep
            // their previous values.
            String login_type = PreferenceStore.getInstance().getString("loginType", "");
            if (login_type.equalsIgnoreCase(activity.getString(R.string.LOGIN_TYPE_SPOC))) {
                activity.policyNo = activity.patientDetails.get(position - 1).policyNo;
                activity.mdid = activity.patientDetails.get(position - 1).mdid;
                activity.employeeCode = activity.patientDetails.get(position - 1).employeeCode;
                Log.d("spoc emp id==", activity.employeeCode);

            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
