/*
 * Supplies the two parts of a multipart claim intimation upload to the ApiRequest base class.
 * getParams maps thirteen server field names to values taken from the shared claim form data.
 * getByteData adds the hospitalization fragment's attachment bytes as one PDF part. The
 * constructor only stores that fragment and passes method, URL and listeners to the base class.
 */
package app.hospital.ui;

import android.util.Log;

import app.model.ClaimIntimationData;
import app.net.ApiRequest;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Multipart claim intimation; form values come from the static ClaimIntimationFragment.claimFormData,
 * not from the fragment.
 */
public class ClaimIntimationRequest extends ApiRequest {
    /**
     * Source of attachmentBytes; it is read each time getByteData runs, so the bytes held at send
     * time are the ones uploaded.
     */
    public final HospitalizationFragment fragment;

    public ClaimIntimationRequest(HospitalizationFragment hospitalizationFragment, int method, String urlString, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, urlString, responseListener, errorListener);
        this.fragment = hospitalizationFragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> formData = new HashMap<>();
        // This is static shared data, so it must be filled before the request builds its params;
        // if it is null, the first put dereferences null.
        ClaimIntimationData claimFormData = ClaimIntimationFragment.claimFormData;
        formData.put("PolicyNo", claimFormData.policyNo);
        formData.put("MDID", claimFormData.mdId);
        formData.put("NameofInsuredPerson", claimFormData.insuredName);
        formData.put("NameofPatient", claimFormData.patientName);
        formData.put("HospitalName", claimFormData.hospitalName);
        formData.put("HospitalAddress", claimFormData.districtName);
        formData.put("TentativeAdmissionDate", claimFormData.admissionDate);
        formData.put("Disease", claimFormData.disease);
        formData.put("ApproxNoOfDaysForHospitalizatoin", claimFormData.approxAdmissionDays);
        formData.put("ApproxAmount", claimFormData.approxAmount);
        formData.put("Remarks", claimFormData.remark);
        formData.put("ContactNo", claimFormData.contactNumber);
        formData.put("EmailId", claimFormData.emailId);
        // Logs the form's field names only, not their values (contact number, email).
        Log.i("NORTHBANK ======", "ClaimIntimation==" + formData.keySet());
        return formData;
    }

    @Override
    protected Map<String, ApiRequest.FileAttachment> getByteData() {
        // The map key is the form part name, and the attachment always carries the file name
        // choose_report.pdf and content type doc/pdf, whatever file the user picked.
        HashMap<String, ApiRequest.FileAttachment> fileStreams = new HashMap<String, ApiRequest.FileAttachment>();
        // Only files longer than one byte are attached; no report attached sends no file.
        if (fragment.attachmentBytes != null && fragment.attachmentBytes.length > 1)
            fileStreams.put("File", new ApiRequest.FileAttachment("choose_report.pdf", fragment.attachmentBytes, "doc/pdf"));
        Log.e("ClaimIntimation====", fileStreams.toString());
        return fileStreams;
    }
}
