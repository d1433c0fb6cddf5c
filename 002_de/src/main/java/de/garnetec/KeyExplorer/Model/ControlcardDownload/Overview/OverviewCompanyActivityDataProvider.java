/*
 * Builds the company-activity overview of a control card, which lists company activity records in
 * a table and fills a detail panel for the selected row. setData reads every record from the card
 * data interface into controlActivityRecords, and createTableValues turns the records with a
 * non-zero activity time into table rows for the panel. When rows are pushed to the panel, this
 * object registers as its selection listener, so choosing a row runs vehicleRecordSelected. That
 * handler maps the row's number back to an array index. The same record array also feeds the
 * printable ten-column table, the date-range subheadline and the export filename.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewCompanyActivityData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class OverviewCompanyActivityDataProvider extends BaseDataProvider implements ListSelectionListener
{  
  /**
   * getDate tests only for 0, so MIN_DATE selects the oldest-date search and any other value, such
   * as MAX_DATE, selects the newest-date search.
   */
  private static final int MIN_DATE = 0;
  private static final int MAX_DATE = 1;
  
  JPanelOverviewCompanyActivityData jPanelCompanyActivities;
  
  /**
   * Set by setData and read by table building, row selection and the date-range headline. After
   * the public constructor runs it is the card's array or, on a parse error, an empty array.
   */
  protected CompanyActivityRecordIf[] controlActivityRecords = null;

    private TranslationInterface translation;
/**
 * Standard constructor
 */
  protected OverviewCompanyActivityDataProvider()
  {
    // This constructor does not call setData, so controlActivityRecords stays null until something
    // assigns it.
    super(null, (CardDataInterface)null);
  }
