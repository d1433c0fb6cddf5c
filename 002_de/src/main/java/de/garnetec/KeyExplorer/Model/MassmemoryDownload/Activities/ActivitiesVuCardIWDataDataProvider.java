/*
 * Builds the table of card insertion/withdrawal records for one day of downloaded activity data
 * and fills a detail view for the selected row. The constructor turns the day from milliseconds
 * into seconds, fetches that day's ActivitiesBlock from the DeviceMaster and calls setData, which
 * stores the block's records and builds the table. When the table is pushed to the panel, this
 * object registers as its selection listener, so each selection change runs withdrawalSelected.
 * That method maps the hidden first-column number back to a record. The records array is shared by
 * the table, the headline date range and the detail view.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesVuCardIWData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * This class produces the data for the vu card insertion/withdrawal data panel. 
 */
public class ActivitiesVuCardIWDataDataProvider extends BaseDataProvider implements ListSelectionListener {


  JPanelActivitiesVuCardIWData jPanelActivitiesVuCardIWData;
  ActivitiesBlock              activitiesBlock;
  /**
   * Records of the current day in block order; table row i shows record i under the number i+1.
   * May be null, so createTableValues and getDate both check for that.
   */
  VuCardIWRecordIf[]           vuCardIWRecords;  
  /**
   * Held in seconds once the constructor has divided the given milliseconds by 1000.
   */
  long                         activityDate   = 0;
  String                       cardNumber     = "";

  /**
   * @param translationInterface
   * @param deviceMaster
   * @param jPanelActivitiesVuCardIWData
   * @param activityDate the day to show, in milliseconds
   * @param cardNumber
   */
  public ActivitiesVuCardIWDataDataProvider(TranslationInterface translationInterface,
                                            DeviceMaster deviceMaster,
                                            JPanelActivitiesVuCardIWData jPanelActivitiesVuCardIWData,
                                            long activityDate,
                                            String cardNumber){
    
    super(translationInterface, deviceMaster);

    this.jPanelActivitiesVuCardIWData = jPanelActivitiesVuCardIWData;
    this.dataPanel = jPanelActivitiesVuCardIWData;
    // Integer division drops the milliseconds, e.g. 86400999 ms becomes 86400 s, the unit
    // getActivitieFrom is called with.
    this.activityDate = activityDate/1000;
    this.cardNumber = cardNumber;
    
    try{
      // A day outside the downloaded range throws ActivityOutOfRangeException instead of returning
      // a block.
      this.activitiesBlock = deviceMaster.getActivitieFrom(this.activityDate);
    }
    catch(ActivityOutOfRangeException ex){
      // After logging, a newly constructed block takes its place so the rest of the construction
      // can still run and build a table.
      GlobalData.getInstance().showInLogViewer(ex);
      
      // no valid date to read, creating a dummy to show at least some table frames
      this.activitiesBlock = new ActivitiesBlock();
    }
    

    // Must come after activitiesBlock is assigned, since setData reads the block's records
    // straight away.
    setData();
  }


