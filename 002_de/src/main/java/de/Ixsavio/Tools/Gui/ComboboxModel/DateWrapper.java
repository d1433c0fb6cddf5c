/*
 * Wraps a millisecond timestamp with a display style, locale, optional text suffix and id, so it
 * can serve as a sortable combo box item. Every constructor ends in the long-based one, which
 * stores the values and turns a null addOn into "". toString picks a date pattern by style and
 * formats in UTC. compareTo orders by time, breaks ties by secondSortingValue, and by default
 * inverts the result, so the newest entries sort first unless setSortingOrder(true) is called.
 */
package de.Ixsavio.Tools.Gui.ComboboxModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateWrapper implements Comparable
{
   private long date;
   private int style;
   private int id;
   private String addOn;
   private Locale locale;
       
   public static final int ID_STYLE_FULL       = 0;   
   public static final int ID_STYLE_MONTH_YEAR = 1;
   public static final int ID_STYLE_YEAR       = 2;
   public static final int ID_STYLE_HOUR_MINUTE_SECOND = 3;
   public static final int ID_STYLE_HOUR_MINUTE        = 4;
   public static final int ID_STYLE_MINUTE_SECOND      = 5;
   public static final int ID_STYLE_SECOND             = 6;
   public static final int ID_STYLE_DATE               = 7;   
   public static final int ID_STYLE_FULL_DATE_TIME     = 9;   
   public static final int ID_STYLE_DATE_TIME_SURROUNDED_BY_BRACKETS = 8;
   
   /**
    * False by default, which makes compareTo sort newest first.
    */
   private boolean ascending = false;
   /**
    * The tie-break in compareTo applies only while this value is non-empty; only the four-argument
    * Date constructor sets it.
    */
   private String secondSortingValue = "";
       
   public DateWrapper (Date dateToDisplay,int style,Locale locale)   {
       this(dateToDisplay,style,"",-1,locale);
   }
       
   public DateWrapper (Date dateToDisplay,int style,Locale locale,String secondSortingValue)
   {
       this(dateToDisplay,style,"",-1,locale);   
       this.secondSortingValue = secondSortingValue;
   }

   public DateWrapper (Date dateToDisplay,int style,int id,Locale locale)
   {
       this(dateToDisplay,style,"",id,locale);
   }   


   public DateWrapper (Calendar cal,int style,Locale locale)
   {
       this(cal,style,"",-1,locale);
   } 

      
   public DateWrapper (Calendar cal,int style,int id,Locale locale)
   {
       this(cal,style,"",id,locale);
   }
   

   public DateWrapper (Calendar cal,int style,String addOn,int id,Locale locale)
   {
       this(cal.getTimeInMillis(),style,addOn,id,locale);
   }   
   
   
   public DateWrapper (Date dateToDisplay,int style,String addOn,int id,Locale locale)
   {
       this(dateToDisplay.getTime(),style,addOn,id,locale);
   } 
      
       
   /**
    * Calendar and Date inputs are reduced to epoch milliseconds here, so their time zones are not
    * kept.
    */
   public DateWrapper (long timeInMillies,int style,String addOn,int id,Locale locale)
   {
       date   = timeInMillies;
       this.style  = style;
       this.id     = id;
       this.locale = locale;
       if (addOn == null)
           this.addOn  = "";
       else
           this.addOn = addOn;
   }
   
    public void setSortingOrder(boolean ascending){
        this.ascending = ascending;
    }
   
   @Override
   /*
   Formats the date according to the style, using UTC as time zone
   */
   public  String toString()
   {
      DateFormat df = null;
      // ID_STYLE_FULL and ID_STYLE_DATE_TIME_SURROUNDED_BY_BRACKETS both reach the default branch;
      // the bracket style then ignores df below.
      switch (style)
      {
         case ID_STYLE_MONTH_YEAR:
            df = new SimpleDateFormat("yyyy / MM",locale);
            break;

         case ID_STYLE_YEAR:
            df = new SimpleDateFormat("yyyy",locale);
            break;            

         case ID_STYLE_HOUR_MINUTE_SECOND:
            df = new SimpleDateFormat("HH:mm:ss",locale);
            break;

         case ID_STYLE_HOUR_MINUTE:
            df = new SimpleDateFormat("HH:mm",locale);
            break;
              
         case ID_STYLE_MINUTE_SECOND:
            df = new SimpleDateFormat("mm:ss",locale);
            break;   
              
         case ID_STYLE_SECOND:
            df = new SimpleDateFormat("ss",locale);
            break;
         
         case ID_STYLE_DATE:
            df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,locale);
            break;
         
         case ID_STYLE_FULL_DATE_TIME:
            df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
            break;   
              
         default:
            df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT,locale);
      }
      
      // The bracket style yields "medium date (short time)" and never appends addOn.
      if (style == ID_STYLE_DATE_TIME_SURROUNDED_BY_BRACKETS){
          
          DateFormat dfDate = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM,locale);
          DateFormat dfTime = SimpleDateFormat.getTimeInstance(DateFormat.SHORT,locale);
          
          dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
          dfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
          
          return dfDate.format(date)+" ("+dfTime.format(date)+")";
      } else {
          // Fields are shown on the UTC clock, not the local zone: time 0 with
          // ID_STYLE_HOUR_MINUTE always prints "00:00".
          df.setTimeZone(TimeZone.getTimeZone("UTC"));
          return df.format(date) + addOn;
      }   
      
   }
   
   /**
   * create a Calendar object based on the members date and locale values 
   * NOTE USE: how time values are affected by the local time zone
   * @return Calendar the resulting Calendar object
   */
   public Calendar getCalendar(){
        // Uses the default time zone, so its hour fields can differ from toString's UTC output by
        // the local offset.
        return getCalendar(false);
   }
   
    /**
   * create a Calendar object based on the members date and locale values 
   * @param utc whether or not the date should be 'pretend' to be converted to utc
   * @return Calendar the resulting Calendar object
   */
   public Calendar getCalendar(boolean utc)
   {
      Calendar c;
      if (utc){
          // A UTC calendar reports the same field values toString shows.
          c = new GregorianCalendar(TimeZone.getTimeZone("UTC"),locale);
      } else {
          c = new GregorianCalendar(locale);
      }
      c.setTimeInMillis(date);
      return c;
   }
   
   public int getId()
   {
      return id;
   }
   
   
   public String getAddOn()
   {
      return addOn;
   }   
   
   public int compareTo (Object o)
   {
      
      // Any argument other than a DateWrapper throws ClassCastException.
      DateWrapper dateWrapper = (DateWrapper)o;
      int retVal = 0;
      
      if (dateWrapper.date == date)
         retVal = 0;
      else if (date > dateWrapper.date)
         retVal = 1;
      else 
         retVal = -1;
      // Example: equal times with secondSortingValue "a" versus "b" give a negative result, which
      // the descending default turns positive.
      if (retVal == 0 && secondSortingValue.length() > 0)
         retVal = secondSortingValue.compareTo(dateWrapper.secondSortingValue);
      if (! ascending)
          retVal = retVal * -1;
      return retVal;
   }
}
