/*
 * Holds the form's answers as plain public fields, with one boolean per page telling whether that
 * page is done. Nothing here checks or fills the values.
 */
package app.model;

/**
 * The claim intimation form, shared by its two pages through ClaimIntimationFragment.claimFormData
 * and sent by ClaimIntimationRequest.
 */
public class ClaimIntimationData {
	/* Policy information page */
	public String policyNo, mdId, insuredName, patientName, contactNumber, emailId, patientInfo;
	public boolean policyInfoCompleted;

	/* Hospitalization details page */
	public String districtName, hospitalName, admissionDate, approxAdmissionDays, disease,
			approxAmount, remark, expenseDate;
	public boolean hospitalizationDetailsFilled;
}
