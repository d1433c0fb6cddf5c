package de.garnetec.KeyExplorer.GUI.Panels.Calendar;

import de.Ixsavio.Tools.GuiElement.DayLabelDataProviderIf;
import de.Ixsavio.Tools.GuiElement.JDayLabel;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.ProcessDataIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownload;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * Panel displaying a calendar of 12 months starting at the current start month
 * 
 */
public class JPanelCalendar extends JPanel implements AdjustmentListener
{
  
private static final String CLASSNAME = JPanelCalendar.class.getName();
   Logger logger = Logger.getLogger(CLASSNAME);
   /**
    * Starts at 1, the same value setMinMaxCalendarDate gives the scroll bar.
    */
   int lastScrollBarPos = 1;
   int init = 0;
   TranslationInterface translationInterface;
   private JScrollBar jScrollBar1 = new JScrollBar();                      //verschiebt die angezeigten Monate
   private TitledBorder titledBorder1;
   private DownloadDays downloadDays = new DownloadDays();
   private String monthNames[] = { "VAL_JAN",
                                   "VAL_FEB",
                                   "VAL_MRZ",
                                   "VAL_APR",
                                   "VAL_MAI",
                                   "VAL_JUN",
                                   "VAL_JUL",
                                   "VAL_AUG",
                                   "VAL_SEP",
                                   "VAL_OKT",
                                   "VAL_NOV",
                                   "VAL_DEZ" };

   /**
    * Indexed as [day - 1][row], where the row counts months from calendarStartDate, not calendar
    * months.
    */
   private JDayLabel days[][] = new JDayLabel[31][12];                     // Tagesfelder 12 Monate, je 31 Tage
   private JLabel month[] = new JLabel[12];
   private JLabel dayNumber[] = new JLabel[31];
   private GregorianCalendar calendarStartDate = new GregorianCalendar();  // Monat, welcher gerade aktuell ist

   /** current end date of calendar */
   private GregorianCalendar calendarEndDate = new GregorianCalendar();
   /** display number of monthes simultaneously */
   private int                maxDisplayedMonth =12;

   /** minimum date of data in this calendar */
   private GregorianCalendar  calendarMinDate;
   private VehicleDownload    vehicleDownload = null;
   /** maximum date of data in this calendar */
   private GregorianCalendar  calendarMaxDate;
   private String             driveLetter     = "";
   ProcessDataIf processDataIf;  

  private Icon iconSingleDownload = null;
  private Icon iconMultipleDownload = null;
  private Icon iconSVADownload = null;
  private Icon iconSingleDownloadDeleted = null;
  private Icon iconMultipleDownloadDeleted = null;
  private Icon iconSVADownloadDeleted = null;

   /**
     * ctor creates panel without initialising the gui elements
     * @param vehicledownload vehicledownload to handle
     * @param processDataIf process data to call when user clicked on day button
     * @param translationInterface translation interface to translate data
     * 
     */
    public JPanelCalendar(VehicleDownload vehicledownload,
                          ProcessDataIf processDataIf,
                          TranslationInterface translationInterface)
    {
      // Builds no components. Methods that touch the labels or the border need an instance from a
      // constructor that calls jbInit.
      logger.entering(CLASSNAME, "DataOverviewPanel");
      driveLetter = GlobalData.getInstance().getDriveLetter();
      vehicleDownload = vehicledownload;
      this.translationInterface = translationInterface;
      this.processDataIf = processDataIf;
      logger.exiting(CLASSNAME, "DataOverviewPanel");
    }

    /**
     * ctor creates panel with layoutmanager as null
     * @param translationInterface translation interface to translate data
     * 
     */
    public JPanelCalendar(TranslationInterface translationInterface)
    {
      logger.entering(CLASSNAME, "DataOverviewPanel");
      driveLetter = GlobalData.getInstance().getDriveLetter();
      this.translationInterface = translationInterface;
      this.processDataIf = processDataIf;
      jbInit();
      logger.exiting(CLASSNAME, "DataOverviewPanel");
    }


