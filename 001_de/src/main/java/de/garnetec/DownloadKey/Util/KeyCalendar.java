/*
 * Draws a month calendar as a Swing panel with absolute positions: a month/year caption on top, a
 * row of weekday headers, a left column of week numbers and a 7 × 6 grid of day labels. The grid
 * also shows the trailing days of the previous month and the leading days of the next in dark
 * gray. One GregorianCalendar holds the shown month, and the drawing, lookup and click methods
 * move its day or month only for a moment and set the old values back before returning. Clicks are
 * hit-tested by pixel position and turned into a selected day, month and year, and the clicked
 * cell is marked red. prev and next page between months within MINYEAR and MAXYEAR and redraw.
 */
package de.garnetec.DownloadKey.Util;

import de.garnetec.DownloadKey.KeyConfig.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

class KeyCalendar extends JPanel {

  Global global = Global.getInstance();
// Variablen

  final static int    MAXYEAR              = 2035;
  /**
   * initYear, prev, next and the month carry in clicked keep the shown year within 2002–2035.
   */
  final static int    MINYEAR              = 2002;

  //Anzahl Zeilen im Kalendar
  final static int    NUMBER_OF_DAYROWS    = 6;
  //Anzahl Spalten im Kalendar
  final static int    NUMBER_OF_DAYCOLS    = 7;

  /**
   * Horizontal layout: week numbers sit in a 30-pixel column from x = 1, and the caption, weekday
   * headers and day grid all start at x = 31.
   */
  final static int    START_WEEKS_X        = 1;
  final static int    START_LABEL_X        = 31;
  final static int    START_WEEKDAYS_X     = START_LABEL_X;

  final static int    START_OF_DAYS_X      = START_LABEL_X;

  /**
   * Vertical layout: caption at y = 1 (20 high), weekday headers at y = 24, and week numbers and
   * day rows from y = 47, each row 23 high.
   */
  final static int    START_LABEL_Y        = 1;
  final static int    START_WEEKDAYS_Y     = 24;
  final static int    START_WEEKS_Y        = 47;
  final static int    START_OF_DAYS_Y      = START_WEEKS_Y;


  final static int    WIDTH_OF_DAYS       = 25;

  /**
   * 7 × 25 = 175 pixels, so the caption spans exactly the day grid.
   */
  final static int    WIDTH_LABEL         = NUMBER_OF_DAYCOLS * WIDTH_OF_DAYS;
  
  final static int    WIDTH_WEEKDAYS      = WIDTH_OF_DAYS;

  final static int    WIDTH_WEEKS         = WIDTH_OF_DAYS;


  final static int    HEIGHT_OF_DAYS      = 23;

  final static int    HEIGHT_LABEL        = 20;

  final static int    HEIGHT_WEEKDAYS     = HEIGHT_OF_DAYS;

  final static int    HEIGHT_WEEKS        = HEIGHT_OF_DAYS;

  /**
   * Exclusive right and bottom edges of the day grid, 31 + 7 × 25 = 206 and 47 + 6 × 23 = 185;
   * clicked counts only points left of and above these as hits.
   */
  final static int    END_OF_DAYS_X       = START_OF_DAYS_X + NUMBER_OF_DAYCOLS * WIDTH_OF_DAYS;
  final static int    END_OF_DAYS_Y       = START_OF_DAYS_Y + NUMBER_OF_DAYROWS * HEIGHT_OF_DAYS;

  //Darstellungs-Labels der Kalendertage
  private JLabel      [][]days             = new JLabel [KeyCalendar.NUMBER_OF_DAYCOLS][KeyCalendar.NUMBER_OF_DAYROWS];

  //Darstellungs-Label der Kalenderwochen
  private JLabel      [] weeks           = new JLabel [KeyCalendar.NUMBER_OF_DAYROWS];

  //Darstellungs-Label der Kalenderwochennamen
  private JLabel      [] weekDays        = new JLabel [KeyCalendar.NUMBER_OF_DAYCOLS];

  //Label für Jahr und Monat
  private JLabel      jLabelMonth             = new JLabel();


