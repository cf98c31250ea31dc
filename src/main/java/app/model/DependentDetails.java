/*
 * Holds one insured member as public strings. Code may read the fields directly or write them
 * through the setters, which only assign. The SerializedName keys matter only to Gson. Gson maps
 * patientInfo, which has no annotation, by its field name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One insured member (the employee or a dependant). Gson fills it from the dependant rows, whose
 * keys are the annotated names; other callers set them one by one.
 */
public class DependentDetails {
  @SerializedName("Name_of_insured_person")
  public String name;
  @SerializedName("ip_Age")
  public String age;
  @SerializedName("ip_Sex")
  public String gender;
  @SerializedName("Pol_No")
  public String policyNo;
  @SerializedName("photo")
  public String photo;
  @SerializedName("IP_Add")
  public String address;
  @SerializedName("MDID")
  public String mdid;
  @SerializedName("EMPLOYEE_NUMBER")
  public String employeeCode;
  @SerializedName("Relation")
  public String relation;
  @SerializedName("SumInsured")
  public String sumInsured;
  @SerializedName("IP_Date_of_Birth")
  public String dateOfBirth;
  @SerializedName("EmailID")
  public String email;
  @SerializedName("MobileNo")
  public String mobile;
  /** Date from which the member is covered. */
  @SerializedName("IP_Covered_From_Date")
  public String coveredFromDate;
  /** Patient summary handed on to the claim intimation form. */
  public String patientInfo;

  public void setName(String name) { this.name = name; }

  /**
   * The setter names do not always match the fields. setEmpAge writes age, setEmpGender writes
   * gender, setProfileImage writes photo and setIPAdd writes address.
   */
  public void setEmpAge(String age) { this.age = age; }

  public void setEmpGender(String gender) { this.gender = gender; }

  /**
   * The photo is kept as the text given; this class neither loads nor decodes it.
   */
  public void setProfileImage(String photo) { this.photo = photo; }

  public void setIPAdd(String address) { this.address = address; }

  public void setRelation(String relation) { this.relation = relation; }

  public void setSumInsured(String sumInsured) { this.sumInsured = sumInsured; }

  public void setPolicyNo(String policyNo) { this.policyNo = policyNo; }

  public void setMdid(String mdid) { this.mdid = mdid; }

  /**
   * Writes employeeCode, the field Gson fills from EMPLOYEE_NUMBER, so both routes end in the same
   * place.
   */
  public void setEmployeeNumber(String employeeNumber) { this.employeeCode = employeeNumber; }

  public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }

  public void setEmail(String email) { this.email = email; }

  /**
   * Writes mobile, the field Gson fills from MobileNo.
   */
  public void setMobileNo(String mobileNo) { this.mobile = mobileNo; }

  public void setCoveredFromDate(String coveredFromDate) { this.coveredFromDate = coveredFromDate; }
}
