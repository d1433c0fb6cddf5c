/*
 * Extends the card identification overview with a titled group for the last vehicle used:
 * registration nation and number, first and last use, odometer at begin and end, and the unit data
 * block counter. The superclass constructor runs first. Then this group is built and placed at
 * position 3, with a filler panel at position 4, and setText fills the texts. The setText override
 * calls the superclass version first, so one call retranslates both the inherited parts and this
 * group.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Overview of a card: identification, workshop, last download and the
 * vehicle used last.
 */
public class JPanelOverviewSummary extends JPanelOverviewCardIdentification {
  JPanel jPanelLastVehicle = new JPanel(new GridBagLayout());
  /**
   * Titled in setText through the inherited translationInterface field, which this class does not
   * declare.
   */
  TitledBorder titledBorder4 = createBorder("");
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
   * Creates a new JPanelOverviewSummary.
   */
  public JPanelOverviewSummary(TranslationInterface translationInterface) {
    super(translationInterface);
    jPanelLastVehicle.setBorder(titledBorder4);
    // Rows 0 to 5; only the registration row passes a nation field in the middle slot.
    addRow(jPanelLastVehicle, 0, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addRow(jPanelLastVehicle, 1, jLabelVehicleFirstUse, null, jTextFieldVehicleFirstUse);
    addRow(jPanelLastVehicle, 2, jLabelVehicleLastUse, null, jTextFieldVehicleLastUse);
    addRow(jPanelLastVehicle, 3, jLabelOdometerBegin, null, jTextFieldOdometerBegin);
    addRow(jPanelLastVehicle, 4, jLabelOdometerEnd, null, jTextFieldOdometerEnd);
    addRow(jPanelLastVehicle, 5, jLabelVuDataBlockCounter, null, jTextFieldVuDataBlockCounter);
    // Positions 3 and 4 are used here. This group gets weight 0.0 and fill HORIZONTAL, while the
    // empty JPanel at 4 gets weight 1.0 and fill BOTH.
    addPanel(this, jPanelLastVehicle, 3, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, new JPanel(), 4, 1.0, GridBagConstraints.BOTH);
    // Runs the override below, which covers both the superclass texts and this group.
    setText();
  }

  @Override
  public void setText() {
    // Sets the superclass texts first, then the title and labels of the last-vehicle group.
    super.setText();
    titledBorder4.setTitle(getText(translationInterface, "TITLE_LAST_VEHICLE_USED"));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
    jLabelVehicleFirstUse.setText(getText(translationInterface, "VEHICLE_FIRST_USE"));
    jLabelVehicleLastUse.setText(getText(translationInterface, "VEHICLE_LAST_USE"));
    jLabelOdometerBegin.setText(getText(translationInterface, "VEHICLE_ODOMETER_BEGIN"));
    jLabelOdometerEnd.setText(getText(translationInterface, "VEHICLE_ODOMETER_END"));
    jLabelVuDataBlockCounter.setText(getText(translationInterface, "VU_DATA_BLOCK_COUNTER"));
  }

  /**
   * Each setter writes one field of the last-vehicle group through setTextField.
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

  /**
   * Hides or shows only this group; its fields keep their values while hidden.
   */
  public void setVisibleLastVehiceUsed(boolean b) {
    jPanelLastVehicle.setVisible(b);
  }
}
