package app.model;

/**
 * Plain holder for one e-card's text fields; no field is validated.
 */
public class FormRecord {
  public String icName;
  public String insuredName;
  public String policyNo;
  public String mdid;
  public String status;
  public String description;
  public String relation;
  public String validity;
}
