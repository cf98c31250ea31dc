/*
 * Pairs a key with a value; PdfPickerDialog stores a file's display name and path in it.
 */
package app.pdf;

public class KeyValue {
  public String key;
  public String value;

  public KeyValue(String k, String v) {
    this.key = k;
    this.value = v;
  }
}
