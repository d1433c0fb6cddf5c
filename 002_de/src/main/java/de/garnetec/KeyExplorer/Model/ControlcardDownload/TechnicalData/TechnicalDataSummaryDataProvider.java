/*
 * Shows the single calibration record whose next calibration date is the latest. The constructor
 * reads the records and, through setData, copies that record's fields into the summary panel, or
 * blanks every field when no record is found. createTableValues picks the same record through
 * getLatestCalibrationId and lays it out as one 17-column row for output; it does not touch the
 * panel.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData.JPanelTechnicalDataSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class TechnicalDataSummaryDataProvider extends BaseDataProvider
{
  /**
   * Panel filled once by setData from the constructor; it is also stored as the base class's
   * dataPanel.
   */
  JPanelTechnicalDataSummary jPanelTechnicalDataSummary;
  /**
   * Records as read from the card. The array is null when reading failed, and
   * getLatestCalibrationId treats that as having no record.
   */
  CalibrationRecordIf[]      calibrationRecords;

  public TechnicalDataSummaryDataProvider(TranslationInterface translation,
                                          CardDataInterface cardDataInterface,
                                          JPanelTechnicalDataSummary jPanelTechnicalDataSummary)
  {
    super(translation,cardDataInterface);

    this.jPanelTechnicalDataSummary = jPanelTechnicalDataSummary;

    this.dataPanel = jPanelTechnicalDataSummary;

    try
    {
      // A ParsingException is swallowed: the array stays null and setData does not run, so this
      // object sets no panel fields.
      calibrationRecords = cardDataInterface.getEfCalibration()
                                            .getCalibration();
      setData();
    }
    catch (ParsingException ex)
    {

    }
  }


  /**
   * Called only from the constructor, after the records have been read.
   */
  private void setData()
  {
    int latestCalibrationId = getLatestCalibrationId();

    if (latestCalibrationId >= 0)
    {
      CalibrationRecordIf calibrationRecord = calibrationRecords[latestCalibrationId];
  
      jPanelTechnicalDataSummary.setVrn(calibrationRecord.getVrn());
      jPanelTechnicalDataSummary.setVin(calibrationRecord.getVin());
      jPanelTechnicalDataSummary.setTyreSize(calibrationRecord.getTyreSize());
      jPanelTechnicalDataSummary.setNextCalibrationDate(getDateTime(calibrationRecord.getNextCalibrationDate()));
      jPanelTechnicalDataSummary.setNewTimeValue(getDateTime(calibrationRecord.getNewTimeValue()));
      jPanelTechnicalDataSummary.setOldTimeValue(getDateTime(calibrationRecord.getOldTimeValue()));
      jPanelTechnicalDataSummary.setNewOdometerValue(getCorrectIntValueString(calibrationRecord.getNewOdometer()));
      jPanelTechnicalDataSummary.setOldOdometerValue(getCorrectIntValueString(calibrationRecord.getOldOdometer()));     
      jPanelTechnicalDataSummary.setAuthorisedSpeed(calibrationRecord.getAuthorisedSpeedStr());
  
      Integer l = calibrationRecord.getL();
      String lStr = "";
      if (l != null)
      {
        lStr = Integer.toString(l.intValue());
      }
      jPanelTechnicalDataSummary.setL(lStr);
      jPanelTechnicalDataSummary.setW(calibrationRecord.getWStr());
      jPanelTechnicalDataSummary.setK(calibrationRecord.getKStr());
  
      jPanelTechnicalDataSummary.setCalibrationPurpose(annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose()));
      jPanelTechnicalDataSummary.setVrnNation(annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation()));
      jPanelTechnicalDataSummary.setVuPartNumberValue(calibrationRecord.getVuPartNumber());
      jPanelTechnicalDataSummary.setVuSerialNumberValue(calibrationRecord.getVuSerialNumberStr());
    }
    else
    {
      // No record found: every field that the other branch sets is cleared to an empty string.
      jPanelTechnicalDataSummary.setVrn("");
      jPanelTechnicalDataSummary.setVin("");
      jPanelTechnicalDataSummary.setTyreSize("");
      jPanelTechnicalDataSummary.setNextCalibrationDate("");
      jPanelTechnicalDataSummary.setNewTimeValue("");
      jPanelTechnicalDataSummary.setOldTimeValue("");
      jPanelTechnicalDataSummary.setNewOdometerValue("");
      jPanelTechnicalDataSummary.setOldOdometerValue("");     
      jPanelTechnicalDataSummary.setAuthorisedSpeed("");
  
      jPanelTechnicalDataSummary.setL("");
      jPanelTechnicalDataSummary.setW("");
      jPanelTechnicalDataSummary.setK("");
  
      jPanelTechnicalDataSummary.setCalibrationPurpose("");
      jPanelTechnicalDataSummary.setVrnNation("");
      jPanelTechnicalDataSummary.setVuPartNumberValue("");
      jPanelTechnicalDataSummary.setVuSerialNumberValue("");
    }
  }
  

  /**
   * Returns the index of the record with the greatest next calibration date, or -1 for a null or
   * empty array. Because the comparison is >= and starts from 0, ties go to the later index and a
   * record whose date is 0 still counts. Example: dates {100, 300, 300} give index 2.
   */
  private int getLatestCalibrationId()
  {
    int retVal = -1;

    if(calibrationRecords != null && calibrationRecords.length > 0)
    {
      long latestDate = 0;

      for(int i = 0; i < calibrationRecords.length; i++)
      {
        if(calibrationRecords[i].getNextCalibrationDate() >= latestDate)
        {
          latestDate = calibrationRecords[i].getNextCalibrationDate();
          retVal = i;
        }
      }
    }

    return retVal;
  }

  @Override
  public String getMainHeadline()
  {
    return translationInterface.getElementText("TITLE_LAST_CALIBRATION_RECORD");
  }


  @Override
  public String[] getSubHeadlines()
  {
    String[] retVal = new String[1];

    // One subheadline, always empty.
    retVal[0] = "";

    return retVal;
  }

  
  @Override
  public TableValues[] createTableValues(boolean print,
                                         boolean setDataValues)
  {
    // print and setDataValues are ignored. The layout is always these fixed 17 columns and one
    // row, and the panel is not updated here.
    int colSize = 17;

    String[] colHeaders = new String[colSize];

    colHeaders[0] = translationInterface.getElementText("VEHICLE_IDENT_NUMBER");
    colHeaders[1] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
    colHeaders[2] = translationInterface.getElementText("WORKSHOP_NAME");
    colHeaders[3] = translationInterface.getElementText("WORKSHOP_ADDRESS");
    colHeaders[4] = translationInterface.getElementText("CARD_NUMBER");
    colHeaders[5] = translationInterface.getElementText("CARD_EXPIRY_DATE");
    colHeaders[6] = translationInterface.getElementText("W");
    colHeaders[7] = translationInterface.getElementText("K");
    colHeaders[8] = translationInterface.getElementText("L");
    colHeaders[9] = translationInterface.getElementText("TYRE_SIZE");
    colHeaders[10] = translationInterface.getElementText("AUTHORISED_SPEED");
    colHeaders[11] = translationInterface.getElementText("OLD_ODOMETER_VALUE");
    colHeaders[12] = translationInterface.getElementText("NEW_ODOMETER_VALUE");
    colHeaders[13] = translationInterface.getElementText("OLD_TIME_VALUE");
    colHeaders[14] = translationInterface.getElementText("NEW_TIME_VALUE");
    colHeaders[15] = translationInterface.getElementText("NEXT_CALIBRATION_DATE");
    colHeaders[16] = translationInterface.getElementText("CALIBRATION_PURPOSE");

    Object[][] values = new Object[1][colHeaders.length];

    int        i;

    // The row starts as empty strings, so a missing record still yields one blank row.
    for (i = 0; i < colHeaders.length; i++)
    {
        values[0][i] = "";
    }
    
    int latestCalibrationId = getLatestCalibrationId();

    if (latestCalibrationId >= 0)
    {
      CalibrationRecordIf calibrationRecord = calibrationRecords[latestCalibrationId];

      Integer l = calibrationRecord.getL();
      String lStr = "";
      if (l != null)
      {
        lStr = Integer.toString(l.intValue());
      }
      values[0][0] = calibrationRecord.getVin(); 
      // The nation short code and the VRN are joined. For example, nation "D" and VRN "AB123" give
      // "D / AB123".
      values[0][1] = annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation().intValue()) + " / " + calibrationRecord.getVrn(); 
      values[0][2] = calibrationRecord.getWorkshopName(); 
      values[0][3] = calibrationRecord.getWorkshopAddress(); 
      // The card number column is filled from the record's driver identification.
      values[0][4] = calibrationRecord.getDriverIdentification(); 
      values[0][5] = getDateTime(calibrationRecord.getWorkshopCardExpiryDate()); 
      values[0][6] = calibrationRecord.getWStr(); 
      values[0][7] = calibrationRecord.getKStr(); 
      values[0][8] = lStr; 
      values[0][9] = calibrationRecord.getTyreSize(); 
      values[0][10] = calibrationRecord.getAuthorisedSpeedStr(); 
      values[0][11] = getCorrectIntValueString(calibrationRecord.getOldOdometer()); 
      values[0][12] = getCorrectIntValueString(calibrationRecord.getNewOdometer()); 
      values[0][13] = getDateTime(calibrationRecord.getOldTimeValue()); 
      values[0][14] = getDateTime(calibrationRecord.getNewTimeValue()); 
      values[0][15] = getDateTime(calibrationRecord.getNextCalibrationDate()); 
      values[0][16] = annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose()); 
    }

    // No renderers or column sizes are supplied.
    TableValues[] tvs = { new TableValues(values,colHeaders,null,null)};

  
    return tvs;}


  @Override
  public String getFilename()
  {
    return translationInterface.getFilenames("EXP_MASS_TECHNICAL_DATA_SUMMARY");
  }


}
