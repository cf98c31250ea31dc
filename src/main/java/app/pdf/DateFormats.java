/*
 * Shared formatter producing digit-only stamps: month, day, year, then 24-hour time.
 */
package app.pdf;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
  public static final SimpleDateFormat dateTimeFormat =
    new SimpleDateFormat("MMddyyyyHHmmss", Locale.ENGLISH);
}
