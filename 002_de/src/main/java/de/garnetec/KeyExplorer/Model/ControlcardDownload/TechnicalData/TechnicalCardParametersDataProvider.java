/*
 * Fills a technical card parameters panel and a one-row table from two card files: the IC file
 * supplies two values and the ICC file nine. The constructor stores the panel, gives it to the
 * base class and calls setData at once. setData reads each file in its own try block, so a missing
 * or unparsable IC file does not blank the ICC fields, or the other way round. Long values go
 * through the inherited getCorrectLongValueString, codes through the inherited translation helper,
 * and the month-year value through buildProductionDate. createTableValues reads both files again
 * for an eleven-column row, and getFilename returns the translated export name.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIcCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIccCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.CardParameters.TechnicalCardParameters;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

// Class for building the data to show or print
public class TechnicalCardParametersDataProvider extends BaseDataProvider
{
  // Reference to the data panel
  protected TechnicalCardParameters jPanelTechnicalCardParameters;

// The constructor
public TechnicalCardParametersDataProvider(TranslationInterface translationInterface,
                                           CardDataInterface cardDataInterface,
                                           TechnicalCardParameters jPanelTechnicalCardParameters)
{
  super(translationInterface, cardDataInterface);
  // Set before setData below, which writes through this field; if the order changed, setData would
  // hit a null panel.
  this.jPanelTechnicalCardParameters = jPanelTechnicalCardParameters;
  // dataPanel comes from BaseDataProvider and gets the same panel object as the typed field.
  dataPanel = jPanelTechnicalCardParameters;
  // Fills the panel once, at construction time.
  setData();
}

// Method for setting the values in the data panel
protected void setData()
{
  try {
    // Daten aus dem IC-File hinzufügen
    if (cardDataInterface.hasEfIC()) {
      EfIcCommon efIc = cardDataInterface.getEfIc();
      // The serial number and the manufacturing reference are both shown through
      // getCorrectLongValueString rather than a plain number conversion.
      jPanelTechnicalCardParameters.setIcSerialNumber(getCorrectLongValueString(efIc.getIcSerialNumber()));
      jPanelTechnicalCardParameters.setIcManufacturerRef(getCorrectLongValueString(efIc.getIcManufacturingReference()));
    }
    else {
      // No IC file, so only the two IC fields are blanked; the ICC block below runs either way.
      jPanelTechnicalCardParameters.setIcSerialNumber("");
      jPanelTechnicalCardParameters.setIcManufacturerRef("");
    }
  }
  catch (ParsingException ex) {
    // Logs the failure and blanks both IC fields, overwriting the serial number if it was set
    // before the second read failed.
    GlobalData.getInstance().showInLogViewer(ex);
    jPanelTechnicalCardParameters.setIcSerialNumber("");
    jPanelTechnicalCardParameters.setIcManufacturerRef("");
  }
  // A separate try block, so ICC data is still shown when the IC file failed.
  try {
    // Daten aus dem ICCFile hinzufügen
    if (cardDataInterface.hasEfICC()) {
      EfIccCommon efIccCommon = cardDataInterface.getEfIcc();
      // Clock stop and personaliser id are ints printed in decimal; the approval number is already
      // a string and is passed on unchanged.
      jPanelTechnicalCardParameters.setClockStop(Integer.toString(efIccCommon.getClockStop()));
      jPanelTechnicalCardParameters.setCardPersonaliserId(Integer.toString(efIccCommon.getCardPersonaliserId()));
      jPanelTechnicalCardParameters.setCardApprovalNumber(efIccCommon.getCardApprovalNumber());
      jPanelTechnicalCardParameters.setIcIdentifier(getCorrectLongValueString(efIccCommon.getIcIdentifier()));
      jPanelTechnicalCardParameters.setEmbedderIcAssemblerId(getCorrectLongValueString(efIccCommon.getEmbedderIcAssemblerId()));
      // Card type goes through the equipment type lookup and the manufacturer code through the
      // manufacturer lookup; the production date is built from the month-year value.
      jPanelTechnicalCardParameters.setCardType(annex1bValueTranslation.getEquipmentType(efIccCommon.getCardType()));
      jPanelTechnicalCardParameters.setCardCardProductionDate(buildProductionDate(efIccCommon.getCardMonthYear()));
      jPanelTechnicalCardParameters.setCardSerialNumber(getCorrectLongValueString(efIccCommon.getCardSerialNumber()));
      jPanelTechnicalCardParameters.setCardManufacturerCode(annex1bValueTranslation.getManufacturerCode(efIccCommon.getCardManufacturerCode()));
    }
    else {
      // No ICC file, so all nine ICC fields are blanked.
      jPanelTechnicalCardParameters.setClockStop("");
      jPanelTechnicalCardParameters.setCardPersonaliserId("");
      jPanelTechnicalCardParameters.setCardApprovalNumber("");
      jPanelTechnicalCardParameters.setIcIdentifier("");
      jPanelTechnicalCardParameters.setEmbedderIcAssemblerId("");
      jPanelTechnicalCardParameters.setCardType("");
      jPanelTechnicalCardParameters.setCardCardProductionDate("");
      jPanelTechnicalCardParameters.setCardSerialNumber("");
      jPanelTechnicalCardParameters.setCardManufacturerCode("");
    }
  }
  catch (ParsingException ex) {
    // Logs the failure and blanks all nine ICC fields, including those set before the exception;
    // the IC fields set above are kept.
    GlobalData.getInstance().showInLogViewer(ex);
    jPanelTechnicalCardParameters.setClockStop("");
    jPanelTechnicalCardParameters.setCardPersonaliserId("");
    jPanelTechnicalCardParameters.setCardApprovalNumber("");
    jPanelTechnicalCardParameters.setIcIdentifier("");
    jPanelTechnicalCardParameters.setEmbedderIcAssemblerId("");
    jPanelTechnicalCardParameters.setCardType("");
    jPanelTechnicalCardParameters.setCardCardProductionDate("");
    jPanelTechnicalCardParameters.setCardSerialNumber("");
    jPanelTechnicalCardParameters.setCardManufacturerCode("");
  }
}

// Method for creating the cell values of the show or print table
public TableValues[] createTableValues(boolean print, boolean setDataValues)
{
  // Eleven columns: two from the IC file and nine from the ICC file; header and value indexes must
  // stay aligned.
  int colSize = 11;

  String[] colHeaders = new String[colSize];
  colHeaders[0] = translationInterface.getElementText("IC_SERIAL_NUMBER");
  colHeaders[1] = translationInterface.getElementText("IC_MANUFACTURER_REFERENCE");
  colHeaders[2] = translationInterface.getElementText("CLOCK_STOP");
  colHeaders[3] = translationInterface.getElementText("CARD_SERIAL_NUMBER");
  colHeaders[4] = translationInterface.getElementText("CARD_APPROVAL_NUMBER");
  colHeaders[5] = translationInterface.getElementText("EMBEDDER_IC_ASSEMBLERID");
  colHeaders[6] = translationInterface.getElementText("IC_IDENTIFIER");
  colHeaders[7] = translationInterface.getElementText("CARD_PERSONALISER_ID");
  colHeaders[8] = translationInterface.getElementText("CARD_MANUFACTURER_CODE");
  colHeaders[9] = translationInterface.getElementText("CARD_PRODUCTION_DATE");
  colHeaders[10] = translationInterface.getElementText("CARD_PART_TYPE");

  // A single row filled with empty strings first, so a file that is missing or fails to parse
  // leaves its cells blank.
  Object values[][] = new Object[1][colHeaders.length];
  for (int i=0; i<colHeaders.length; i++) values[0][i] = "";

  try {
    // The IC and ICC reads are independent; a failure in one leaves the other's cells filled.
    if (cardDataInterface.hasEfIC()) {
      EfIcCommon efIc = cardDataInterface.getEfIc();
      values[0][0] = getCorrectLongValueString(efIc.getIcSerialNumber());
      values[0][1] = getCorrectLongValueString(efIc.getIcManufacturingReference());
    }
  }
  catch (ParsingException ex) {}

  try {
    if (cardDataInterface.hasEfICC()) {
      EfIccCommon efIccCommon = cardDataInterface.getEfIcc();
      // The order follows the header array, not the setter order of setData, e.g. card serial
      // number is column 3 and card type is column 10.
      values[0][2] = Integer.toString(efIccCommon.getClockStop());
      values[0][3] = getCorrectLongValueString(efIccCommon.getCardSerialNumber());
      values[0][4] = efIccCommon.getCardApprovalNumber();
      values[0][5] = getCorrectLongValueString(efIccCommon.getEmbedderIcAssemblerId());
      values[0][6] = getCorrectLongValueString(efIccCommon.getIcIdentifier());
      values[0][7] = Integer.toString(efIccCommon.getCardPersonaliserId());
      values[0][8] = annex1bValueTranslation.getManufacturerCode(efIccCommon.getCardManufacturerCode());
      values[0][9] = buildProductionDate(efIccCommon.getCardMonthYear());
      values[0][10] = annex1bValueTranslation.getEquipmentType(efIccCommon.getCardType());
    }
  }
  catch (ParsingException ex) {}

  // Parse failures in either block are dropped without logging; cells filled before the exception
  // keep their values.
  TableValues[] tvs = {new TableValues(values, colHeaders, null, null)};
  return tvs;
}

// Method for returning the name of the text file for saving the card data
public String getFilename()
{
  // The export name is looked up by key through the translation interface.
  return translationInterface.getFilenames("EXP_CARD_TECHNICAL_CARD_PARAMETER");
}

}
