package de.garnetec.DownloadKey.Util;

import de.garnetec.DownloadKey.KeyConfig.Global;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Swing panel showing consecutive months with year navigation, placed by absolute pixel positions;
 * a chosen date is reported as a "selected" property change.
 */
public class CalendarView extends JPanel implements ActionListener {

  // Werte, die fuer die Positionierung der Kalender benoetigt werden
  private int numberOfCalendars = 1;
  private int rows = 1;
  private int cols = 1;
  private int maxX = 0;
  private int maxY = 0;
  private int abstand = 0;
  // Paanel, dessen Bestandteil der Kalender ist
  private JComponent myComp;

  // Border mit Titel
  private TitledBorder titledBorder1;

  // Navigationsbutton
  private JButton prevButton = new JButton();
  private JButton nextButton = new JButton();
  private JComboBox yearCombo = new JComboBox();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();

  // Jahr, das in der Combo zuerst zu sehen ist dazu das letzte sichtbare ...
  private int startYear= 2004;
  private int endYear = 2035;

  // aktuell ausgewaehltes Datum
  private int actDay = 1;
  private int actMonth = 0;
  private int actYear = 2002;

  private int offsetYear = 0;
  private int offsetMonth = 0;

  /**
   * Fixed at ten slots, so at most ten calendars can be requested; more fail in the constructor
   * loop.
   */
  private KeyCalendar[] myCalendars = new KeyCalendar[10];

  // beschreibt, ob der CalendarView gerade initialisiert wird,
  // damit waehrenddessen keine Aktionen ausgeloest werden
  private boolean init = false;

  /**
   * Separate from the JComponent's own support; the overridden addPropertyChangeListener registers
   * here, so listeners receive only what is fired on this object.
   */
  protected transient PropertyChangeSupport selectedDateListeners;

  // Referenz auf globales Singleton
  Global global = Global.getInstance();


  // Konstruktor:

  // Parameter
  // mycomp: JComponent, in das der Kalender eingebettet werden soll
  // numberofcalendars: Anzahl der Monate, die dargestellt werden sollen
  // rows: Zeilen, in denen die Monate dargestellt werden sollen
  // cols: Spalten, in denen die Monate dargestellt werden sollen
  // maxx: X-Abmessung der Panels, in denen die Monate eingebettet sind
  // maxy: Y-Abmessung der Panels, in denen die Monate eingebettet sind
  // abstand: Abstand der Monate in Pixeln

  // rows * cols muss groesser oder gleich numberofcalendars sein

