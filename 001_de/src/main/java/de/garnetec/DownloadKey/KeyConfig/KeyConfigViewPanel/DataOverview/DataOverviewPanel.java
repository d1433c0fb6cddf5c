package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DataOverview;

import de.Ixsavio.Tools.GuiElement.DayLabelDataProviderIf;
import de.Ixsavio.Tools.GuiElement.JDayLabel;
import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.Vehicle.VehicleDownload;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.TitledBorder;

/**
 * <p>Description: Der Panel ist für die Grafische Darstellung der Downloaddaten
 * zuständig</p>
 */
public class DataOverviewPanel extends JPanel {
  private static final String CLASSNAME = DataOverviewPanel.class.getName();
  Logger logger = Logger.getLogger(CLASSNAME);
  Global global = Global.getInstance();

  private JScrollBar jScrollBar1 = new JScrollBar();
  private TitledBorder titledBorder1;

  private DownloadDays downloadDays = new DownloadDays();
  private Icon iconSingleDownload = null;
  private Icon iconMultipleDownload = null;
  private Icon iconSVADownload = null;

  private Icon iconSingleDownloadDeleted = null;
  private Icon iconMultipleDownloadDeleted = null;
  private Icon iconSVADownloadDeleted = null;

  private String[] monthNames = new String[] {"VAL_JAN", "VAL_FEB", "VAL_MRZ",
      "VAL_APR", "VAL_MAI", "VAL_JUN", "VAL_JUL", "VAL_AUG",
      "VAL_SEP", "VAL_OKT", "VAL_NOV", "VAL_DEZ"};
  /**
   * Cells are indexed [day][row], not [row][day]: 31 columns (day 1 to 31, index 0 to 30) by 12
   * rows. Row 0 is the month of calendarStartDate, not January.
   */
  private JDayLabel[][] days = new JDayLabel[31][12];
  private JLabel[] month = new JLabel[12];
  private JLabel[] dayNumber = new JLabel[31];
  private GregorianCalendar calendarStartDate = new GregorianCalendar();
  private GregorianCalendar calendarEndDate = new GregorianCalendar();
  /**
   * Number of month rows shown at once. It sets the end of the window and the scroll bar range in
   * setMinMaxCalendarDate and printNextData.
   */
  private int maxDisplayedMonth = 12;
  private GregorianCalendar calendarMinDate;
  private VehicleDownload vehicleDownload = null;
  private GregorianCalendar calendarMaxDate;
  private String driveLetter = "";

  /**
   * Konstruktor
   * @param driveletter driveletter
   * @param vehicledownload VehicleDownload
   */
  public DataOverviewPanel(String driveletter, VehicleDownload vehicledownload) {
    logger.entering(CLASSNAME, "DataOverviewPanel", driveletter);
    driveLetter = driveletter;
    vehicleDownload = vehicledownload;
    //versucht die die grafische Oberfläche zu initalisieren
    jbInit();
    logger.exiting(CLASSNAME, "DataOverviewPanel");
  }

  /**
   * Konstruktor
   * @param driveletter driveletter
   */
  public DataOverviewPanel(String driveletter) {
    logger.entering(CLASSNAME, "DataOverviewPanel", driveletter);
    // This constructor leaves vehicleDownload null, so setDayLabels colours nothing until
    // setVehicleDownload is called.
    driveLetter = driveletter;
    //versucht die die grafische Oberfläche zu initalisieren
    jbInit();
    logger.exiting(CLASSNAME, "DataOverviewPanel");
  }

  /**
   * Konstruktor
   * @param driveletter driveletter
   * @param vehicledownload VehicleDownload
   * @param layout LayoutManager
   * @param isDoubleBuffered boolean
   */
  public DataOverviewPanel(String driveletter, VehicleDownload vehicledownload, LayoutManager layout,
                           boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    logger.entering(CLASSNAME, "DataOverviewPanel", driveletter);
    driveLetter = driveletter;
    vehicleDownload = vehicledownload;
   //versucht die die grafische Oberfläche zu initalisieren
    jbInit();
    logger.exiting(CLASSNAME, "DataOverviewPanel");
  }

