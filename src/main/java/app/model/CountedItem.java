package app.model;

/**
 * Pairs a name with an int size; size is zero until set.
 */
public class CountedItem {
  public String name;
  public int size;
}