  public CalendarView(JComponent mycomp, int numberofcalendars, int rows,
                      int cols, int maxx, int maxy, int abstand) throws Exception {

      // BasisAbmessungen des Kalenders
      int calWidth = KeyCalendar.getCalendarWidth();
      int calHeight = KeyCalendar.getCalendarHeight();

      // Abmessungen des Panels
      int panelMaxX = (numberofcalendars >= cols ? cols : numberofcalendars) *
        (calWidth + abstand) - abstand + 20;
      // Width covers min(cols, calendars) months, the gaps between them and a 20 px border; height
      // adds the 53 px header, then 9 and 20 px for the button row. Example: 3 calendars, cols 2,
      // abstand 5 gives a width of 2 * (calWidth + 5) - 5 + 20.
      int panelMaxY = rows *
        (calHeight + abstand) - abstand + 20 + 53 + 9 + 20;


      // Positionierung der KalenderElemente
      // Lage der Navigationsbuttons
      int panelPosX = 10 + ((numberofcalendars >= cols ? cols : numberofcalendars) - 1) *
                      (calWidth + abstand) / 2;
      int calPosX = 10;
      int calPosY = 53;
      int nummer = 0;
      // The fields must be set before the fit check below, which reads the fields maxX and maxY,
      // not the parameters.
      this.numberOfCalendars = numberofcalendars;
      this.rows = rows;
      this.cols = cols;
      this.maxX = maxx;
      this.maxY = maxy;
      this.abstand = abstand;
      setBackground(global.getBackgroundColor());

      myComp = mycomp;

      selectedDateListeners = new PropertyChangeSupport(this);

      // Pruefen, ob die Felder der einzelnen Calendars in die dafuer vorgesehenen
      // Container passen

      if ((cols * (calWidth + abstand) > maxX) ||
          (rows * (calHeight + abstand) > maxY)) {
         // Each row of cols months, gaps included, must fit into maxx, and the rows must fit into
         // maxy; the exception has no message.
         throw new Exception();
      }

      // The grid needs one cell per calendar, e.g. 2 rows by 2 cols allow up to 4.
      if (rows * cols < numberofcalendars) {
          throw new Exception();
      }

      // The title text is replaced by localeChanged() at the end of the constructor.
      titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Kalender");

      // Panel enstsprechend der Anzahl der Kalender positionieren
      setBounds(new Rectangle(10, 10, panelMaxX, panelMaxY));
      // There is no layout manager, so every child keeps the pixel bounds set here; these
      // positions must match the arithmetic in clicked().
      setLayout(null);

      // Rahmen zeichnen
      setBorder(titledBorder1);

      // The bar of prev, combo and next is exactly calWidth wide. panelPosX = 10 + (k - 1) *
      // (calWidth + abstand) / 2 centres it above a row of k months.
      prevButton.setBounds(new Rectangle(panelPosX, 20, 50 , 20));
      prevButton.setActionCommand("prev");
      prevButton.addActionListener((ActionListener)this);
      add(prevButton);
      panelPosX += 50 + 8;

      // das JComboFeld fuer die Jahre hinzufuegen

      yearCombo.setBounds(new Rectangle(panelPosX, 20, calWidth - 100 - 16, 20));
      // The width calWidth - 116 leaves room for two 50 px buttons and two 8 px gaps, so the whole
      // bar spans calWidth.
      yearCombo.setActionCommand("yearChanged");
      yearCombo.addActionListener(this);
      add(yearCombo);
      panelPosX += (calWidth - 100 - 16 + 8);

      nextButton.setBounds(new Rectangle(panelPosX, 20, 50 , 20));
      nextButton.addActionListener((ActionListener)this);
      nextButton.setActionCommand("next");
      add(nextButton);

      // Schleife ueber die Anzahl der Monate
      for (int count = 0; count < this.numberOfCalendars; count++) {
        // Kalender zeichnen
        myCalendars[count] = new KeyCalendar(calPosX, calPosY);
        add((KeyCalendar)myCalendars[count]);

        if (++nummer >= cols) {
          calPosX = 18;
          calPosY = calPosY + calHeight + abstand;
        }
        else {
           calPosX = calPosX + (calWidth + abstand);
        }

        myComp.add(this);
      }

      // OK und Cancel Button nach rechts unten positionieren
      okButton.setBounds(new Rectangle(panelMaxX - 20 - 100 - 100, panelMaxY - 20 - 10,
                                       100, 20));
      // OK ends 10 px left of Cancel, and both sit 10 px above the bottom edge.
      okButton.setActionCommand("ok");
      okButton.addActionListener((ActionListener)this);
      add(okButton);
      this.firePropertyChange("a", false, true);

      cancelButton.setBounds(new Rectangle(panelMaxX - 100 - 10, panelMaxY - 20 - 10,
                                       100, 20));
      cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener((ActionListener)this);
      add(cancelButton);


      // Jahresbereich festlegen und das aktuelle Jahr auswaehlen
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(System.currentTimeMillis());
      // This must run after the calendars exist, because setSelectedYear writes the year into
      // every one. The range 2003 to 2035 replaces the field defaults.
      setYearRange(2003, 2035, cal.get(Calendar.YEAR));

      Global global = Global.getInstance();
      mycomp.setBackground(global.getBackgroundColor());
      prevButton.setBackground(global.getBackgroundColor());
      nextButton.setBackground(global.getBackgroundColor());
      okButton.setBackground(global.getBackgroundColor());
      cancelButton.setBackground(global.getBackgroundColor());
      // Sets all button and border texts; prev and next have no label until then.
      localeChanged();

      this.addMouseListener(new CalendarViewMouseListener(this));
  }


