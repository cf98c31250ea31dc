/*
 * Groups a network hospital's details as text with no behaviour. Latitude and longitude stay
 * strings, so map use must parse them first.
 */
package app.model;

/**
 * Plain holder for one network hospital row; all fields start null until assigned.
 */
public class HospitalInfo {
  public String hospitalName;
  public String hospitalType;
  public String hospitalAddress;
  public String pinCode;
  public String email;
  public String telNo;
  public String stdCode;
  public String contactMobileNo;
  public String latitude;
  public String longitude;
}
