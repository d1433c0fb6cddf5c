package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.SpecificConditionRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitesSpecificConditions;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * The data provider to display the specific conditions. 
 */
public class ActivitiesSpecificConditionsDataProvider  extends BaseDataProvider{

  JPanelActivitesSpecificConditions jPanelActivitesSpecificConditions;
  ActivitiesBlock                   activitiesBlock;
  SpecificConditionRecordIf[]       specificConditionRecords;
  long                              activityDate = 0;
  String                            cardNumber   = "";
  
  /**
   * @param translationInterface
   * @param deviceMaster
   * @param jPanelActivitesSpecificConditions
   * @param activityDate the day to show, in milliseconds
   * @param cardNumber the selected card number, empty for all records
   */
  public ActivitiesSpecificConditionsDataProvider(TranslationInterface translationInterface,
                                                  DeviceMaster deviceMaster,
                                                  JPanelActivitesSpecificConditions jPanelActivitesSpecificConditions,
                                                  long activityDate,
                                                  String cardNumber){
    
    super(translationInterface, deviceMaster);
    this.jPanelActivitesSpecificConditions = jPanelActivitesSpecificConditions;
    this.dataPanel = jPanelActivitesSpecificConditions;
    // The day is kept in seconds (1,700,000,000,000 ms becomes 1,700,000,000 s), the same unit as
    // the record times, which are multiplied by 1000 wherever a Date is built.
    this.activityDate = activityDate/1000;
    this.cardNumber = cardNumber;
    
    try{
      this.activitiesBlock = deviceMaster.getActivitieFrom(this.activityDate);
    }
    catch(ActivityOutOfRangeException ex){
      GlobalData.getInstance().showInLogViewer(ex);
      
      // no valid date to read, creating a dummy to show at least some table frames
      this.activitiesBlock = new ActivitiesBlock();
    }
    
    // Must run last, because the filter reads activitiesBlock and cardNumber.
    setData();
    
  }

  
  /**
   * create the table databased on the parsed write data
   */
  public TableValues createTableValues(){
    // This is not a print layout, and it also pushes the result into the panel.
    return createTableValues(false, true)[0];
  }
  
  
  /**
   * create the table databased on the parsed write data
   */
  @Override
  public TableValues[] createTableValues(boolean print, boolean setDataValues){
    
    int colSize = 4;
    
    String[]         colHeaders         = null; 

    Object[][]    values             = null;
    
    //
    // create the column names
    //
    colHeaders    = new String[colSize];
    colHeaders[0] = " ";
    colHeaders[1] = " ";
    colHeaders[2] = translationInterface.getElementText("ENTRY_TIME"); 
    colHeaders[3] = translationInterface.getElementText("DESCRIPTION");
    //
    // create the rows
    //
    if(specificConditionRecords.length > 0){
      values = new Object[specificConditionRecords.length][colSize];
  
      for(int i=0; i<specificConditionRecords.length; i++){
        // Column 0 holds the 0-based row index as a String. Its width is set to 0 below, so it
        // stays hidden.
        values[i][0] = Integer.toString(i);
        values[i][1] = globalImageHandling.getSpecificCondImage(specificConditionRecords[i].getSpecificConditionType());
        values[i][2] = new Date(specificConditionRecords[i].getEntryTime()*1000L);
        values[i][3] = annex1bValueTranslation.getSpecificCondDescription(specificConditionRecords[i].getSpecificConditionType()); 
      }
    }
    else{
      //
      // empty table, no tail or events found
      //
      values = new Object[10][colSize];
      
      for(int i=0; i<10; i++){
        for(int k=0; k<colSize; k++)
        values[i][k] = "";
      }
    }
    
    
    //
    // creating tablecellrenderer
    //
    TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize]; 
    int[]               columnSizes        = new int[colSize];
  
    for(int i=0; i<colSize; i++){
      tableCellRenderers[i] = null;
      columnSizes[i]        = -1;
    }
  
    tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
    columnSizes[0]        = 0;                               // set size of first column to 0
    
    // Index 2, the entry-time column, is passed here and again to setTableValues. Keep both in
    // step if the columns move.
    TableValues[] tvs = new TableValues[]{new TableValues(values, colHeaders,
                                          tableCellRenderers, columnSizes, 2)};
    
