package app.model;

/**
 * Plain holder for one escalation contact; all fields start null until assigned.
 */
public class FormEntry {
  public String contactDetails;
  public String contactNo;
  public String email;
  public String escalationLevel;
}
