/*
 * Shows the calibration records as a table above the detail group of a JPanelTechnicalDataSummary;
 * only that helper's jPanel1 is placed into this panel. Every setter forwards its string to the
 * method of the same name on that helper. setText lets the helper set its own texts and then
 * replaces the helper's border title with the calibration title.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The calibration records of a workshop card: a table of the calibrations and
 * the data of the selected one, shown in the calibration group of
 * JPanelTechnicalDataSummary.
 */
public class JPanelTechnicalDataCalibration extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  /**
   * Created in the constructor before the layout and setText use it. Its jPanel1 and titledBorder1
   * are reached directly, from within the same package.
   */
  JPanelTechnicalDataSummary details;

  /**
   * Creates a new JPanelTechnicalDataCalibration.
   */
  public JPanelTechnicalDataCalibration(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    details = new JPanelTechnicalDataSummary(translationInterface);
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jScrollPane1.getViewport().add(jTable1);
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    // Adding details.jPanel1 here moves it out of the helper, because a Swing component has only
    // one parent.
    addPanel(this, details.jPanel1, 1, 0.0, GridBagConstraints.HORIZONTAL);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    // Order matters: details.setText() runs first, so the CALIBRATION title set two lines below is
    // the last title written to that border.
    details.setText();
    titledBorder1.setTitle(getText(translationInterface, "TITLE_CALIBRATION_RECORDS"));
    details.titledBorder1.setTitle(getText(translationInterface, "CALIBRATION"));
  }

  /**
   * Each of these methods only forwards its argument to details.
   */
  public void setAuthorisedSpeed(String s) {
    details.setAuthorisedSpeed(s);
  }

  public void setCalibrationPurpose(String s) {
    details.setCalibrationPurpose(s);
  }

  public void setK(String s) {
    details.setK(s);
  }

  public void setL(String s) {
    details.setL(s);
  }

  public void setNewOdometerValue(String s) {
    details.setNewOdometerValue(s);
  }

  public void setNewTimeValue(String s) {
    details.setNewTimeValue(s);
  }

  public void setNextCalibrationDate(String s) {
    details.setNextCalibrationDate(s);
  }

  public void setOldOdometerValue(String s) {
    details.setOldOdometerValue(s);
  }

  public void setOldTimeValue(String s) {
    details.setOldTimeValue(s);
  }

  public void setTyreSize(String s) {
    details.setTyreSize(s);
  }

  public void setVin(String s) {
    details.setVin(s);
  }

  public void setVrn(String s) {
    details.setVrn(s);
  }

  public void setVrnNation(String s) {
    details.setVrnNation(s);
  }

  public void setVuPartNumberValue(String s) {
    details.setVuPartNumberValue(s);
  }

  public void setVuSerialNumberValue(String s) {
    details.setVuSerialNumberValue(s);
  }

  public void setW(String s) {
    details.setW(s);
  }
}
