package app.model;

/**
 * One member row of the employee-details answer (the employee and each dependant, told apart by
 * relation); filled field by field from the JSON keys named in the comments.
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
  public String email;          // IP_Email
  public String phone;          // IP_Phone
}