  // Informationen zum aktuell markiertem Label
  private JLabel      markedElement        = null;

  //Vordergrundfarbe für markiertes Label

  private Color       markedElementFgColor = null;

  //Darstellungsfont

  private Font        dialogFont           = new Font("Dialog", 0, 11);

  // Monatsnamen
  private String      [] monthNames =
  {
    "JANUAR", "FEBRUAR", "MAERZ", "APRIL", "MAI", "JUNI", "JULI",
    "AUGUST", "SEPTEMBER", "OKTOBER", "NOVEMBER", "DEZEMBER"
  };

  private String      [] weekdayNames      =
  {
    "MONTAG", "DIENSTAG", "MITTWOCH", "DONNERSTAG",
    "FREITAG", "SAMSTAG", "SONNTAG"
  };

  //Informationen zum aktuellen Tag
  private int         selectedDay          = 1;
  /**
   * Result of the last click inside the grid, read by getDay, getMonth and getYear; the month is
   * zero-based as in Calendar.MONTH, and these start values are returned until the first click.
   */
  private int         selectedMonth        = 0;
  private int         selectedYear         = 2002;
  private int         date                 = 1;       //Tag
  private int         month                = 0;       //Monat
  private int         year                 = 2000;    //Jahr



  //Informationen zum gewünschten Tag in Abstand zu
  //der Initialisierung
  private int         offsetYear           = 0;
  private int         offsetMonth          = 0;

  //interne Kallender-Instanz
  private GregorianCalendar myCal = new GregorianCalendar();

  /**
   * Panel position given to the constructor; jbInit uses it for the panel bounds.
   */
  private int xPos, yPos;

  public KeyCalendar(int xPos, int yPos) {


      //dieser Teil ist default Initialisierung der internen Kalender Instanz
   Calendar today = myCal;
   // Week numbers are computed with Monday as the first day, matching the grid, whose column 0 is
   // Monday.
   myCal.setFirstDayOfWeek( Calendar.MONDAY);

   myCal.getTime();
   // Today's date is kept in these fields; the calendar keeps today's month and day, but initYear
   // below sets its year to MINYEAR before the first draw.
   year = today.get ( Calendar.YEAR);
   month = today.get ( Calendar.MONTH);
   date = today.get( Calendar.DAY_OF_MONTH);

   this.xPos = xPos;
   this.yPos = yPos;

   try {
       // jbInit must run first because initDays writes into the labels it creates.
       jbInit();
       initDays();
       initYear( KeyCalendar.MINYEAR);

    }
    catch (Exception exception) {
     Global.getInstance().showInLogViewer(exception);
   }


  }

  /**
   * Re-reads the weekday header texts through global.getString and redraws the grid, which also
   * re-translates the month caption; the headers must already exist from jbInit.
   */
  public void localeChanged() {
    for (int i = 0; i < weekDays.length; i++) {
      weekDays[i].setText( global.getString(weekdayNames[i]));
    }

    initDays();
 }

  private void jbInit() throws Exception {

    //Komponenten-Instanz (Panel) erzeugen

     int i = 0;
     int j = 0;

     setBounds( new Rectangle(xPos, yPos,
                             KeyCalendar.getCalendarWidth(),KeyCalendar.getCalendarHeight()));
     setBackground(global.getBackgroundColor());

     // With no layout manager every label is placed only by its setBounds call.
     setLayout(null);


    //Monats/Jahres-Label Instanz erzeugen
    jLabelMonth.setBounds(new Rectangle(KeyCalendar.START_LABEL_X, 1, KeyCalendar.WIDTH_LABEL, 20));
    jLabelMonth.setBackground(global.getBackgroundColor());
    jLabelMonth.setFont(dialogFont);
    jLabelMonth.setHorizontalAlignment(JLabel.CENTER);


    for ( i=0 ; i < KeyCalendar.NUMBER_OF_DAYCOLS; i++) {
      for ( j=0 ; j < KeyCalendar.NUMBER_OF_DAYROWS; j++) {
        // days is indexed [column][row]; cell (i, j) lands at x = 31 + 25·i, y = 47 + 23·j, e.g.
        // (2, 3) at (81, 116).
        days[i][j] = new JLabel();
        days[i][j].setBounds( new Rectangle(
          KeyCalendar.START_OF_DAYS_X + i * KeyCalendar.WIDTH_OF_DAYS,
          KeyCalendar.START_OF_DAYS_Y + j * KeyCalendar.HEIGHT_OF_DAYS,
          KeyCalendar.WIDTH_OF_DAYS, KeyCalendar.HEIGHT_OF_DAYS));
        days[i][j].setName("days");
        days[i][j].setBackground(global.getBackgroundColor());

        add ( days[i][j]);
      }
    }

    // The week labels are only created and added here; initWeeks gives them bounds and text.
    for ( i=0 ; i < KeyCalendar.NUMBER_OF_DAYROWS; i++) {
        weeks[i] = new JLabel();
        weeks[i].setBackground(global.getBackgroundColor());
        add( weeks[i]);
    }

    initWeekDays();
    initWeeks();

    //Label als Label zum Kalender hinzufügen
    add ( jLabelMonth, null);

    setVisible( true);
  }


