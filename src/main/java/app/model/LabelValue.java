/*
 * Mutable pair of label and value strings, both null until assigned.
 */
package app.model;

public class LabelValue {
	public String label;
	public String value;
}
