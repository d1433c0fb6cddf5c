/*
 * Fills a card configuration panel and a one-row table from the card's application identification
 * file. The constructor stores the panel, gives it to the base class and calls setData right away.
 * setData copies seven values from the file into the panel as strings, and the inherited
 * translation helper turns the card type into a name. createTableValues reads the same file again
 * on each call and returns those seven values under translated headers. getFilename supplies the
 * translated export file name. A missing file or a parse failure leaves the fields empty.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData;

import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.CardParameters.CardConfiguration;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

// Class for building the data to show or print
public class CardConfigurationDataProvider extends BaseDataProvider
{
  // Reference to the data panel
  protected CardConfiguration jPanelCardConfiguration;

// The constructor
public CardConfigurationDataProvider(TranslationInterface translationInterface,
                                     CardDataInterface cardDataInterface,
                                     CardConfiguration jPanelCardConfiguration)
{
  super(translationInterface, cardDataInterface);
  // The field must be set before setData runs below, since setData writes through it; if the order
  // changed, setData would hit a null panel.
  this.jPanelCardConfiguration = jPanelCardConfiguration;
  // dataPanel is not declared here, so it comes from BaseDataProvider; it gets the same panel
  // object as the typed field above.
  dataPanel = jPanelCardConfiguration;
  // Runs in the constructor, so the panel is filled as soon as the provider exists; the card file
  // is read only here unless setData is called again.
  setData();
}

// Method for setting the values in the data panel
protected void setData()
{
  try {
    // Set the data for the ApplicationIdentofication-File
    if (cardDataInterface.hasEfApplicationIdentification()) {
      // The cast narrows the object returned by the card interface to the file type that offers
      // the getters used below.
      EfApplicationIdentification efApplicationIdentification = (EfApplicationIdentification)cardDataInterface.getEfApplicationIdentification();
      // The card type is stored as an id and shown as a translated name; the other six values are
      // ints turned into decimal strings, e.g. 12 becomes "12".
      jPanelCardConfiguration.setTypeOfTachographCard(annex1bValueTranslation.getCardNames(efApplicationIdentification.getTypeOfTachographCardId()));
      jPanelCardConfiguration.setCardStructureVersion(Integer.toString(efApplicationIdentification.getCardStructureVersion()));
      jPanelCardConfiguration.setNoOfEventsPerType(Integer.toString(efApplicationIdentification.getNoOfEventsPerType()));
      jPanelCardConfiguration.setNoOfCardVehicleRecords(Integer.toString(efApplicationIdentification.getNoOfCardVehicleRecords()));
      jPanelCardConfiguration.setActivityStructureLength(Integer.toString(efApplicationIdentification.getActivityStructureLength()));
      jPanelCardConfiguration.setNoOfFaultsPerType(Integer.toString(efApplicationIdentification.getNoOfFaultsPerType()));
      jPanelCardConfiguration.setNoOfCardPlaceRecords(Integer.toString(efApplicationIdentification.getNoOfCardPlaceRecords()));
    }
    else {
      // No application identification file, so every field is blanked and the panel shows nothing
      // from whatever it held before.
      jPanelCardConfiguration.setTypeOfTachographCard("");
      jPanelCardConfiguration.setCardStructureVersion("");
      jPanelCardConfiguration.setNoOfEventsPerType("");
      jPanelCardConfiguration.setNoOfCardVehicleRecords("");
      jPanelCardConfiguration.setActivityStructureLength("");
      jPanelCardConfiguration.setNoOfFaultsPerType("");
      jPanelCardConfiguration.setNoOfCardPlaceRecords("");
    }
  }
  catch (ParsingException ex) {
    // The parse failure is logged, then all seven fields are blanked, including any set in the try
    // block before the exception.
    GlobalData.getInstance().showInLogViewer(ex);
    jPanelCardConfiguration.setTypeOfTachographCard("");
    jPanelCardConfiguration.setCardStructureVersion("");
    jPanelCardConfiguration.setNoOfEventsPerType("");
    jPanelCardConfiguration.setNoOfCardVehicleRecords("");
    jPanelCardConfiguration.setActivityStructureLength("");
    jPanelCardConfiguration.setNoOfFaultsPerType("");
    jPanelCardConfiguration.setNoOfCardPlaceRecords("");
  }
}

// Method for building the text for viewing or printing
public TableValues[] createTableValues(boolean print, boolean setDataValues)
{
  // Column count; the header array, the row width and the seven value assignments below must all
  // agree with it.
  int colSize = 7;

  String[] colHeaders = new String[colSize];
  colHeaders[0] = translationInterface.getElementText("TYPE_OF_TACHOGRAPH_CARD");
  colHeaders[1] = translationInterface.getElementText("CARD_STRUCTURE_VERSION");
  colHeaders[2] = translationInterface.getElementText("NO_OF_EVENTS_PER_TYPE");
  colHeaders[3] = translationInterface.getElementText("NO_OF_FAULTS_PER_TYPE");
  colHeaders[4] = translationInterface.getElementText("ACTIVITY_STRUCTURE_LENGTH");
  colHeaders[5] = translationInterface.getElementText("NO_OF_CARD_VEHICLE_RECORDS");
  colHeaders[6] = translationInterface.getElementText("NO_OF_CARD_PLACE_RECORDS");

  // A single row whose cells all start as empty strings, so a missing file or a parse failure
  // gives blank cells instead of nulls.
  Object values[][] = new Object[1][colHeaders.length];
  for (int i=0; i<colHeaders.length; i++) values[0][i] = "";

  try {
    if (cardDataInterface.hasEfApplicationIdentification()) {
      EfApplicationIdentification efApplicationIdentification = (EfApplicationIdentification)cardDataInterface.getEfApplicationIdentification();
      // The column order differs from the setter order in setData: faults are at index 3 and
      // vehicle records at 5, matching the headers above, so header and value indexes must change
      // together.
      values[0][0] = annex1bValueTranslation.getCardNames(efApplicationIdentification.getTypeOfTachographCardId());
      values[0][1] = Integer.toString(efApplicationIdentification.getCardStructureVersion());
      values[0][2] = Integer.toString(efApplicationIdentification.getNoOfEventsPerType());
      values[0][3] = Integer.toString(efApplicationIdentification.getNoOfFaultsPerType());
      values[0][4] = Integer.toString(efApplicationIdentification.getActivityStructureLength());
      values[0][5] = Integer.toString(efApplicationIdentification.getNoOfCardVehicleRecords());
      values[0][6] = Integer.toString(efApplicationIdentification.getNoOfCardPlaceRecords());
    }
  }
  catch (ParsingException ex) {}

  // Parse failures are dropped without logging, unlike in setData; cells filled before the
  // exception keep their values and the rest stay empty.
  TableValues[] tvs = {new TableValues(values, colHeaders, null, null)};
  return tvs;
}

// Method for returning the name of the text file for saving the card data
public String getFilename()
{
  // The export name is looked up by key through the translation interface rather than fixed here.
  return translationInterface.getFilenames("EXP_CARD_TECHNICAL_CARD_CONFIGURATION");
}

}
