/*
 * Mutable holder for one string value, null until assigned.
 */
package app.model;

public class SingleValue {
  public String value;
}
