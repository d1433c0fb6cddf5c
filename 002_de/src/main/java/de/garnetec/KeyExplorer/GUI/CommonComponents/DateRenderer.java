package de.garnetec.KeyExplorer.GUI.CommonComponents;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that displays a formatted date.
 *
 * @see java.text.DateFormat
 */
public class DateRenderer extends DefaultTableCellRenderer {

   /**
    * Format date and time.
    */
   protected DateFormat dfDateTime = SimpleDateFormat.getDateTimeInstance(
         SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
   String value;

   /**
    * Constructor with medium date and time style.
    *
    * @param locale the locale.
    */
   public DateRenderer(Locale locale) {
      this(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
   }

   /**
    * Constructor.
    *
    * @param datestyle date format style. See {@link java.text.DateFormat}
    *    constants.
    * @param timestyle time format style.
    * @param locale the locale.
    */
   public DateRenderer(int datestyle, int timestyle, Locale locale) {

      setHorizontalAlignment(SwingConstants.LEFT);
      // A negative style leaves that part out. If both are negative, getInstance gives the default
      // short date-time format in the default locale, not the given one.
      if (datestyle >= 0) {
         if (timestyle >= 0) {

            dfDateTime = SimpleDateFormat.getDateTimeInstance(datestyle,
                  timestyle, locale);
         } else {
            dfDateTime = SimpleDateFormat.getDateInstance(datestyle, locale);
         }
      } else {
         if (timestyle >= 0) {
            dfDateTime = SimpleDateFormat.getTimeInstance(timestyle, locale);
         } else {
            dfDateTime = SimpleDateFormat.getInstance();
         }
      }
      // All branches format in UTC, so a cell shows the same text for a given instant whatever the
      // machine's default time zone.
      dfDateTime.setTimeZone(TimeZone.getTimeZone("UTC"));
   }

   /**
    * Format object as string.
    *
    * @param v <code>java.util.Date</code>.
    */
   @Override
   public void setValue(Object v) {
      // Null and non-Date values render as an empty cell, and getValue then returns "".
      value = "";

      if (v != null && v instanceof Date) {
         // Only an exact match is skipped: 4294967295 s × 1000 = 4294967295000 ms. A value with
         // any other millisecond part is formatted.
         long timeInMillis = ((Date) v).getTime();
         // 0xFFFFFFFF seconds is shown as an empty cell
         if (timeInMillis != 4294967295000l) {
            value = dfDateTime.format((Date) v);
         }
      }
      super.setValue(value);
   }

   public String getValue() {
      return value;
   }

   /**
    * Gets the dfDateTime attribute of the DateRenderer object.
    *
    * @return The dfDateTime value.
    */
   public DateFormat getDateFormater() {
      return dfDateTime;
   }
}