  public void initWeekDays() {

     // One 25 × 23 header per column at y = 24, its text translated through global.getString.
     for ( int i=0; i < KeyCalendar.NUMBER_OF_DAYCOLS; i++) {
      weekDays[i] = new JLabel( global.getString(weekdayNames[i]));
      weekDays[i].setBackground(global.getBackgroundColor());

      weekDays[i].setBounds( new Rectangle(
         KeyCalendar.START_WEEKDAYS_X+ i*KeyCalendar.WIDTH_OF_DAYS,
            KeyCalendar.START_WEEKDAYS_Y ,KeyCalendar.WIDTH_WEEKDAYS, KeyCalendar.HEIGHT_WEEKDAYS));
      weekDays[i].setFont( dialogFont);

      add( weekDays[i]);
     }
  }

  /**
   * Labels the six grid rows with week-of-year numbers, starting from the week that holds the 1st
   * of the shown month.
   */
  public void initWeeks() {

   int i = 0;
   int weekOfYear = 0;
   int maxWeekOfYear = 0;
   int oldDate = 0;

   Calendar cal = myCal;
   oldDate = cal.get( Calendar.DAY_OF_MONTH);

   cal.set( Calendar.DAY_OF_MONTH, 1);

   weekOfYear = cal.get( Calendar.WEEK_OF_YEAR);

   maxWeekOfYear = myCal.getActualMaximum( Calendar.WEEK_OF_YEAR);

    for ( i=0; i < KeyCalendar.NUMBER_OF_DAYROWS; i++) {

         weeks[i].setBounds( new Rectangle((KeyCalendar.START_WEEKS_X),
                         KeyCalendar.START_WEEKS_Y + (i*KeyCalendar.HEIGHT_OF_DAYS),
                         KeyCalendar.WIDTH_WEEKS, KeyCalendar.HEIGHT_WEEKS));
         weeks[i].setText( String.valueOf( weekOfYear));
         weeks[i].setFont( dialogFont);
         // Counts up and wraps to 1 after the year's last week, e.g. a month starting in week 49
         // of a 52-week year gives 49, 50, 51, 52, 1, 2.
         weekOfYear = ( weekOfYear >= maxWeekOfYear) ? 1 :  weekOfYear + 1;
    }

     cal.set( Calendar.DAY_OF_MONTH, oldDate);
  }