    /**
    * ctor creates panel with layoutmanager
    * @param vehicledownload vehicledownload to handle
    * @param processDataIf process data to call when user clicked on day button
    * @param layout layout manager
    * @param isDoubleBuffered
    * @param translationInterface translation interface to translate data
    */
    public JPanelCalendar(VehicleDownload vehicledownload, 
                          ProcessDataIf processDataIf,
                          LayoutManager layout, 
                          boolean isDoubleBuffered,
                          TranslationInterface translationInterface)
    {
      super(layout, isDoubleBuffered);
      logger.entering(CLASSNAME, "DataOverviewPanel");
      driveLetter = GlobalData.getInstance().getDriveLetter();
      vehicleDownload = vehicledownload;
      this.translationInterface = translationInterface;
      this.processDataIf = processDataIf;
      jbInit();
      logger.exiting(CLASSNAME, "DataOverviewPanel");
    }
    
    /**
    * ctor creates panel with layoutmanager
    * @param vehicledownload vehicledownload to handle
    * @param processDataIf process data to call when user clicked on day button
    * @param translationInterface translation interface to translate data
    * @param layout layout manager
    */
    public JPanelCalendar(VehicleDownload vehicledownload, 
                          ProcessDataIf processDataIf,
                          LayoutManager layout,
                          TranslationInterface translationInterface)
    {
      super(layout);
      logger.entering(CLASSNAME, "DataOverviewPanel");
      driveLetter = GlobalData.getInstance().getDriveLetter();
      vehicleDownload = vehicledownload;
      this.translationInterface = translationInterface;
      this.processDataIf = processDataIf;
      jbInit();
      logger.exiting(CLASSNAME, "DataOverviewPanel");
    }

    
    /**
    * ctor creates panel with layout manager null
    * @param vehicledownload vehicledownload to handle
    * @param processDataIf process data to call when user clicked on day button
    * @param translationInterface translation interface to translate data
    * @param isDoubleBuffered
    */
    public JPanelCalendar(VehicleDownload vehicledownload, 
                          ProcessDataIf processDataIf,
                          boolean isDoubleBuffered,
                          TranslationInterface translationInterface)
    {
      super(isDoubleBuffered);
      logger.entering(CLASSNAME, "DataOverviewPanel");
      driveLetter = GlobalData.getInstance().getDriveLetter();
      vehicleDownload = vehicledownload;
      this.translationInterface = translationInterface;
      this.processDataIf = processDataIf;
      jbInit();
      logger.exiting(CLASSNAME, "DataOverviewPanel");
    }