  /**
   * Reads all visible texts again from Global in the current language.
   */
  public void localeChanged() {
      prevButton.setText("<");
      nextButton.setText(">");
      okButton.setText(global.getString("NAM_OK"));
      cancelButton.setText(global.getString("NAM_CANCEL"));
      titledBorder1.setTitle(global.getString("NAM_CALENDAR"));

      // alle Kalender aktualisieren
      for (int counter = 0; counter < myCalendars.length; counter++) {
          // Only the first numberOfCalendars slots are filled; the rest stay null.
          if (myCalendars[counter] != null) {
            this.myCalendars[counter].localeChanged();
          }
      }
  }

  // liefert den selektierten Tag
  public int getSelectedDay() {
      return actDay;
  }

  // liefert den selektierten Monat
  public int getSelectedMonth() {
      // offsetMonth and offsetYear are never changed in this class, so the stored values are
      // returned unchanged.
      return actMonth + offsetMonth;
  }

  // liefert das selektierte Jahr
  public int getSelectedYear() {
      return actYear + offsetYear;
  }

  // liefert die selektierte Date
  public String getSelectedDate(int style, Locale locale) {

      DateFormat df = DateFormat.getDateInstance(style, locale);
      GregorianCalendar gCal = new GregorianCalendar();

      // actMonth is passed as a Calendar month, which counts from 0 (0 = January). The time is set
      // to midnight, and the offsets are not applied.
      gCal.set(this.actYear, this.actMonth, this.actDay, 0, 0, 0);
      return (df.format(gCal.getTime()));
  }

  // Initiales Anzeigedatum festlegen
  public void setStartDate(int date, int month, int year) {

    // Monat und Jahr fuer die folgenden Kalender
    int dummyMonth = month;
    int dummyYear = year;

    // Each further calendar shows the following month. After 12 the month wraps to 1 and the year
    // rises, e.g. month 11 with three calendars gives 11, 12, then 1 of year + 1.
    for (int counter = 0; counter < this.numberOfCalendars; counter++) {
      // Tag, Monat und Jahr eintragen
      myCalendars[counter].setDate(date);
      myCalendars[counter].setMonth(dummyMonth);
      myCalendars[counter].setYear(dummyYear);
      // Kalendarfelder initialisieren
      myCalendars[counter].initDays();

      if (++dummyMonth > 12) {
          dummyMonth = 1;
          dummyYear ++;
      }

    }

    // aktuelles Datum markieren
    myCalendars[0].markActElement();
    // aktuelles Datum merken
    this.actDay = date;
    // The start date also becomes the selection that the getters return.
    this.actMonth = month;
    this.actYear = year;
  }


  // Moegliche Bereich fuer die Jahre festlegen
  public void setYearRange(int startyear, int endyear, int selectedyear) {

    // Filling the combo fires action events because the first added item becomes selected; init
    // makes actionPerformed ignore them.
    this.init = true;
    this.startYear = startyear;
    this.endYear = endyear;
    yearCombo.removeAllItems();
    for (int counter = startYear; counter <= endYear; counter++) {
      yearCombo.addItem(Integer.toString(counter));
    }
    this.init = false;

    // aktuelles Jahr sichtbar machen
    setSelectedYear(selectedyear);

  }