  /**
   * Fills all 42 day cells for the shown month, starting with the last days of the previous month
   * so the 1st falls in its weekday column; days of the shown month are black, the others dark
   * gray.
   */
  public void initDays() {

      int i = 0;
      int j = 0;
      int day = 1;

     Calendar cal = myCal;
     int oldYear = cal.get( Calendar.YEAR);
     int oldMonth = cal.get( Calendar.MONTH);
     int oldDate = cal.get( Calendar.DAY_OF_MONTH);

     JLabel dummy = null;

     Color actMonth = Color.black;
     Color prevNextMonth = Color.darkGray;
     Color colorDummy = actMonth;

     jLabelMonth.setText( global.getString(monthNames[cal.get( Calendar.MONTH)])
            + " / " + Integer.toString(cal.get( Calendar.YEAR))
          );

     initWeeks();

     // Day 1 gives the weekday of the month start and keeps the later month rolls from having to
     // shorten the day of month.
     cal.set( Calendar.DAY_OF_MONTH, 1);

     //berechnung des Monatsbeginns
     j = (cal.get( Calendar.DAY_OF_WEEK) >  1)?  cal.get( Calendar.DAY_OF_WEEK) - 2 : 6;

     // j is the column of the 1st: DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Monday
     // gives 0, Wednesday 2 and Sunday 6. With a Wednesday start and a 30-day previous month, day
     // = 30 − 2 + 1 = 29, so the first row reads 29, 30, 1, 2 …
     if ( j > 0) {
        colorDummy = prevNextMonth;
        // roll changes only the month, never the year; only that month's length is used here.
        myCal.roll( Calendar.MONTH, false);  //Vormonat

        day = (myCal.getActualMaximum( Calendar.DAY_OF_MONTH) - j) + 1;
        // Reset so the first row is filled from column 0.
        j = 0;
      }


       //Ausgabe des des Monatskalendar
     for ( i=0; i < KeyCalendar.NUMBER_OF_DAYROWS; i++) {
       //j = Tage einer Woche
       while ( j < KeyCalendar.NUMBER_OF_DAYCOLS) {

         days[j][i].setText( String.valueOf(day++));
         days[j][i].setForeground( colorDummy);
         days[j][i].setVisible( true);
         j++;
         // Once the current month's days run out, the color flips and the calendar moves on a
         // month, so getActualMaximum then measures the next month.
         if ( day > myCal.getActualMaximum( Calendar.DAY_OF_MONTH)) {
            // A grid that starts with previous-month days turns black for the shown month, then
            // gray again for the next; a month starting on Monday starts black.
            colorDummy = (actMonth == colorDummy)? prevNextMonth: actMonth;
            day= 1;
            myCal.roll( Calendar.MONTH, true);
         }
       }
      // The while loop leaves j at 7, so it must be reset for every row.
      j = 0;
     }

     // Undoes the month rolls made while filling the grid.
     cal.set( Calendar.YEAR, oldYear);
     cal.set( Calendar.MONTH, oldMonth);
     cal.set( Calendar.DAY_OF_MONTH, oldDate);
  }


  /**
   * Returns the grid label for a day of the shown month using the same start column as initDays:
   * index = column of the 1st + day − 1, row = index / 7, column = index % 7. A Wednesday start
   * and day 15 give index 16, row 2, column 2.
   */
  public JLabel getDayElement( int day) {
    Calendar cal = myCal;
    int offsetDay = 0;

    int dummyDay = cal.get( Calendar.DAY_OF_MONTH);

    cal.set( Calendar.DAY_OF_MONTH, 1);

    offsetDay = cal.get (Calendar.DAY_OF_WEEK) > 1 ?
                cal.get (Calendar.DAY_OF_WEEK) - 2 : 6;

    offsetDay = offsetDay+day - 1;

     int dummyY = (offsetDay) / KeyCalendar.NUMBER_OF_DAYCOLS;

     int dummyX = offsetDay - dummyY * KeyCalendar.NUMBER_OF_DAYCOLS ;

     cal.set( Calendar.DAY_OF_MONTH, dummyDay);

     return( days[dummyX][ dummyY]);

  }

  /**
   * Clamps the year into MINYEAR..MAXYEAR, e.g. 2040 gives 2035 and 1999 gives 2002, puts it into
   * the calendar and redraws; month and day stay unchanged.
   */
  public void initYear( int year) {


     //jahreszahl muss zwischen MINYEAR und MAXYEAR liegen
     this.year = (year > KeyCalendar.MAXYEAR)?KeyCalendar.MAXYEAR: year;
     this.year = (year < KeyCalendar.MINYEAR)?KeyCalendar.MINYEAR: this.year;

     Calendar cal = myCal;
     cal.set( Calendar.YEAR, this.year);

     initDays();
   }


