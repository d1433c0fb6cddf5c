/*
 * Shows a card's place records in a table, with five fields below it for the selected record:
 * entry time, country, region, odometer value and entry type. The table is the inherited jTable1
 * inside the inherited jScrollPane1, filled through the inherited table methods. The fields are
 * filled only through the setters, and setText sets both border titles and the five labels from
 * translationInterface.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The place records of a day: a table of the places where daily work periods
 * began or ended and the data of the selected one.
 */
public class JPanelActivitiesPlaceRecords extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  JPanel jPanelPlace = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  JLabel jLabelEntryTime = new JLabel();
  JLabel jLabelCountry = new JLabel();
  JLabel jLabelRegion = new JLabel();
  JLabel jLabelOdometerValue = new JLabel();
  JLabel jLabelPlaceEntryType = new JLabel();
  JTextField jTextFieldEntryTime = new JTextField();
  JTextField jTextFieldCountry = new JTextField();
  JTextField jTextFieldRegion = new JTextField();
  JTextField jTextFieldOdometerValue = new JTextField();
  JTextField jTextFieldPlaceEntryType = new JTextField();

  /**
   * Creates a new JPanelActivitiesPlaceRecords.
   */
  public JPanelActivitiesPlaceRecords(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jPanelPlace.setBorder(titledBorder2);
    // The inherited table is placed in the inherited scroll pane here, before that pane is added
    // to jPanelTable.
    jScrollPane1.getViewport().add(jTable1);
    addRow(jPanelPlace, 0, jLabelEntryTime, null, jTextFieldEntryTime);
    addRow(jPanelPlace, 1, jLabelCountry, null, jTextFieldCountry);
    addRow(jPanelPlace, 2, jLabelRegion, null, jTextFieldRegion);
    addRow(jPanelPlace, 3, jLabelOdometerValue, null, jTextFieldOdometerValue);
    addRow(jPanelPlace, 4, jLabelPlaceEntryType, null, jTextFieldPlaceEntryType);
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    // The table group is passed weight 1.0 and fill in both directions. The field group in row 1
    // is passed 0.0 and horizontal fill.
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelPlace, 1, 0.0, GridBagConstraints.HORIZONTAL);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "PLACE_DATA"));
    titledBorder2.setTitle(getText(translationInterface, "TITLE_PLACE_RECORD"));
    // The entry time label uses the key PLACE_DATE, not ENTRY_TIME as in the activity change
    // panel.
    jLabelEntryTime.setText(getText(translationInterface, "PLACE_DATE"));
    jLabelCountry.setText(getText(translationInterface, "NATION"));
    jLabelRegion.setText(getText(translationInterface, "REGION"));
    jLabelOdometerValue.setText(getText(translationInterface, "ODOMETER_VALUE"));
    jLabelPlaceEntryType.setText(getText(translationInterface, "PLACEENTRY_TYPE"));
  }

  public void setEntryTime(String s) {
    setTextField(jTextFieldEntryTime, s);
  }

  /**
   * The country and region setters carry daily work period names, but they fill the plain country
   * and region fields.
   */
  public void setDailyWorkPeriodCountry(String s) {
    setTextField(jTextFieldCountry, s);
  }

  public void setDailyWorkPeriodRegion(String s) {
    setTextField(jTextFieldRegion, s);
  }

  public void setOdometerValue(String s) {
    setTextField(jTextFieldOdometerValue, s);
  }

  public void setPlaceEntryType(String s) {
    setTextField(jTextFieldPlaceEntryType, s);
  }
}