  /**
   * Konstruktor
   * @param driveletter driveletter
   * @param vehicledownload VehicleDownload
   * @param layout LayoutManager
   */
  public DataOverviewPanel(String driveletter, VehicleDownload vehicledownload, LayoutManager layout) {
    super(layout);
    logger.entering(CLASSNAME, "DataOverviewPanel", driveletter);
    driveLetter = driveletter;
    vehicleDownload = vehicledownload;
    //versucht die die grafische Oberfläche zu initalisieren
    jbInit();
    logger.exiting(CLASSNAME, "DataOverviewPanel");
  }

  /**
   * Konstruktor
   * @param driveletter driveletter
   * @param vehicledownload VehicleDownload
   * @param isDoubleBuffered boolean
   */
  public DataOverviewPanel(String driveletter, VehicleDownload vehicledownload, boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    logger.entering(CLASSNAME, "DataOverviewPanel", driveletter);
    driveLetter = driveletter;
    vehicleDownload = vehicledownload;
    //versucht die die grafische Oberfläche zu initalisieren
    jbInit();
    logger.exiting(CLASSNAME, "DataOverviewPanel");
  }

  /**
   * erstellt neue Daten
   * @param vehicledownload VehicleDownload
   */
  public void setVehicleDownload(VehicleDownload vehicledownload) {
    logger.entering(CLASSNAME, "setVehicleDownload");
    //löscht alle alten daten
    clearAll();
    vehicleDownload = vehicledownload;
    calendarStartDate = new GregorianCalendar();
    calendarEndDate = (GregorianCalendar) calendarStartDate.clone();
    calendarMinDate = (GregorianCalendar) calendarStartDate.clone();
    calendarMaxDate = (GregorianCalendar) calendarStartDate.clone();
    jScrollBar1.setValue(0);
    jScrollBar1.setMinimum(0);
    jScrollBar1.setMaximum(0);
    maxDisplayedMonth = 12;
    // vehicledownload must not be null here. This call resets the start and end of the window, so
    // it has to run before printMonthName and setDayLabels, which both read them.
    setMinMaxCalendarDate(vehicleDownload.getEarliestDownloadDate(),vehicleDownload.getLatestDownlaodDate());
    printMonthName();
    setDayLabels();
    logger.exiting(CLASSNAME, "setVehicleDownload");
  }