  // Jahr auswaehlen
  public void setSelectedYear(int selectedyear) {
     int selectedYear = selectedyear;
     int month = 0;

     this.init = true;
     // Years outside startYear..endYear are replaced by 2002. comboIndex is the position in the
     // combo, e.g. 2010 with startYear 2003 gives index 7.
     selectedYear = (selectedYear >= startYear && selectedYear <= endYear ?
                    selectedYear : 2002);
     int comboIndex = selectedYear - startYear;

     // Achtung, der Kalender steht ggf. auch im naechsten Jahr !!!
     for (int counter = 0; counter < this.numberOfCalendars; counter++) {
       // aktuelles Jahr eintragen
       this.myCalendars[counter].setYear(selectedYear);
       // Monat auslesen
       month = this.myCalendars[counter].getMonth();
       // Every calendar after one whose month is 11 gets the next year.
       if (month == 11) {
         selectedYear ++;
       }
       // Kalendarfelder initialisieren
       this.myCalendars[counter].initDays();
     }

     // Jahr in der Combo auswaehlen
     yearCombo.setSelectedIndex(comboIndex);

     // Reset only after setSelectedIndex, whose action event must also be ignored.
     this.init = false;
  }

  /**
   * Shows or hides only the month calendars; super.setVisible is not called, so the panel keeps
   * its own visibility.
   */
  public void setVisible(boolean visible) {

    for (int counter = 0; counter < this.numberOfCalendars; counter++) {
      this.myCalendars[counter].setVisible(visible);
    }
  }

  // Aktionlistener fuer die Buttons und die Combo
  public void actionPerformed(ActionEvent event) {
     // nextMonth stops the paging loop at the first calendar that cannot move.
     boolean nextMonth = true;
     int i = 0;

     // damit die Aktionen, die durch yearCombo.setSelectedIndex() ausgelöst werden,
     // unterdrückt werden
     if (init == true)
       return;

     // zurück button gedrückt
     if (event.getActionCommand().equals("prev")) {
         // kann ein Kalender nicht weiter zurueckblaettern, wird der
         // Prevbutton deaktiviert
         for (i = 0; i < this.numberOfCalendars && nextMonth; i++) {
            // Prev pages from the first calendar forward, and next pages from the last one
            // backward. Calendars after a refusing one are not moved.
            nextMonth = this.myCalendars[i].prev();
            if (!nextMonth) {
                // Prevbutton inaktiv
                prevButton.setEnabled(false);
            }
         }
         // NextButton wieder aktiv
         nextButton.setEnabled(true);
         // Marks the stored selection again in whichever calendar now shows it.
         this.markDate(actYear, actMonth, actDay);
     }
     // vorwaerts button gedrückt
     else if (event.getActionCommand().equals("next")) {
         for (i = this.numberOfCalendars; i > 0 && nextMonth; i--) {
             nextMonth = this.myCalendars[i-1].next();
             if (!nextMonth) {
                 // Nextbutton inaktiv
                 nextButton.setEnabled(false);
             }
         }
         // PrevButton wieder aktiv
         prevButton.setEnabled(true);
         this.markDate(actYear, actMonth, actDay);
     }

     else if (event.getActionCommand().equals("yearChanged")) {
         // Jahr in der Combo geaendert
         this.setSelectedYear(Integer.parseInt((String)yearCombo.getSelectedItem()));
         // After a year switch, the stored selection is marked again in the rebuilt calendars.
         this.markDate(actYear, actMonth, actDay);
     }
     else {
         if (event.getActionCommand().equals("ok")) {
           // The old value "" differs from any formatted date, so the event fires even when the
           // same date is confirmed twice.
           selectedDateListeners.firePropertyChange("selected", "", getSelectedDate(DateFormat.SHORT, global.getActLocale()));
         }
         else {
           // Cancel uses the same "selected" property with a single space as the new value;
           // listeners must tell it apart from a date.
           if (event.getActionCommand().equals("cancel")) {
             // Abbruch melden
             selectedDateListeners.firePropertyChange("selected", "", " ");
           }
         }
     }
 }




  // Methode, die beim Klicken ausgefuehrt wird
  // Monat finden, in dem geklickt worden ist
  // und in diesem Monat den angeklickten Punkt auswaehlen

  // Parameter
  // doubleclick: Bestimmt, ob doppelt geklickt worden ist oder einfach
  // posx: X-Koordinate, an der geklickt worden ist
  // posy: Y-Koordinate, an der geklickt worden ist

