package app.model;

/**
 * Plain holder for one form record's text fields; no field is validated.
 */
public class FormRecord {
  public String title;
  public String code;
  public String fileLabel;
  public String link;
  public String status;
  public String description;
  public String relation;
  public String validity;
}