    //
    // set the data panel
    //
    if(setDataValues){
      jPanelActivitesSpecificConditions.setTableValues(tvs[0], 2, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
      jPanelActivitesSpecificConditions.selectRow(0);
    }
    
    return tvs;
  }

  
  /**
   * Collects the specific condition records to show and builds the table.
   */
  public void setData(){
    
    ArrayList arrayList = new ArrayList();

    SpecificConditionRecordIf[] localSpecificConditionRecords = activitiesBlock.getSpecificConditionRecords();
    
    long timeReal = 0;  
    
    for(int i=0; i<localSpecificConditionRecords.length; i++){
      timeReal = localSpecificConditionRecords[i].getEntryTime();
      
      //
      // only take record if a card number was selected and if this card number was in at this day
      //
      if(cardNumber != null && cardNumber.length() > 0){
        if(hasWithdrawalData(timeReal))
          arrayList.add(localSpecificConditionRecords[i]);
      }
      else{
        // no card number, so always take it
        arrayList.add(localSpecificConditionRecords[i]);
      }
    }
    
    // Copies the list into a typed array, keeping the record order.
    specificConditionRecords = new SpecificConditionRecordIf[arrayList.size()]; 
    
    for(int i=0; i<specificConditionRecords.length; i++)
      specificConditionRecords[i] = (SpecificConditionRecordIf)arrayList.get(i);
    
    createTableValues();
  }
  
  
  /**
   * Returns true if one of the insertion/withdrawal records for the day of dateTimeReal matches
   * the selected card and spans that time. Returns false if there are no activity blocks, the day
   * has no such records, or any exception occurs. A time of 0 or less returns true.
   */
  private boolean hasWithdrawalData(long dateTimeReal){
    
    boolean retVal = false;
    
    try{
      if(this.deviceMaster.hasActivityBlocks()){
        VuCardIWRecordIf[] vuCardIWRecords = null;
         
        if(dateTimeReal > 0){
          // The block is fetched for the record's own day, normalized with 86400 s (one day), not
          // for activityDate.
          vuCardIWRecords = this.deviceMaster.getActivitieFrom(normalizeDate(dateTimeReal, 86400)).getVuCardIWRecords();
        }
        else{
          //
          // invalid date, no check possible - unable to say anything, so presume that there is data
          //
          retVal = true;
        }
        
        if(vuCardIWRecords != null && vuCardIWRecords.length > 0){
          boolean found = false;
          int     i     = 0;
          
          // look for an insertion of the selected card covering the given time
          while(!found && i < vuCardIWRecords.length){
            // Both ends are inclusive, and the card number must equal the full card number
            // exactly. cardNumber is non-null here because the caller checks it.
            found = (vuCardIWRecords[i].getCardInsertionDate() <= dateTimeReal &&
                vuCardIWRecords[i].getCardWithdrawalTime() >= dateTimeReal &&
                vuCardIWRecords[i].getFullCardNumber().equals(this.cardNumber));
          
            i++;
          }
          
          retVal = found;
        }
      }
    }
    catch(Exception eX){
      GlobalData.getInstance().showInLogViewer(eX);
    }
    
    return retVal;
  }
  
  
  @Override
  public String getMainHeadline(){
    return translationInterface.getElementText("TITLE_SPECIFIC_CONDITIONS");
  }

  
  @Override
  public String[] getSubHeadlines(){
    String[] retVal = new String[1];
    
    // The subheadline shows the earliest and latest entry time, as "min - max".
    retVal[0] = getDate(0)+" - "+getDate(1); 
    return retVal; 
  }
  
  
  /**
   * @param dateRange 0 for the earliest entry time, otherwise the latest
   * @return the formatted date
   */
  private String getDate(int dateRange){
    int  noOfDatasets   = specificConditionRecords.length-1;
    long compDateVal    = 0;
    long actDateVal     = 0;
    
    if(dateRange == 0){
      //
      // get min date
      //
      compDateVal = Long.MAX_VALUE;
      
      for(; noOfDatasets>=0; noOfDatasets--){
        actDateVal = specificConditionRecords[noOfDatasets].getEntryTime();
        // Entry times of 0 are skipped for the minimum.
        if(actDateVal < compDateVal && actDateVal != 0x0)
          compDateVal = actDateVal;
      }
    }
    else{
      //
      //  get max date
      //
      compDateVal = Long.MIN_VALUE;
      
      for(; noOfDatasets>=0; noOfDatasets--){
        actDateVal = specificConditionRecords[noOfDatasets].getEntryTime();
        // Entry times of 0xFFFFFFFF are skipped for the maximum.
        if(actDateVal > compDateVal && actDateVal != 0xFFFFFFFFL)
          compDateVal = actDateVal;
      }
    }


    DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
    return df.format(new Date(compDateVal*1000L));
    
  }

  
  @Override
  public String getFilename(){
    return  translationInterface.getFilenames("EXP_MASS_ACTIVITIES_SPECIFIC_CONDITIONS");
  }

}