    /**
    * @param vehicledownload vehicledownload to display
    * @param processDataIf process data to call when user clicked on day button
    */
    public void setVehicleDownload(VehicleDownload vehicledownload, ProcessDataIf processDataIf)
    {
       logger.entering(CLASSNAME, "setVehicleDownload");

       // suppress action listeners, clearAll() and setMinMaxCalendarDate() will rise events
       init++;
       this.processDataIf = processDataIf;
       
       // Old providers are removed before the new download replaces the old one, so no day keeps
       // entries from the previous download.
       clearAll();
       vehicleDownload = vehicledownload;

       // requested start date (will be updated in setMinMaxCalendarDate())
       calendarStartDate = new GregorianCalendar();
       // end date of vehicle download date <=> current date 
       calendarEndDate = (GregorianCalendar)calendarStartDate.clone();
       // init min calendar date
       calendarMinDate = (GregorianCalendar)calendarStartDate.clone();
       // init max calendar date 
       calendarMaxDate = (GregorianCalendar)calendarStartDate.clone();
       
       // reset scroll bar
       jScrollBar1.setValue(0);
       jScrollBar1.setMinimum(0);
       jScrollBar1.setMaximum(0);

       // reset displayed months
       maxDisplayedMonth =12;

       // Must run before printMonthName and setDayLabels, which both read the start and end dates
       // it sets.
       setMinMaxCalendarDate( vehicleDownload.getEarliestDownloadDate() , vehicleDownload.getLatestDownlaodDate() );
       printMonthName();
       setDayLabels();

       // restore action listeners,
       init--;
       
       logger.exiting(CLASSNAME, "setVehicleDownload");
    }

    
    /**
    * initialisiere grafische Oberflaeche mit defaultwerten
    */
    private void jbInit()
    {
      logger.entering(CLASSNAME, "jbInit");
      // jbInit needs a non-null translationInterface.
      titledBorder1  = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),translationInterface.getElementText("TITLE_OVERVIEW"));
      this.setBorder(titledBorder1);
      this.setBounds(new Rectangle(13, 89, 540, 293));
      // With no layout manager, every child is placed by its setBounds call.
      this.setLayout(null);
      jScrollBar1.setBorder(BorderFactory.createLoweredBevelBorder());
      jScrollBar1.setBounds(new Rectangle(515, 43, 18, 240));
      jScrollBar1.setValue(0);
      addAdjustmentListener(this);
      loadImages();
      // Icons must be loaded first, because initDays hands them to every day label.
      initDays(driveLetter);
      add(jScrollBar1);
      logger.exiting(CLASSNAME, "jbInit");
  }

  private void loadImages(){
    this.iconSingleDownload = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/orange.JPG");
    this.iconMultipleDownload = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/blau.JPG");
    this.iconSVADownload = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/tuerkis.JPG");
    this.iconSingleDownloadDeleted = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/orange_schraffiert.JPG");
    this.iconMultipleDownloadDeleted = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/blau_schraffiert.JPG");
    this.iconSVADownloadDeleted = getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/tuerkis_schraffiert.JPG");    
  }
  
    /**
    * initialisiere Edelkomponenten mit der akutellen Sprache
    */
    public void initGuiNames()
    {
      logger.entering(CLASSNAME, "initGuiNames");
      titledBorder1.setTitle(translationInterface.getElementText("TITLE_OVERVIEW"));
      printMonthName();
      logger.exiting(CLASSNAME, "initGuiNames");
    }

    /**
     * initialise calendar range starting at the passed date
     * 
     * @param startDate start date of the calendar
     */
    public void initCalendar(GregorianCalendar startDate)
    {
       logger.entering(CLASSNAME, "initCalendar", startDate );

       // start date is the first day in this month 
       calendarStartDate = (GregorianCalendar)startDate.clone();
    	 // Normalised to the 1st, so that whole first month counts in the overlap test of
    	 // printColoredDays.
    	 calendarStartDate.set(GregorianCalendar.DATE, 1 );
       
       // init min calendar date
       calendarMinDate = (GregorianCalendar)startDate.clone();

       // init end date
       calendarEndDate = (GregorianCalendar)startDate.clone();
       // roll adds one year without touching the smaller fields; the add then moves one more
       // month. A start on 15 March gives 15 April of the next year.
       calendarEndDate.roll(Calendar.YEAR, true);
       calendarEndDate.add(Calendar.MONTH, 1);

       // init max calendar date 
       calendarMaxDate = (GregorianCalendar)calendarEndDate.clone();

       clearAll();
             
       logger.exiting(CLASSNAME, "initCalendar");
    }

    /**
     * addAdjustmentListener
     * @param adjustmentListener 
     */
    public void addAdjustmentListener(AdjustmentListener adjustmentListener)
    {
    	logger.entering(CLASSNAME, "addAdjustmentListener");
    	jScrollBar1.addAdjustmentListener(adjustmentListener);
    	logger.exiting(CLASSNAME, "addAdjustmentListener");
    }


    /**
    * initialisiere Tage des monats mit defaultwerten
    * @param drive 
    */
    public void initDays(String drive)
    {
      logger.entering(CLASSNAME, "initDays", drive);
      byte daysOfMonth = 0;
      Font dialogFont = new Font("Dialog", Font.PLAIN, 11);

      // Monate initialisieren
      for ( int i=0; i < 12; i++ ){
         month[i] = new JLabel();
         month[i].setBackground(GlobalGuiParameters.BACKGROUND_COLOUR);
         month[i].setBounds(new Rectangle(20, 43+i*20, 30, 20));
         month[i].setFont(dialogFont);
         this.add(month[i]);
      }

      // Tage der Eintraege
      for ( int i=0; i < 31; i++ ){
    	  dayNumber[i] = new JLabel(Integer.toString(i + 1));
    	dayNumber[i].setBackground(GlobalGuiParameters.BACKGROUND_COLOUR);
        dayNumber[i].setBounds(new Rectangle(50+i*15, 20, 15, 18));
        dayNumber[i].setFont(dialogFont);
        this.add(dayNumber[i]);
      }

      for ( int j=0; j < 12; j++ ){
         for ( int i=0; i < 31; i++ ){
        	days[i][j] = new JDayLabel("",translationInterface);
        	days[i][j].setBackground(GlobalGuiParameters.DAY_LABEL_COLOR);
        	// Columns are 15 px apart from x = 50 and rows 20 px apart from y = 43. This matches
        	// the dayNumber header and the month labels.
        	days[i][j].setBounds(new Rectangle(50+i*15, 43+j*20, 13, 18));
        	days[i][j].setIcons(this.iconSingleDownload, this.iconMultipleDownload, this.iconSVADownload, this.iconSingleDownloadDeleted, this.iconMultipleDownloadDeleted, this.iconSVADownloadDeleted);
            days[i][j].setVisible(true);
            this.add(days[i][j]);
         }
      }
      printMonthName();
      logger.exiting(CLASSNAME, "initDays");
    }

    /**
     * zeige Monatsnamen in der naechsten gegeben Sprache an
     */
    public void printMonthName()
    {
      logger.entering(CLASSNAME, "printMonthName");
      int actMonth = calendarStartDate.get(Calendar.MONTH);
      for ( int i=0; i < 12; i++ ){
         // Rows rotate with the start month. For a start in October, row 0 shows October and row 3
         // shows January.
         month[i].setText(translationInterface.getElementText(monthNames[(i+actMonth)%12]));
      }
      disableLastMonthDays();
      String borderTitle = translationInterface.getElementText("TITLE_OVERVIEW") + " " + Integer.toString(calendarStartDate.get(Calendar.YEAR));
      // Any start other than January makes the 12 rows cross a year end, so the title names both
      // years.
      if (actMonth > Calendar.JANUARY){
         borderTitle += " / " +Integer.toString(calendarStartDate.get(Calendar.YEAR)+1);
      }
      titledBorder1.setTitle(borderTitle);
      repaint();
      logger.exiting(CLASSNAME, "printMonthName");
    }


    /**
    * verbergt/erlaubt alle komischen Monatstage (z.B 30/31.2)
    */
    public void disableLastMonthDays(){
      logger.entering(CLASSNAME, "disableLastMonthDays");
      int day = 0;
      int month = 0;
      int startmonth = calendarStartDate.get(Calendar.MONTH);
      int startyear = calendarStartDate.get(Calendar.YEAR);
      GregorianCalendar gc = new GregorianCalendar();
      int daysOfMonth = 0 , addOn = 0;

      for (month = 0; month < 12; month ++){
        // months before the start month belong to the following year
        addOn = ((startmonth + month) %12 >= startmonth? 0:1);
        daysOfMonth = downloadDays.getDaysOfMonth(((startmonth + month) %12)+1, startyear+addOn);
        // Days 1 to 28 exist in every month and are never hidden, so only columns 28 to 30 are
        // switched. getDaysOfMonth is called with a 1-based month.
        for ( day = 28; day < daysOfMonth; day ++){
          days[day][month].setVisible(true);
        }
        for (day = daysOfMonth; day < 31; day ++){
          days[day][month].setVisible(false);
        }

      }
      logger.exiting(CLASSNAME, "disableLastMonthDays");
    }

    /**
     * Loesche alle registrierte Kalenderobjekte
     */
    public void clearAll(){
      logger.entering(CLASSNAME, "clearAll");
      for (int i = 0; i < 31; i++){
        for (int j = 0; j < 12; j++){
        	days[i][j].removeAllDataProvider();
        }
      }
      logger.exiting(CLASSNAME, "clearAll");
    }

    
    /**
     * faerbe die Tage im Eingabeparameter incl. geg Startmonat
     * @param gcStart Startdatum
     * @param gcEnd Enddatum
     * @param tooltip
     * @param dataprovider data provider to get required data to display in tooltip
     * @param processData
     * @param downloadid downloadid to pass to dataprovider
     * @param colored color switch <code>true</code> color days, <code>false</code> remove color
     */
    public void printColoredDays(GregorianCalendar gcStart, GregorianCalendar gcEnd, String tooltip, DayLabelDataProviderIf dataprovider, ProcessDataIf processData, int downloadid, boolean colored){
    	DateFormat sdf = SimpleDateFormat.getInstance();
    	Object objects[] = {"startDate: " + sdf.format(gcStart.getTime()), "Enddate: " + sdf.format(gcEnd.getTime())};
    	logger.entering(CLASSNAME, "printColoredDays", objects);
    	int actYear = calendarStartDate.get(Calendar.YEAR);
    	int actMonth = calendarStartDate.get(Calendar.MONTH);
      GregorianCalendar minWorkingDate = null;         // kleinstes, gueltiges Datum
      GregorianCalendar maxWorkingDate = null;         // groesstes, gueltiges Datum

      // Test ob min bzw max datum ok ist
      if ( gcStart.getTimeInMillis() < calendarEndDate.getTimeInMillis() &&
         gcEnd.getTimeInMillis() >= calendarStartDate.getTimeInMillis() ){
         
         // Both ends are clipped to the displayed range, so the row and column indexes stay inside
         // the grid.
         if ( gcStart.getTimeInMillis() < calendarStartDate.getTimeInMillis() )
            minWorkingDate = (GregorianCalendar)calendarStartDate.clone();
         else
            minWorkingDate = (GregorianCalendar)gcStart.clone();

         if ( gcEnd.getTimeInMillis()  > calendarEndDate.getTimeInMillis() )
            maxWorkingDate = (GregorianCalendar)calendarEndDate.clone();
         else
            maxWorkingDate = (GregorianCalendar)gcEnd.clone();

    	}  else{
    		return;
    	}

         int rowStart = getRowIndex(calendarStartDate ,minWorkingDate); //startMonat
         int rowEnd = getRowIndex(calendarStartDate ,maxWorkingDate);
         int colStart=getColumnIndex(calendarStartDate, minWorkingDate, gcEnd, false);
         int colEnd=getColumnIndex(calendarEndDate, maxWorkingDate, gcEnd, true);
         // The clamped end can fall on the first day of a thirteenth month (setMinMaxCalendarDate
         // sets calendarEndDate to start plus 12 months), which gives row 12; rows only go up to
         // 11, since days has 12 columns per day.
         if (rowEnd >= 12) rowEnd = 11;

         logger.fine("calendarStartDate: " + sdf.format(calendarStartDate.getTime()));
         logger.fine("calendarEndDate: " + sdf.format(calendarEndDate.getTime()));
         logger.fine("minWorkingDate: " + sdf.format(minWorkingDate.getTime()));
         logger.fine("maxWorkingDate: " + sdf.format(maxWorkingDate.getTime()));
         logger.fine("rowStart: " + Integer.toString(rowStart));
         logger.fine("rowEnd: " + Integer.toString(rowEnd));
         logger.fine("colStart: " + Integer.toString(colStart));
         logger.fine("colEnd: " + Integer.toString(colEnd));
         
         int daysOfMonth = 0;
         int numberOfDays = 0;
         int monat = 0;
         int dummy = 0;

         // selektiere nur gueltigte Daten
         for ( int i=rowStart; i<=rowEnd; i++){

           monat = (i+actMonth)%12;
           if (actMonth < rowStart)
               daysOfMonth = downloadDays.getDaysOfMonth(monat+1, gcStart.get(Calendar.YEAR)+1);
           else
               daysOfMonth = downloadDays.getDaysOfMonth(monat+1, gcStart.get(Calendar.YEAR));

           // Middle months are filled completely. The last row stops at colEnd. The first row
           // starts at colStart and runs to its month's end unless it is also the last row.
           if (i > rowStart && i < rowEnd){
              colStart = 0;
              dummy = daysOfMonth-1;
           }
           if (i == rowEnd){
              dummy = colEnd;
              if (rowStart != rowEnd) colStart = 0;
           } else
              dummy = daysOfMonth-1;


            // faerbung vornehmen
            for (int j= colStart;j <= dummy;j++ ){
              //set icon in jdaylabel
            	if (colored) {
            		// Registers under the download index, so one day can hold several downloads.
            		days[j][i].registerDataProvider(dataprovider, downloadid);
            		days[j][i].registerProcessProvider(processData, downloadid);
            	} else {
            		// Removes every provider on the day, not only the one for downloadid.
            		days[j][i].removeAllDataProvider();
            	}
            }
            
      } // end for (int i = rowStart; i <= rowEnd; i ++)
      logger.exiting(CLASSNAME, "printColoredDays");
  }
    
   
    /**
     * scrollbar fuer Zeitraum ermitteln
     * 
     * @param earliestDownloadDate startdate of calendar
     * @param lastDownloadDate enddate of calendar
     */
    public void setMinMaxCalendarDate(GregorianCalendar earliestDownloadDate, GregorianCalendar lastDownloadDate)
    {
    	  DateFormat sdf = SimpleDateFormat.getInstance();
       	Object objects[] = {"startDate: " + sdf.format(earliestDownloadDate.getTime()), "Enddate: " + sdf.format(lastDownloadDate.getTime())};
       	logger.entering(CLASSNAME, "setMinMaxCalendarDate", objects);
    	  int scrollBarValue;

      // reset scroll bar before setting the new range
      jScrollBar1.setValue(0);
      jScrollBar1.setVisibleAmount(1);
      GregorianCalendar gc = (GregorianCalendar)earliestDownloadDate.clone();
      gc.setTimeZone(TimeZone.getTimeZone("UTC"));
      gc.add(java.util.Calendar.MONTH, 1);
      
      // Argument order does not matter; reversed dates are swapped. Equal dates give min and max
      // from the same date.
      if (earliestDownloadDate.getTimeInMillis() < lastDownloadDate.getTimeInMillis())  {
      calendarMinDate = (GregorianCalendar)earliestDownloadDate.clone();
      calendarMaxDate = (GregorianCalendar)lastDownloadDate.clone();
      } else {
        calendarMaxDate = (GregorianCalendar)earliestDownloadDate.clone();
        calendarMinDate = (GregorianCalendar)lastDownloadDate.clone();        
      }
      calendarStartDate = (GregorianCalendar)calendarMinDate.clone();
      // The start row always begins on day 1 of the earliest month with data.
      calendarStartDate.set(Calendar.DATE, 1);
        
      // get number of displayable months
      int numberOfMonth = getNumberOfMonth(calendarMinDate, calendarMaxDate);
        
      // determine end date
      calendarEndDate = (GregorianCalendar)calendarStartDate.clone();
      calendarEndDate.setTimeZone(TimeZone.getTimeZone("UTC"));
      calendarEndDate.add(java.util.Calendar.MONTH, maxDisplayedMonth);


    	// A click beside the slider moves by 3, which goes through printNextPrevQuarter.
    	jScrollBar1.setBlockIncrement(3); // increment 3 months when user clicks besides slider 
    	jScrollBar1.setMinimum(0);
      // Stays at 0 when all months fit into the 12 rows. Otherwise it is months minus 12 plus 2;
      // 20 months gives a maximum of 10. With a visible amount of 1, the value can reach 0 to 9.
      jScrollBar1.setMaximum((numberOfMonth<=maxDisplayedMonth? 0: numberOfMonth-  maxDisplayedMonth +2));

      /* if gc ist innerhalb der scrollbarbegrenzungen, wird die differenz von gc-calendarStartDate in monaten
       * ermittelt; der wert wird anschliessend wieder auf 1 gesetzt.
       */
      if (gc.getTimeInMillis() < calendarEndDate.getTimeInMillis() && gc.getTimeInMillis() >= calendarStartDate.getTimeInMillis()){
        scrollBarValue = getNumberOfMonth(gc, calendarStartDate);
      } else {
        scrollBarValue = 1;
      }

      scrollBarValue=1;

      // increase calendar start date to show last months 
      if ( scrollBarValue != 1)
          calendarStartDate.add(java.util.Calendar.MONTH, scrollBarValue);

      // display last months
      jScrollBar1.setValue(scrollBarValue);            
      // Reads the value back rather than using scrollBarValue, because the scroll bar clamps it to
      // its range. The next adjustment difference is then measured from where the bar really
      // stands.
      lastScrollBarPos = jScrollBar1.getValue();
      
      logger.exiting(CLASSNAME, "setMinMaxCalendarDate");
    }



    /**
     * liefere Indexposition der Koordinate bzw den Monat
     * @param calendarstart start date of the calendar
     * @param checkdate date to locate
     */
    private int getRowIndex(GregorianCalendar calendarstart, GregorianCalendar checkdate){
      logger.entering(CLASSNAME, "getRowIndex");
      int retVal=0;
      int calendarStartMonth = calendarstart.get(Calendar.MONTH)+1;  // + 1, da <=> 12 (Dezember)
      int checkDateStartMonth = checkdate.get(Calendar.MONTH)+1;  // + 1, da <=> 12 (Dezember)
      int calendarStartYear = calendarstart.get(Calendar.YEAR);
      int checkDateStartYear = checkdate.get(Calendar.YEAR);

      if (calendarStartYear == checkDateStartYear){
        retVal = checkDateStartMonth - calendarStartMonth;
      } else {
        // Assumes the two dates are at most one year apart. For example, a calendar starting in
        // November (11) and a date in February (2) of the next year give 12 - 11 + 2 = 3, so
        // November is row 0 and February is row 3.
        retVal = (12 - calendarStartMonth + checkDateStartMonth);
      }
      logger.exiting(CLASSNAME, "getRowIndex");
      return retVal;
    }


    /**
     * liefere Indexposition der Koordinate bzw. Tag ab
     * 
     * @param calendar calendar start or end date
     * @param checkdate date to locate
     * @param downloadEnd end date of the download
     * @param end end date
     * @return number of the day, depending on parameter end (<code>true</code>, day in last month, <code>false</code> day in first month) 
     */
    private int getColumnIndex(GregorianCalendar calendar, GregorianCalendar checkdate, GregorianCalendar downloadEnd,  boolean end){
      logger.entering(CLASSNAME, "getColumnIndex");
      int retVal = 0;
      if(!end ){
        if(calendar.getTimeInMillis() <= checkdate.getTimeInMillis())
          retVal = checkdate.get(GregorianCalendar.DATE);
        else
        retVal = 0;        
      } else {
        // download reaches the calendar end: fill up to the last day of the month
        if (calendar.getTimeInMillis() <= checkdate.getTimeInMillis()
        	  && downloadEnd.getTimeInMillis() != checkdate.getTimeInMillis()){
          // The clamped end reaches calendarEndDate while the download goes on past it, so the row
          // is filled to the last day of calendarEndDate's month.
          retVal = calendar.getActualMaximum(GregorianCalendar.DATE);
        } else
          retVal = checkdate.get(GregorianCalendar.DATE);
      }
      logger.exiting(CLASSNAME, "getColumnIndex");
      // Converts the 1-based day of month to a 0-based column. printColoredDays clamps
      // minWorkingDate to no earlier than calendarStartDate, so the start call always takes the
      // first branch and never returns -1.
      return retVal-1;
    }


    /**
     * Erstelle animierte Kalendertage
     */
    private void setDayLabels(){
         logger.entering(CLASSNAME, "setDayLabels");
         if (vehicleDownload != null){
            for ( int i= 0; i< vehicleDownload.getNumberOfDownloads(); i++)
            {
                GregorianCalendar gcEnddate = vehicleDownload.getDownloadEnddate(i);
                GregorianCalendar gcStartdate = vehicleDownload.getDownloadStartdate(i);

                // use the download date, if start or end date is not specified
                if ((gcEnddate.getTimeInMillis()==VehicleDownload.DATE_NOT_SET  ||  
                     gcStartdate.getTimeInMillis()==VehicleDownload.DATE_NOT_SET) &&
                     vehicleDownload.getDownloadDate(i) != null) {

                  // When either end is DATE_NOT_SET, the download is drawn as a single day on its
                  // download date.
                  if(vehicleDownload.getDownloadDate(i) != null){
                    gcEnddate = vehicleDownload.getDownloadDate(i);
                    gcStartdate = vehicleDownload.getDownloadDate(i);                   
                  } else{
                    gcEnddate = new GregorianCalendar();
                    gcStartdate = new GregorianCalendar();         
                  }
                }

            	// The loop index is the download id that the day labels pass back to the provider.
            	printColoredDays(gcStartdate, gcEnddate, vehicleDownload.getTooltip(i), vehicleDownload, processDataIf, i, true ); 
            }
         }
         logger.exiting(CLASSNAME, "setDayLabels");
    }
    

    /**
     * liefere Anzahl in Monaten zwischen 2 Daten
     * @param gcstart Startdatum
     * @param gcend Enddatum
     * @return number of months
     */
    public int getNumberOfMonth(GregorianCalendar gcstart, GregorianCalendar gcend){
      logger.entering(CLASSNAME, "getNumberOfMonth");
      int numberOfMonth = 0;
      int dummy = 0;

      if (gcstart.get(Calendar.YEAR) == gcend.get(Calendar.YEAR)){
         numberOfMonth = (gcend.get(Calendar.MONTH) - gcstart.get(Calendar.MONTH))+1;
      }
      else {
         // Counts both end months. For November (10) to February (1) of the next year: (12 - 10) +
         // 1 + 1 = 4. Each full year in between adds 12. Within one year, an end before the start
         // gives zero or less.
         numberOfMonth = (12 - gcstart.get(Calendar.MONTH)) + gcend.get(Calendar.MONTH)+1;
         if ( (gcend.get(Calendar.YEAR) - gcstart.get(Calendar.YEAR)) > 1 ){
            dummy = gcend.get(Calendar.YEAR) - gcstart.get(Calendar.YEAR) - 1;
         }
         if (dummy > 0){
            numberOfMonth = numberOfMonth + (dummy*12);
         }
      }
      logger.exiting(CLASSNAME, "getNumberOfMonth");
      return numberOfMonth;
    }

    /**
    * onclick events fuer "Monat/Quartal vor" bzw "Monat/Quartal danach"
    * @param offset number of months to move
    */
    public void printNextData(int offset){
    	logger.entering(CLASSNAME, "printNextData");
        // clear calendar just in case end date will not be adapted to a calendar year
        clearAll();
            
    	// Day is set to 1 before adding months, so a start on the 31st cannot be clipped to a
    	// shorter month and shift the grid.
    	calendarStartDate.set(Calendar.DAY_OF_MONTH, 1);
      // set time to 2:00
      calendarStartDate.set(Calendar.HOUR_OF_DAY, 2);
      calendarStartDate.add(Calendar.MONTH, offset);
      
      calendarEndDate = (GregorianCalendar)calendarStartDate.clone();
      // setze Stunde auf 2.00.00h
      calendarEndDate.set(Calendar.HOUR_OF_DAY, 2); 
      calendarEndDate.add(java.util.Calendar.MONTH, maxDisplayedMonth);
      // Start plus 12 months minus one day is the last day of the twelfth displayed month. A start
      // of 1 March gives the end of February in the next year.
      calendarEndDate.add(Calendar.DATE, -1); // Wir wollen den letzten Tag noch haben!!

      printMonthName();
      setDayLabels();
      logger.exiting(CLASSNAME, "printNextData");
   }

    

   /* Event Listener */

   /**
    * adjustmentValueChanged
    * @param e Adjustmentevent
    */
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      // Counter rather than flag. setValue, setMinimum and setMaximum fire adjustment events while
      // setVehicleDownload rebuilds the range, and those events must not shift the calendar.
      if (init > 0 )
         return;

      // Only the final position after a drag moves the calendar, so a drag across several months
      // redraws once.
      if (e.getValueIsAdjusting())
         return;

      // The difference decides the step. One position moves one month; larger jumps, such as a
      // block increment of 3, move by the full difference. Both paths end in printNextData with
      // the signed difference.
      int scrollBarPosDiff = e.getValue() - lastScrollBarPos;
      if(scrollBarPosDiff == 0)
        return;

      lastScrollBarPos = (int)e.getValue();

      if(scrollBarPosDiff > 0){
        if(scrollBarPosDiff > 1)
          printNextPrevQuarter(true, scrollBarPosDiff);
        else
          printNextPrevMonth(true);
      } else{
        if(scrollBarPosDiff < -1)
          printNextPrevQuarter(false, -scrollBarPosDiff);
        else
          printNextPrevMonth(false);
      }

   }
    
   /**
    * zeige Naechsten Monat oder vorherigen Monat
    * @param nextmonth auf <code>true</code> fuer naechsten Monat, sonst vorherigen Monat
    * @throws ArrayIndexOutOfBoundsException auf unzulaessige Daten
    */
   public void printNextPrevMonth(boolean nextmonth) throws ArrayIndexOutOfBoundsException{

      if(nextmonth)
    	 printNextData(1);
      else
    	 printNextData(-1);
   }

    

   /**
    * verschiebe naechste Quartal oder vorheriges Quartal
    * @param nextquarter auf <code>true</code> fuer naechsten Quartal, sonst vorherigen Quartal
    * @param dif number of months to move
    * @throws ArrayIndexOutOfBoundsException auf unzulaessige Daten
    */
   public void printNextPrevQuarter(boolean nextquarter, int dif) throws ArrayIndexOutOfBoundsException{
            
	  if(nextquarter)
		  printNextData(dif);
      else
    	  printNextData(-dif);
   }
    

    /**
     * get icon from URL
     * 
     * @param url resource path of the image
     * @return ImageIcon ImageIcon at URL
     */
    public ImageIcon getIcon(String url) {
       try {
          // The path is resolved from the classpath root because of the leading slash. A missing
          // resource yields a null stream. The resulting exception is logged at FINE only, and the
          // label then gets a null icon.
          InputStream in = getClass().getResourceAsStream(url);
          byte[] image = in.readAllBytes();
          in.close();
          return new ImageIcon(image);
      }  catch (Exception ex) {
          logger.log(Level.FINE, ex.getLocalizedMessage(), ex);
      }
      return null;
      } 
}