   /**
    * Returns false and changes nothing when the point lies outside the day grid; otherwise it
    * works out the clicked cell's date, stores it as the selection, sets the calendar back to the
    * shown month and, on a single click, marks the cell red.
    */
   public boolean clicked( boolean doubleclick, int posx, int posy) {

    if ( posx >= KeyCalendar.START_OF_DAYS_X &&
         posx < KeyCalendar.END_OF_DAYS_X && posy >= KeyCalendar.START_OF_DAYS_Y &&
         posy < KeyCalendar.END_OF_DAYS_Y) {

        // A click at (80, 100) hits column (80 − 31) / 25 = 1 and row (100 − 47) / 23 = 2.
        int dummyX = ( posx  - KeyCalendar.START_OF_DAYS_X) / KeyCalendar.WIDTH_OF_DAYS;
        int dummyY = ( posy  - KeyCalendar.START_OF_DAYS_Y) / KeyCalendar.HEIGHT_OF_DAYS;
        int monthValue = 0;

        Calendar cal = myCal;
        int oldDay = cal.get( Calendar.DAY_OF_MONTH);
        int oldMonth = cal.get( Calendar.MONTH);
        int oldYear = cal.get( Calendar.YEAR);

        // Only the number is in the cell, so the month is inferred by position: a day above 15 in
        // rows 0–1 belongs to the previous month, a day below 10 in rows 4–5 to the next.
        selectedDay =  Integer.parseInt( days[dummyX][ dummyY].getText());

        //Monat verringern
        if (  dummyY < 2 && selectedDay > 15) {
           monthValue = cal.get( Calendar.MONTH);
           if ( monthValue == 0) {
              // At January of MINYEAR the selected month stays January of that year.
              if ( cal.get( Calendar.YEAR) <= MINYEAR) {//freigabe für vorigen Monat
                 //keine änderung bei minyear
                  cal.set(Calendar.DAY_OF_MONTH, 1);
                  cal.set(Calendar.MONTH, 0);
                  cal.set(Calendar.YEAR, MINYEAR);
                //kein Datumwechsel
              } else {
                // roll does not carry into the year, so the year is rolled back and then the month
                // from January to December.
                myCal.roll( Calendar.YEAR, -1);  //Jahr muss erniedrigt werden
                myCal.roll( Calendar.MONTH, -1);  //Monat Dezember
                cal.set(Calendar.DAY_OF_MONTH, selectedDay);
              }
           } else  myCal.roll( Calendar.MONTH, -1);

        }

         //Monat erhöhen
        if (  dummyY > 3 && selectedDay < 10) {
           monthValue = cal.get( Calendar.MONTH);
           if ( monthValue == 11) {
              // At December of MAXYEAR the selected month stays December of that year.
              if ( cal.get( Calendar.YEAR) >= MAXYEAR) {//freigabe für nächstes Jahr
                 //keine änderung bei maxyear
                  cal.set(Calendar.DAY_OF_MONTH, 31);
                  cal.set(Calendar.MONTH, 11);
                  cal.set(Calendar.YEAR, MAXYEAR);
                //kein Datumwechsel
              } else {
                myCal.roll( Calendar.YEAR, 1);  //Jahr muss erhöht werden
                myCal.roll( Calendar.MONTH, 1);  //Monat Januar
                cal.set(Calendar.DAY_OF_MONTH, selectedDay);
              }
           } else  myCal.roll( Calendar.MONTH, 1);
        }


        // Read while the calendar still points at the clicked cell's month, before the shown month
        // is set back.
        selectedMonth = cal.get( Calendar.MONTH);
        selectedYear = cal.get( Calendar.YEAR);

        cal.set( Calendar.DAY_OF_MONTH, oldDay);
        cal.set( Calendar.MONTH, oldMonth);
        cal.set( Calendar.YEAR, oldYear);

        // A double click updates the selection but leaves the current mark in place.
        if ( ! doubleclick) {
          demarkElement();
          markElement( dummyX, dummyY);
        }

        return true;

    }
    return false;
   }


