/*
 * Turns the calibration records read from a card into a table and a detail view. The constructor
 * loads the records once and, through setData, builds the on-screen table and hands it to the
 * panel. It also registers this object for row selection and selects the first row. Each selection
 * change looks up the chosen record by the row number stored in the first column and copies its
 * fields into the panel's detail fields. The same table builder also produces wider print and
 * export layouts. The headline methods derive a date range from the records' next calibration
 * dates.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData.JPanelTechnicalDataCalibration;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TechnicalDataCalibrationDataProvider extends BaseDataProvider
  implements ListSelectionListener
{
  /**
   * Panel that receives the table and, on selection, the detail fields of one record; it is also
   * stored as the base class's dataPanel.
   */
  JPanelTechnicalDataCalibration  jPanelTechnicalDataCalibration;
  /**
   * Records in card order: table row i shows element i, numbered i + 1. Stays null if reading the
   * card throws ParsingException.
   */
  CalibrationRecordIf[]           calibrationRecords;
  /**
   * Sort direction handed to both the table values and the panel; true unless the four-argument
   * constructor says otherwise.
   */
  boolean                         sortingOrderAscending     = true;
  TranslationInterface            translation;

  public TechnicalDataCalibrationDataProvider(TranslationInterface translation,
                                              CardDataInterface cardDataInterface,
                                              JPanelTechnicalDataCalibration jPanelTechnicalDataCalibration)
  {
    // Delegates with ascending sort order.
    this(translation,
         cardDataInterface,
         jPanelTechnicalDataCalibration,
         true);
  }
  
  
  public TechnicalDataCalibrationDataProvider(TranslationInterface translation,
                                              CardDataInterface cardDataInterface,
                                              JPanelTechnicalDataCalibration jPanelTechnicalDataCalibration,
                                              boolean sortingOrderAscending)
  {
    super(translation,cardDataInterface);
    
    this.sortingOrderAscending = sortingOrderAscending;

    this.jPanelTechnicalDataCalibration = jPanelTechnicalDataCalibration;

    this.dataPanel = jPanelTechnicalDataCalibration;

    try
    {
      // A ParsingException is caught and ignored below, so the records stay null and setData is
      // not run; no table is pushed to the panel here.
      calibrationRecords = cardDataInterface.getEfCalibration()
                                            .getCalibration();
      setData();
    }
    catch (ParsingException ex)
    {

    }
  }

  /**
   * Builds the on-screen layout, with neither print nor export, and with setDataValues true so the
   * panel is updated; returns the single table.
   */
  public TableValues createTableValues()
  {
    return createTableValues(false,
                             true)[0];
  }

  
  @Override
  public TableValues[] createTableValues(boolean print,
                                         boolean setDataValues)
  {
    // Print path: export is forced off.
    return createTableValues(print,
                             false,
                             setDataValues);
  }

  
  @Override
  public TableValues[] createTableValuesExport(boolean export,
                                               boolean setDataValues)
  {
    // Export path: print is forced off.
    return createTableValues(false,
                             export,
                             setDataValues);
  }
  
  
  public TableValues[] createTableValues(boolean print,
                                         boolean export,
                                         boolean setDataValues)
  {
    // Four columns are shared: row number, date, VRN and VIN. Print adds 11 more (15 in all) and
    // joins W and K in one column; export adds 12 (16 in all) and keeps W and K apart. Print is
    // checked first, so if both flags are true the print layout wins.
    int colSize = 4;

    if(print)
      colSize = 15;
    else
      if(export)
        colSize = 16;

    String[] colHeaders = new String[colSize];

    colHeaders[0] = " ";
    colHeaders[1] = translationInterface.getElementText("CAL_DATE");
    colHeaders[2] = translationInterface.getElementText("VRN");
    colHeaders[3] = translationInterface.getElementText("VIN");

    if(print)
    {
      colHeaders[4] = translationInterface.getElementText("WORKSHOP_NAME");
      colHeaders[5] = translationInterface.getElementText("WORKSHOP_ADDRESS");
      colHeaders[6] = translationInterface.getElementText("W_AND_K");
      colHeaders[7] = translationInterface.getElementText("L");
      colHeaders[8] = translationInterface.getElementText("TYRE_SIZE");
      colHeaders[9] = translationInterface.getElementText("AUTHORISED_SPEED");
      colHeaders[10] = translationInterface.getElementText("OLD_ODOMETER_VALUE");
      colHeaders[11] = translationInterface.getElementText("NEW_ODOMETER_VALUE");
      colHeaders[12] = translationInterface.getElementText("OLD_TIME_VALUE");
      colHeaders[13] = translationInterface.getElementText("NEW_TIME_VALUE");
      colHeaders[14] = translationInterface.getElementText("CALIBRATION_PURPOSE");
    }
    else
      if(export)
      {
        colHeaders[4] = translationInterface.getElementText("WORKSHOP_NAME");
        colHeaders[5] = translationInterface.getElementText("WORKSHOP_ADDRESS");
        colHeaders[6] = translationInterface.getElementText("W");
        colHeaders[7] = translationInterface.getElementText("K");
        colHeaders[8] = translationInterface.getElementText("L");
        colHeaders[9] = translationInterface.getElementText("TYRE_SIZE");
        colHeaders[10] = translationInterface.getElementText("AUTHORISED_SPEED");
        colHeaders[11] = translationInterface.getElementText("OLD_ODOMETER_VALUE");
        colHeaders[12] = translationInterface.getElementText("NEW_ODOMETER_VALUE");
        colHeaders[13] = translationInterface.getElementText("OLD_TIME_VALUE");
        colHeaders[14] = translationInterface.getElementText("NEW_TIME_VALUE");
        colHeaders[15] = translationInterface.getElementText("CALIBRATION_PURPOSE");
      }
    

    Object[][] values;
    int        i, k;

    // Fill Data
    if (calibrationRecords != null && calibrationRecords.length > 0)
    {
      // One row per record, in array order; nothing is sorted here.
      values = new Object[calibrationRecords.length][colSize];
      for (i = 0; i < calibrationRecords.length; i++)
      {
        // The 1-based row number is stored as text. calibrationSelected parses it back and
        // subtracts 1 to find the record, so the lookup depends on this text rather than on the
        // visible row position.
        values[i][0] = Integer.toString(i + 1);
        // The date column uses the next calibration date, which java.util.Date reads as
        // milliseconds, wrapped with the current locale.
        values[i][1] = new DateWrapper(new Date(calibrationRecords[i].getNextCalibrationDate().longValue()), 
                                       0, 
                                       globalData.getActLocale());
        values[i][2] = calibrationRecords[i].getVrn();
        values[i][3] = calibrationRecords[i].getVin();

        // L may be null; it then shows as an empty string in both print and export rows.
        Integer l = calibrationRecords[i].getL();

        String  lStr = "";

        if (l != null)
          lStr = Integer.toString(l.intValue());

        if(print)
        {
          values[i][4] = calibrationRecords[i].getWorkshopName();
          values[i][5] = calibrationRecords[i].getWorkshopAddress();
          // W and K share one print column. For example, W string "8000" and K string "8000" give
          // "8000 / 8000".
          values[i][6] = calibrationRecords[i].getWStr() + " / " + calibrationRecords[i].getKStr();
          values[i][7] = lStr;
          values[i][8] = calibrationRecords[i].getTyreSize();
          values[i][9] = calibrationRecords[i].getAuthorisedSpeedStr();
          values[i][10] = calibrationRecords[i].getOldOdometerStr();
          values[i][11] = calibrationRecords[i].getNewOdometerStr();
          values[i][12] = getDateTime(calibrationRecords[i].getOldTimeValue());
          values[i][13] = getDateTime(calibrationRecords[i].getNewTimeValue());
          values[i][14] = annex1bValueTranslation.getCalibrationPurpose(calibrationRecords[i].getCalibrationPurpose());
        }
        else
        if(export)
        {
          values[i][4] = calibrationRecords[i].getWorkshopName();
          values[i][5] = calibrationRecords[i].getWorkshopAddress();
          values[i][6] = calibrationRecords[i].getWStr();
          values[i][7] = calibrationRecords[i].getKStr();
          values[i][8] = lStr;
          values[i][9] = calibrationRecords[i].getTyreSize();
          values[i][10] = calibrationRecords[i].getAuthorisedSpeedStr();
          values[i][11] = calibrationRecords[i].getOldOdometerStr();
          values[i][12] = calibrationRecords[i].getNewOdometerStr();
          values[i][13] = getDateTime(calibrationRecords[i].getOldTimeValue());
          values[i][14] = getDateTime(calibrationRecords[i].getNewTimeValue());
          values[i][15] = annex1bValueTranslation.getCalibrationPurpose(calibrationRecords[i].getCalibrationPurpose());
        }
      }
    }
    else
    { // Fill and return empty table
      // No records (null or empty): the table gets ten rows of empty strings across every column
      // of the chosen layout, so it still has a shape.
      values = new Object[10][colSize];
      for (i = 0; i < colSize; i++)
      {
        for (k = 0; k < 10; k++)
        {
          values[k][i] = "";
        }
      }
    }

    // No column gets a custom renderer, and every width is -1 except column 0, whose width is then
    // set to 0. The same arrays go into TableValues and to the panel.
    TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
    int[]               columnSizes = new int[colSize];

    for (i = 0; i < colSize; i++)
    {
      tableCellRenderers[i] = null;
      columnSizes[i] = -1;
    }

    columnSizes[0] = 0;

    TableValues[] tvs = { new TableValues(values,
                                          colHeaders,
                                          tableCellRenderers,
                                          columnSizes,
                                          1) };

    tvs[0].setSortingOrder(sortingOrderAscending);

    // The panel is updated only when asked. It then gets the table, registers this object as its
    // selection listener and selects row 0.
    if(setDataValues)
      if(calibrationRecords.length > 0)
      {
        jPanelTechnicalDataCalibration.setTableValues(tvs[0],
                                                      1,
                                                      sortingOrderAscending,
                                                      tableCellRenderers,
                                                      columnSizes);

        jPanelTechnicalDataCalibration.addListSelectionListener(this);
  
        // select first row of the table
        jPanelTechnicalDataCalibration.selectRow(0);
      }

    return tvs;
  }

  
  public void setData()
  {
    createTableValues();
  }

  
  /**
   * Every selection change rereads the selected row; the event itself is not inspected.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    calibrationSelected();
  }
 
  
  private void calibrationSelected()
  {
    
      CalibrationRecordIf calibrationRecord;
      // The selected item is expected to be the row number text from column 0; anything that is
      // not a String is ignored.
      Object obj = jPanelTechnicalDataCalibration.getRowSelectedItem(0);
      if (obj instanceof String)
      {
        try
        {
          // Example: "3" gives index 2. Text that does not parse throws NumberFormatException,
          // which is caught and leaves the detail fields unchanged. An index at or past the array
          // length is skipped too.
          int calibrationId = Integer.parseInt((String)obj) - 1;
          if (calibrationId < calibrationRecords.length)
          {
            calibrationRecord = calibrationRecords[calibrationId];
            
            jPanelTechnicalDataCalibration.setVrn(calibrationRecord.getVrn());
            jPanelTechnicalDataCalibration.setVin(calibrationRecord.getVin());
            jPanelTechnicalDataCalibration.setTyreSize(calibrationRecord.getTyreSize());
            // The detail view formats dates and odometer values through the base class helpers
            // getDateTime and getCorrectIntValueString, unlike the table's date column.
            jPanelTechnicalDataCalibration.setNextCalibrationDate(getDateTime(calibrationRecord.getNextCalibrationDate()));
            jPanelTechnicalDataCalibration.setNewTimeValue(getDateTime(calibrationRecord.getNewTimeValue()));
            jPanelTechnicalDataCalibration.setOldTimeValue(getDateTime(calibrationRecord.getOldTimeValue()));
            jPanelTechnicalDataCalibration.setNewOdometerValue(getCorrectIntValueString(calibrationRecord.getNewOdometer()));
            jPanelTechnicalDataCalibration.setOldOdometerValue(getCorrectIntValueString(calibrationRecord.getOldOdometer()));     
            jPanelTechnicalDataCalibration.setAuthorisedSpeed(calibrationRecord.getAuthorisedSpeedStr());
    
            // A null L becomes an empty string, as in the table.
            Integer l = calibrationRecord.getL();
            String lStr = "";
            if (l != null)
            {
              lStr = Integer.toString(l.intValue());
            }
            jPanelTechnicalDataCalibration.setL(lStr);
            jPanelTechnicalDataCalibration.setW(calibrationRecord.getWStr());
            jPanelTechnicalDataCalibration.setK(calibrationRecord.getKStr());

            jPanelTechnicalDataCalibration.setCalibrationPurpose(annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose()));
            jPanelTechnicalDataCalibration.setVrnNation(annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation()));
            jPanelTechnicalDataCalibration.setVuPartNumberValue(calibrationRecord.getVuPartNumber());
            jPanelTechnicalDataCalibration.setVuSerialNumberValue(calibrationRecord.getVuSerialNumberStr());
          }
        }
        catch (NumberFormatException ex)
        {
        }
      }

  }

  
  @Override
  public String getMainHeadline()
  {
    return translationInterface.getElementText("TITLE_CALIBRATION_RECORDS");
  }


  @Override
  public String[] getSubHeadlines()
  {
    String[] retVal = new String[1];
  
    // Single subheadline of the form "earliest - latest", built from getDate(0) and getDate(1).
    retVal[0] = getDate(0) + " - " + getDate(1);
    return retVal;
  }

  
  /**
   * dateRange 0 returns the smallest next calibration date that is not 0; any other value returns
   * the largest that is not 0xFFFFFFFFL. Records are scanned from last to first, which does not
   * change the result. Example: dates {0, 500, 300} give 300 for 0 and 500 for 1.
   */
  private String getDate(int dateRange)
  {
    int i = calibrationRecords.length - 1;
    long compDateVal = 0;
    long actDateVal = 0;

    if(dateRange == 0)
    {
      compDateVal = Long.MAX_VALUE;
      
      for (; i >= 0; i--)
      {
        actDateVal = calibrationRecords[i].getNextCalibrationDate();
        if(actDateVal < compDateVal)
        {
          if(actDateVal != 0x0)
            compDateVal = actDateVal;
        }
      }
    }
    else
    {
      compDateVal = Long.MIN_VALUE;
      
      for (; i >= 0; i--)
      {
        actDateVal = calibrationRecords[i].getNextCalibrationDate();
        if(actDateVal > compDateVal)
        {
          if(actDateVal != 0xFFFFFFFFL)
            compDateVal = actDateVal;
        }
      }
    }
    
    // Medium date and time style in the translation locale.
    DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                                                         SimpleDateFormat.MEDIUM,
                                                         translationInterface.getActLocale());
    return df.format(new Date(compDateVal - 2 * 24 * 60 * 60));
  }
  

  @Override
  public String getFilename()
  {
    return translationInterface.getFilenames("EXP_MASS_TECHNICAL_DATA");
  }
  
}