  /**
   * Takes the card insertion/withdrawal records and builds the table.
   */
  public void setData(){
    
    // Takes the block's array as returned; a null result leads to the ten-row placeholder table.
    vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
    
    createTableValues();
    
  }
  
  
  /**
   * create the table databased on the parsed write data
   */
  public TableValues createTableValues(){
    // Screen variant: no print columns, and the panel is updated; the single table in the returned
    // array is unwrapped.
    return createTableValues(false, true)[0];
  }
  
  
  /**
   * create the table databased on the parsed write data
   */
  @Override
  public TableValues[] createTableValues(boolean print, boolean setDataValues){
    
    int colSize = 4;
    
    // Printing adds nine columns (4 to 12) holding what the screen shows in the detail fields
    // instead.
    if(print)
      colSize = 13;
    
    String[]         colHeaders         = null; 
    
    Object[][]    values             = null;
    
    //
    // create the column names
    //
    colHeaders    = new String[colSize];
    colHeaders[0] = " ";
    colHeaders[1] = translationInterface.getElementText("CARD_INSERTION_DATE"); 
    colHeaders[2] = translationInterface.getElementText("CARD_WITHDRAWAL_TIME");
    colHeaders[3] = translationInterface.getElementText("CARDHOLDER_NAME");
    
    if(print){
      colHeaders[4]  = translationInterface.getElementText("CARD_NUMBER");
      colHeaders[5]  = translationInterface.getElementText("CARD_EQUIPMENT_TYPE");
      colHeaders[6]  = translationInterface.getElementText("CARD_SLOT");
      colHeaders[7]  = translationInterface.getElementText("CARD_EXPIRY_DATE");
      colHeaders[8]  = translationInterface.getElementText("ODOMETER_AT_INSERTION");
      colHeaders[9]  = translationInterface.getElementText("ODOMETER_AT_WITHDRAWAL");
      colHeaders[10] = translationInterface.getElementText("MANUAL_INPUT");
      colHeaders[11] = translationInterface.getElementText("PREV_VEHICLE_REG_NUMBER");
      colHeaders[12] = translationInterface.getElementText("PREV_CARD_WITHDRAWAL_TIME");
    }
    
    //
    // create the rows
    //
    if(vuCardIWRecords != null && vuCardIWRecords.length > 0){
      values = new Object[vuCardIWRecords.length][colSize];
  
      for(int i=0; i<vuCardIWRecords.length; i++){
        
        VuCardIWRecordIf vuCardIWRecord = vuCardIWRecords[i];
  
        // A 1-based number kept as a string; withdrawalSelected parses it and subtracts 1 to find
        // the record, so the mapping follows the row even when the table is re-sorted. Record 0
        // gets "1".
        values[i][0] = Integer.toString(i+1);
        // Record times are in seconds; multiplying by the long literal 1000L yields milliseconds
        // without int overflow.
        values[i][1] = new Date(vuCardIWRecord.getCardInsertionDate()*1000L);
        values[i][2] = new Date(vuCardIWRecord.getCardWithdrawalTime()*1000L);
        values[i][3] = vuCardIWRecord.getCardHolderFirstNames() + " " + vuCardIWRecord.getCardHolderSurName(); 
        
        if(print){
          // The card number column is filled only when the full identification passes
          // isCorrectString; otherwise it stays blank, nation included.
          if(isCorrectString(vuCardIWRecord.getFullCardIdentification()))
            values[i][4] = annex1bValueTranslation.getNationAlphaShort(vuCardIWRecord.getCardIssuingMemberstate()) + " / " + vuCardIWRecord.getFullCardIdentification();
          else
            values[i][4] = "";
            
          values[i][5] = annex1bValueTranslation.getEquipmentType(vuCardIWRecord.getCardType());
          values[i][6] = annex1bValueTranslation.getSlot(vuCardIWRecord.getCardSlotNumber());
          values[i][7] = new Date(vuCardIWRecord.getCardExpiryDate()*1000L);
          values[i][8] = getCorrectIntValueString(vuCardIWRecord.getVehicleOdometerValueAtInsertion());
          values[i][9] = getCorrectIntValueString(vuCardIWRecord.getVehicleOdometerValueAtWithdrawal());
          values[i][10] = annex1bValueTranslation.getManualEntries(vuCardIWRecord.getManualInputFlag());

          // Same rule for the previous vehicle: nation and registration are shown together or not
          // at all.
          if(isCorrectString(vuCardIWRecord.getPrevVehicleInfoVvehicleRegistrationNumber()))
            values[i][11] = annex1bValueTranslation.getNationAlphaShort(vuCardIWRecord.getPrevVehicleInfoVehicleRegistrationNation()) + " / " + vuCardIWRecord.getPrevVehicleInfoVvehicleRegistrationNumber();
          else
            values[i][11] = "";

          values[i][12] = new Date(vuCardIWRecord.getPrevVehicleInfoVcardWithdrawalTime()*1000L);
        }
        
      }
    }
    else{
      //
      // empty table, no tail or events found
      //
      values = new Object[10][colSize];
      
      // Ten rows of empty strings keep the table frame visible; withdrawalSelected ignores empty
      // strings, so selecting these rows changes nothing.
      for(int i=0; i<colSize; i++){
        for(int k=0; k<10; k++)
        values[k][i] = "";
      }
    }
    
    
    //
    // creating tablecellrenderer
    //
    TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize]; 
    int[]               columnSizes        = new int[colSize];