  /**
   * versucht die die grafische Oberfläche zu initalisieren
   */
  private void jbInit() {
    logger.entering(CLASSNAME, "jbInit");
    titledBorder1 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), global.getString("TITLE_OVERVIE"));
    setBorder(titledBorder1);
    //JPanel
    this.setBounds(new Rectangle(13, 89, 540, 293));
    // With no layout manager, every child is placed by the absolute bounds set in initDays and
    // below.
    this.setLayout(null);
    //JScrollbar
    jScrollBar1.setBorder(BorderFactory.createLoweredBevelBorder());
    // The height of 240 matches the 12 month rows at 20 pixels each, starting at y = 43.
    jScrollBar1.setBounds(new Rectangle(515, 43, 18, 240));
    jScrollBar1.setValue(0);
    //Icons
    loadImages();
    initDays(driveLetter);
    this.add(jScrollBar1);
    logger.exiting(CLASSNAME, "jbInit");
  }

  private void loadImages() {
    iconSingleDownload = getIcon("/de/garnetec/DownloadKey/Ressource/images/orange.JPG");
    iconMultipleDownload = getIcon("/de/garnetec/DownloadKey/Ressource/images/blau.JPG");
    iconSVADownload = getIcon("/de/garnetec/DownloadKey/Ressource/images/tuerkis.JPG");
    iconSingleDownloadDeleted = getIcon("/de/garnetec/DownloadKey/Ressource/images/orange_schraffiert.JPG");
    iconMultipleDownloadDeleted = getIcon("/de/garnetec/DownloadKey/Ressource/images/blau_schraffiert.JPG");
    iconSVADownloadDeleted = getIcon("/de/garnetec/DownloadKey/Ressource/images/tuerkis_schraffiert.JPG");
  }

  /**
   * ließt alle texte aus der Laungageresource
   */
  public void initGuiNames() {
    logger.entering(CLASSNAME, "initGuiNames");
    titledBorder1.setTitle(global.getString("TITLE_OVERVIE"));
    printMonthName();
    logger.exiting(CLASSNAME, "initGuiNames");
  }

  /**
   * Initailisiert das Startdatum
   * @param startDate GregorianCalendar
   */
  public void initCalendar(GregorianCalendar startDate) {
    logger.entering(CLASSNAME, "initCalendar", startDate);
    // Cloned, so that moving to the 1st does not change the caller's calendar.
    calendarStartDate = (GregorianCalendar) startDate.clone();
    //auf den 1 des monates stellen
    calendarStartDate.set(GregorianCalendar.DATE, 1);
    // The minimum keeps the original day; only the start is moved to the 1st.
    calendarMinDate = (GregorianCalendar) startDate.clone();
    calendarEndDate = (GregorianCalendar) calendarStartDate.clone();
    // Year first, then one month. For example, 1 Mar 2020 becomes 1 Mar 2021, then 1 Apr 2021.
    calendarEndDate.roll(GregorianCalendar.YEAR, true);
    calendarEndDate.add(GregorianCalendar.MONTH, 1);
    calendarMaxDate = (GregorianCalendar) calendarEndDate.clone();
    // Needs the labels from initDays, because clearAll touches every cell.
    clearAll();
    logger.exiting(CLASSNAME, "initCalendar");
  }

  /**
   * Fügt Lisener zum scrooblen der werte hinzu
   * @param adjustmentListener AdjustmentListener
   */
  public void addAdjustmentListener(AdjustmentListener adjustmentListener) {
    logger.entering(CLASSNAME, "addAdjustmentListener");
    jScrollBar1.addAdjustmentListener(adjustmentListener);
    logger.exiting(CLASSNAME, "addAdjustmentListener");
  }

  /**
   * initailisiert alle Tage
   * Der Fontstyle wird aussdem fest gesetzt
   * @param drive String
   */
  public void initDays(String drive) {
    logger.entering(CLASSNAME, "initDays",drive);
    int month = 0;
    int day = 0;
    byte daysOfMonth = 0;
    Font dialogFont = new Font("Dialog", Font.PLAIN, 11);

    getIcon("/de/garnetec/DownloadKey/Ressource/images/grau.gif");

    // Month names go in a 30 pixel column at x = 20. Row y = 43 + 20 * row, so row 0 is at 43 and
    // row 11 is at 263.
    for (month = 0; month < 12; month++) {
      this.month[month] = new JLabel();
      this.month[month].setBackground(global.getBackgroundColor());
      this.month[month].setBounds(new Rectangle(20, 43 + month * 20, 30, 20));
      this.month[month].setFont(dialogFont);
      this.add(this.month[month]);
    }

    // Header numbers use x = 50 + 15 * day, so day 1 is at 50 and day 31 at 500. That is the same
    // x as the cells below, so columns line up.
    for (day = 0; day < 31; day++) {
      dayNumber[day] = new JLabel(Integer.toString(day + 1));
      dayNumber[day].setBackground(global.getBackgroundColor());
      dayNumber[day].setBounds(new Rectangle(50 + (day) * 15, 20, 15, 18));
      dayNumber[day].setFont(dialogFont);

      this.add(dayNumber[day]);
    }

    for (month = 0; month < 12; month++) {
      daysOfMonth = downloadDays.getDaysOfMonth(month + 1,
          calendarStartDate.get(GregorianCalendar.YEAR));

      for (day = 0; day < 31; day++) {
        days[day][month] = new JDayLabel("", drive);
        days[day][month].setBackground(global.getDayLabelColor());
        // Cells are 13 wide on a 15 pixel pitch, which leaves a 2 pixel gap between days.
        days[day][month].setBounds(new Rectangle(50 + (day) * 15, 43 + month * 20, 13, 18));

        days[day][month].setVisible(true);
        days[day][month].setIcons(iconSingleDownload, iconMultipleDownload,
                                  iconSVADownload, iconSingleDownloadDeleted,
                                  iconMultipleDownloadDeleted, iconSVADownloadDeleted);
        this.add(days[day][month]);
      }
    }
    // Needs both the month labels and the day cells created above.
    printMonthName();
    logger.exiting(CLASSNAME, "initDays");
  }

  /**
   * Setzt die Monatsnamen und den Titel des Rahmens
   */
  public void printMonthName() {
    logger.entering(CLASSNAME, "printMonthName");
    int month = 0;
    // actMonth is 0 based. Row i shows month (i + actMonth) % 12. With a start in October (9), row
    // 0 is OKT and row 3 is JAN.
    int actMonth = calendarStartDate.get(GregorianCalendar.MONTH);

    for (month = 0; month < 12; month++) {
      this.month[month].setText(global.getString(monthNames[ (month + actMonth) % 12]));
    }
    // Hiding depends on the start month, so it is redone whenever the names shift.
    disableLastMonthDays();
    String borderTitle = global.getString("TITLE_OVERVIE") + " " +
        Integer.toString(calendarStartDate.get(GregorianCalendar.YEAR));

    // Unless the window starts in January, the 12 rows reach into the next year. For example, a
    // March 2020 start gives "... 2020 / 2021".
    if (actMonth > 0) {
      borderTitle += " / " + Integer.toString(calendarStartDate.get(GregorianCalendar.YEAR) + 1);
    }

    titledBorder1.setTitle(borderTitle);

    repaint();
    logger.exiting(CLASSNAME, "printMonthName");
  }

  /**
   * Es können vierfälle auftreten:
   * 1. Monat mit 30 Tagen
   * 2. Monat mit 28 Tagen
   * 3. Monat mit 29 Tagen
   * 4. Monat mit 31 Tagen
   */
  public void disableLastMonthDays() {
    logger.entering(CLASSNAME, "disableLastMonthDays");
    int day = 0;
    int month = 0;
    int startmonth = calendarStartDate.get(GregorianCalendar.MONTH);
    int startyear = calendarStartDate.get(GregorianCalendar.YEAR);
    GregorianCalendar gcStart = new GregorianCalendar();
    int daysOfMonth = 0;
    int actMonth = startmonth;
    int actYear = startyear;
    int addOn = 0;

    // Every month has at least 28 days, so only columns 28 to 30 ever change. Columns 0 to 27 are
    // never touched here.
    for (month = 0; month < 12; month++) {
      //Ist der Monat des Aktuellen Jahres oder des folgens Jahres
      addOn = ( ( (startmonth + month) % 12 + 1 >= startmonth) ? 0 : 1);

      //Die anzahl der Tage für den Monat
      daysOfMonth = downloadDays.getDaysOfMonth( ( (startmonth + month) % 12 + 1),
                                         startyear + addOn);
      for (day = 28; day < daysOfMonth; day++) {
        days[day][month].setVisible(true);
      }
      for (day = 28; day < daysOfMonth; day++) {
        days[day][month].setVisible(true);
      }

      // Hides the columns past the month's length. A 30-day month hides only column 30; a 28-day
      // February hides 28 to 30.
      for (day = daysOfMonth; day < 31; day++) {
        days[day][month].setVisible(false);
      }
    }

    logger.exiting(CLASSNAME, "disableLastMonthDays");
  }

  /**
   * löscht alle Daten aus den Labeln
   */
  public void clearAll() {
    logger.entering(CLASSNAME, "clearAll");

    // Needs initDays to have filled every cell first.
    for (int day = 0; day < 31; day++) {
      for (int month = 0; month < 12; month++) {
        days[day][month].removeAllDataProvider();
      }
    }
    logger.exiting(CLASSNAME, "clearAll");
  }

  /**
   * Fragt ab welche Monat und welcher Tag eingefärbt werden soll
   * @param gcStart GregorianCalendar
   * @param gcEnd GregorianCalendar
   * @param tooltip String
   * @param dataprovider DayLabelDataProviderIf
   * @param downloadid int
   * @param colored boolean
   */
  public void printColoredDays(GregorianCalendar gcStart, GregorianCalendar gcEnd,
                               String tooltip,
                               DayLabelDataProviderIf dataprovider,
                               int downloadid,
                               boolean colored) {
    //Nur für Debugzwecke
    DateFormat sdf = DateFormat.getInstance();
    Object[] objects = {
        "startDate: " + (sdf.format(gcStart.getTime())),
        "Enddate: " + (sdf.format(gcEnd.getTime()))};

    logger.entering(CLASSNAME, "printColoredDays", objects);

    int year = 0;
    int actYear = calendarStartDate.get(GregorianCalendar.YEAR);
    int actMonat = calendarStartDate.get(GregorianCalendar.MONTH);
    int rowStart, rowEnd, colStart, colEnd;
    GregorianCalendar minWorkingDate = null;
    GregorianCalendar maxWorkingDate = null;
    //Es muss noch geprüft werden, ob das übergeben Startdatum hinter
    //dem errechneten Enddatum liegt
    if ((gcStart.getTimeInMillis() < this.calendarEndDate.getTimeInMillis()) &&
        (gcEnd.getTimeInMillis() >= this.calendarStartDate.getTimeInMillis())) {
      //Es muss geprüft werden, ob das eingelesene Startdatum kleiner als
      // des ausgewählte Startdatum ist
      if (gcStart.getTimeInMillis() < this.calendarStartDate.getTimeInMillis()) {
        minWorkingDate = (GregorianCalendar) this.calendarStartDate.clone();
      }
      else {
        minWorkingDate = (GregorianCalendar) gcStart.clone();
      }

      //Es muss geprüft werden, ob das eingelesene Enddatum grösser als
      // des ausgewählte Enddatum ist
      if (gcEnd.getTimeInMillis() > this.calendarEndDate.getTimeInMillis()) {
        maxWorkingDate = (GregorianCalendar) this.calendarEndDate.clone();
      }
      else {
        maxWorkingDate = (GregorianCalendar) gcEnd.clone();
      }
      rowStart = getRowIndex(this.calendarStartDate, minWorkingDate);

      rowEnd = getRowIndex(this.calendarStartDate, maxWorkingDate);

      // getColumnIndex turns a day of the month into a 0 based column. For example, the 20th
      // becomes column 19.
      colStart = getColumnIndex(this.calendarStartDate, minWorkingDate, gcEnd, false);

      // When the range is clamped to the window end, the last column is the last day of the end
      // month. Otherwise it is the day of maxWorkingDate.
      colEnd = getColumnIndex(this.calendarEndDate, maxWorkingDate, gcEnd, true);

      //Tritt der Sonderfall auf, das rowEnd von der Grösse her in der
      //Monatsliste nicht mehr vorhanden ist, wird der Wert auf den letzten Monat begrenzt
      if (rowEnd >= 12) {
        rowEnd = 11;
      }

      int daysOfMonth = 0;
      int numberOfDays = 0;
      int monat = 0;
      int dummy = 0;

      // Debugausgaben auf der Konsole
      System.out.println("calendarStartDate: " +
                         (sdf.format(this.calendarStartDate.getTime())));
      System.out.println("calendarEndDate: " +
                         (sdf.format(this.calendarEndDate.getTime())));
      System.out.println("minWorkingDate: " + (sdf.format(minWorkingDate.getTime())));
      System.out.println("maxWorkingDate: " + (sdf.format(maxWorkingDate.getTime())));
      System.out.println("rowStart: " + Integer.toString(rowStart));
      System.out.println("rowEnd: " + Integer.toString(rowEnd));
      System.out.println("colStart: " + Integer.toString(colStart));
      System.out.println("colEnd: " + Integer.toString(colEnd));

      // Example with the window starting 1 Jan 2021 and a download from 20 Jan to 5 Mar: row 0
      // fills columns 19 to 30, row 1 fills 0 to 27, and row 2 fills 0 to 4.
      for (int row = rowStart; row <= rowEnd; row++) {

        // monat is the 0 based calendar month shown in this row.
        monat = (row + actMonat) % 12;

        // The chosen year only matters for February's length.
        if (actMonat < rowStart) {
          year = gcStart.get(GregorianCalendar.YEAR);
          year += ( (year >= gcEnd.get(GregorianCalendar.YEAR)) ? 0 : 1);
          daysOfMonth = downloadDays.getDaysOfMonth(monat + 1, year);
        }
        else {
          daysOfMonth = downloadDays.getDaysOfMonth(monat + 1,
              gcStart.get(GregorianCalendar.YEAR));
        }
        //Fall 1: Row ist nicht start/ nicht endindex, col fängt bei 0 an
        //        und geht bis zum ende des Monats
        if ( (row > rowStart) && (row < rowEnd)) {
          colStart = 0;
          dummy = daysOfMonth - 1;
        }
        //Fall 2: Hat row start und endrow den gleichen Wert. Es muss nur in diesem
        //        Bereich gesetzt werden
        if (row == rowEnd) {
          dummy = colEnd;
          if (rowStart == rowEnd) {
            //nichts tun
          }
          else {
            // colStart is reset here and stays 0 for any later rows.
            colStart = 0;
          }
        }
        else {
          dummy = daysOfMonth - 1;
        }

        for (int column = colStart; column <= dummy; column++) {
          // Colouring adds this download's index to the cell. Uncolouring removes every provider
          // from the cell, not only this download's.
          if (colored) {
            days[column][row].registerDataProvieder(dataprovider, downloadid);
          }
          else {
            days[column][row].removeAllDataProvider();
          }
        }
      }
      logger.exiting(CLASSNAME, "printColoredDays");
    }
  }

  public void setMinMaxCalendarDate(GregorianCalendar earliestDownloadDate,
                                    GregorianCalendar lastDownloadDate) {
    DateFormat sdf = DateFormat.getInstance();
    Object[] objects = {
        "startDate: " + (sdf.format(earliestDownloadDate.getTime())),
        "Enddate: " + (sdf.format(lastDownloadDate.getTime()))};
    logger.entering(CLASSNAME, "setMinMaxCalendarDate", objects);

    jScrollBar1.setValue(0);
    jScrollBar1.setVisibleAmount(1);

    GregorianCalendar gc = (GregorianCalendar) earliestDownloadDate.clone();
    gc.setTimeZone(TimeZone.getTimeZone("UTC"));
    gc.add(GregorianCalendar.MONTH, 1);

    // The two dates may come in either order. When they are equal, both min and max get the same
    // date.
    if (earliestDownloadDate.getTimeInMillis() < lastDownloadDate.getTimeInMillis()) {
      this.calendarMinDate = (GregorianCalendar) earliestDownloadDate.clone();
      this.calendarMaxDate = (GregorianCalendar) lastDownloadDate.clone();
    }
    else {
      this.calendarMaxDate = (GregorianCalendar) earliestDownloadDate.clone();
      this.calendarMinDate = (GregorianCalendar) lastDownloadDate.clone();
    }
    this.calendarStartDate = (GregorianCalendar) this.calendarMinDate.clone();
    // The window always starts on the 1st of the earliest month.
    this.calendarStartDate.set(GregorianCalendar.DATE, 1);

    int numberOfMonth = getNumberOfMonth(this.calendarMinDate, this.calendarMaxDate);
    calendarEndDate = (GregorianCalendar) calendarStartDate.clone();
    calendarEndDate.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The end is 12 months after the start, as the first day after the window. For example, a
    // start of 1 Mar 2020 gives an end of 1 Mar 2021.
    calendarEndDate.add(GregorianCalendar.MONTH, maxDisplayedMonth);

    //Blockweise um 3 Monate scrollen
    jScrollBar1.setBlockIncrement(3);
    jScrollBar1.setMinimum(0);
    // The range is 0 when everything fits in 12 rows. For 15 months the maximum is 15 - 12 + 2 =
    // 5, and with a visible amount of 1 the value runs from 0 to 4.
    jScrollBar1.setMaximum(
        ( (numberOfMonth <= maxDisplayedMonth) ? 0 :
         numberOfMonth - maxDisplayedMonth + 2));
    int value = 1;

    if ( (gc.getTimeInMillis() < calendarEndDate.getTimeInMillis()) &&
        (gc.getTimeInMillis() >= calendarStartDate.getTimeInMillis())) {
      value = getNumberOfMonth(gc, calendarStartDate);
    }
    else {
      value = 1;
    }
    value = 1;
    if(value != 1){
      calendarStartDate.add(GregorianCalendar.MONTH, value);
    }
    jScrollBar1.setValue(value);
    logger.exiting(CLASSNAME, "setMinMaxCalendarDate");
  }

  /**
   * Ermittelt den Zeilenindex
   * @param calendarstart GregorianCalendar
   * @param checkdate GregorianCalendar
   * @return int
   */
  private int getRowIndex(GregorianCalendar calendarstart, GregorianCalendar checkdate) {
    logger.entering(CLASSNAME, "getRowIndex");
    int retVal = 0;

    //month (0 -> Jan, 11 -> Dez)
    int calendarStartMonth = calendarstart.get(GregorianCalendar.MONTH) + 1;
    int checkDateStartMonth = checkdate.get(GregorianCalendar.MONTH) + 1;

    int calendarStartYear = calendarstart.get(GregorianCalendar.YEAR);
    int checkDateStartYear = checkdate.get(GregorianCalendar.YEAR);

    if (calendarStartYear == checkDateStartYear) {
      retVal = checkDateStartMonth - calendarStartMonth;
    }
    else {
      retVal = 12 - calendarStartMonth + checkDateStartMonth;
    }
    logger.exiting(CLASSNAME, "getRowIndex");
    return retVal;
  }

  /**
   * Ermittelt den Spaltenindex
   * @param calendar GregorianCalendar
   * @param checkdate GregorianCalendar
   * @param downloadEnd GregorianCalendar
   * @param end boolean
   * @return int
   */
  private int getColumnIndex(GregorianCalendar calendar, GregorianCalendar checkdate,
                             GregorianCalendar downloadEnd, boolean end) {
    logger.exiting(CLASSNAME, "getColumnIndex");
    int retVal = 0;
    //Wenn es das Startdatum ist
    if (!end) {
      //Wenn calendar <= checkdate
      if (calendar.getTimeInMillis() <= checkdate.getTimeInMillis()) {
        retVal = checkdate.get(GregorianCalendar.DATE);
      }
      else {
        retVal = 0;
      }
    }
    else {
      //Wenn calendar <= checkdate und checkdate nicht das Downloadende ist
      if ( (calendar.getTimeInMillis() <= checkdate.getTimeInMillis()) &&
          (downloadEnd.getTimeInMillis() != checkdate.getTimeInMillis())) {
        retVal = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
      }
      else {
        retVal = checkdate.get(GregorianCalendar.DATE);
      }
    }
    logger.entering(CLASSNAME, "getColumnIndex");
    return retVal - 1;
  }

  /**
   * Ruft alle benötigten Tage eines Downloads ab
   * und übergibt diese an printColoredDays zum einfärben
   */
  private void setDayLabels() {
    logger.entering(CLASSNAME, "setDayLabels");

    if (vehicleDownload != null) {
      //Es wird aus der Downloadlist alle anderen Downtools geholt
      for (int i = 0; i < vehicleDownload.getNumberOfDownloads(); i++) {
        GregorianCalendar gcEnddate;
        GregorianCalendar gcStartdate;

        gcEnddate = vehicleDownload.getDownloadEnddate(i);
        gcStartdate = vehicleDownload.getDownloadStartdate(i);

        // The range dates hold the DATE_NOT_SET marker until they are filled in. In that case the
        // single download date is drawn as a one-day range.
        if ( ( (gcEnddate.getTimeInMillis() == VehicleDownload.DATE_NOT_SET) ||
               (gcStartdate.getTimeInMillis() == VehicleDownload.DATE_NOT_SET)) &&
            (vehicleDownload.getDownloadDate(i) != null)) {
          //gcEnddate und gcStartdate wurden noch nicht gesetzt. Allerdings wurde das Download date gesetzt
          if (vehicleDownload.getDownloadDate(i) != null) {
            gcEnddate = vehicleDownload.getDownloadDate(i);
            gcStartdate = vehicleDownload.getDownloadDate(i);
          }
          else{
            gcEnddate = new GregorianCalendar();
            gcStartdate=  new GregorianCalendar();
          }
        }

        // The VehicleDownload itself is the provider, and index i identifies the download within
        // it.
        printColoredDays(gcStartdate, gcEnddate,
                         vehicleDownload.getTooltip(i),
                         vehicleDownload,
                         i,
                         true);
      }
    }
    logger.exiting(CLASSNAME, "setDayLabels");
  }

  /**
   * Errechnet die Anzahl des angegeben Monates
   * @param gcstart GregorianCalendar
   * @param gcend GregorianCalendar
   * @return int
   */
  public int getNumberOfMonth(GregorianCalendar gcstart, GregorianCalendar gcend) {
    logger.entering(CLASSNAME, "getNumberOfMonth");
    int numberOfMonth = 0;
    int dummy = 0;
    if (gcstart.get(GregorianCalendar.YEAR) == gcend.get(GregorianCalendar.YEAR)) {
      //+1, damit der erste Monat mitgezählt wird
      numberOfMonth = gcend.get(GregorianCalendar.MONTH) - gcstart.get(GregorianCalendar.MONTH) +
          1;
    }
    else {
      numberOfMonth = 12 - gcstart.get(GregorianCalendar.MONTH) +
          gcend.get(GregorianCalendar.MONTH) + 1;
      //wenn das Jahr grösser 1 ist muss die Anzahl der Jahre dazugerechnet werden
      if ( (gcend.get(GregorianCalendar.YEAR) - gcstart.get(GregorianCalendar.YEAR)) > 1) {
        dummy = (gcend.get(GregorianCalendar.YEAR) - gcstart.get(GregorianCalendar.YEAR)) -
            1;
      }
      if (dummy > 0) {
        numberOfMonth += dummy * 12;
      }
    }
    logger.exiting(CLASSNAME, "getNumberOfMonth");
    return numberOfMonth;
  }

  /**
   * Erstellt für einen Anderen Zeitraum die neuen Daten
   * @param offset int
   */
  public void printNextData(int offset) {
    logger.entering(CLASSNAME, "printNextData");
    // Cleared before the window moves, because the cells are indexed relative to the old start.
    clearAll();
    this.calendarStartDate.set(GregorianCalendar.DAY_OF_MONTH, 1);
    this.calendarStartDate.set(GregorianCalendar.HOUR_OF_DAY, 2);
    // offset is relative to the current start, not to the earliest date, and a negative value
    // moves back.
    this.calendarStartDate.add(GregorianCalendar.MONTH, offset);
    this.calendarEndDate = (GregorianCalendar) this.calendarStartDate.clone();
    this.calendarEndDate.set(GregorianCalendar.HOUR_OF_DAY, 2);
    this.calendarEndDate.add(GregorianCalendar.MONTH, this.maxDisplayedMonth);
    // For example, a start of 1 Apr 2020 gives an end of 31 Mar 2021 at 02:00.
    this.calendarEndDate.add(GregorianCalendar.DAY_OF_MONTH, -1); //letzter Tag des Zeitraums

    printMonthName();
    setDayLabels();
    logger.exiting(CLASSNAME, "printNextData");
  }

  /**
   * Liest eine Icone aus der JAR-Datei
   * @param url String
   * @return ImageIcon
   */
  public ImageIcon getIcon(String url) {

    try {
      // The path is taken from the classpath root. If the resource is missing, the failure is
      // caught here, logged at FINE, and null is returned.
      InputStream in = this.getClass().getResourceAsStream(url);
      byte[] image = in.readAllBytes();
      return new ImageIcon(image);
    }
    catch (Exception ex) {
      logger.log(Level.FINE,ex.getLocalizedMessage(), ex);
      return null;
    }
  }
}
