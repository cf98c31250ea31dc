/*
 * Holds one member row as public strings with no Gson annotations, so the keys in the trailing
 * comments are only notes. Whatever parses the answer must copy each value in itself, directly or
 * through the setters. The setters and getters only assign and return; none converts or checks a
 * value.
 */
package app.model;

/**
 * One member row of the employee-details answer (the employee and each dependant, told apart by
 * relation); filled from the JSON keys named in the comments, field by field or through the
 * accessors below.
 */
public class EmployeeDetails {
  public String name;           // Name_of_insured_person
  public String age;            // ip_Age
  public String sex;            // ip_Sex
  public String mdid;           // MDID
  public String employeeNumber; // EMPLOYEE_NUMBER
  public String policyNo;       // Pol_No
  public String photo;          // photo
  public String address;        // IP_Add
  public String relation;       // Relation
  public String sumInsured;     // SumInsured
  public String dateOfBirth;    // IP_Date_of_Birth
  /**
   * DependentDetails reads the address from EmailID and the number from MobileNo. Here the keys
   * noted are IP_Email and IP_Phone, so the two classes are not filled from identical rows.
   */
  public String email;          // IP_Email
  public String phone;          // IP_Phone

  public void setName(String name) { this.name = name; }

  public void setEmpAge(String age) { this.age = age; }

  /**
   * setEmpGender writes sex, and setDOB writes dateOfBirth; the setter names differ from the field
   * names.
   */
  public void setEmpGender(String sex) { this.sex = sex; }

  public void setMdId(String mdid) { this.mdid = mdid; }

  public String getMdId() { return mdid; }

  public void setEmpCode(String employeeNumber) { this.employeeNumber = employeeNumber; }

  public String getEmpCode() { return employeeNumber; }

  public void setPolicyNumber(String policyNo) { this.policyNo = policyNo; }

  public String getPolicyNumber() { return policyNo; }

  public void setProfileImage(String photo) { this.photo = photo; }

  public void setIPAdd(String address) { this.address = address; }

  public void setRelation(String relation) { this.relation = relation; }

  public String getRelation() { return relation; }

  public void setSumInsured(String sumInsured) { this.sumInsured = sumInsured; }

  public void setDOB(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }

  public void setEmail(String email) { this.email = email; }

  public void setPhone(String phone) { this.phone = phone; }
}
