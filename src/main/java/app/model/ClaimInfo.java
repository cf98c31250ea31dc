/*
 * Carries one claim's eighteen public text fields, set directly by whoever builds it, and passes
 * them between components as a Parcelable. writeToParcel packs the fields into one string array in
 * a fixed order. The Parcel constructor, reached through CREATOR, unpacks that array by index, so
 * both lists must name the same fields in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One claim of the claim status list (getClaimSteps), parcelable so the tapped claim can be
 * handed to NewClaimStatusActivity.
 */
public class ClaimInfo implements Parcelable {
	public String claimNumber, claimType, lodgeDate, lodgeAmount, paidAmount, policyNo, mdid,
			beneficiaryName, admissionDate, dischargeDate, insuredName, empId, hospitalName,
			hospitalCity, icdCode, diagnosis, icName, inward;

	public ClaimInfo() {

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them.
	 */
	public ClaimInfo(Parcel in) {
		// A new field needs the same index here and in writeToParcel. An array of fewer than
		// eighteen entries throws ArrayIndexOutOfBoundsException on the reads below.
		String[] values = in.createStringArray();
		claimNumber = values[0];
		claimType = values[1];
		lodgeDate = values[2];
		lodgeAmount = values[3];
		paidAmount = values[4];
		policyNo = values[5];
		mdid = values[6];
		beneficiaryName = values[7];
		admissionDate = values[8];
		dischargeDate = values[9];
		insuredName = values[10];
		empId = values[11];
		hospitalName = values[12];
		hospitalCity = values[13];
		icdCode = values[14];
		diagnosis = values[15];
		icName = values[16];
		inward = values[17];
	}

	public static final Parcelable.Creator<ClaimInfo> CREATOR = new Parcelable.Creator<ClaimInfo>() {
		public ClaimInfo createFromParcel(Parcel in) {
			return new ClaimInfo(in);
		}

		public ClaimInfo[] newArray(int size) {
			return new ClaimInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// No field is a file descriptor, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null field travels as a null entry of the array and comes back as null.
		out.writeStringArray(new String[]{claimNumber, claimType, lodgeDate, lodgeAmount, paidAmount,
				policyNo, mdid, beneficiaryName, admissionDate, dischargeDate, insuredName, empId,
				hospitalName, hospitalCity, icdCode, diagnosis, icName, inward});
	}

}
