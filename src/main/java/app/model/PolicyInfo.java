/*
 * Holds one member's policy details in private fields. Gson writes them by reflection under the
 * annotated keys, and the getters are the only way to read them, since nothing here sets them
 * afterwards. A key absent from the answer leaves its field null. Dates and the sum insured stay
 * text exactly as sent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Policy details of one insured member, filled by Gson from the policy-info answer.
 */
public class PolicyInfo {
  @SerializedName("InsurCompanyName")
  private String insurCompanyName;
  @SerializedName("MDID")
  private String mdid;
  @SerializedName("SumInsured")
  private String sumInsured;
  @SerializedName("PolicyStartDate")
  private String policyStartDate;
  @SerializedName("PolicyEndDate")
  private String policyEndDate;
  @SerializedName("InsuredFullName")
  private String insuredFullName;
  @SerializedName("PolicyNumber")
  private String policyNumber;
  @SerializedName("PolicyType")
  private String policyType;
  @SerializedName("InsuredEmail")
  private String insuredEmail;

  public String getInsurCompanyName() { return insurCompanyName; }

  /**
   * The getter name keeps the key's capitals, MDID, unlike the other getters.
   */
  public String getMDID() { return mdid; }

  public String getSumInsured() { return sumInsured; }

  public String getPolicyStartDate() { return policyStartDate; }

  public String getPolicyEndDate() { return policyEndDate; }

  public String getInsuredFullName() { return insuredFullName; }

  public String getPolicyNumber() { return policyNumber; }

  public String getPolicyType() { return policyType; }

  public String getInsuredEmail() { return insuredEmail; }
}