  public void clicked(boolean doubleclick, int posx, int posy) {

      // BasisAbmessungen des Kalenders
      int calWidth = KeyCalendar.getCalendarWidth();
      int calHeight = KeyCalendar.getCalendarHeight();
      int normX = posx;
      int normY = posy;
      // Spalte und Zeile des getroffenen Kalenders
      int dummyX = 0;
      int dummyY = 0;
      int selected = 0;
      // maxX is the number of columns in use and maxY the number of rows, rounded up, e.g. 5
      // calendars in 2 cols give 3 rows.
      int maxX = (numberOfCalendars >= cols ? cols : numberOfCalendars);
      int maxY;

      // berechnen die Ausdehung in Y Richtung
      if (numberOfCalendars % cols == 0) {
          maxY = numberOfCalendars / cols;
      }
      else {
          maxY = numberOfCalendars / cols + 1;
      }

      // Welcher calendar ist getroffen worden ???
      // Abziehen des Titleborders
      dummyX = (normX - 10 - (maxX - 1) * abstand) / calWidth;
      // The column is estimated by removing the 10 px border and all gaps at once, then clamped to
      // 0..maxX-1, so clicks outside the grid hit the nearest calendar.
      dummyX = (dummyX < 0) ? 0 : dummyX;
      dummyX = (dummyX > maxX - 1) ? maxX - 1 : dummyX;

      // The row is found the same way, below the 53 px header.
      dummyY = (normY - 53 - (maxY - 1) * abstand) / calHeight;
      dummyY = (dummyY < 0) ? 0 : dummyY;
      dummyY = (dummyY > maxY - 1) ? maxY - 1 : dummyY;

      // Index des getroffenen Kalenders
      selected = dummyY * maxX + dummyX;
      // A click on an empty cell in a short last row is ignored, e.g. row 2, col 1 with 5
      // calendars in 2 cols gives index 5.
      if (selected >= numberOfCalendars) {
          return;
      }

      // normalisierte Koordinaten bestimmen
      dummyX = normX - (10 + dummyX * (calWidth + abstand));
      // Makes the coordinates relative to the hit calendar, which starts at 10 + col * (calWidth +
      // abstand) and 53 + row * (calHeight + abstand).
      dummyY = normY - (53 + dummyY * (calHeight + abstand));

      // zuerst alle anderen deselektieren
      if (doubleclick == false) {
         // A single click clears every mark first; a double click keeps the marks and then reports
         // the date.
         demarkCalendar();
      }

      // The stored selection changes only when the calendar accepts the click.
      if (((KeyCalendar)myCalendars[selected]).clicked(doubleclick, dummyX, dummyY)) {
         actDay = ((KeyCalendar)myCalendars[selected]).getDay();
         actMonth = ((KeyCalendar)myCalendars[selected]).getMonth();
         actYear = ((KeyCalendar)myCalendars[selected]).getYear();
      }

      if (doubleclick) {
           selectedDateListeners.firePropertyChange("selected", "", getSelectedDate(DateFormat.SHORT, global.getActLocale()));
      }


    }

  // alle Calendars uebergeben das Datum, das markiert werden soll
  public void markDate(int year, int month, int day) {

    // alle Calendars uebergeben das Datum, das markiert werden soll
    for (int count = 0; count < this.numberOfCalendars; count++) {
       ((KeyCalendar)myCalendars[count]).markDay(year, month, day);
    }
  }

  // alle Calendars deselektieren
  public void demarkCalendar() {
     for (int count = 0; count < numberOfCalendars; count++) {
         ((KeyCalendar)myCalendars[count]).demarkElement();
     }
  }


  /**
   * Overrides JComponent's method, so listeners added here receive only events fired through
   * selectedDateListeners.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {

    selectedDateListeners.addPropertyChangeListener(l);
  }

  /**
   * Removes a PropertyChangeListener from this component.
   */
  public void removeProptertyChangeListener(PropertyChangeListener l) {

    selectedDateListeners.removePropertyChangeListener(l);
  }

}
