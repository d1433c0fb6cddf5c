/*
 * Builds the download-reminder table. Each VehicleDownload in the list is checked for how close
 * its next due download is. Rows are produced for vehicles, and for cards per assignment name,
 * that are overdue or due within seven days. The constructor fills the JPanelReminder at once
 * through createTableValues, which also records the row count read by getNoOfReminders. Card lists
 * are recognised by a marker in their first download's content and handled by
 * getCardDownloadReminder. Dates are worked in epoch seconds and turned back into java.util.Date
 * for the date renderers.
 */
package de.garnetec.KeyExplorer.Model.Reminder;

import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelReminder;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.table.TableCellRenderer;

public class ReminderDataProvider extends BaseDataProvider{
  JPanelReminder jPanelReminder;
  LinkedList vehicleDownloads = new LinkedList();
  /**
   * Rows produced by the last createTableValues call; stays 0 when the table falls back to blank
   * placeholder rows.
   */
  int noOfReminders = 0;


  public ReminderDataProvider(TranslationInterface translationInterface, JPanelReminder jPanelReminder, LinkedList vehicleDownloads) {
    super(translationInterface, (DeviceMaster)null);

    this.jPanelReminder = jPanelReminder;
    // The panel is also stored as the base class's data panel; both must be set before
    // createTableValues runs, since it writes into jPanelReminder.
    this.dataPanel = jPanelReminder;
    this.vehicleDownloads = vehicleDownloads;
    createTableValues();
  }



  public TableValues createTableRowHeaders() {
    return null;
  }



  public TableValues createTableValues() {
    // Builds the table, installs it on the panel and returns its single TableValues.
    return createTableValues(false, true)[0];
  }



  public TableValues[] createTableValues(boolean print, boolean setDataValues) {
    int colSize = 5;
    String[] colHeaders;
    Object[][] values = null;

    colHeaders = new String[colSize];

    colHeaders[0] = translationInterface.getElementText("VU_PART_TYPE");
    colHeaders[1] = translationInterface.getElementText("IDENTIFICATION");
    colHeaders[2] = translationInterface.getElementText("LAST_DOWNLOAD");
    colHeaders[3] = translationInterface.getElementText("NEXT_DOWNLOAD");
    colHeaders[4] = translationInterface.getElementText("DOWNLOAD_IN");

    long latestDownloadDate = Long.MAX_VALUE;
    long downloadDate = 0;
    // Intervals are subtracted from epoch seconds, so they are in seconds; a download older than
    // this border has passed its due date.
    long reminderDateCard = (System.currentTimeMillis()/1000) - globalData.getReminderIntervallCard();
    long reminderDateVehicle = (System.currentTimeMillis()/1000) - globalData.getReminderIntervallVehicle();
    long nextDownloadDate = 0;
    long reminderBorder = 0;

    boolean isCardDownload = false;

    int latestDownloadRecord = 0;

    VehicleDownload vehicleDownload;

    ArrayList arraylist = new ArrayList();

    for(int i=0; i<vehicleDownloads.size(); i++) {
      vehicleDownload = (VehicleDownload) vehicleDownloads.get(i);
      if(vehicleDownload.getNumberOfDownloads() > 0) {
        // Reset for each entry; reading getDownloadContent(0) relies on the count check above.
        latestDownloadDate = Long.MIN_VALUE;
        isCardDownload = vehicleDownload.getDownloadContent(0).indexOf("NAM_CARD_DOWNLOAD") != -1;
        latestDownloadRecord = 0;
        if(!isCardDownload) {

          // only vehicle downloads
          for(int j=0; j<vehicleDownload.getNumberOfDownloads(); j++) {
            downloadDate = vehicleDownload.getDownloadDate(j).getTimeInMillis()/1000;

            // The strict comparison keeps the first of several equal dates.
            if(latestDownloadDate < downloadDate) {
              latestDownloadDate = downloadDate;
              latestDownloadRecord = j;
            }
          }
          // vehicle downloads
          reminderBorder = reminderDateVehicle;
          nextDownloadDate = latestDownloadDate + globalData.getReminderIntervallVehicle();
          // Includes a vehicle whose due date is less than seven days away or already passed.
          // Example: interval 30 days, last download 25 days ago; now-25d is below now-30d+7d =
          // now-23d, so a row is added, and ignoring normalizeDate its days cell is -5, negative
          // while the due date lies ahead.
          if(latestDownloadDate < reminderBorder + (7L * 86400L)){
            TableEntry tableEntry = new TableEntry();

            if(isCardDownload){
              tableEntry.val1 =  translationInterface.getElementText("CARD");
              tableEntry.val2 = globalData.getAssignmentName(vehicleDownload.getDownloadFileName(latestDownloadRecord));
            }
            else{
              tableEntry.val1 =  translationInterface.getElementText("VEHICLE");
              tableEntry.val2 = vehicleDownload.getVrn().trim() + " / " + vehicleDownload.getVin().trim();
            }

            tableEntry.val3 = new java.util.Date(latestDownloadDate * 1000);
            tableEntry.val5 = new java.util.Date(nextDownloadDate * 1000);
            tableEntry.val4 = Long.toString((normalizeDate(reminderBorder , 86400L) - normalizeDate(latestDownloadDate , 86400L)) / 86400L);
            arraylist.add(tableEntry);
          }
        }
        else{
          // card download
          arraylist.addAll(getCardDownloadReminder(vehicleDownload, reminderBorder));
        }
      }
    }

    noOfReminders = arraylist.size();

    if(arraylist.size() > 0) {
      values = new Object[arraylist.size()][colSize];
      TableEntry tableEntry;
      for(int i=0; i<arraylist.size(); i++) {
        tableEntry = (TableEntry) arraylist.get(i);
        values[i][0] = tableEntry.val1;
        values[i][1] = tableEntry.val2;
        values[i][2] = tableEntry.val3;
        // Column 3 takes val5 (next download) and column 4 takes val4 (days), so the field numbers
        // do not follow column order.
        values[i][3] = tableEntry.val5;
        values[i][4] = tableEntry.val4;
      }
    }
    else {
      // Nix da
      values = new Object[10][colSize];
      for (int j = 0; j < 10; j++) {
        values[j][0] = "";
        values[j][1] = "";
        values[j][2] = "";
        values[j][3] = "";
        values[j][4] = "";
      }
    }

    TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
    int[] columnSizes = new int[colSize];

    for (int i = 0; i < colSize; i++) {
      tableCellRenderers[i] = null;
      // Null renderers and -1 sizes are placeholders; only the two date columns get a
      // DateRenderer.
      columnSizes[i] = -1;
    }

    tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
    tableCellRenderers[3] = new DateRenderer(globalData.getActLocale());

    TableValues[] tvs = {
        new TableValues(values, colHeaders, tableCellRenderers, columnSizes)};

    if (setDataValues) {
      // Pushes the table to the panel and selects the first row, which is blank when nothing is
      // due.
      jPanelReminder.setTableValues(tvs[0], 2, true, tableCellRenderers, columnSizes);
      jPanelReminder.selectRow(0);
    }

    return tvs;
  }