/**
 * Constructor with parameters
 * @param translationInterface local instance of interface for translation module
 * @param cardDataInterface local instance of interface for the card data
 * @param jPanelCompanyActivities local instance of corresponding GUI-panel
 */
  public OverviewCompanyActivityDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface, 
      JPanelOverviewCompanyActivityData jPanelCompanyActivities)
  {
    super( translationInterface, cardDataInterface);
    this.jPanelCompanyActivities = jPanelCompanyActivities;
    this.translation = translation;
    dataPanel = jPanelCompanyActivities;
    // Runs last so that the panel reference is already stored when createTableValues pushes rows
    // into it.
    setData();
  }

  /**
   * Screen variant: it builds only the four display columns and, when records exist, sends the
   * table to the panel.
   */
  public TableValues createTableValues()
  {
    return createTableValues(false, true)[0];
  }
  
  /**
   * Returns a one-element array. With print set, six extra columns for the download period and the
   * four activity-type marks are added, and setValues decides whether the panel receives the
   * table.
   */
  public TableValues[] createTableValues(boolean print, boolean setValues)
  {
    int i,j,k;
    
    // Create Table header
    int colSize = 4;
    if(print)
    {
      colSize = 10;
    }
    String[] colHeaders = new String[colSize];
    colHeaders[0] = " ";
    colHeaders[1] = translationInterface.getElementText("COMPANY_ACTIVITY_DATA");
    colHeaders[2] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
    colHeaders[3] = translationInterface.getElementText("CARD_NUMBER");
    if(print)
    {
      colHeaders[4] = translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD");
      colHeaders[5] = translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD");
      colHeaders[6] = translationInterface.getElementText("CARD_DOWNLOAD");
      colHeaders[7] = translationInterface.getElementText("VU_DOWNLOAD");
      colHeaders[8] = translationInterface.getElementText("VU_LOCK_IN");
      colHeaders[9] = translationInterface.getElementText("VU_LOCK_OUT");
    }
  
    Object values[][];
    // Create filled data set
    if(controlActivityRecords.length > 0)
    {
      ArrayList valueArray = new ArrayList();
      j = 0;
      for(i=0; i<controlActivityRecords.length; i++)
      {
        // Records with activity time 0 are left out, but the row number stays i+1. For example,
        // the record at index 2 is labelled "3" even if index 1 was skipped, so selection can
        // still find it by index.
        if(controlActivityRecords[i].getCompanyActivityTime() > 0)
        {
          // Card times are in seconds, so each is multiplied by 1000 for java.util.Date. For
          // example, 1000 seconds becomes 1,000,000 ms.
          CompanyData controlData = new CompanyData(Integer.toString(i+1),
              controlActivityRecords[i].getCompanyActivityType(),
              new Date(controlActivityRecords[i].getCompanyActivityTime() * 1000), 
              controlActivityRecords[i].getCardType(), 
              controlActivityRecords[i].getCardIssuingMemberState(),
              controlActivityRecords[i].getCardNumber(), 
              annex1bValueTranslation.getNationAlphaShort(controlActivityRecords[i].getVrnNation())+" / "+controlActivityRecords[i].getVrn(),
              new Date(controlActivityRecords[i].getDownloadPeriodBegin() * 1000), 
              new Date(controlActivityRecords[i].getDownloadPeriodEnd() * 1000));
          valueArray.add(controlData);
          j++;
        }
      }
      
      // The row count is the number of kept records, not the length of the array.
      values = new Object[valueArray.size()][colSize];
      
      Iterator it = valueArray.iterator();
      j=0;
      while(it.hasNext())
      {
        CompanyData controlData = (CompanyData)it.next();
        values[j][0] = controlData.controllNo;
  
        // The date is wrapped with the current locale rather than stored as plain text.
        values[j][1] = new DateWrapper(controlData.controllTime,0,globalData.getActLocale());
        
        if(isCorrectString(controlData.vehicleRegistrationNumber))
          values[j][2] = controlData.vehicleRegistrationNumber;
        else
          values[j][2] = "";
        // The card cell joins the issuing nation's short code and the card number, as "nation /
        // number". It stays empty when the number fails isCorrectString.
        if(isCorrectString(controlData.cardNumber))
          values[j][3] = annex1bValueTranslation.getNationAlphaShort(controlData.cardIssuingMemberstate)+" / "+controlData.cardNumber;
        else
          values[j][3] = "";
        if(print)
        {
          values[j][4] = new DateWrapper(controlData.controldownloadPeriodBegin,0,globalData.getActLocale());
          values[j][5] = new DateWrapper(controlData.controldownloadPeriodEnd,0,globalData.getActLocale());
          values[j][6] = controlData.cardDownload?"X":" ";
          values[j][7] = controlData.vuDownload?"X":" ";
          values[j][8] = controlData.vuLockIn?"X":" ";
          values[j][9] = controlData.vuLockOut?"X":" ";
        }
        

        j++;
      }
    
    }
    // Create empty data set
    else
    {
      // With no records, ten rows of empty strings keep the table at a visible size. These strings
      // are also what the selection handler ignores.
      values = new Object[10][colSize];
      for(i=0; i<10; i++)
      {
        for(k=0; k<colSize; k++)
        {
          values[i][k] = "";      
        }
      }
    }
    
    // Create renderer list
    TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
    // Create column length list
    int[] columnSizes = new int[colSize];
    for(i=0; i<colSize; i++)
    {
      tableCellRenderers[i] = null;
      columnSizes[i] = -1;
    }
    // Every renderer stays null and every width -1 except the first column, whose width is set to
    // 0.
    columnSizes[0] = 0;
    
    // Set date values into TableValues
    TableValues[] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 0)};
    // The panel is updated, the listener registered and row 0 selected only when there are records
    // to show.
    if(setValues && controlActivityRecords.length > 0)
    {
      jPanelCompanyActivities.setTableValues(tvs[0], 0, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
      jPanelCompanyActivities.addListSelectionListener(this);
      jPanelCompanyActivities.selectRow(0);
    }

    return tvs;
  }

  /**
   * Get data for output
   */
  public void setData()
  {
    try
    {
      controlActivityRecords = cardDataInterface.getEfCompanyActivityData().getAllCompanyerActivityRecords();
    }
    catch (ParsingException ex)
    {
          // On a parse error, the exception is logged and an empty array is used, so the table
          // falls back to the ten placeholder rows instead of failing.
          GlobalData.getInstance().showInLogViewer(ex);
          controlActivityRecords = new CompanyActivityRecordIf[0];
    }
    
    createTableValues();
  }
  
  /**
   * Any change in the panel's list selection refreshes the detail fields.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    vehicleRecordSelected();
  }

  /**
   * Method handles the selection of a company activity record
   */
  private void vehicleRecordSelected()
  {
    long timeInMillisStart, timeInMillisEnd;
    int controlType;
    
    Object obj = jPanelCompanyActivities.getRowSelectedItem(0);
    // Prevent NullPointerException
    if((obj instanceof String) && ((String)obj).length() > 0)
    {
      // Reverses the i+1 numbering. For example, "3" gives index 2 in controlActivityRecords.
      int vehicleRecordId = Integer.parseInt((String)obj)-1;
      if(vehicleRecordId < controlActivityRecords.length)
      {
        CompanyActivityRecordIf controlRecord = controlActivityRecords[vehicleRecordId];
  
        timeInMillisStart = controlRecord.getDownloadPeriodBegin();
        timeInMillisEnd = controlRecord.getDownloadPeriodEnd();
        
        // The value 4294967295, the largest unsigned 32-bit number, is treated as "no date" and
        // shown as an empty field. Other values are seconds converted to milliseconds.
        if(timeInMillisStart != 4294967295L)
          jPanelCompanyActivities.setMinDownloadablePeriod(getDateTime(timeInMillisStart * 1000));
        else
          jPanelCompanyActivities.setMinDownloadablePeriod("");
        if(timeInMillisEnd != 4294967295L)
          jPanelCompanyActivities.setMaxDownloadablePeriod(getDateTime(timeInMillisEnd * 1000));
        else
          jPanelCompanyActivities.setMaxDownloadablePeriod("");
        
        if(isCorrectString(controlRecord.getCardNumber()))
        {
          jPanelCompanyActivities.setCardNumber(controlRecord.getCardNumber()); 
          jPanelCompanyActivities.setCardIssuingNation(annex1bValueTranslation.getNationAlphaShort(controlRecord.getCardIssuingMemberState())); 
        }
        else
        {
          jPanelCompanyActivities.setCardNumber(""); 
          jPanelCompanyActivities.setCardIssuingNation("");
        }
  
        if(isCorrectString(controlRecord.getVrn()))
        {
          jPanelCompanyActivities.setVehicleRegistrationNumber(controlRecord.getVrn());
          jPanelCompanyActivities.setVehicleRegistrationNation(annex1bValueTranslation.getNationAlphaShort(controlRecord.getVrnNation()));
        }
        else
        {
          jPanelCompanyActivities.setVehicleRegistrationNumber("");
          jPanelCompanyActivities.setVehicleRegistrationNation("");
        }
        // A sentinel activity time leaves the activity date field as it was instead of clearing
        // it.
        if(controlRecord.getCompanyActivityTime() != 4294967295L)
          jPanelCompanyActivities.setActivityDate(getDateTime(controlRecord.getCompanyActivityTime() * 1000));
  
        controlType = controlRecord.getCompanyActivityType();
        
        // Activity types 1 to 4 each tick one of the four boxes (card download, VU download,
        // lock-in, lock-out). Any other type clears all four.
        jPanelCompanyActivities.selectCardDownloaded(controlType == 1);
        jPanelCompanyActivities.selectVuDownloaded(controlType==2);
        jPanelCompanyActivities.selectVuLockIn(controlType==3);
        jPanelCompanyActivities.selectVuLockOut(controlType==4);
      }
      // Delete invalid values
      else
      {
        // An index past the array's end clears every detail field and box.
        jPanelCompanyActivities.setCardNumber(""); 
        jPanelCompanyActivities.setMinDownloadablePeriod("");
        jPanelCompanyActivities.setMaxDownloadablePeriod("");
        jPanelCompanyActivities.setCardIssuingNation("");
        jPanelCompanyActivities.setVehicleRegistrationNumber("");
        jPanelCompanyActivities.setVehicleRegistrationNation("");
        jPanelCompanyActivities.setActivityDate("");
        jPanelCompanyActivities.selectCardDownloaded(false);
        jPanelCompanyActivities.selectVuDownloaded(false);
        jPanelCompanyActivities.selectVuLockIn(false);
        jPanelCompanyActivities.selectVuLockOut(false);
      }
    }
  }

   /** 
    * Create the main headline for storage media
    * @return main headline for storage media
     */
    public String getMainHeadline()
    {
      return translationInterface.getElementText("TITLE_COMPANY_ACTIVITIES");
    }

    /** 
    * Create the subheadlines for storage media
    * @return subheadlines for storage media
    */
    public String[] getSubHeadlines()
    {
      String[] retVal = new String[1];
      // The subheadline is the oldest and newest activity times joined by " - ".
      retVal[0] = getDate(MIN_DATE)+" - "+getDate(MAX_DATE);
      return retVal;
    }
    
    private String getDate(int dateRange)
    {
      // Get min / max date for company-records
      long compDateVal = 0;
      long actDateVal = 0;
      // The search walks the array from its last element down to index 0.
      int noOfDatasets = controlActivityRecords.length-1;
      if(dateRange == 0)
      {
        // Set start value for oldest Date-search
        compDateVal = Long.MAX_VALUE;
        while(noOfDatasets >= 0)
        {
          actDateVal = controlActivityRecords[noOfDatasets].getCompanyActivityTime();
          // The oldest search skips 0, so for times {0, 500, 300} it returns 300.
          if(actDateVal < compDateVal && actDateVal != 0)
          compDateVal = actDateVal;
          noOfDatasets--;
        }
      }
      else
      {
        // Set start value for newest Date-search
        compDateVal = Long.MIN_VALUE;
        while(noOfDatasets >= 0)
        {
          actDateVal = controlActivityRecords[noOfDatasets].getCompanyActivityTime();
          // The newest search skips the 4294967295 sentinel, so for times {4294967295, 500, 300}
          // it returns 500.
          if(actDateVal > compDateVal && actDateVal != 4294967295L)
          compDateVal = actDateVal;
          noOfDatasets--;
        }
      }
      // The date is formatted as medium date plus medium time in the translation module's current
      // locale, after converting seconds to milliseconds.
      DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, translationInterface.getActLocale());
      return df.format(new Date(compDateVal * 1000 ));
    }

    /** 
     * Create the filename for the export
     * @return Filename for storage media
     */
    public String getFilename()
    {
      // The export filename is looked up through the translation interface by a fixed key.
      return translationInterface.getFilenames("EXP_CARD_CONTROLLER_ACTIVITY_DATE");
    }
}
