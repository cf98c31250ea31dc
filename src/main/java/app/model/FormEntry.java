package app.model;

/**
 * Plain holder for one form listing; all fields start null until assigned.
 */
public class FormEntry {
  public String formName;
  public String formId;
  public String formPath;
  public String formDate;
}
