package app.hospital.ui;

import android.util.Log;

import app.model.ClaimIntimationData;
import app.net.ApiRequest;

import d.a.b.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Multipart claim intimation; form values come from the static ClaimIntimationForm.claimFormData,
 * not from the fragment.
 */
public class ClaimIntimationRequest extends ApiRequest {
    public final HospitalizationFragment fragment;

    public ClaimIntimationRequest(HospitalizationFragment hospitalizationFragment, int method, String urlString, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, urlString, responseListener, errorListener);
        this.fragment = hospitalizationFragment;
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> formData = new HashMap<>();
        // That shared instance must be filled before the body is built; null fields go into the
        // map as null values.
        ClaimIntimationData claimFormData = ClaimIntimationForm.claimFormData;
        // Keys are the server's field names and are sent exactly as written.
        formData.put("PolicyNo", claimFormData.policyNo);
        formData.put("MDID", claimFormData.mdId);
        formData.put("NameofInsuredPerson", claimFormData.insuredName);
        formData.put("NameofPatient", claimFormData.patientName);
        formData.put("HospitalName", claimFormData.hospitalName);
        formData.put("HospitalAddress", claimFormData.hospitalAddress);
        formData.put("TentativeAdmissionDate", claimFormData.admissionDate);
        formData.put("Disease", claimFormData.disease);
        formData.put("ApproxNoOfDaysForHospitalizatoin", claimFormData.approxDays);
        formData.put("ApproxAmount", claimFormData.approxAmount);
        formData.put("Remarks", claimFormData.remarks);
        formData.put("ContactNo", claimFormData.contactNo);
        formData.put("EmailId", claimFormData.emailId);
        // Logs the whole form, including contact number and email.
        Log.i("NORTHBANK ======", "ClaimIntimation==" + formData.toString());
        return formData;
    }

    @Override
    public Map<String, FileData> getFiles() {
        HashMap<String, FileData> fileStreams = new HashMap<String, FileData>();
        // Only files longer than one byte are attached; a null attachmentBytes throws
        // NullPointerException here.
        if (fragment.attachmentBytes.length > 1)
            fileStreams.put("File", new FileData("choose_report.pdf", fragment.attachmentBytes, "doc/pdf"));
        Log.e("ClaimIntimation====", fileStreams.toString());
        return fileStreams;
    }
}
