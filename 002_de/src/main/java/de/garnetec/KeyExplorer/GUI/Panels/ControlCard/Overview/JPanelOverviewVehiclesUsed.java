/*
 * Shows the vehicles used with a card as a table above a titled group of fields for one vehicle
 * record: registration nation and number, first and last use, odometer at begin and end, and the
 * unit data block counter. The constructor puts the table inside a scroll pane in jPanelTable,
 * builds the group's rows, stacks both parts in this panel and ends with setText for the
 * translated texts. Each setter writes one field; none of them reads or changes the table.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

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
 * The vehicles used with a card: a table of the vehicle records and the data
 * of the selected one.
 */
public class JPanelOverviewVehiclesUsed extends AbstractTablePanel {
  /**
   * Kept so that setText can be called again later with the same source of texts.
   */
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  JPanel jPanelVehicle = new JPanel(new GridBagLayout());
  /**
   * Border of the table part; titledBorder2 belongs to the record group. Both get their titles in
   * setText.
   */
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  JLabel jLabelVehicleRegistration = new JLabel();
  JLabel jLabelVehicleFirstUse = new JLabel();
  JLabel jLabelVehicleLastUse = new JLabel();
  JLabel jLabelOdometerBegin = new JLabel();
  JLabel jLabelOdometerEnd = new JLabel();
  JLabel jLabelVuDataBlockCounter = new JLabel();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVrn = new JTextField();
  JTextField jTextFieldVehicleFirstUse = new JTextField();
  JTextField jTextFieldVehicleLastUse = new JTextField();
  JTextField jTextFieldOdometerBegin = new JTextField();
  JTextField jTextFieldOdometerEnd = new JTextField();
  JTextField jTextFieldVuDataBlockCounter = new JTextField();

  /**
   * Creates a new JPanelOverviewVehiclesUsed.
   */
  public JPanelOverviewVehiclesUsed(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jPanelVehicle.setBorder(titledBorder2);
    // The scroll pane, not the table, is what goes into jPanelTable below.
    jScrollPane1.getViewport().add(jTable1);
    // Rows 0 to 5 in display order. Only the registration row has a nation field; the others pass
    // null in that slot.
    addRow(jPanelVehicle, 0, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addRow(jPanelVehicle, 1, jLabelVehicleFirstUse, null, jTextFieldVehicleFirstUse);
    addRow(jPanelVehicle, 2, jLabelVehicleLastUse, null, jTextFieldVehicleLastUse);
    addRow(jPanelVehicle, 3, jLabelOdometerBegin, null, jTextFieldOdometerBegin);
    addRow(jPanelVehicle, 4, jLabelOdometerEnd, null, jTextFieldOdometerEnd);
    addRow(jPanelVehicle, 5, jLabelVuDataBlockCounter, null, jTextFieldVuDataBlockCounter);
    // The table part gets weight 1.0 and fill BOTH at position 0, and the record group gets 0.0
    // and HORIZONTAL at position 1, so the table is the part set up to take extra space.
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelVehicle, 1, 0.0, GridBagConstraints.HORIZONTAL);
    // Called last, after every label exists, since it writes all of them.
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "TITLE_VEHICLES_USED"));
    titledBorder2.setTitle(getText(translationInterface, "TITLE_VEHICLE_RECORD"));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
    jLabelVehicleFirstUse.setText(getText(translationInterface, "VEHICLE_FIRST_USE"));
    jLabelVehicleLastUse.setText(getText(translationInterface, "VEHICLE_LAST_USE"));
    jLabelOdometerBegin.setText(getText(translationInterface, "VEHICLE_ODOMETER_BEGIN"));
    jLabelOdometerEnd.setText(getText(translationInterface, "VEHICLE_ODOMETER_END"));
    jLabelVuDataBlockCounter.setText(getText(translationInterface, "VU_DATA_BLOCK_COUNTER"));
  }

  /**
   * A plain pass-through to setTextField; the same holds for the setters that follow.
   */
  public void setVrnNation(String s) {
    setTextField(jTextFieldVrnNation, s);
  }

  public void setVehicleRegistrationNumber(String s) {
    setTextField(jTextFieldVrn, s);
  }

  public void setVehicleFirstUse(String s) {
    setTextField(jTextFieldVehicleFirstUse, s);
  }

  public void setVehicleLastUse(String s) {
    setTextField(jTextFieldVehicleLastUse, s);
  }

  public void setVehicleOdometerBegin(String s) {
    setTextField(jTextFieldOdometerBegin, s);
  }

  public void setVehicleOdometerEnd(String s) {
    setTextField(jTextFieldOdometerEnd, s);
  }

  public void setVuDataBlockCounter(String s) {
    setTextField(jTextFieldVuDataBlockCounter, s);
  }
}
