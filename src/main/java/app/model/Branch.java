/*
 * Holds one branch's contact details. Gson fills each field from the capitalised key beside it,
 * and any key missing from the answer leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One branch of the branch locator, filled by Gson from the GetBranch answer.
 */
public class Branch {
  @SerializedName("Address")
  public String address;
  @SerializedName("ContactNo")
  public String contact;
  @SerializedName("Landline")
  public String landline;
  @SerializedName("Email")
  public String email;
}