  /**
   * Collapses a card list to one entry per assignment name, keeping the download with the later
   * next-download date. It then drops entries that are more than seven days from being due.
   */
  private Collection getCardDownloadReminder(VehicleDownload vehicleDownload, long reminderBorder1){
    long latestDownloadDate = Long.MIN_VALUE;
    long actDownloadDate = Long.MIN_VALUE;
    long downloadDate = 0;
    long nextDownloadDate = 0;
    long reminderDateCard = (System.currentTimeMillis()/1000) - globalData.getReminderIntervallCard();
    Hashtable hashTable = new Hashtable();
    String assignment = "";
    TableEntry value;
    TableEntry tableEntry;


    for(int j=0; j<vehicleDownload.getNumberOfDownloads(); j++) {
      downloadDate = vehicleDownload.getDownloadDate(j).getTimeInMillis()/1000;
      assignment = globalData.getAssignmentName(vehicleDownload.getDownloadFileName(j));

      value = (TableEntry) hashTable.get(assignment);

      if(value != null) {
        // Compares against the stored entry's last-download date, so an older download never
        // lowers it.
        actDownloadDate = ((java.util.Date) value.val3).getTime() / 1000; // check date of download

        if(actDownloadDate > downloadDate) {
          latestDownloadDate = actDownloadDate;
        }
        else{
          latestDownloadDate = downloadDate;
        }
      }
      else{
        latestDownloadDate = downloadDate;
      }

      nextDownloadDate = latestDownloadDate + globalData.getReminderIntervallCard();

      tableEntry = new TableEntry();
      tableEntry.val1 =  translationInterface.getElementText("CARD");
      tableEntry.val2 = assignment;
      tableEntry.val3 = new java.util.Date(latestDownloadDate * 1000);
      tableEntry.val5 = new java.util.Date(nextDownloadDate * 1000);
      // Positive means overdue by that many days and negative means days left; long division
      // truncates toward zero.
      tableEntry.val4 = Long.toString((reminderDateCard - latestDownloadDate) / 86400L);
      if(value == null) {
          hashTable.put(assignment, tableEntry);
      }
      else{
        // A duplicate assignment replaces the stored entry only when its next-download date is
        // later.
        if(((java.util.Date)value.val5).getTime() < nextDownloadDate * 1000) {
          hashTable.put(assignment, tableEntry);
        }
      }
    }

    // downloads from the actual week should also be displayed
    // the date must be 7 days over today
    Enumeration keys = hashTable.keys();
    long downloadIn = Long.MIN_VALUE;
    Object key;
    while(keys.hasMoreElements()){
      key = keys.nextElement();
      tableEntry = (TableEntry) hashTable.get(key);
      downloadIn = Long.parseLong((String) tableEntry.val4);
      // Keeps overdue cards and those due within a week. Example with a 28-day interval: a last
      // download 25 days ago gives -3 and stays; 10 days ago gives -18 and is removed; -7.9 days
      // truncates to -7 and stays.
      if (downloadIn < -7L){
        hashTable.remove(key);
      }
    }

    // Hashtable order is unspecified, so card rows come out unsorted.
    return hashTable.values();
  }



  public String getMainHeadline() {
    return translationInterface.getElementText("TITLE_REMINDER_DOWNLOADS");
  }



  public String[] getSubHeadlines() {
    return new String[0];
  }



  /**
   * A single empty cell means no banner text.
   */
  public String[][] getBannerValues() {
    String[][] retVal = new String[1][1];

    retVal[0][0] = "";

    return retVal;
  }



  /**
   * Reminders offer no export data.
   */
  public String[] getExportData(ArrayList arrayList, String sepSign){
    return null;
  }



  public String getFilename(){
    return "";
  }



  /**
   * Count from the last createTableValues call; it is not recomputed here.
   */
  public int getNoOfReminders(){
    return noOfReminders;
  }
}
