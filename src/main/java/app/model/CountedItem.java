package app.model;

/**
 * A dashboard menu entry: its title and its icon's drawable resource id.
 */
public class CountedItem {
  public String name;
  public int iconResId;
}