   /**
    * Moves the red mark to cell (x, y), saving its old color so demarkElement can restore it.
    */
   public void markElement( int x, int y) {
      demarkElement();

      markedElement =  days[x][y];
      markedElementFgColor =  markedElement.getForeground();
      markedElement.setForeground( Color.red);
   }

   /**
    * Marks the cell of the calendar's current day of month.
    */
   public void markActElement() {

     demarkElement();

     Calendar cal = myCal;
     int date = cal.get( Calendar.DAY_OF_MONTH);

     markedElement =  getDayElement( date);

     markedElementFgColor = markedElement.getForeground();
     markedElement.setForeground( Color.red);
   }

   /**
    * Marks a day only if year and zero-based month equal the shown ones; otherwise the old mark is
    * just cleared.
    */
   public void markDay( int year, int month, int day) {
      demarkElement();

      Calendar cal = myCal;
      if  ( year != cal.get( Calendar.YEAR))
          return;
      if ( month != cal.get( Calendar.MONTH))
          return;

      markedElement =  getDayElement( day);

      markedElementFgColor =  markedElement.getForeground();
      markedElement.setForeground( Color.red);
   }

  /**
   * markedElement is kept after restoring, so a second call reapplies the same saved color.
   */
  public void demarkElement() {
     if ( markedElement != null)
        markedElement.setForeground( markedElementFgColor);

  }
  // liefert immer true
  public boolean executeDlg() {

    return true;
  }

  /**
   * The setters change only the calendar and do not redraw; initDays must run afterwards to show
   * the change.
   */
  public void setDate( int date) {
    Calendar cal = myCal;
    cal.set ( Calendar.DATE, date);
  }
  public void setMonth( int month) {
    Calendar cal = myCal;
    cal.set ( Calendar.MONTH, month);
  }

  public void setYear( int year) {
    Calendar cal = myCal;
    cal.set ( Calendar.YEAR, year);
  }

  /**
   * The getters return the last click's selection, not the shown month.
   */
  public int  getDay() {
    return( selectedDay);
  }

  public int  getMonth() {
    return( selectedMonth);
  }

  public int getYear() {
   return( selectedYear);
  }

  /**
   * 31 + 7 × 25 = 206 pixels.
   */
  public static int getCalendarWidth() {
   return( KeyCalendar.START_OF_DAYS_X + KeyCalendar.NUMBER_OF_DAYCOLS * KeyCalendar.WIDTH_OF_DAYS);
  }

  //liefert Höhe des gesamten Kalendarpanels
  public static int getCalendarHeight() {
    return( KeyCalendar.START_OF_DAYS_Y + KeyCalendar.NUMBER_OF_DAYROWS * KeyCalendar.HEIGHT_OF_DAYS);
  }

  /**
   * Shows the previous month and returns true, or returns false without change at January of
   * MINYEAR.
   */
  public boolean prev() {
    Calendar cal = myCal;
    int monthValue;

    monthValue = cal.get( Calendar.MONTH);
    if ( monthValue  == 0) {
      if ( cal.get( Calendar.YEAR) == MINYEAR) {
        return( false);
      }
    }
    // roll keeps the year, so January 2010 becomes December 2010 and the year roll then gives
    // December 2009.
    myCal.roll( Calendar.MONTH, -1);
    monthValue = cal.get( Calendar.MONTH);
    if ( monthValue == 11) {
      myCal.roll( Calendar.YEAR, -1);  //Jahr muss erniedrigt werden
    }
    initDays();

    return ( true);
  }


  /**
   * Shows the next month, or returns false at December of MAXYEAR; December 2010 rolls to January
   * 2010 and then to January 2011.
   */
  public boolean next() {
    Calendar cal = myCal;
    int monthValue;

    monthValue = cal.get( Calendar.MONTH);
    if ( monthValue  == 11) {
      if ( cal.get( Calendar.YEAR) == MAXYEAR) {
        return( false);
      }
    }
    myCal.roll( Calendar.MONTH, 1);
    monthValue = cal.get( Calendar.MONTH);
    if ( monthValue == 0) {
      myCal.roll( Calendar.YEAR, 1);  //Jahr muss erhöht werden
    }
    initDays();

    return ( true);
  }

}