    // Defaults are no renderer and size -1; only the date columns get a locale-aware DateRenderer
    // below.
    for(int i=0; i<colSize; i++){
      tableCellRenderers[i] = null;
      columnSizes[i]        = -1;
    }

    tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
    tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
    
    // In print mode the card expiry date and the previous withdrawal time are dates too.
    if(print){
      tableCellRenderers[7] = new DateRenderer(globalData.getActLocale());
      tableCellRenderers[12]= new DateRenderer(globalData.getActLocale());
    }
    
    // A width of 0 hides the index column that withdrawalSelected relies on.
    columnSizes[0]        = 0;                               // set size of first column to 0
    
    TableValues[] tvs = new TableValues[]{new TableValues(values, colHeaders,
                                          tableCellRenderers, columnSizes,
                                          1)};
    
    //
    // set the data panel
    //
    if(setDataValues){
      jPanelActivitiesVuCardIWData.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
      // The listener is added every time the panel is updated, before row 0 is selected, so the
      // first record's details can be shown right away.
      jPanelActivitiesVuCardIWData.addListSelectionListener(this);  
      jPanelActivitiesVuCardIWData.selectRow(0);
    }
    
    return tvs;
  }
  

  @Override
  public String getMainHeadline(){
    return translationInterface.getElementText("TITLE_CARD_WITHDRAWAL");
  }

  
  @Override
  public String[] getSubHeadlines(){
    String[] retVal = new String[1];
    
    // The range is built from withdrawal times only, not insertion dates.
    retVal[0] = getDate(0)+" - "+getDate(1); 
    
    return retVal; 
  }
  
  
  /**
   * @param dateRange 0 for the earliest withdrawal time, otherwise the latest
   * @return the formatted date
   */
  private String getDate(int dateRange){
    // A null array gives -1, so neither loop runs and the sentinel value is left in place.
    int  noOfDatasets    = (vuCardIWRecords == null) ? -1 : vuCardIWRecords.length-1;
    long compDateVal     = 0;
    long actDateVal      = 0;
    
    if(dateRange == 0){
      //
      // get min date
      //
      compDateVal = Long.MAX_VALUE;
      
      for(; noOfDatasets>=0; noOfDatasets--){
        actDateVal = vuCardIWRecords[noOfDatasets].getCardWithdrawalTime();
        // Withdrawal times of 0 are skipped when searching the minimum; in the other branch
        // 0xFFFFFFFF is skipped for the maximum.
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
        actDateVal = vuCardIWRecords[noOfDatasets].getCardWithdrawalTime();
        if(actDateVal > compDateVal && actDateVal != 0xFFFFFFFFL)
          compDateVal = actDateVal;
      }
    }


    DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
    // If no record contributed, the sentinel would overflow when multiplied into milliseconds, so
    // an empty string is returned instead; with no records the subheadline becomes " - ".
    if(compDateVal == Long.MAX_VALUE || compDateVal == Long.MIN_VALUE)
      return "";
    return df.format(new Date(compDateVal*1000L));
    
  }

  
  /**
   * Runs for every selection event from the panel's table.
   */
  public void valueChanged(ListSelectionEvent e){
    withdrawalSelected();
  }
  
  
  /**
   * Shows the details of the selected insertion/withdrawal record.
   */
  protected void withdrawalSelected(){
    
    DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
    
    // Column 0 of the selected row is the hidden 1-based record number.
    Object obj = jPanelActivitiesVuCardIWData.getRowSelectedItem(0);
    
    // Placeholder rows hold "" and are skipped, leaving the detail fields unchanged.
    if(obj instanceof String && ((String)obj).length() > 0){
      int index = Integer.parseInt((String)obj)-1;
      
      // Only the upper bound is checked; numbers come from this class's own column 0, which starts
      // at 1.
      if(index < vuCardIWRecords.length){
        VuCardIWRecordIf vuCardIWRecord = vuCardIWRecords[index];
        
        // Surname first here, while the table column shows first names before the surname.
        jPanelActivitiesVuCardIWData.setCardHolderName(getCorrectString(vuCardIWRecord.getCardHolderSurName())+", "+getCorrectString(vuCardIWRecord.getCardHolderFirstNames()));
        jPanelActivitiesVuCardIWData.setCardExpiryDate(getDateTime((vuCardIWRecord.getCardExpiryDate())*1000L));
        jPanelActivitiesVuCardIWData.setCardInsertionDate(getDateTime(vuCardIWRecord.getCardInsertionDate()*1000L));
        jPanelActivitiesVuCardIWData.setCardWithdrawalTime(getDateTime(vuCardIWRecord.getCardWithdrawalTime()*1000L));
        jPanelActivitiesVuCardIWData.setPrevCardWithdrawal(getDateTime(vuCardIWRecord.getPrevVehicleInfoVcardWithdrawalTime()*1000L));
        jPanelActivitiesVuCardIWData.setOdometerAtInsertion(getCorrectIntValueString(vuCardIWRecord.getVehicleOdometerValueAtInsertion()));
        jPanelActivitiesVuCardIWData.setOdometerAtWithdrawal(getCorrectIntValueString(vuCardIWRecord.getVehicleOdometerValueAtWithdrawal()));
        
        // The detail view checks the short card identification, whereas the print column checks
        // the full one.
        if(isCorrectString(vuCardIWRecord.getCardIdentification())){
          jPanelActivitiesVuCardIWData.setCardIssuingNation(annex1bValueTranslation.getNationAlphaShort(vuCardIWRecord.getCardIssuingMemberstate()));
          jPanelActivitiesVuCardIWData.setCardNumber(getCorrectString(vuCardIWRecord.getCardIdentification()));
        }
        else{
          jPanelActivitiesVuCardIWData.setCardIssuingNation("");
          jPanelActivitiesVuCardIWData.setCardNumber("");
        }
        
        if(isCorrectString(vuCardIWRecord.getPrevVehicleInfoVvehicleRegistrationNumber())){
          jPanelActivitiesVuCardIWData.setPrevRegNation(annex1bValueTranslation.getNationAlphaShort(vuCardIWRecord.getPrevVehicleInfoVehicleRegistrationNation()));
          jPanelActivitiesVuCardIWData.setPrevRegNumber(getCorrectString(vuCardIWRecord.getPrevVehicleInfoVvehicleRegistrationNumber()));
        }
        else{
          jPanelActivitiesVuCardIWData.setPrevRegNation("");
          jPanelActivitiesVuCardIWData.setPrevRegNumber("");
        }
        
        jPanelActivitiesVuCardIWData.setCardEquipment(annex1bValueTranslation.getEquipmentType(vuCardIWRecord.getCardType()));
        jPanelActivitiesVuCardIWData.setCardSlot(annex1bValueTranslation.getSlot(vuCardIWRecord.getCardSlotNumber()));
        jPanelActivitiesVuCardIWData.setManualInputFlag(annex1bValueTranslation.getManualEntries(vuCardIWRecord.getManualInputFlag()));
        
      }
    }
  }


/**
 * The export filename comes from the translation table under this key.
 */
@Override
public String getFilename(){
  return  translationInterface.getFilenames("EXP_MASS_ACITIVITES_CARDIW");
}

}
